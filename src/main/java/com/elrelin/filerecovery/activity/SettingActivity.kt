/*
 * Shows a settings screen whose rows route clicks through one listener: the language row opens a
 * single-choice dialog, and the share row hands off to FileUtils. A chosen language is stored in
 * AppPreferences as both an index and a locale code. It is then applied to the resources
 * configuration, and the app restarts from SplashActivity. onCreate must inflate the binding
 * before the toolbar, label and listeners touch it.
 */
package com.elrelin.filerecovery.activity

import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.elrelin.filerecovery.R
import app.settings.AppPreferences
import app.settings.FileUtils
import app.databinding.ActivitySettingBinding
import java.util.Locale

class SettingActivity : AppCompatActivity(), View.OnClickListener {
    /**
     * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException because
     * it is lateinit.
     */
    lateinit var binding: ActivitySettingBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySettingBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)
        setupToolbar()
        updateLanguageText()
        setClickListeners()
    }

    fun updateLanguageText() {
        // The stored index picks the label from arrLanguage, so for index 2 the third entry is
        // shown. The !! throws if the preferences instance or the index is null, and an index
        // beyond the array throws ArrayIndexOutOfBoundsException.
        binding.tvLanguage.text = resources.getStringArray(R.array.arrLanguage)[AppPreferences.getInstance(this)?.languageIndex!!]
    }

    fun setClickListeners() {
        // All five rows share this activity as listener, and onClick tells them apart by view id.
        binding.rlLanguage.setOnClickListener(this)
        binding.rlShare.setOnClickListener(this)
        binding.rlFeedback.setOnClickListener(this)
        binding.rlPrivacy.setOnClickListener(this)
        binding.rlRate.setOnClickListener(this)
    }

    fun setupToolbar() {
        binding.toolbar.title = getString(R.string.setting)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow closes the screen, and super is still called so its result is returned.
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.rlLanguage -> {
                showLanguageDialog()
            }
            R.id.rlShare -> {
                FileUtils.shareApp(this)
            }
            else -> {}
        }
    }

    fun showLanguageDialog() {
        val languageNames = resources.getStringArray(R.array.arrLanguage)
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.language_setting)
        // The stored index preselects the matching item. If the preferences or index are null, no
        // choices are added and the dialog shows only the cancel button.
        AppPreferences.getInstance(this)?.languageIndex?.let {
            builder.setSingleChoiceItems(resources.getStringArray(R.array.arrLanguage), it) { dialog, which ->
                binding.tvLanguage.text = languageNames[which]
                saveLanguage(which)
                dialog.dismiss()
            }
        }
        builder.setNegativeButton(getString(android.R.string.cancel)) { _, _ -> }
        val alert = builder.create()
        alert.show()
    }

    fun saveLanguage(index: Int) {
        // Each position stores its index and a locale code, so picking 3 saves 3 and "ru". These
        // positions must follow arrLanguage order for the label and the locale to agree. Any index
        // outside 0..6 saves nothing and does not restart.
        when (index) {
            0 -> {
                AppPreferences.getInstance(this)?.setLanguageIndex(0)
                changeLocale("en")
            }
            1 -> {
                AppPreferences.getInstance(this)?.setLanguageIndex(1)
                changeLocale("pt")
            }
            2 -> {
                AppPreferences.getInstance(this)?.setLanguageIndex(2)
                changeLocale("vi")
            }
            3 -> {
                AppPreferences.getInstance(this)?.setLanguageIndex(3)
                changeLocale("ru")
            }
            4 -> {
                AppPreferences.getInstance(this)?.setLanguageIndex(4)
                changeLocale("fr")
            }
            5 -> {
                AppPreferences.getInstance(this)?.setLanguageIndex(5)
                changeLocale("ar")
            }
            6 -> {
                AppPreferences.getInstance(this)?.setLanguageIndex(6)
                changeLocale("es")
            }
        }
    }

    // Applies the locale and restarts the app from the splash screen
    fun changeLocale(lang: String) {
        AppPreferences.getInstance(this)?.setLanguage(lang)
        // Built from the bare language code alone, with no country or region.
        val myLocale = Locale(lang)
        val res: Resources = resources
        val dm: DisplayMetrics = res.displayMetrics
        val conf: Configuration = res.configuration
        conf.locale = myLocale
        // Rewrites this activity's Resources configuration in place before the restart.
        res.updateConfiguration(conf, dm)
        // The app restarts from SplashActivity in a cleared task, so every screen loads its text
        // with the new locale. finish() drops this screen from the back stack.
        val refresh = Intent(this, SplashActivity::class.java)
        refresh.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(refresh)
        finish()
    }
}
