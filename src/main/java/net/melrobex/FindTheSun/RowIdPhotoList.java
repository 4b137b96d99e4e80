/*
 * PhotoList that pages through every photo by descending s64RowId. It keeps the inherited
 * defaults: key column 12, direction Gauche, taken-date labels and a cursorTime of Long.MAX_VALUE.
 */
package net.melrobex.FindTheSun;

public final class RowIdPhotoList extends PhotoList {

    public RowIdPhotoList() {
        query = "SELECT f64LatitudeDeg, f64LongitudeDeg, s64DatePrise," +
                " s64DatePanifiee, sNotes, bPhotoJpg, f64GraviteX, f64GraviteY, f64GraviteZ," +
                " f64MagnetiqueX, f64MagnetiqueY, f64MagnetiqueZ, s64RowId, timeZone_s," +
                " altitude_m_f64, s64Mode, rotationVectorX_f64, rotationVectorY_f64," +
                " rotationVectorZ_f64 FROM Photos WHERE s64RowId<? ORDER BY s64RowId DESC";
    }
}
