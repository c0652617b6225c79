/*
 * Runs one alarm-triggered job under a partial wake lock, starting the repeat service only when
 * the intent's extras hold a true "RepeatService" flag, then releasing the lock.
 */
package com.elrelin.filerecovery.repeatservice

import alarm.RepeatServiceStarter
import android.content.Context
import android.content.Intent
import android.os.PowerManager

class WakeAndRepeatTask(private val context: Context, private val intent: Intent): () -> Unit {

    override fun invoke() {
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        val wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "BRUNO:WAKE_LOCK")
        // Keep the CPU awake for up to ten minutes while the task runs
        wakeLock.acquire(10 * 60 * 1000L)

        // With no extras, or the flag absent or false, nothing starts, and the lock is still
        // released below.
        intent.extras?.let {
            if (it.getBoolean("RepeatService", false)) {
                RepeatServiceStarter.startRepeatService(context)
            }
        }

        wakeLock.release()
    }
}
