/*
 * Wraps one private SharedPreferences file, "data_app", which holds the language choice, first-run
 * flags, recycle-bin and rating state, and values cached from remote configuration.
 * Companion.getInstance creates a single shared instance on first use. The constructor opens the
 * file and one editor that every setter reuses. Each setter writes one key and saves at once, with
 * either commit or apply. Each getter reads the same key with a fixed default, so a read after any
 * set sees the new value.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AppPreferences {
   /**
    * Created once in the constructor and shared by every setter; each setter saves right after its
    * put, so no put is left pending between calls.
    */
   @NotNull
   public final SharedPreferences.Editor editor;
   @NotNull
   public final SharedPreferences preferences;
   @NotNull
   public static final Companion Companion = new Companion();
   /**
    * Filled by the first Companion.getInstance call, whose context opens the file; later calls
    * reuse this object.
    */
   @Nullable
   public static AppPreferences instance;
   /**
    * The getters and setters use literal key strings equal to these KEY_ constants, so renaming a
    * constant does not change what is stored.
    */
   @NotNull
   public static final String KEY_RATED_APP = "rated_app_key";
   @NotNull
   public static final String KEY_TIME_SHOWED_RATE = "time_showed_rate";
   @NotNull
   public static final String KEY_ENABLE_RECYCLE_BIN = "enable_recycle_bin";
   @NotNull
   public static final String KEY_SHOW_RATE_POSITION = "show_rate_position";
   @NotNull
   public static final String KEY_SHOW_WEEKLY_PURCHASE = "show_weekly_purchase";
   @NotNull
   public static final String KEY_LIMIT_ITEM_COUNT = "limit_item_count";
   @NotNull
   public static final String KEY_USE_ENGLISH_ONLY = "use_english_only";
   @NotNull
   public static final String KEY_SHOW_LANGUAGE_PICKER = "show_language_picker";

   public AppPreferences(Context context) {
      // MODE_PRIVATE limits the "data_app" file to this app.
      SharedPreferences sharedPreferences = context.getSharedPreferences("data_app", Context.MODE_PRIVATE);
      this.preferences = sharedPreferences;
      SharedPreferences.Editor sharedEditor = this.preferences.edit();
      this.editor = sharedEditor;
   }

   public final void setLanguage(@Nullable String language) {
      this.editor.putString("language", language);
      // commit writes to disk synchronously on the calling thread; its boolean result is ignored.
      // The language, index, first-run, recycle-bin, rate-time and rated setters all save this
      // way.
      this.editor.commit();
   }

   public final void setLanguageIndex(int index) {
      this.editor.putInt("languageindex", index);
      this.editor.commit();
   }

   public final boolean isFirstRunApp() {
      // Defaults to true, so a fresh install counts as a first run until setFirstRunApp(false) is
      // stored.
      return this.preferences.getBoolean("first_run_app", true);
   }

   public final void setEnableRecycleBin(boolean enabled) {
      this.editor.putBoolean("enable_recycle_bin", enabled);
      this.editor.commit();
   }

   public final void setFirstRunApp(boolean firstRun) {
      this.editor.putBoolean("first_run_app", firstRun);
      this.editor.commit();
   }

   public final void setFirstRunAppLanguage(boolean firstRun) {
      this.editor.putBoolean("first_run_app_language", firstRun);
      this.editor.commit();
   }

   public final boolean isFirstRunAppLanguage() {
      return this.preferences.getBoolean("first_run_app_language", true);
   }

   public final boolean isEnableRecycleBin() {
      return this.preferences.getBoolean("enable_recycle_bin", true);
   }

   public final void setTimeShowedRate(long time) {
      this.editor.putLong("time_showed_rate", time);
      this.editor.commit();
   }

   public final void setLimitItemCount(int count) {
      this.editor.putInt("limit_item_count", count);
      // apply updates the in-memory values at once and writes to disk in the background; the
      // limit, language-picker, rate-position, weekly-purchase and English-only setters save this
      // way.
      this.editor.apply();
   }

   public final long getTimeShowedRate() {
      return this.preferences.getLong("time_showed_rate", 0L);
   }

   public final int getLimitItemCount() {
      // 100 when nothing is stored, the same value RemoteConfigUtils.itemLimit starts with.
      return this.preferences.getInt("limit_item_count", 100);
   }

   public final void setRatedApp(boolean rated) {
      this.editor.putBoolean("rated_app_key", rated);
      this.editor.commit();
   }

   public final boolean isRatedApp() {
      return this.preferences.getBoolean("rated_app_key", false);
   }

   public final void setShowLanguagePicker(boolean show) {
      this.editor.putBoolean("show_language_picker", show);
      this.editor.apply();
   }

   public final void setShowRatePosition(long position) {
      this.editor.putLong("show_rate_position", position);
      this.editor.apply();
   }

   public final long getShowRatePosition() {
      return this.preferences.getLong("show_rate_position", 0L);
   }

   public final void setShowWeeklyPurchase(boolean show) {
      this.editor.putBoolean("show_weekly_purchase", show);
      this.editor.apply();
   }

   public final boolean isShowWeeklyPurchase() {
      return this.preferences.getBoolean("show_weekly_purchase", true);
   }

   public final void setUseEnglishOnly(boolean englishOnly) {
      this.editor.putBoolean("use_english_only", englishOnly);
      this.editor.apply();
   }

   public final boolean isUseEnglishOnly() {
      return this.preferences.getBoolean("use_english_only", false);
   }

   @Nullable
   public final String getLanguage() {
      // Falls back to "en" when no language has been stored.
      return this.preferences.getString("language", "en");
   }

   public final int getLanguageIndex() {
      return this.preferences.getInt("languageindex", 0);
   }

   public final boolean isShowLanguagePicker() {
      return this.preferences.getBoolean("show_language_picker", false);
   }

   @Nullable
   public static final AppPreferences getInstance(@NotNull Context context) {
      return Companion.getInstance(context);
   }

   public static final class Companion {
      public Companion() {
      }

      @Nullable
      public final AppPreferences getInstance(@NotNull Context context) {
         // Creates the instance lazily; later calls return the same object, whatever context they
         // pass.
         if (AppPreferences.instance == null) {
            AppPreferences.instance = new AppPreferences(context);
         }

         AppPreferences preferences = AppPreferences.instance;
         return preferences;
      }
   }
}
