/*
 * start runs the service at once and registers a broadcast alarm. startRepeatService starts the
 * service without touching the alarm. JvmStatic lets Java callers use both as plain static
 * methods.
 */
package alarm

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import com.elrelin.filerecovery.repeatservice.AlarmRepeatReceiver
import com.elrelin.filerecovery.repeatservice.RepeatService

/**
 * Starts the recycle-bin service, and keeps it going through a repeating alarm whose broadcast
 * (extra RepeatService=true) makes AlarmRepeatReceiver start it again.
 */
object RepeatServiceStarter {
    const val EXTRA_REPEAT_SERVICE = "RepeatService"
    private const val REQUEST_CODE = 1001
    /**
     * Fifteen minutes. The first alarm falls due about one interval after start, and the inexact
     * alarm lets the system shift later ones to batch wakeups.
     */
    private const val INTERVAL = AlarmManager.INTERVAL_FIFTEEN_MINUTES

    /** Starts the service now and (re)schedules the repeating alarm; scheduling again replaces it. */
    @JvmStatic
    fun start(context: Context) {
        startRepeatService(context)
        val intent = Intent(context, AlarmRepeatReceiver::class.java)
        intent.putExtra(EXTRA_REPEAT_SERVICE, true)
        var flags = PendingIntent.FLAG_UPDATE_CURRENT
        // FLAG_IMMUTABLE exists from API 23, and from API 31 a PendingIntent must declare its
        // mutability.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags = flags or PendingIntent.FLAG_IMMUTABLE
        }
        // The same request code and an equal intent return the same PendingIntent each time, and
        // FLAG_UPDATE_CURRENT refreshes its extras.
        val pendingIntent = PendingIntent.getBroadcast(context, REQUEST_CODE, intent, flags)
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // RTC_WAKEUP can wake the device; the first trigger is one interval away, since the
        // service was already started above.
        alarmManager.setInexactRepeating(
            AlarmManager.RTC_WAKEUP,
            System.currentTimeMillis() + INTERVAL,
            INTERVAL,
            pendingIntent
        )
    }

    @JvmStatic
    fun startRepeatService(context: Context) {
        try {
            context.startService(Intent(context, RepeatService::class.java))
        } catch (e: IllegalStateException) {
            // From API 26 a background app may not start a service; the next alarm or the next
            // screen that starts it tries again.
            e.printStackTrace()
        }
    }
}
