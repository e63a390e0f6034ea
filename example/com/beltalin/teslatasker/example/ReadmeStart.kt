package com.beltalin.teslatasker.example

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.support.v7.app.AlertDialog
import android.support.v7.preference.Preference
import android.support.v7.preference.PreferenceGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import com.beltalin.teslatasker.R
import com.beltalin.teslatasker.activities.EditActivity
import com.beltalin.teslatasker.activities.MainActivity
import com.beltalin.teslatasker.activities.SettingsFragment
import com.beltalin.teslatasker.commands.CommandDefinition
import com.beltalin.teslatasker.receivers.TeslaTaskerService
import com.beltalin.teslatasker.views.TaskFieldView
import com.teldatro.standin.OwnerApiStandIn
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The README's start: runs the app under Robolectric against the owner-API stand-in and does the
 * plug-in host's part (open the settings, edit an action, fire it), printing what a user would see.
 */
@RunWith(RobolectricTestRunner::class)
class ReadmeStart {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun start() {
        val server = OwnerApiStandIn().addAccount("owner@example.com", "secret")
        server.addVehicle("owner@example.com", "1001", "VIN0000000001001", "Red Car")
        server.addVehicle("owner@example.com", "1002", "VIN0000000001002", "Blue Car")
        server.start()
        System.setProperty("teldatro.api.url", server.baseUrl())
        System.setProperty("teldatro.streaming.url", server.streamingUrl())
        say("Owner-API stand-in: ${server.baseUrl()} (owner@example.com / secret, cars Red Car and Blue Car)")

        say("\n== The launcher: MainActivity")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val settings = main.supportFragmentManager.findFragmentById(R.id.container) as SettingsFragment
        printPreferences(settings.preferenceScreen, "  ")

        say("\n== The host opens the editor: EditActivity with EDIT_SETTING")
        val editIntent = Intent("com.twofortyfouram.locale.intent.action.EDIT_SETTING")
            .putExtra("net.dinglisch.android.tasker.extras.HOST_CAPABILITIES", 16 or 32 or 128)
        val editor = Robolectric.buildActivity(EditActivity::class.java, editIntent).setup()
        val edit = editor.get()
        idle()
        say("  screen: " + edit.findViewById<TextView>(R.id.description).text)

        say("  tap \"Log In\", type owner@example.com / secret, tap Log In")
        edit.findViewById<TaskFieldView>(R.id.login_item).performClick()
        val login = latestDialog()
        login.findViewById<EditText>(R.id.username)!!.setText("owner@example.com")
        login.findViewById<EditText>(R.id.password)!!.setText("secret")
        login.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { edit.findViewById<TextView>(R.id.description).text.startsWith("Logged in") }
        say("  screen: " + edit.findViewById<TextView>(R.id.description).text)

        say("  tap Vehicle, choose Red Car")
        edit.findViewById<TaskFieldView>(R.id.vehicle).performClick()
        val vehicleDialog = latestDialog()
        val spinner = vehicleDialog.findViewById<Spinner>(R.id.argument_options)!!
        say("  vehicles offered: " + (0 until spinner.adapter.count).map { spinner.adapter.getItem(it) })
        spinner.setSelection(0)
        vehicleDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()

        say("  tap Command, choose Lock Doors, tick \"Show notification\"")
        edit.findViewById<TaskFieldView>(R.id.command).performClick()
        val commandList = latestDialog().listView
        val lockDoors = (0 until commandList.adapter.count).first { (commandList.adapter.getItem(it) as CommandDefinition).displayName == "Lock Doors" }
        commandList.performItemClick(commandList.adapter.getView(lockDoors, null, commandList), lockDoors, lockDoors.toLong())
        idle()
        edit.findViewById<CheckBox>(R.id.alert_checkbox).isChecked = true

        say("  tap Save")
        shadowOf(edit).clickMenuItem(R.id.action_save)
        val result = shadowOf(edit).resultIntent
        say("  back to the host: result ${shadowOf(edit).resultCode} (RESULT_OK is -1)")
        say("    blurb: " + result.getStringExtra("com.twofortyfouram.locale.intent.extra.BLURB"))
        val saved = result.getBundleExtra("com.twofortyfouram.locale.intent.extra.BUNDLE")!!
        say("    bundle: " + saved.keySet().sorted().joinToString { "$it=${saved.get(it).let { v -> if (v is Array<*>) v.toList() else v }}" })
        say("    timeout asked: " + result.extras!!.get("net.dinglisch.android.tasker.extras.REQUESTED_TIMEOUT"))

        say("\n== The host fires the action: FireReceiver with FIRE_SETTING")
        val fire = Intent("com.twofortyfouram.locale.intent.action.FIRE_SETTING")
            .putExtra("com.twofortyfouram.locale.intent.extra.BUNDLE", saved)
            .putExtra("net.dinglisch.android.extras.COMPLETION_INTENT", Intent("example.host.ACTION_DONE").toUri(Intent.URI_INTENT_SCHEME))
        app.sendBroadcast(fire.setPackage(app.packageName))
        idle()
        val serviceIntent = shadowOf(app).nextStartedService
        say("  the receiver started " + serviceIntent.component!!.shortClassName)
        val service = Robolectric.buildService(TeslaTaskerService::class.java, serviceIntent).create().startCommand(0, 1).get()
        waitFor { shadowOf(service).isStoppedBySelf }
        say("  notifications:")
        notifications().forEach { say("    [${it.extras.getString(Notification.EXTRA_TITLE)}] ${it.extras.getCharSequence(Notification.EXTRA_TEXT) ?: ""}") }
        val answer = shadowOf(app).broadcastIntents.last { it.action == "example.host.ACTION_DONE" }
        say("  answer to the host: result code ${answer.getIntExtra("net.dinglisch.android.tasker.extras.RESULT_CODE", 0)}")
        say("  the stand-in's Red Car is now locked: ${server.car("1001").locked}")
        server.shutdown()
    }

    private fun printPreferences(group: PreferenceGroup, indent: String) {
        for (i in 0 until group.preferenceCount) {
            val preference: Preference = group.getPreference(i)
            say(indent + preference.title + (preference.summary?.let { " - $it" } ?: ""))
            if (preference is PreferenceGroup) printPreferences(preference, "$indent  ")
        }
    }

    private fun notifications(): List<Notification> =
        shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications

    private fun latestDialog(): AlertDialog {
        idle()
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(50)
            idle()
        }
    }

    private fun say(line: String) = println(line)
}
