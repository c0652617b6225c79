package com.elrelin.filerecovery.repeatservice

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.settings.BackgroundExecutor

class AlarmRepeatReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // The task takes its own wake lock; the broadcast stays pending until the task has run,
        // so the device keeps the process awake until then.
        val pendingResult = goAsync()
        BackgroundExecutor.executeInBackground {
            WakeAndRepeatTask(context, intent)()
            pendingResult.finish()
        }
    }
}
