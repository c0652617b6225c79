/*
 * Keeps no model of its own. refresh rereads the bin folders through RecycleBin.list and is the
 * only place that updates the adapter and the empty text. It runs in onResume, so files moved into
 * the bin while the screen was away appear on return, and it runs again after every restore.
 */
package com.elrelin.filerecovery.recyclebin

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.settings.FileUtils
import com.elrelin.filerecovery.R
import com.elrelin.filerecovery.activity.MainActivity
import com.elrelin.filerecovery.model.RecycleBinFile
import java.io.File

/**
 * Lists the files in the recycle bin, newest first. A tap restores the file into the DataRecovery
 * folder, where the recovered-files screens show it.
 */
class RecycleBinActivity : AppCompatActivity() {
    private lateinit var adapter: RecycleBinAdapter
    private lateinit var emptyView: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recycle_bin)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setTitle(R.string.recycle_bin_title)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        emptyView = findViewById<TextView>(R.id.emptyView)!!
        // The adapter must exist before onResume calls refresh; each tap passes its RecycleBinFile
        // to restore.
        adapter = RecycleBinAdapter { restore(it) }
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)!!
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
    }

    override fun onResume() {
        super.onResume()
        refresh()
    }

    private fun refresh() {
        val items = RecycleBin.list()
        adapter.submit(items)
        emptyView.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun restore(item: RecycleBinFile) {
        // An item without a file is ignored: no toast and no refresh.
        val file = item.file ?: return
        val folder = File(FileUtils.getDocumentsPath(MainActivity.RECOVERY_FOLDER_NAME))
        // The file keeps its name unless that name is taken in the recovery folder; moveInto falls
        // back to copy-then-delete when a rename fails.
        val restored = RecycleBin.moveInto(file, folder)
        if (restored != null) {
            Toast.makeText(this, getString(R.string.recycle_bin_restored, restored.path), Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(this, R.string.recycle_bin_restore_failed, Toast.LENGTH_SHORT).show()
        }
        // The list is reread after success and failure alike, so it matches what is on disk either
        // way.
        refresh()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
