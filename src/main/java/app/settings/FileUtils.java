/*
 * Groups stateless helpers for listing files, naming files, formatting sizes and durations,
 * checking storage and contact permissions by API level, and launching view or share intents.
 * Static members are mixed with members on the INSTANCE singleton. For example,
 * hasStoragePermission reaches hasPermission through INSTANCE, and hasPermission in turn relies on
 * isMarshmallowOrLater. INSTANCE is the only field.
 */
package app.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import androidx.core.content.ContextCompat;

public final class FileUtils {
   @NotNull
   public static final FileUtils INSTANCE = new FileUtils();

   @NotNull
   public static final String formatFileSize(long size) {
      // Zero or negative sizes give an empty string rather than "0 B".
      if (size <= 0L) {
         return "";
      } else {
         double bytes = (double)size;
         // Index of the unit: whole powers of 1024 in the size
         int unitIndex = (int)(Math.log10(bytes) / Math.log10(1024.0));
         DecimalFormat format = new DecimalFormat("#,##0.#");
         // For 1536 bytes the unit index is 1 (log ratio about 1.06), so 1536 / 1024 = 1.5 and the
         // pattern, which keeps at most one decimal and groups thousands, gives "1.5 KB". For 500
         // bytes the index is 0 and the result is "500 B".
         double divisor = Math.pow(1024.0, (double)unitIndex);
         StringBuilder builder = new StringBuilder();
         builder.append(format.format(bytes / divisor));
         builder.append(' ');
         String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
         builder.append(units[unitIndex]);
         String result = builder.toString();
         return result;
      }
   }

   @NotNull
   public static final String getDocumentsPath(@NotNull String path) {
      String root;
      // API 30 (R) and later root the path at the public Documents folder, and older versions at
      // the top of external storage. So "X" becomes ".../Documents/X" on newer devices and ".../X"
      // on older ones.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
         File documents = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
         root = documents.toString();
      } else {
         root = Environment.getExternalStorageDirectory().toString();
      }

      StringBuilder builder = new StringBuilder();
      builder.append(root);
      builder.append(File.separator);
      builder.append(path);
      path = builder.toString();
      return path;
   }

   @NotNull
   public static final String getFileNameFromPath(@NotNull String path) {
      // Cuts after the last "/": "a/b/c.jpg" gives "c.jpg", and a path without "/" is returned
      // unchanged.
      String name = path.substring(path.lastIndexOf("/") + 1);
      return name;
   }

   @NotNull
   public final String formatDuration(long duration) {
      String text = "%02d:%02d";
      TimeUnit unit = TimeUnit.MILLISECONDS;
      long minutes = unit.toMinutes(duration);
      unit = TimeUnit.MILLISECONDS;
      // Seconds are the total seconds minus the whole minutes: 125000 ms gives 2 minutes and 125 -
      // 120 = 5 seconds, so "02:05". Minutes are not wrapped into hours, so 3700000 ms gives
      // "61:40".
      text = String.format(text, Arrays.copyOf(new Object[]{minutes, unit.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(unit.toMinutes(duration))}, 2));
      return text;
   }

   @NotNull
   public static final File[] listFiles(@NotNull String path) {
      // Never returns null: a path that is not a directory, a listing that returns null, any
      // exception or running out of memory all give an empty array.
      try {
         File file = new File(path);
         if (!file.isDirectory()) {
            return new File[0];
         } else if (file.listFiles() != null) {
            File[] files = file.listFiles();
            return files;
         } else {
            return new File[0];
         }
      } catch (Exception e) {
         return new File[0];
      } catch (OutOfMemoryError e) {
         return new File[0];
      }
   }

   @NotNull
   public final String getFileName(@NotNull String path) {
      // Cuts after the last "/" exactly as getFileNameFromPath does, but is called through
      // INSTANCE.
      String name = path.substring(path.lastIndexOf("/") + 1);
      return name;
   }

   public static final boolean hasContactsPermission(@NotNull Activity activity) {
      // Before API 23 permissions are granted at install.
      return Build.VERSION.SDK_INT < Build.VERSION_CODES.M ? true : ContextCompat.checkSelfPermission(activity, "android.permission.READ_CONTACTS") == PackageManager.PERMISSION_GRANTED;
   }

   public final boolean hasPermission(@NotNull Activity activity, @NotNull String permission) {
      // Below API 23 there are no runtime permissions, so any permission counts as granted.
      return !this.isMarshmallowOrLater() ? true : ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
   }

   public static final boolean hasStoragePermission(@NotNull Activity activity) {
      // API 30 and later need all-files access (isExternalStorageManager) whatever the read and
      // write grants are. API 23 to 29 need both the read and the write grant. Older versions
      // always pass.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return Environment.isExternalStorageManager();
         }

         if (!INSTANCE.hasPermission(activity, "android.permission.READ_EXTERNAL_STORAGE") || !INSTANCE.hasPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            return false;
         }
      }

      return true;
   }

   public final boolean isAndroid12OrLater() {
      boolean result;
      // S is API 31.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public final boolean isMarshmallowOrLater() {
      boolean result;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public final void openUrl(@NotNull Context context, @Nullable String url) {
      // Any failure, such as no app being able to view the URI, is swallowed, so the caller is not
      // told.
      try {
         context.startActivity((new Intent(Intent.ACTION_VIEW)).setData(Uri.parse(url)));
      } catch (Exception e) {
      }

   }

   public static final void shareApp(@NotNull Context context) {
      String packageName = context.getPackageName();
      Intent intent = new Intent();
      intent.setAction(Intent.ACTION_SEND);
      StringBuilder text = new StringBuilder();
      // The shared text ends with a store listing address built from this app's package name.
      text.append("Recover your delete data(images,videos,audios) in a easy way: https://play.google.com/store/apps/details?id=");
      text.append(packageName);
      intent.putExtra(Intent.EXTRA_TEXT, text.toString());
      intent.setType("text/plain");
      // Unlike openUrl, no exception is caught here, and the intent goes straight to startActivity
      // without a chooser.
      context.startActivity(intent);
   }
}
