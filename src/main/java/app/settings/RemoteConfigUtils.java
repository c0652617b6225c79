/*
 * Caches remote-configuration values in static fields and uses them to decide whether to offer the
 * rate dialog or the weekly purchase, and how many items to allow. restoreSettings reloads the
 * last stored values from AppPreferences and logs not-rated and not-pro analytics events, so the
 * cached values survive restarts. startFetchRemoteConfig then fetches fresh values.
 * onFetchComplete passes the ad interval to the ad manager, stores the rate position,
 * weekly-purchase flag and item limit, and sets the two ad flags in memory only. shouldShowRate
 * and canShowWeeklyPurchase only read the cached fields.
 */
package app.settings;

import android.app.Activity;
import android.content.Context;

import billing.ProStatusHelper;

import com.lanbenix.adsmodule.AdManager;
import com.elrelin.filerecovery.R;
import com.elrelin.filerecovery.activity.BaseBillingActivity;
import com.elrelin.filerecovery.activity.DataRecoveryActivity;
import com.elrelin.filerecovery.activity.ImagePreviewActivity;
import com.elrelin.filerecovery.activity.RestoreResultActivity;
import com.elrelin.filerecovery.activity.VideoPreviewActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import org.jetbrains.annotations.NotNull;

public final class RemoteConfigUtils {
   /**
    * These are the values ratePosition is compared with in shouldShowRate, which maps each one to
    * a screen.
    */
   public static final long MODE_PREVIEW = 0L;
   public static final int DEFAULT_ITEM_LIMIT = 100;
   public static final long MODE_RESULT = 1L;
   public static final long MODE_RECOVERY = 2L;
   @NotNull
   public static final String EVENT_HAS_NOT_RATE = "photo_recovery_has_not_rate";
   @NotNull
   public static final String EVENT_HAS_NOT_PURCHASE = "photo_recovery_has_not_purchase";
   @NotNull
   public static final String EVENT_RATE = "photo_recovery_rate";
   @NotNull
   public static final String EVENT_PURCHASE = "photo_recovery_purchase";
   @NotNull
   public static final String TAG = "RemoteConfigUtils";
   @NotNull
   public static final RemoteConfigUtils INSTANCE;
   /** One of MODE_PREVIEW, MODE_RESULT and MODE_RECOVERY: the screen that may show the rate dialog. */
   public static long ratePosition;
   /**
    * The showWeeklyPurchase, itemLimit and ratePosition values set from a fetch are also written
    * to AppPreferences, so restoreSettings can reload them. loadAdMultiLayer and useNewNative live
    * only in memory and stay false until a successful fetch or their setters change them.
    */
   public static boolean showWeeklyPurchase;
   /**
    * Starts at 100, the same default AppPreferences.getLimitItemCount uses.
    */
   public static int itemLimit = 100;
   public static boolean loadAdMultiLayer;
   public static boolean useNewNative;

   public final void logUnsetStatus(Context context, AppPreferences preferences) {
      // Logs again on every call; neither event carries parameters.
      if (!preferences.isRatedApp()) {
         FirebaseAnalytics.getInstance(context).logEvent("photo_recovery_has_not_rate", null);
      }

      if (!ProStatusHelper.isPro(context)) {
         FirebaseAnalytics.getInstance(context).logEvent("photo_recovery_has_not_purchase", null);
      }

   }

   public final void saveItemLimit(Context context, int limit) {
      itemLimit = limit;
      // The static field changes even when no preferences object comes back; in that case only
      // memory holds the new value.
      AppPreferences preferences = AppPreferences.Companion.getInstance(context);
      if (preferences != null) {
         preferences.setLimitItemCount(limit);
      }

   }

   public final void setShowRatePosition(Context context, long position) {
      ratePosition = position;
      AppPreferences preferences = AppPreferences.Companion.getInstance(context);
      if (preferences != null) {
         preferences.setShowRatePosition(ratePosition);
      }

   }

   public final void setShowWeeklyPurchase(Context context, boolean show) {
      showWeeklyPurchase = show;
      AppPreferences preferences = AppPreferences.Companion.getInstance(context);
      if (preferences != null) {
         preferences.setShowWeeklyPurchase(showWeeklyPurchase);
      }

   }

   public static final void onFetchComplete(FirebaseRemoteConfig remoteConfig, Activity activity, Task task) {
      // On a failed fetch nothing changes, so the restored or default values stay in use.
      if (task.isSuccessful()) {
         long value = remoteConfig.getLong("photo_recovery_time_show_ads");
         AdManager.getInstance().setTimeShowAds(value);
         value = remoteConfig.getLong("photo_recovery_show_rate_position");
         INSTANCE.setShowRatePosition(activity, value);
         boolean showWeekly = remoteConfig.getBoolean("photo_recovery_show_weekly_purchase");
         INSTANCE.setShowWeeklyPurchase(activity, showWeekly);
         // The remote long is narrowed to int before it is cached and stored.
         int limit = (int)remoteConfig.getLong("photo_recovery_limit_item_count");
         INSTANCE.saveItemLimit(activity, limit);
         loadAdMultiLayer = remoteConfig.getBoolean("photo_recovery_load_ad_multi_layer");
         useNewNative = remoteConfig.getBoolean("photo_recovery_use_new_native");
      }
   }

   public static final int getItemLimit() {
      return itemLimit;
   }

   public final boolean isLoadAdMultiLayer() {
      return loadAdMultiLayer;
   }

   public static final boolean isUseNewNative() {
      return useNewNative;
   }

   public final void logPurchaseEvent(@NotNull Context context) {
      FirebaseAnalytics.getInstance(context).logEvent("photo_recovery_purchase", null);
   }

   public static final void logRateEvent(@NotNull Context context) {
      FirebaseAnalytics.getInstance(context).logEvent("photo_recovery_rate", null);
   }

   public final void restoreSettings(@NotNull Context context) {
      AppPreferences preferences = AppPreferences.Companion.getInstance(context);
      if (preferences != null) {
         // Loads the last fetched values, so shouldShowRate, canShowWeeklyPurchase and
         // getItemLimit have data before a new fetch finishes.
         ratePosition = preferences.getShowRatePosition();
         showWeeklyPurchase = preferences.isShowWeeklyPurchase();
         itemLimit = preferences.getLimitItemCount();
         INSTANCE.logUnsetStatus(context, preferences);
      }

   }

   public final void setItemLimit(int limit) {
      itemLimit = limit;
   }

   public final void setLoadAdMultiLayer(boolean enabled) {
      loadAdMultiLayer = enabled;
   }

   public final void setUseNewNative(boolean enabled) {
      useNewNative = enabled;
   }

   public static final boolean shouldShowRate(@NotNull Activity activity) {
      boolean result = false;
      long position;
      // Image and video preview screens map to MODE_PREVIEW, RestoreResultActivity to MODE_RESULT
      // and DataRecoveryActivity to MODE_RECOVERY; any other activity gives false. For example,
      // with ratePosition 2 only DataRecoveryActivity gets true. Since ratePosition starts at 0,
      // the preview screens match before any restore or fetch.
      if (!(activity instanceof ImagePreviewActivity) && !(activity instanceof VideoPreviewActivity)) {
         if (activity instanceof RestoreResultActivity) {
            position = ratePosition;
            if (position == MODE_RESULT) {
               result = true;
            }

            return result;
         } else if (!(activity instanceof DataRecoveryActivity)) {
            return false;
         } else {
            position = ratePosition;
            if (position == MODE_RECOVERY) {
               result = true;
            }

            return result;
         }
      } else {
         position = ratePosition;
         return position == MODE_PREVIEW;
      }
   }

   public final void startFetchRemoteConfig(@NotNull final Activity activity) {
      try {
         final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
         // 43200 seconds is 12 hours; within that window fetchAndActivate serves cached values
         // instead of contacting the server.
         FirebaseRemoteConfigSettings settings = (new FirebaseRemoteConfigSettings.Builder()).setMinimumFetchIntervalInSeconds(43200L).build();
         remoteConfig.setConfigSettingsAsync(settings);
         // Defaults from the remote_config_defaults XML resource apply to any key the server has
         // not sent.
         remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
         // The listener is scoped to the activity, so the Tasks API removes it when that activity
         // stops and a late result is never handled.
         remoteConfig.fetchAndActivate().addOnCompleteListener(activity, (OnCompleteListener)(new OnCompleteListener() {
            public final void onComplete(Task task) {
               RemoteConfigUtils.onFetchComplete(remoteConfig, activity, task);
            }
         }));
      } catch (Exception e) {
         // Setup exceptions are only printed, and the cached values stay as they were.
         e.printStackTrace();
      }

   }

   public final boolean isFirstRunLanguage(@NotNull Context context) {
      AppPreferences preferences = AppPreferences.Companion.getInstance(context);
      boolean firstRun;
      if (preferences != null) {
         firstRun = preferences.isFirstRunAppLanguage();
      } else {
         // With no preferences object this reports false, whereas a file with nothing stored
         // reports true.
         firstRun = false;
      }

      return firstRun;
   }

   public final boolean canShowWeeklyPurchase() {
      // True only when the remote flag is on and the user has neither a purchase nor a
      // subscription.
      return !showWeeklyPurchase ? false : (BaseBillingActivity.isPurchased() || BaseBillingActivity.isSubscribed() ? false : true);
   }

   static {
      // INSTANCE exists as soon as the class loads, so the static onFetchComplete can call
      // instance methods through it.
      RemoteConfigUtils instance = new RemoteConfigUtils();
      INSTANCE = instance;
   }
}
