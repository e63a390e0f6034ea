/*
 * Shows the app's settings screen from an XML preference resource and gives several entries click
 * actions: four open a store page through openPlayStore, two open a web page, one starts an email,
 * and one has its summary set to a version label. Each listener returns true, which marks the
 * click as handled so the preference does no default action of its own. openPlayStore tries one
 * way of opening the store listing after another, moving on each time no activity can take the
 * intent.
 */
package com.beltalin.teslatasker.activities

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.preference.PreferenceFragmentCompat
import android.widget.Toast
import com.beltalin.teslatasker.R

class SettingsFragment : PreferenceFragmentCompat() {
    companion object {
        /**
         * Plain factory with no arguments; nothing is put in a Bundle, so the fragment needs no
         * saved arguments to rebuild.
         */
        fun newInstance(): SettingsFragment {
            return SettingsFragment()
        }
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // The keys looked up below must exist in this resource, since the result of findPreference
        // is used directly without a null check.
        addPreferencesFromResource(R.xml.main)

        // Each store entry passes only an application id, and openPlayStore builds the store URLs
        // around it.
        findPreference("tasker").setOnPreferenceClickListener { preference ->
            openPlayStore("net.dinglisch.android.taskerm")
            return@setOnPreferenceClickListener true
        }

        findPreference("locale").setOnPreferenceClickListener { preference ->
            openPlayStore("com.twofortyfouram.locale")
            return@setOnPreferenceClickListener true
        }

        findPreference("automagic").setOnPreferenceClickListener { preference ->
            openPlayStore("ch.gridvision.ppam.androidautomagic")

            return@setOnPreferenceClickListener true
        }

        findPreference("macrodroid").setOnPreferenceClickListener { preference ->
            openPlayStore("com.arlosoft.macrodroid")
            return@setOnPreferenceClickListener true
        }

        findPreference("tasker_video").setOnPreferenceClickListener { preference ->
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("https://www.youtube.com/watch?v=0-VojWRvACc")
            startActivity(intent)
            return@setOnPreferenceClickListener true
        }

        findPreference("email").setOnPreferenceClickListener { preference ->
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("mailto:support@contact.example")

            // Only this intent is wrapped, so a device with no app for the mailto scheme shows a
            // toast instead of throwing.
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(context, "Email App not found", Toast.LENGTH_LONG).show()
            }
            return@setOnPreferenceClickListener true
        }

        val version = findPreference("version")
        // The summary is the literal written here and is not read from the installed package's
        // version.
        version.summary = "2.11.1"

        findPreference("privacy_policy").setOnPreferenceClickListener { preference ->
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("https://developer.example/tasker_plugin_for_tesla/privacy_policy.html")
            startActivity(intent)
            return@setOnPreferenceClickListener true
        }
    }

    // Tries the Play Store app first, then any market handler, then the browser
    private fun openPlayStore(name: String) {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("https://play.google.com/store/apps/details?id=$name")
            // Pinning the intent to this package makes startActivity throw when that app is
            // missing, and that exception is what hands control to the next attempt.
            intent.setPackage("com.android.vending")
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$name")))
            } catch (e: ActivityNotFoundException) {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$name")))
            }
        }
    }
}
