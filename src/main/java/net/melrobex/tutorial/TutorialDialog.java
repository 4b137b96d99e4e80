/*
 * Full-screen tutorial dialog. loadPages parses the Page elements of a raw XML resource, and
 * showPage fills in the image, its aspect ratio, the text and the text placement for pageIndex.
 * The previous and next listeners change pageIndex. loadPages must run before any page is shown,
 * since pages is null until then. showIfNeeded skips the dialog when the stored opt-out is set,
 * and each dismissal goes through DismissListener, which decides when onFinished runs.
 */
package net.melrobex.tutorial;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import net.melrobex.Gui.BitmapLoader;
import net.melrobex.Gui.ImageViewParesseuse;
import net.melrobex.Gui.ViewGroupAspectRatio;
import net.melrobex.Gui.ViewGroupProportionnel;
import net.melrobex.Sun.R;
import net.melrobex.Sys.Activite;
import net.melrobex.io.LineReader;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/** Dialogue plein écran présentant les pages du tutoriel. */
final public class TutorialDialog extends Dialog {
	final Activity activity;
	/**
	 * Starts at 0 and is changed only by the previous and next listeners. showPage reads it
	 * unchecked and relies on the button states to keep it within the page count.
	 */
	int pageIndex;
	private NodeList pages;
	final ImageViewParesseuse image;
	private final ViewGroupAspectRatio topLayout;
	final TextView text;
	private final ScrollView textScroll;
	final CheckBox neverShow;
	private final Button prevButton, nextButton;
	private final ViewGroupProportionnel textLayout;
	/** Lancée une fois le tutoriel fermé ou évité. */
	public Runnable onFinished;
	/**
	 * Same literal that DismissListener writes; both must change together.
	 */
	private final String prefKey = "net.melrobex.Tutoriel.Dialogue.NonSouhaite";

	@Override
	public final void show() {
		// Unticks the box on every show, so a tick from an earlier showing does not carry over.
		this.neverShow.setChecked(false);
		super.show();
	}

	public final void showIfNeeded() {
		boolean afficherTuto;
		final SharedPreferences aPreferences = activity.getPreferences(Context.MODE_PRIVATE);
		// A stored value of another type throws ClassCastException and is treated as no opt-out.
		try {
			afficherTuto = !aPreferences.getBoolean(prefKey, false);
		} catch (final ClassCastException ce) {
			afficherTuto = true;
		}
		if (afficherTuto) {
			this.neverShow.setEnabled(true);
			this.neverShow.setVisibility(View.VISIBLE);
			this.show();
		} else if (null != this.onFinished)
			this.onFinished.run();
	}

	/**
	 * The hidden box stays unticked from show, so DismissListener runs onFinished directly.
	 */
	public final void showWithoutCheckbox() {
		this.neverShow.setEnabled(false);
		this.neverShow.setVisibility(View.GONE);
		this.show();
	}

	/**
	 * Lit la liste des pages depuis le fichier de configuration et affiche la page courante.
	 */
	public final void loadPages() {
		try {
			final InputStream aStream = Activite.getCurrent().resources
					.openRawResource(R.raw.tutoriel_params);
			// The stream is closed even when parsing fails; the checked errors below are rethrown
			// as Error.
			try {
				final Document aDocument = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(aStream);
				final Element aParamsElement = aDocument.getDocumentElement();
				this.pages = aParamsElement.getElementsByTagName("Page");
				// Draws whatever pageIndex currently holds, which is 0 on a first load.
				this.showPage();
			} finally
			{
				aStream.close();
			}
		} catch (final IOException e) {
			throw new Error(e);
		} catch (final SAXException e) {
			throw new Error(e);
		} catch (final ParserConfigurationException e) {
			throw new Error(e);
		}
	}

	final void showPage() {
		final Element aPageNode = (Element) this.pages.item(this.pageIndex);
		final Activite anActivity = Activite.getCurrent();
		// getIdentifier returns 0 when no raw resource has the named ImageId.
		this.image.resourceId = anActivity.resources.getIdentifier(aPageNode.getAttribute("ImageId"),
				"raw",
				anActivity.getAppPackage());
		this.image.requestLayout();
		try {
			// The container's aspect ratio is read from the same image resource, so the layout
			// matches the picture.
			this.topLayout.aspectRatio = BitmapLoader.readAspectRatio(anActivity.resources, this.image.resourceId);
			this.topLayout.requestLayout();
		} catch (final IOException e1) {
			throw new Error(e1);
		}
		final int aTextId = anActivity.resources.getIdentifier(aPageNode.getAttribute("TexteId"),
				"raw",
				anActivity.getAppPackage());
		this.text.setText(new LineReader(
				new InputStreamReader(anActivity.resources.openRawResource(aTextId))).readAllLines());
		// Returns the scroll to the top so that a new page starts at its first line.
		this.textScroll.scrollTo(0, 0);
		try {
			// Only the first TexteDsImagePourCent child is used; bad numbers surface as
			// NumberFormatException and become an Error.
			this.textLayout.proportions =
					new TextPlacement(
							this,
							(Element) aPageNode
									.getElementsByTagName("TexteDsImagePourCent").item(0));
			this.textLayout.requestLayout();
		} catch (final NumberFormatException e) {
			throw new Error(e);
		}
		// INVISIBLE rather than GONE keeps the button's space, so the layout does not shift
		// between pages.
		if (this.pageIndex > 0) {
			this.prevButton.setEnabled(true);
			this.prevButton.setVisibility(View.VISIBLE);
		} else {
			this.prevButton.setEnabled(false);
			this.prevButton.setVisibility(View.INVISIBLE);
		}

		// The last page is getLength() − 1; with a single page, both buttons are hidden.
		if (this.pageIndex < this.pages.getLength() - 1) {
			this.nextButton.setEnabled(true);
			this.nextButton.setVisibility(View.VISIBLE);
		} else {
			this.nextButton.setEnabled(false);
			this.nextButton.setVisibility(View.INVISIBLE);
		}
	}

	public TutorialDialog(final Activity anActivity) {
		super(anActivity, android.R.style.Theme_NoTitleBar_Fullscreen);
		this.activity = anActivity;
		// The content view must be set before the findViewById lookups below.
		this.setContentView(R.layout.tutoriel);

		this.neverShow = (CheckBox) this.findViewById(R.id.tutoriel_neplusafficher);

		this.image = (ImageViewParesseuse) this.findViewById(R.id.tutoriel_image);
		this.text = (TextView) this.findViewById(R.id.tutoriel_texte);
		this.textScroll = (ScrollView) this.findViewById(R.id.tutoriel_textescroll);

		this.prevButton = (Button) this.findViewById(R.id.tutoriel_gauche);
		this.prevButton.setOnClickListener(new PrevClickListener(this));
		this.nextButton = (Button) this.findViewById(R.id.tutoriel_droite);
		this.nextButton.setOnClickListener(new NextClickListener(this));
		this.topLayout = (ViewGroupAspectRatio) this.findViewById(R.id.tutoriel_haut);
		this.textLayout = (ViewGroupProportionnel) this.findViewById(R.id.tutoriel_postexte);

		// Both the close button and the back key end in dismissal, so both reach DismissListener.
		this.setOnDismissListener(new DismissListener(this));
		// enfin le bouton un peu à part
		((Button) this.findViewById(R.id.tutoriel_fermer))
				.setOnClickListener(new CloseListener(this));
	}
}
