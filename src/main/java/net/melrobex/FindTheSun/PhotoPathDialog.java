/*
 * Full-screen dialog for browsing stored photos in a grid. Paging, sorting, viewing, mapping and
 * deleting are each handled by listener objects that share this dialog's fields, and they reach
 * the private update methods through the static apply helpers. Each action first clears the
 * selection, disables both arrows, then lets updateNavigation set the grid adapter and show or
 * re-enable the arrows from the Side returned by photoSource. selectPhoto shows the details panel
 * only when the adapter returns a photo.
 */
package net.melrobex.FindTheSun;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.melrobex.Sun.R;
import net.melrobex.Sys.Activite;

public final class PhotoPathDialog extends Dialog
{
  
  /**
   * Reloads the current source from its first page, clearing the selection and disabling both
   * arrows first.
   */
  public final void reloadPhotos()
  {
    this.previousButton.setEnabled( false );
    this.nextButton.setEnabled( false );
    this.selectPhoto( -46 );
    this.updateNavigation( this.photoSource.first() );
  }
  
  /**
   * Null when nothing is selected; the view, map and delete listeners read it.
   */
  SunRowView selectedPhoto;
  /**
   * Replaced by each sort listener; null until the constructor's initial sort runs.
   */
  PhotoAdapter photoSource;
  
  /**
   * Field initializers run before the constructor body, so these listeners already exist when the
   * buttons are wired.
   */
  View.OnClickListener viewListener = new ViewPhotoClickListener(this);
  View.OnClickListener mapListener = new OpenMapClickListener(this);
  View.OnClickListener previousListener = new PreviousClickListener(this);
  View.OnClickListener nextListener = new NextClickListener(this);
  View.OnClickListener sortByTakenListener = new SortByTakenDateListener(this);
  View.OnClickListener sortByPlannedListener = new SortByPlannedDateListener(this);
  View.OnClickListener deleteListener = new DeletePhotoListener(this);
  
  Intent mapIntent;
  
  public PhotoPathDialog()
  {
	  super( App.instance, android.R.style.Theme_NoTitleBar_Fullscreen );
	  this.setContentView( R.layout.parcours_photos );
	  
	  this.previousButton = (Button)this.findViewById( R.id.parcoursphotos_gauche );
	  this.previousButton.setOnClickListener( this.previousListener );
	  this.nextButton = (Button)this.findViewById( R.id.parcoursphotos_droite );
	  this.nextButton.setOnClickListener( this.nextListener );
	  
	  this.detailsLayout = (LinearLayout)this.findViewById( R.id.parcoursphotos_details );
	  this.takenDateView = (TextView)this.findViewById( R.id.parcoursphotos_dateprise );
	  this.plannedDateView = (TextView)this.findViewById ( R.id.parcoursphotos_dateplanifiee );
	  
	  photoGrid = (GridView)this.findViewById( R.id.parcoursphotos_gridview );
	  photoGrid.setOnItemClickListener( new PhotoGridItemListener(this) );
	  
	  ((Button)this.findViewById( R.id.parcoursphotos_carte )).setOnClickListener( this.mapListener );
	  ((Button)this.findViewById( R.id.parcoursphotos_voir )).setOnClickListener( this.viewListener );
	  ((Button)this.findViewById( R.id.parcoursphotos_supprime )).setOnClickListener( this.deleteListener );
	  ((Button)this.findViewById( R.id.parcoursphotos_pardateprise )).setOnClickListener( this.sortByTakenListener );
	  ((Button)this.findViewById( R.id.parcoursphotos_pardateplanifiee )).setOnClickListener( this.sortByPlannedListener );
	  
	  // Performs the initial sort by taken date; it must come after every findViewById, because
	  // the listener uses the buttons and the grid.
	  this.sortByTakenListener.onClick( null );
  }
  
  Button previousButton;
  Button nextButton;
  LinearLayout detailsLayout;
  private TextView takenDateView;
  private TextView plannedDateView;
  GridView photoGrid;
  
  // Gives the listeners access to the private navigation update.
  static void applyNavigation( PhotoPathDialog dialog, Side side )
  {
    dialog.updateNavigation( side );
  }
  
  private void updateNavigation( Side side )
  {
	  // The adapter is set on every navigation so the grid redraws the new page.
	  this.photoGrid.setAdapter( photoSource );
	  // Aucune hides both arrows, Gauche shows only previous, Droite only next, and Deux both.
	  // Only visible arrows are re-enabled; hidden ones stay disabled from the caller.
	  switch( side )
	  {
      case Aucune:
        this.previousButton.setVisibility( View.INVISIBLE );
        this.nextButton.setVisibility( View.INVISIBLE );
        break;
      case Gauche:
        this.previousButton.setVisibility( View.VISIBLE );
        this.previousButton.setEnabled( true );
        this.nextButton.setVisibility( View.INVISIBLE );
        break;
      case Droite:
        this.previousButton.setVisibility( View.INVISIBLE );
        this.nextButton.setVisibility( View.VISIBLE );
        this.nextButton.setEnabled( true );
        break;
      case Deux:
        this.previousButton.setVisibility( View.VISIBLE );
        this.previousButton.setEnabled( true );
        this.nextButton.setVisibility( View.VISIBLE );
        this.nextButton.setEnabled( true );
        break;
      default:
        break;
	  }
  }
  
  // Gives the listeners access to the private photo selection.
  static void applySelection( PhotoPathDialog dialog, int selection )
  {
    dialog.selectPhoto( selection );
  }
  
  private final void selectPhoto( int selection )
  {
    // The sort listeners clear the selection before photoSource is first assigned, which is why
    // this null check is needed.
    if( photoSource == null ) return;
    // The adapter decides what a selection value maps to; a null result hides and disables the
    // details panel.
    selectedPhoto = photoSource.select( selection );
    if( selectedPhoto == null )
    {
      detailsLayout.setEnabled( false );
      detailsLayout.setVisibility( View.INVISIBLE );
    }
    else
    {
      // Both dates are formatted with the current Activite's date-time format.
      takenDateView.setText( selectedPhoto.takenDate.formatWith( Activite.getCurrent().dateTimeFormat ) );
      plannedDateView.setText( selectedPhoto.plannedDate.formatWith( Activite.getCurrent().dateTimeFormat ) );
      detailsLayout.setVisibility( View.VISIBLE );
      detailsLayout.setEnabled( true );
    }
  }

}
