/*
 * A static policy screen. onCreate makes the layout's toolbar the action bar, with a fixed title
 * and an up arrow. onOptionsItemSelected closes the activity when that arrow (android.R.id.home)
 * is pressed and passes any other menu item to the superclass.
 */
package com.elrelin.filerecovery.activity

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.elrelin.filerecovery.R

/**
 * Shows the privacy policy; the toolbar's back arrow closes it.
 */
class PolicyActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_policy)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setTitle(R.string.policy_title)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
