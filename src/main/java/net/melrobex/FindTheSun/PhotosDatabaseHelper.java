/*
 * Creates and upgrades the SQLite Photos table. getTargetVersion creates the table with every
 * column the upgrade steps add, plus three indexes, and reports version 3. applyNextUpdate runs a
 * single step, chosen by the version held in the version table. Each step adds columns and, where
 * needed, fills existing rows: from 0, time zone and altitude; from 1, the mode; from 2, the
 * rotation vector.
 */
package net.melrobex.FindTheSun;

import android.content.ContentValues;
import android.database.SQLException;

import java.util.GregorianCalendar;

import net.melrobex.database.DatabaseUpdater;

final class PhotosDatabaseHelper extends DatabaseUpdater
{
    /**
     * Schema version the CREATE statement produces; the field is declared after the constructor
     * that sets it.
     */
    public PhotosDatabaseHelper() { version=3; } final public int version;

    @Override
    protected final int getTargetVersion()
    {
        // Création initiale de la table.
        getDatabase().execSQL("CREATE TABLE Photos(s64RowId INTEGER PRIMARY KEY AUTOINCREMENT, "+
                       "f64LatitudeDeg REAL, f64LongitudeDeg REAL, altitude_m_f64 REAL DEFAULT 0, s64DatePrise INTEGER, s64DatePanifiee INTEGER UNIQUE, timeZone_s TEXT, "+
                       "sNotes TEXT, bPhotoJpg BLOB, "+
                       "f64GraviteX REAL, f64GraviteY REAL, f64GraviteZ REAL, "+
                       "f64MagnetiqueX REAL, f64MagnetiqueY REAL, f64MagnetiqueZ REAL, "+
                       "s64Mode INTEGER, rotationVectorX_f64 REAL, rotationVectorY_f64 REAL, rotationVectorZ_f64 REAL);");

        // Création des index.
        getDatabase().execSQL("CREATE INDEX iLatitude ON Photos(f64LatitudeDeg);");
        getDatabase().execSQL("CREATE INDEX iLongitude ON Photos(f64LongitudeDeg);");
        getDatabase().execSQL("CREATE INDEX iDatePrise ON Photos(s64DatePrise);");

        // Version atteinte par la création.
        return version;
    }

    @Override
    protected final boolean applyNextUpdate()
    {
        // Returns true after running a step and false for any version without a case, such as 3.
        switch(getVersionTable().getVersion())
        {
            // Ajout du fuseau horaire et de l'altitude.
            case 0:
                getDatabase().execSQL("ALTER TABLE Photos ADD COLUMN timeZone_s TEXT;"); {
                    ContentValues v=new ContentValues();
                    // Every existing row gets the same ID, the device's default time zone at the
                    // moment of upgrade.
                    v.put("timeZone_s",new GregorianCalendar().getTimeZone().getID());
                    // update returns the number of changed rows; a negative count is turned into
                    // SQLException.
                    if(getDatabase().update("Photos",v,null,null)<0) throw new SQLException(); }
                getDatabase().execSQL("ALTER TABLE Photos ADD COLUMN altitude_m_f64 REAL DEFAULT 0;"); {
                    ContentValues v=new ContentValues();
                    v.put("altitude_m_f64",0);
                    if(getDatabase().update("Photos",v,null,null)<0) throw new SQLException(); }
                return true;

            // Ajout du mode s64.
            case 1:
                getDatabase().execSQL("ALTER TABLE Photos ADD COLUMN s64Mode INTEGER;"); {
                    ContentValues v=new ContentValues();
                    // Existing rows store the ordinal of Illumination.Soleil, so reordering that
                    // enum would change what stored values mean.
                    v.put("s64Mode",Illumination.Soleil.ordinal());
                    if(getDatabase().update("Photos",v,null,null)<0) throw new SQLException(); }
                return true;

            // Ajout du vecteur de rotation.
            case 2:
                // These columns get no fill, so rows older than this step keep NULL in all three.
                getDatabase().execSQL("ALTER TABLE Photos ADD COLUMN rotationVectorX_f64 REAL;");
                getDatabase().execSQL("ALTER TABLE Photos ADD COLUMN rotationVectorY_f64 REAL;");
                getDatabase().execSQL("ALTER TABLE Photos ADD COLUMN rotationVectorZ_f64 REAL;");
                return true;

            default:
                return false;
        }
    }
}
