/*
 * Keeps the schema version in a one-row table whose single integer column holds it, and caches it
 * in memory. ensureTable must run first: it stores the handle setVersion uses, reads the stored
 * value, and creates the table with version 0 when the read fails or finds no row. setVersion
 * writes the row before updating the cache.
 */
package net.melrobex.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public final class VersionTable
{
	public final void ensureTable(SQLiteDatabase database)
	{
		this.database = database;
		boolean versionTableMissing = true;
		
		try
		{
			Cursor versionCursor = database.rawQuery("SELECT versionIdx_s64 FROM NetMelrobexBddTableSysteme", null);
			
			if (versionCursor.moveToFirst())
			{
				// A value that cannot be read is turned into SQLException, which the outer catch
				// treats like a missing table.
				try
				{
					// Cache the stored version
					version = (int)versionCursor.getLong(0);
					versionTableMissing = false;
				}
				catch (Exception ex)
				{
					throw new SQLException();
				}
			}
			versionCursor.close();
		}
		// A failed read means the table still has to be created
		catch (SQLException ex) { }
		
		// Create the table with version 0
		if (versionTableMissing)
		{
			database.beginTransaction();
			try
			{
				database.execSQL("CREATE TABLE NetMelrobexBddTableSysteme(versionIdx_s64 INTEGER PRIMARY KEY AUTOINCREMENT);");
				
				ContentValues newVersionRow = new ContentValues();
				newVersionRow.put("versionIdx_s64", 0);
				
				// insert returns the new row ID, which here equals the primary key value, so
				// success gives 0 and failure gives -1.
				if (database.insert("NetMelrobexBddTableSysteme", null, newVersionRow) != 0)
				{
					throw new SQLException();
				}
				
				version = 0;
				
				database.setTransactionSuccessful();
			}
			finally
			{
				database.endTransaction();
			}
		}
	}
	
	
	private SQLiteDatabase database;
	
	
	private int version;
	
	public final int getVersion()
	{
		return version;
	}
	
	public final void setVersion(int newVersion)
	{
		database.beginTransaction();
		try
		{
			// Update the single version row
			
			ContentValues newVersionRow = new ContentValues();
			newVersionRow.put("versionIdx_s64", newVersion);
			
			// The null where clause updates every row; exactly one must change, otherwise the
			// throw skips setTransactionSuccessful and the change rolls back.
			if (database.update("NetMelrobexBddTableSysteme", newVersionRow, null, null) != 1)
			{
				throw new SQLException();
			}
			
			version = newVersion;
			
			database.setTransactionSuccessful();
		}
		finally
		{
			database.endTransaction();
		}
	}
	
}
