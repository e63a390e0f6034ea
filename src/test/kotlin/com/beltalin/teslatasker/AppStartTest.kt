/*
 * Starts the application and the main screen under Robolectric. It checks that startup built the
 * app's component and that the settings list shows the expected version summary.
 */
package com.beltalin.teslatasker

import android.support.v7.preference.PreferenceFragmentCompat
import com.beltalin.teslatasker.activities.MainActivity
import com.beltalin.teslatasker.activities.SettingsFragment
import com.beltalin.teslatasker.modules.TeslaTaskerApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun applicationBuildsItsComponentAndMainActivityShowsSettings() {
        // RuntimeEnvironment returns the application Robolectric created for the test; the cast
        // throws ClassCastException if that is any class other than TeslaTaskerApplication.
        val app = RuntimeEnvironment.getApplication() as TeslaTaskerApplication
        assertNotNull(app.applicationComponent)

        // setup() runs the activity through create, start and resume, so its fragment is already
        // attached to R.id.container when the test looks it up.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.container) as SettingsFragment
        assertEquals("2.11.1", (fragment as PreferenceFragmentCompat).findPreference("version").summary)
    }
}
