/*
 * Resolves a uri to a readable file path. A file uri answers at once. A content uri is queried
 * through the ContentResolver and only its first row is read. Anything that yields no path,
 * including a failed query, falls back to the uri's own text, so the result is never null.
 */
package utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * Turns a file or MediaStore uri into the file path a person can read.
 */
public final class FileUriUtils {
    private FileUriUtils() {
    }

    /**
     * A file uri gives its path. A content uri gives the row's file path, or from API 29 (where
     * that column may be empty) the storage root joined with the row's relative path and display
     * name. Any other case gives the uri itself as text.
     */
    public static String getPath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            // Try-with-resources closes the cursor on every path. Any exception from the query or
            // the column reads is printed and ends at the uri text below.
            try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    String data = getString(cursor, MediaStore.MediaColumns.DATA);
                    // An empty DATA value counts as missing, so the relative path and display name
                    // are tried next.
                    if (data != null && !data.isEmpty()) {
                        return data;
                    }
                    String relativePath = getString(cursor, MediaStore.MediaColumns.RELATIVE_PATH);
                    String displayName = getString(cursor, MediaStore.MediaColumns.DISPLAY_NAME);
                    if (relativePath != null && displayName != null) {
                        // Example: relative path DCIM/Camera/ and name a.png give the storage root
                        // followed by /DCIM/Camera/a.png.
                        return new File(new File(Environment.getExternalStorageDirectory(), relativePath), displayName).getPath();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return uri.toString();
    }

    private static String getString(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        // getColumnIndex gives -1 for a column the cursor lacks, which becomes null here so
        // callers treat it as absent.
        return index >= 0 ? cursor.getString(index) : null;
    }
}
