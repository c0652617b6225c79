/*
 * Runs once at launch without drawing anything. Saved remote-config values are restored before a
 * new fetch starts. StartActivity is then opened, and finish() drops the splash so that Back from
 * StartActivity does not return to it.
 */
package com.elrelin.filerecovery.activity

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.settings.RemoteConfigUtils

/**
 * The launcher: restores the remote-config values saved by the last fetch, starts a new fetch and
 * hands over to the start screen. It has no layout of its own.
 */
class SplashActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        RemoteConfigUtils.INSTANCE.restoreSettings(this)
        RemoteConfigUtils.INSTANCE.startFetchRemoteConfig(this)
        startActivity(Intent(this, StartActivity::class.java))
        finish()
    }
}
