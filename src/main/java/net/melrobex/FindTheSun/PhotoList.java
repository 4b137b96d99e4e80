/*
 * Loads pages of up to nine photo rows from App.instance.database using query, whose single
 * parameter is a key bound. Each stored JPEG is decoded into a thumbnail SunRowView with its
 * position, dates and orientation. keys acts as a stack holding one entry per loaded page: reset
 * starts from cursorTime, loadNext continues from the top key, and stepBack or first pop keys and
 * reload. The query must be set before reset, and previous, next and first rely on keys built by
 * an earlier reset.
 */
package net.melrobex.FindTheSun;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.TimeZone;

import net.melrobex.Sys.Activite;
import net.melrobex.geometry.JulianCalendar;
import net.melrobex.geometry.Vector3;
import net.melrobex.hardware.OrientationTracker;

public class PhotoList extends PhotoAdapter {

    private Cursor loadPhotos(long firstKey) {
        // The page list is replaced on each load, so getItems reflects only the last loaded page.
        photos = new ArrayList();

        final App app = App.instance;
        final android.database.Cursor cursor = app.database.rawQuery(
                query,
                new String[]{Long.toString(firstKey)}
        );

        // When i reaches 9 the moveToNext call is skipped, leaving the cursor on the ninth row. A
        // later moveToNext by the caller therefore tells whether a tenth row exists.
        for (int i = 0; i < 9 && cursor.moveToNext(); i++) {
            // Column indexes follow the SELECT order that every query shares, and column 5 is
            // bPhotoJpg.
            byte[] photoBlob = cursor.getBlob(5);
            android.graphics.Bitmap photo = android.graphics.BitmapFactory.decodeByteArray(
                    photoBlob, 0, photoBlob.length
            );
            int photoWidth = photo.getWidth();
            int photoHeight = photo.getHeight();
            android.graphics.Matrix m = new android.graphics.Matrix();
            // The smaller ratio fits the thumbnail inside 226 by 226 while keeping its aspect. A
            // 1000x500 photo gives 0.226 and 0.452, so it scales by 0.226 to 226x113.
            float scale = 226.0f / photoWidth;
            float scaleVertical = 226.0f / photoHeight;
            m.postScale(
                    scaleVertical < scale ? scaleVertical : scale,
                    scaleVertical < scale ? scaleVertical : scale);
            SunRowView sunRow = new SunRowView();
            sunRow.indicator.setImageBitmap(
                    android.graphics.Bitmap.createBitmap(photo, 0, 0, photoWidth, photoHeight, m, true)
            );

            sunRow.latitude = cursor.getDouble(0);
            sunRow.longitude = cursor.getDouble(1);
            sunRow.elevation = cursor.getDouble(14);
            // s64Mode holds an Illumination ordinal, so reordering Illumination changes how stored rows read.
            sunRow.body = Illumination.values()[cursor.getInt(15)];

            // Column 13 is timeZone_s. Per TimeZone.getTimeZone, an unrecognized ID yields GMT.
            TimeZone timeZone = TimeZone.getTimeZone(cursor.getString(13));
            final OrientationTracker orientation = sunRow.orientation;

            sunRow.takenDate = new JulianCalendar(timeZone);
            sunRow.takenDate.setTimeInMillis(cursor.getLong(2));

            sunRow.plannedDate = new JulianCalendar(timeZone);
            sunRow.plannedDate.setTimeInMillis(cursor.getLong(3));

            // timeMode 2, the default, labels each row with the date taken; any other value uses
            // the planned date.
            if (timeMode == 2) {
                sunRow.label.setText(sunRow.takenDate.formatWith(
                        Activite.getCurrent().dateTimeFormat)
                );
            } else {
                sunRow.label.setText(sunRow.plannedDate.formatWith(
                        Activite.getCurrent().dateTimeFormat)
                );
            }

            // Rows whose rotationVectorX is NULL rebuild orientation from the gravity columns 6-8
            // and the magnetic columns 9-11 instead.
            if (cursor.isNull(16)) {
                Vector3 vector3 = new Vector3();
                vector3.x = cursor.getFloat(6);
                vector3.y = cursor.getFloat(7);
                vector3.z = cursor.getFloat(8);
                orientation.gravityFilter.copyFrom(vector3);
                vector3.x = cursor.getFloat(9);
                vector3.y = cursor.getFloat(10);
                vector3.z = cursor.getFloat(11);
                orientation.magneticFilter.copyFrom(vector3);
            } else {
                float[] rotationVector = new float[3];
                rotationVector[0] = cursor.getFloat(16);
                rotationVector[1] = cursor.getFloat(17);
                rotationVector[2] = cursor.getFloat(18);
                orientation.rotationVector = rotationVector;
            }

            // This is overwritten for each row, so after the loop it holds the last row's key,
            // which bounds the next page. An empty result leaves the previous value in place.
            cursorKey = cursor.getLong(keyColumn);

            sunRow.rowId = cursor.getLong(12);

            photos.add(sunRow);
        }

        return cursor;
    }

    @Override
    public final Side reset() {
        // Starts a fresh key stack whose first entry ends page one.
        keys = new ArrayList();

        final Cursor cursor = loadPhotos(cursorTime);

        keys.add(
                cursorKey
        );

        // A row beyond the nine loaded means more rows remain in direction; otherwise the result
        // is Aucune.
        final boolean more = cursor.moveToNext();
        cursor.close();
        return more ? direction : Side.Aucune;
    }

    private Side loadNext() {
        // Loads the page after the top key and pushes that page's last key. It returns Deux if
        // rows remain, otherwise the side opposite direction.
        final Cursor cursor = loadPhotos(
                (Long) keys.get(keys.size() - 1)
        );

        keys.add(
                cursorKey
        );

        final boolean more = cursor.moveToNext();
        cursor.close();
        return more ? Side.Deux : direction == Side.Gauche ? Side.Droite : Side.Gauche;
    }

    private Side stepBack() {
        // Popping the top two keys leaves the key that ends the page before the previous one, so
        // loadNext reloads the previous page. For example, keys [k1,k2,k3] become [k1], page 2
        // loads and k2 is pushed back. With two keys, reset reloads page one.
        int steps = keys.size();
        keys.remove(steps - 1);
        --steps;
        keys.remove(steps - 1);
        --steps;
        return steps > 0 ? loadNext() : reset();
    }

    @Override
    public final Side previous() {
        // With the default Gauche, previous advances along the query order and next steps back;
        // Droite swaps the two.
        return direction == Side.Gauche ? loadNext() : stepBack();
    }

    @Override
    public final Side next() {
        return direction == Side.Gauche ? stepBack() : loadNext();
    }

    @Override
    final ArrayList getItems() {
        return photos;
    }

    @Override
    public final Side first() {
        // Pops the top key and reloads from the key below it, which reloads the current page. With
        // a single key, reset is rerun instead.
        int keyCount = keys.size();
        keys.remove(keyCount - 1);
        --keyCount;
        return keyCount > 0 ? loadNext() : reset();
    }

    private ArrayList photos;

    private ArrayList keys;

    public String query;

    /**
     * This is the Side that reset returns when more rows exist, and it also sets which of previous
     * or next advances.
     */
    public Side direction = Side.Gauche;

    public int timeMode = 2;

    /**
     * Column copied into cursorKey; the default 12 is s64RowId.
     */
    public int keyColumn = 12;

    /**
     * Bound for the first page's query parameter.
     */
    public long cursorTime = Long.MAX_VALUE;

    /**
     * Key of the last row on the most recently loaded page, which reset and loadNext push onto
     * keys.
     */
    long cursorKey;
}
