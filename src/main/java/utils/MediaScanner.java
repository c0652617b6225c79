/*
 * Scans with the application context and the absolute path, passing no mime type and no callback,
 * so nothing reports when the scan ends; getFile just returns the file given.
 */
package utils;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

/**
 * Hands one file to the system media scanner, so that a file copied into a public folder shows in
 * the gallery and music apps. The scan runs as soon as the object is made.
 */
public final class MediaScanner {
    private final File file;

    public MediaScanner(Context context, File file) {
        this.file = file;
        MediaScannerConnection.scanFile(context.getApplicationContext(),
                new String[]{file.getAbsolutePath()}, null, null);
    }

    public File getFile() {
        return file;
    }
}
