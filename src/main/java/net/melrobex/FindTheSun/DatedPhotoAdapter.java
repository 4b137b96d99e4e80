/*
 * Pages through photos by planned date (s64DatePanifiee) on both sides of the present moment,
 * using two PhotoLists. olderPhotos reads dates before the cursor time in descending order, and
 * newerPhotos reads dates from the cursor time on in ascending order. position is zero or more
 * while newer pages are shown, counting pages forward, and -1 while older pages are shown, with
 * offset counting how far back. Each call delegates to the active list and maps its Side through
 * forwardSide for the newer list or backSide for the older list.
 */
package net.melrobex.FindTheSun;

import java.util.ArrayList;
import java.util.GregorianCalendar;

public final class DatedPhotoAdapter extends PhotoAdapter {

    @Override
    public final Side reset() {
        position = 0;
        olderPhotos.cursorTime = new GregorianCalendar().getTimeInMillis();
        // Both lists split at the same instant without overlap. At now=1000, newer takes planned
        // dates >999 and older takes dates <1000.
        newerPhotos.cursorTime = olderPhotos.cursorTime - 1;
        Side returnValue;
        // newerPhotos.direction is Droite, so its reset returns only Droite or Aucune, and the
        // default branch is not reached from it.
        switch (newerPhotos.reset()) {
            case Aucune:
                returnValue = newerPhotos.getItems().size() > 0 ?
                        Side.Gauche : previous();
                break;
            case Droite:
                returnValue = Side.Deux;
                break;
            default:
                throw new Error();
        }
        return returnValue;
    }

    private static Side forwardSide(Side side) {
        Side returnValue;
        switch (side) {
            case Droite:
                returnValue = Side.Deux;
                break;
            case Deux:
                returnValue = Side.Deux;
                break;
            default:
                returnValue = Side.Gauche;
                break;
        }
        return returnValue;
    }

    private static Side backSide(Side side) {
        Side returnValue;
        switch (side) {
            case Aucune:
                returnValue = Side.Droite;
                break;
            case Droite:
                returnValue = Side.Droite;
                break;
            default:
                returnValue = Side.Deux;
                break;
        }
        return returnValue;
    }

    @Override
    public final Side previous() {
        Side returnValue;
        if (position < 0) {
            // offset counts older pages past the first one, so next() knows when to return to the
            // newer side.
            offset++;

            returnValue = backSide(olderPhotos.previous());
        } else {
            if (position == 0) {
                position = -1;
                offset = 0;
                returnValue = backSide(olderPhotos.reset());
            } else {
                position--;
                // newerPhotos runs with direction Droite, so its previous() steps back one page.
                returnValue = forwardSide(newerPhotos.previous());
            }
        }

        return returnValue;
    }

    @Override
    public final Side next() {
        Side returnValue;
        if (position < 0) {
            if (offset > 0) {
                offset--;
                returnValue = backSide(olderPhotos.next());
            } else {
                // At the first older page, moving forward reruns reset from the current time
                // instead of stepping the older list.
                returnValue = reset();
            }
        } else {
            position++;
            // With direction Droite, newerPhotos.next() loads the following page.
            returnValue = forwardSide(newerPhotos.next());
        }
        return returnValue;
    }

    @Override
    final ArrayList getItems() {
        return position < 0 ? olderPhotos.getItems() : newerPhotos.getItems();
    }

    @Override
    public final Side first() {
        return position < 0 ?
                backSide(olderPhotos.first())
                :
                forwardSide(newerPhotos.first());
    }

    public DatedPhotoAdapter() {
        final String defaultQuery = "SELECT f64LatitudeDeg, f64LongitudeDeg, s64DatePrise, " +
                "s64DatePanifiee, sNotes, bPhotoJpg, f64GraviteX, f64GraviteY, f64GraviteZ, " +
                "f64MagnetiqueX, f64MagnetiqueY, f64MagnetiqueZ, s64RowId, timeZone_s, " +
                "altitude_m_f64, s64Mode, rotationVectorX_f64, rotationVectorY_f64, " +
                "rotationVectorZ_f64";

        final String backQuery = defaultQuery + " FROM Photos" + " WHERE s64DatePanifiee<?" +
                " ORDER BY s64DatePanifiee DESC";

        olderPhotos.query = backQuery;
        olderPhotos.timeMode = 3;
        // Key column 3 is s64DatePanifiee, so each page continues from its last planned date.
        // timeMode 3 labels rows with the planned date.
        olderPhotos.keyColumn = 3;

        final String forwardQuery = defaultQuery + " FROM Photos WHERE s64DatePanifiee>?"
                + " ORDER BY s64DatePanifiee";
        newerPhotos.query = forwardQuery;
        newerPhotos.timeMode = 3;
        newerPhotos.keyColumn = 3;
        newerPhotos.direction = Side.Droite;
    }

    private final PhotoList olderPhotos = new PhotoList();

    private final PhotoList newerPhotos = new PhotoList();

    /**
     * Count of newer pages past the first, or -1 while the older list is active.
     */
    private int position;

    private int offset;
}
