/*
 * Reads two int extras, picks a plural resource by type and fills two text views. The folder line
 * names the same RECOVERY_FOLDER_NAME folder that the recycle bin restores into. Both buttons
 * finish this screen, and one of them first starts DataRecoveryActivity.
 */
package com.elrelin.filerecovery.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.settings.FileUtils
import com.elrelin.filerecovery.R
import com.elrelin.filerecovery.model.FileType

/**
 * Says how many files of which type a restore copied (extras "value", the count, and "type", a
 * FileType type) and where they went. "View recovered files" opens DataRecoveryActivity with
 * ACTION_SHOW_RATE, which may offer the rate sheet there; this screen then closes.
 */
class RestoreResultActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_restore_result)

        val count = intent.getIntExtra(EXTRA_VALUE, 0)
        // A missing type (-1) and CONTACT (5) both fall through to the generic restored_files
        // text.
        val pluralId = when (intent.getIntExtra(EXTRA_TYPE, -1)) {
            FileType.PHOTO.type -> R.plurals.restored_photos
            FileType.VIDEO.type -> R.plurals.restored_videos
            FileType.AUDIO.type -> R.plurals.restored_audios
            FileType.DOCUMENT.type -> R.plurals.restored_documents
            else -> R.plurals.restored_files
        }
        // count is both the quantity that selects the plural form and the format argument, so 1
        // uses the singular text and 3 prints 3.
        findViewById<TextView>(R.id.tvRestoreCount)!!.text =
            resources.getQuantityString(pluralId, count, count)
        findViewById<TextView>(R.id.tvRestoreFolder)!!.text = getString(
            R.string.restored_into,
            FileUtils.getDocumentsPath(MainActivity.RECOVERY_FOLDER_NAME)
        )

        findViewById<View>(R.id.btnViewRestored)!!.setOnClickListener {
            val intent = Intent(this, DataRecoveryActivity::class.java)
            intent.action = DataRecoveryActivity.ACTION_SHOW_RATE
            startActivity(intent)
            // Finishing after the start keeps this screen out of the back stack, so Back from the
            // recovered-files screen does not return here.
            finish()
        }
        findViewById<View>(R.id.btnResultBack)!!.setOnClickListener { finish() }
    }

    companion object {
        const val EXTRA_VALUE = "value"
        const val EXTRA_TYPE = "type"
    }
}
