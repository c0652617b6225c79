/*
 * A one-button screen: onCreate inflates the layout and wires btnNoFileBack to finish(), which
 * removes this screen and returns to the activity below it.
 */
package com.elrelin.filerecovery.activity

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.elrelin.filerecovery.R

/** Shown when a scan found nothing: says so, and Back (or the back key) returns to the scan screen. */
class NoFileActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_no_file)
        findViewById<View>(R.id.btnNoFileBack)!!.setOnClickListener { finish() }
    }
}
