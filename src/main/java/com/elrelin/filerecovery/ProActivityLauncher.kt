/*
 * Stateless helpers. One starts PurchaseActivity through a launcher the caller registered; the
 * others show long or short toasts from a message or a string resource.
 */
package com.elrelin.filerecovery

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import com.elrelin.filerecovery.activity.PurchaseActivity

/**
 * Opens the pro screen for a result, and shows the save toasts of the preview screens.
 */
object ProActivityLauncher {

    /** Opens PurchaseActivity through the caller's launcher, which receives its result. */
    @JvmStatic
    fun launch(activity: Activity, launcher: ActivityResultLauncher<Intent>) {
        // The result goes to the callback given when the caller registered this launcher, not to
        // onActivityResult.
        launcher.launch(Intent(activity, PurchaseActivity::class.java))
    }

    /** Shows where a file was saved; callers pass the text made with R.string.format_file_save_at. */
    @JvmStatic
    fun showSaved(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }

    @JvmStatic
    fun showError(context: Context) {
        Toast.makeText(context, R.string.error, Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun showSaveFailed(context: Context) {
        Toast.makeText(context, R.string.save_failed, Toast.LENGTH_SHORT).show()
    }
}
