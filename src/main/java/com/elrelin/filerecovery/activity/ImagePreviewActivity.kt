/*
 * Opens one image file for viewing. onCreate turns the "path" extra into a File, uses its name as
 * the title and calls decode only for an existing regular file. A missing extra, a path that is
 * not a file and a file BitmapFactory cannot read all end in the same error toast.
 */
package com.elrelin.filerecovery.activity

import android.graphics.BitmapFactory
import android.os.Bundle
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.elrelin.filerecovery.R
import java.io.File

/**
 * Shows the image file of the "path" extra, scaled down to about the screen's size; the title is
 * the file's name. Back and the toolbar's up button close the screen.
 */
class ImagePreviewActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_preview)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar)!!)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        val path = intent.getStringExtra("path")
        val file = path?.let { File(it) }
        supportActionBar?.title = file?.name ?: ""
        val bitmap = if (file != null && file.isFile) decode(file) else null
        if (bitmap != null) {
            findViewById<ImageView>(R.id.preview_image)!!.setImageBitmap(bitmap)
        } else {
            Toast.makeText(this, R.string.error, Toast.LENGTH_LONG).show()
        }
    }

    // Reads the size first, then decodes with the largest power-of-two step that keeps the image
    // at least as large as the screen.
    private fun decode(file: File): android.graphics.Bitmap? {
        // With inJustDecodeBounds the call loads no pixels and only fills outWidth and outHeight;
        // for an unreadable file these stay -1, the loop below never runs and the second decode
        // returns null.
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(file.path, bounds)
        val metrics = resources.displayMetrics
        val target = maxOf(metrics.widthPixels, metrics.heightPixels, 1)
        var sampleSize = 1
        // Both sides must stay at least target after halving: 8000x6000 with target 2340 gives 2
        // (4000x3000), since 8000/4 falls below 2340.
        while (bounds.outWidth / (sampleSize * 2) >= target && bounds.outHeight / (sampleSize * 2) >= target) {
            sampleSize *= 2
        }
        return BitmapFactory.decodeFile(file.path, BitmapFactory.Options().apply { inSampleSize = sampleSize })
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }
}
