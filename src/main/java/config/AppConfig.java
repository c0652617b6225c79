/*
 * A stateless singleton: init changes the Resources it is given in place, and the two memory
 * methods read the file system on every call, with no caching.
 */
package config;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Environment;
import android.os.StatFs;

import java.util.Locale;

import app.settings.AppPreferences;

/**
 * App-wide settings the start and main screens apply at creation: the saved language, and the size
 * of the storage that bounds the recycle bin.
 */
public final class AppConfig {
    private static final AppConfig INSTANCE = new AppConfig();

    private AppConfig() {
    }

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    /** Applies the language saved in AppPreferences ("en" when none was saved) to the resources. */
    public void init(Resources resources, Context context) {
        AppPreferences preferences = AppPreferences.getInstance(context);
        String language = preferences != null ? preferences.getLanguage() : null;
        // With no preferences or no saved language, the configuration is left exactly as it is.
        if (language == null || language.isEmpty()) {
            return;
        }
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(new Locale(language));
        // updateConfiguration acts on these Resources only, so strings loaded before this call
        // keep their old language.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /** The path of the primary shared storage, whose size getMemory reports. */
    public String getMemoryKey() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /** Total size in MB of the storage that holds path; 0 when it cannot be read. */
    public long getMemory(String path) {
        try {
            StatFs statFs = new StatFs(path);
            // Multiplying before dividing keeps precision: 1,000,000 blocks of 4096 bytes make
            // 4,096,000,000 bytes, which divided by 1,048,576 gives 3906 MB (3906.25 truncated).
            return statFs.getBlockCountLong() * statFs.getBlockSizeLong() / (1024L * 1024L);
        } catch (IllegalArgumentException e) {
            return 0L;
        }
    }
}
