/*
 * Checks that each settings entry on MainActivity opens its page with ACTION_VIEW. Store entries
 * prefer the store app, then a market: link, then the web page, depending on which apps can handle
 * them. It also checks that recreating the screen keeps one fragment and that the email entry
 * shows a toast when no mail app exists. JUnit builds a new instance per test, so activity and
 * fragment are fresh each time.
 */
package com.beltalin.teslatasker.activities

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.support.v7.preference.PreferenceFragmentCompat
import com.beltalin.teslatasker.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val fragment = activity.supportFragmentManager.findFragmentById(R.id.container) as PreferenceFragmentCompat

    /**
     * Clicks the preference with that key and returns the next intent the activity started, or
     * null when none was started.
     */
    private fun click(key: String): Intent? {
        fragment.findPreference(key).performClick()
        return shadowOf(activity).nextStartedActivity
    }

    private fun store(pkg: String) = "https://play.google.com/store/apps/details?id=$pkg"

    // Registers an app whose activity handles ACTION_VIEW for the given scheme (and host).
    private fun install(pkg: String, scheme: String, host: String? = null) {
        val component = ComponentName(pkg, "$pkg.View")
        val pm = shadowOf(activity.packageManager)
        pm.addActivityIfNotPresent(component)
        pm.addIntentFilterForActivity(component, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme(scheme)
            // Without a host, the filter matches any authority of the scheme, as the market:
            // handler needs.
            host?.let { addDataAuthority(it, null) }
        })
    }

    @Test
    fun eachEntryOpensItsPage() {
        val expected = mapOf(
                "tasker" to store("net.dinglisch.android.taskerm"),
                "locale" to store("com.twofortyfouram.locale"),
                "automagic" to store("ch.gridvision.ppam.androidautomagic"),
                "macrodroid" to store("com.arlosoft.macrodroid"),
                "tasker_video" to "https://www.youtube.com/watch?v=0-VojWRvACc",
                "privacy_policy" to "https://developer.example/tasker_plugin_for_tesla/privacy_policy.html",
                "email" to "mailto:support@contact.example")
        for ((key, uri) in expected) {
            val intent = click(key)!!
            assertEquals(key, Intent.ACTION_VIEW, intent.action)
            assertEquals(key, Uri.parse(uri), intent.data)
            // Only store links carry the store app's package; other pages go out without one, so
            // any handler may open them.
            assertEquals(key, if (uri.contains("/store/")) "com.android.vending" else null, intent.`package`)
        }
    }

    @Test
    fun storeEntryFallsBackFromStoreAppToMarketLinkToWebPage() {
        // checkActivities(true) makes starting an intent fail when no registered activity resolves
        // it, so which link gets sent depends on the apps installed so far.
        shadowOf(activity.application).checkActivities(true)
        val id = "com.arlosoft.macrodroid"

        // With only a browser for store web links, the entry falls back to the web page and sets
        // no package.
        install("org.browser", "https", "play.google.com")
        val web = click("macrodroid")!!
        assertEquals(Uri.parse(store(id)), web.data)
        assertNull(web.`package`)

        // Once a market: handler is present, it is preferred over the web page.
        install("org.market", "market")
        assertEquals(Uri.parse("market://details?id=$id"), click("macrodroid")!!.data)

        // Once the store app itself is installed, the web link goes to it by package, ahead of the
        // market: link.
        install("com.android.vending", "https", "play.google.com")
        val app = click("macrodroid")!!
        assertEquals(Uri.parse(store(id)), app.data)
        assertEquals("com.android.vending", app.`package`)
    }

    @Test
    fun aRecreatedScreenKeepsOneSettingsList() {
        val recreated = Robolectric.buildActivity(MainActivity::class.java).setup().recreate().get()
        // Recreating the screen must not add a second settings fragment on top of the restored
        // one.
        assertEquals(1, recreated.supportFragmentManager.fragments.size)
    }

    @Test
    fun emailWithoutMailAppShowsToast() {
        // With checks on and no app for mailto:, nothing starts and the toast reports it.
        shadowOf(activity.application).checkActivities(true)
        assertNull(click("email"))
        assertEquals("Email App not found", ShadowToast.getTextOfLatestToast())
    }
}
