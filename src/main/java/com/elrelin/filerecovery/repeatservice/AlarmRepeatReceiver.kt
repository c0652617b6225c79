package com.elrelin.filerecovery.repeatservice

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.settings.BackgroundExecutor

class AlarmRepeatReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // The task takes its own wake lock, so onReceive only hands off the work.
        BackgroundExecutor.executeInBackground(WakeAndRepeatTask(context, intent))
    }
}
