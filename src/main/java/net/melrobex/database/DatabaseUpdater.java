package net.melrobex.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.io.File;

import net.melrobex.Sys.Activite;

/**
 * Opens a database, records its schema version and applies pending updates until none are left.
 */
public abstract class DatabaseUpdater
{
	private VersionTable versionTable = new VersionTable();
	
	
	public final VersionTable getVersionTable()
	{
		return versionTable;
	}

	
	private SQLiteDatabase database;
	
	public final void open(File databaseFile)
	{
		// True when a new database file has to be created
		boolean migrationStarting = false;
		// Stays null when the file is missing or unreadable, which leads to creating a new file.
		database = null;
		if (databaseFile.exists())
		{
			try
			{
				database =
					Activite.getCurrent().openOrCreateDatabase(
						databaseFile.getAbsolutePath(),
						Context.MODE_NO_LOCALIZED_COLLATORS,
						null);
			}
			catch (SQLiteException ex)
			{
				// Only one backup is kept beside the database file.
				File backupFile =
					new File(
						databaseFile.getAbsolutePath() +
							".bak");
				
				// Overwrite previous backup file
				backupFile.delete();
				
				// Move the unreadable database file aside as the new backup
				databaseFile.renameTo(backupFile);
				
				if (databaseFile.exists())
				{
					// The unreadable file could not be moved away
					throw new SQLException();
				}
			}
		}
		
		if (database == null)
		{
			// Create new database
			migrationStarting = true;
			database =
				Activite.getCurrent().openOrCreateDatabase(
					databaseFile.getAbsolutePath(),
					Context.MODE_NO_LOCALIZED_COLLATORS,
					null);
		}
		
		// The version table setup runs in its own transaction and is committed before migrating.
		database.beginTransaction();
		try
		{
			// Obtain the current (stored) version or
			// create it with version 0 if it does not exist already
			versionTable.ensureTable(database);
			
			if (migrationStarting)
			{
				// A new database starts at the target version
				versionTable.setVersion(getTargetVersion());
			}
			
			database.setTransactionSuccessful();
		}
		finally
		{
			database.endTransaction();
		}
		
		// Runs on every open; for a new database already at the target version, applyNextUpdate
		// must return false at once.
		migrate();
	}
	
	
	public final SQLiteDatabase getDatabase()
	{
		return database;
	}
	
	
	private void migrate()
	{
		database.beginTransaction();
		try
		{
			// An exception here rolls back every update of this run together with its version
			// changes.
			while (applyNextUpdate())
			{
				// Each applied update raises the stored version by one
				versionTable.setVersion(
					versionTable.getVersion() +
					1);
			}
			
			database.setTransactionSuccessful();
		}
		finally
		{
			database.endTransaction();
		}
	}
	
	
	/**
	 * Version stored for a newly created database.
	 */
	protected abstract int getTargetVersion();
	
	
	// Applies the next pending update and returns whether there was one to apply;
	// called repeatedly until it returns false.
	protected abstract boolean applyNextUpdate();
	
}
