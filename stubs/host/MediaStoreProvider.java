/*
 * Stand-in for the device's media provider, which Robolectric lacks: registered under the
 * authority "media", it keeps each image MediaStore is given as a file and its row in memory.
 */
package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

public class MediaStoreProvider extends ContentProvider {
	public final ArrayList<ContentValues> rows = new ArrayList<ContentValues>();

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		rows.add(new ContentValues(values));
		return ContentUris.withAppendedId(uri, rows.size());
	}

	public File fileOf(Uri uri) {
		return new File(getContext().getCacheDir(), "media-" + ContentUris.parseId(uri) + ".jpg");
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		return ParcelFileDescriptor.open(fileOf(uri), ParcelFileDescriptor.parseMode(mode));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		rows.get((int) ContentUris.parseId(uri) - 1).putAll(values);
		return 1;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// Deletes nothing and returns 0, unlike the device's provider.
		return 0;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// Always null here, where the device's provider returns a cursor of the matching rows.
		return null;
	}

	@Override
	public String getType(Uri uri) {
		return "image/jpeg";
	}
}
