/*
 * Drives the plug-in end to end under Robolectric against OwnerApiStandIn and prints each screen,
 * notification and reply a user or host would see. start() seeds two vehicles, points the app's
 * API and streaming clients at the server, and then runs settingsScreen, editScreen and fire in
 * that order. editScreen returns the bundle that fire hands to the service. Most steps click a
 * view, then idle the main looper or poll with waitFor so that posted work and dialogs appear
 * before the next lookup. The shared state is the Robolectric application, its shadow notification
 * manager and the latest dialog.
 */
package com.beltalin.teslatasker.example

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import android.support.design.widget.TextInputEditText
import android.support.v7.app.AlertDialog
import android.support.v7.preference.Preference
import android.support.v7.preference.PreferenceGroup
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.Spinner
import android.widget.TextView
import com.beltalin.teslatasker.R
import com.beltalin.teslatasker.activities.EditActivity
import com.beltalin.teslatasker.activities.MainActivity
import com.beltalin.teslatasker.activities.PasswordDialogActivity
import com.beltalin.teslatasker.activities.SettingsFragment
import com.beltalin.teslatasker.bundles.CommandBundles
import com.beltalin.teslatasker.commands.CommandDefinition
import com.beltalin.teslatasker.receivers.TeslaTaskerService
import com.teldatro.standin.OwnerApiStandIn
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * The README's start: runs the app under Robolectric against the owner-API stand-in and does the
 * plug-in host's part (open the settings, edit an action, fire it), printing what a user would see.
 * What the user picks comes from -Dstart.* properties (see the README).
 */
@RunWith(RobolectricTestRunner::class)
class ReadmeStart {
    /**
     * The Robolectric application; every shadow lookup, broadcast and notification check goes
     * through it.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The account is created at construction; start() adds its vehicles before the server is
     * started.
     */
    private val server = OwnerApiStandIn().addAccount("owner@example.com", "secret")

    /**
     * Reads -Dstart.<name>; an empty value counts as unset, so "-Dstart.args=" yields the default.
     */
    private fun input(name: String, default: String) = System.getProperty("start.$name")?.takeIf { it.isNotEmpty() } ?: default

    @Test
    fun start() {
        // The ids and VIN endings match, so runService can rebuild a VIN from a vehicle id: "1001"
        // gives "VIN0000000001001".
        server.addVehicle("owner@example.com", "1001", "VIN0000000001001", "Red Car")
        server.addVehicle("owner@example.com", "1002", "VIN0000000001002", "Blue Car")
        server.start()
        // These properties must be set before any activity or service builds a client, so they
        // come before settingsScreen.
        System.setProperty("teldatro.api.url", server.baseUrl())
        System.setProperty("teldatro.streaming.url", server.streamingUrl())
        say("Owner-API stand-in: ${server.baseUrl()} (owner@example.com / secret, cars Red Car and Blue Car)")
        // By default location permission is granted and a last known GPS fix is set; with
        // start.location=false neither happens.
        if (input("location", "true") == "true") {
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
            val here = Location(LocationManager.GPS_PROVIDER).apply { latitude = 37.4; longitude = -122.1 }
            shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here)
        }
        // The server is shut down even if a step throws, for example when a named vehicle or
        // command is not offered.
        try {
            settingsScreen()
            val saved = editScreen()
            fire(saved)
        } finally {
            server.shutdown()
        }
    }

    private fun settingsScreen() {
        say("\n== The launcher: MainActivity")
        // setup() takes the activity through create, start and resume, so the settings fragment is
        // attached.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val settings = main.supportFragmentManager.findFragmentById(R.id.container) as SettingsFragment
        printPreferences(settings.preferenceScreen, "  ")
        // Without start.settings, only the preference tree is printed.
        val tap = System.getProperty("start.settings") ?: return
        say("  tap \"${settings.findPreference(tap).title}\"")
        settings.findPreference(tap).performClick()
        // A preference either starts an activity or shows a toast; if no activity was started, the
        // latest toast text is printed instead.
        val opened = shadowOf(app).nextStartedActivity
        say("  -> " + (opened?.let { "opens ${it.action} ${it.data}" + (it.`package`?.let { p -> " in $p" } ?: "") } ?: "toast: ${ShadowToast.getTextOfLatestToast()}"))
    }

    private fun editScreen(): Bundle {
        say("\n== The host opens the editor: EditActivity with EDIT_SETTING (asks for variables and a timeout)")
        // The capabilities are 16 or 32 or 128 = 176: synchronous execution, relevant variables
        // and variable replacement, matching the PluginIntents constants.
        val editIntent = Intent("com.twofortyfouram.locale.intent.action.EDIT_SETTING")
            .putExtra("net.dinglisch.android.tasker.extras.HOST_CAPABILITIES", 16 or 32 or 128)
        val edit = Robolectric.buildActivity(EditActivity::class.java, editIntent).setup().get()
        idle()
        say("  screen: " + edit.findViewById<TextView>(R.id.description).text)
        printNotifications()
        // Runs after the editor opens, because the battery notice, if any, is posted by then.
        batteryNotice()

        // Any password other than the accepted one takes the retry path below.
        val password = input("password", "secret")
        say("  tap \"Log In\", type owner@example.com / $password, tap Log In")
        edit.findViewById<View>(R.id.login_item).performClick()
        logIn(latestDialog(), password)
        // With a wrong password the dialog stays open and the password field gets an error;
        // waitFor polls until the error is set, then the same dialog is reused for the retry.
        if (password != "secret") {
            val dialog = latestDialog()
            waitFor { dialog.findViewById<EditText>(R.id.password)!!.error != null }
            say("  the dialog stays open: ${dialog.isShowing}; the fields say: ${dialog.findViewById<EditText>(R.id.password)!!.error}")
            say("  type the right password, tap Log In")
            logIn(dialog, "secret")
        }
        // Login counts as done once the description text starts with "Logged in"; waitFor gives up
        // silently after 15 s.
        waitFor { edit.findViewById<TextView>(R.id.description).text.startsWith("Logged in") }
        say("  screen: " + edit.findViewById<TextView>(R.id.description).text)

        val vehicle = input("vehicle", "Red Car")
        say("  tap Vehicle, choose $vehicle")
        edit.findViewById<View>(R.id.vehicle).performClick()
        val vehicleDialog = latestDialog()
        val spinner = vehicleDialog.findViewById<Spinner>(R.id.argument_options)!!
        say("  vehicles offered: " + (0 until spinner.adapter.count).map { spinner.adapter.getItem(it) })
        // A name containing '%' is typed as a variable. Any other name must match a spinner item
        // exactly, or first() throws.
        if (vehicle.contains('%')) vehicleDialog.findViewById<EditText>(R.id.variable_name)!!.setText(vehicle)
        else spinner.setSelection((0 until spinner.adapter.count).first { spinner.adapter.getItem(it) == vehicle })
        vehicleDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()

        val command = input("command", "Lock Doors")
        val args = input("args", "").split(',').filter { it.isNotEmpty() }
        say("  tap Command, choose $command" + (if (args.isEmpty()) "" else " with $args") + ", tick \"Show notification\"")
        edit.findViewById<View>(R.id.command).performClick()
        // The command dialog is a plain list whose adapter holds CommandDefinition items, matched
        // by displayName.
        val commandList = latestDialog().listView
        val index = (0 until commandList.adapter.count).first { (commandList.adapter.getItem(it) as CommandDefinition).displayName == command }
        commandList.performItemClick(null, index, index.toLong())
        idle()
        // After a command is chosen, the latest dialog may still be the command list. Only a
        // showing dialog with a username field is taken to be the login prompt.
        val passwordPrompt = ShadowDialog.getLatestDialog() as? AlertDialog
        if (passwordPrompt != null && passwordPrompt.isShowing && passwordPrompt.findViewById<View>(R.id.username) != null) {
            say("  the login dialog asks to save the password; type it, tap Log In")
            logIn(passwordPrompt, "secret")
            waitFor { !passwordPrompt.isShowing }
        }
        // The purchase screen shows in fragment_container; it is handled and closed before any
        // argument rows are filled.
        if (edit.findViewById<View>(R.id.fragment_container).visibility == View.VISIBLE) purchaseScreen(edit)
        val fields = edit.findViewById<ViewGroup>(R.id.edit_fields)
        // The i-th argument is filled into the child at 2 + i of edit_fields; for example, the
        // first argument goes to child 2.
        args.forEachIndexed { i, value -> fillArgument(fields.getChildAt(2 + i), value) }
        edit.findViewById<CheckBox>(R.id.alert_checkbox).isChecked = true

        say("  tap Save")
        // Save is triggered through the options menu; a successful save finishes the activity.
        shadowOf(edit).clickMenuItem(R.id.action_save)
        idle()
        // If the editor is still open, the save was refused. Instead, a bundle is built directly,
        // with vehicle id "1001", or with an empty id when the vehicle is a variable so that
        // CommandTask looks the vehicle up by name.
        if (!edit.isFinishing) {
            say("  the editor stays open and says: " + snackbar(edit.findViewById(R.id.coordinator)))
            say("  (the host fires an action saved before instead)")
            return CommandBundles.createCommandBundle(app, command, if (vehicle.contains('%')) "" else "1001", vehicle, args.toTypedArray(), true)
        }
        val result = shadowOf(edit).resultIntent
        say("  back to the host: result ${shadowOf(edit).resultCode} (RESULT_OK is -1)")
        say("    blurb: " + result.getStringExtra("com.twofortyfouram.locale.intent.extra.BLURB"))
        val saved = result.getBundleExtra("com.twofortyfouram.locale.intent.extra.BUNDLE")!!
        // Keys are printed after their last '.', so "com.beltalin.teslatasker.extra.COMMAND"
        // prints as COMMAND; array values go through value() to read as lists.
        say("    bundle: " + saved.keySet().sorted().joinToString { "${it.substringAfterLast('.')}=${value(saved.get(it))}" })
        say("    timeout asked: " + result.extras!!.get("net.dinglisch.android.tasker.extras.REQUESTED_TIMEOUT"))
        // The variables array prints as a list, and lines().first() keeps only the text before the
        // first newline, e.g. "[%name".
        say("    variables it sets: " + value(result.extras!!.get("net.dinglisch.android.tasker.RELEVANT_VARIABLES")).toString().lines().first())
        return saved
    }

    private fun purchaseScreen(edit: EditActivity) {
        val list = edit.findViewById<RecyclerView>(R.id.iap_recycler_view)
        // Under Robolectric nothing lays the list out, so measure and layout are called by hand to
        // make the RecyclerView create its cards.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        say("  the purchase screen opens:")
        for (i in 0 until list.childCount) {
            val card = list.getChildAt(i)
            say("    ${card.findViewById<TextView>(R.id.iap_title).text} | ${card.findViewById<TextView>(R.id.iap_price).text} | ${card.findViewById<TextView>(R.id.iap_description).text} [${card.findViewById<TextView>(R.id.buy_button).text}]")
        }
        say("  tap Buy")
        // Buy is pressed on the first card only.
        list.getChildAt(0).findViewById<View>(R.id.buy_button).performClick()
        idle()
        // The command row's second child is the text showing the chosen command.
        say("  the store answers: nothing bought; command chosen: \"${(edit.findViewById<ViewGroup>(R.id.command).getChildAt(1) as TextView).text}\"")
        say("  tap Back")
        // Back is expected to close only the purchase screen; the next line prints both states to
        // show it.
        edit.onBackPressed()
        idle()
        say("  purchase screen open: ${edit.findViewById<View>(R.id.fragment_container).visibility == View.VISIBLE}; editor open: ${!edit.isFinishing}")
    }

    /**
     * Opens the row's argument dialog and fills it in whichever input is visible, with the
     * variable field taking priority, then confirms.
     */
    private fun fillArgument(row: View, value: String) {
        row.performClick()
        val dialog = latestDialog()
        val picker = dialog.findViewById<NumberPicker>(R.id.argument_numeric)!!
        val options = dialog.findViewById<Spinner>(R.id.argument_options)!!
        when {
            // A value the picker doesn't offer can only be typed into the variable field.
            value.contains('%') || (picker.visibility == View.VISIBLE && picker.displayedValues.none { it.toDouble() == value.toDoubleOrNull() }) ->
                dialog.findViewById<EditText>(R.id.variable_name)!!.setText(value)
            // Picks the position whose displayed value parses to the same number. For example,
            // "80" matches a displayed "80.0", since both parse to 80.0.
            picker.visibility == View.VISIBLE -> picker.value = picker.displayedValues.indexOfFirst { it.toDouble() == value.toDoubleOrNull() }
            // The value must equal an option exactly, or first() throws.
            options.visibility == View.VISIBLE -> options.setSelection((0 until options.adapter.count).first { options.adapter.getItem(it) == value })
            else -> dialog.findViewById<TextInputEditText>(R.id.argument_string)!!.setText(value)
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
    }

    /**
     * Acts as the host at fire time. It fills variables into a copy of the saved bundle, fires it,
     * and when a revoked token caused a "Task Error", taps that notification, logs in and fires
     * again.
     */
    private fun fire(saved: Bundle) {
        say("\n== The host fires the action: FireReceiver with FIRE_SETTING")
        val fill = input("fill", "Blue Car")
        // A copy, so the bundle returned by editScreen keeps its variables.
        val replaced = Bundle(saved)
        // VARIABLE_REPLACE_KEYS is the space-joined list written by setVariableReplaceKeys. Only
        // String values containing '%' are replaced, and they are replaced whole by the fill text.
        replaced.getString("net.dinglisch.android.tasker.extras.VARIABLE_REPLACE_KEYS")?.split(' ')?.forEach { key ->
            val text = replaced.get(key)
            if (text is String && text.contains('%')) replaced.putString(key, fill).also { say("  the host fills $text with \"$fill\"") }
        }
        // After this, the next API call rejects the saved token, which leads CommandTask to
        // askToLogIn.
        if (input("revoke", "false") == "true") server.revokeTokens().also { say("  (the stand-in no longer accepts the saved token)") }
        runService(replaced)
        // runService cancels all notifications first, so a "Task Error" found here comes from this
        // fire.
        val taskError = notifications().firstOrNull { it.extras.getString(Notification.EXTRA_TITLE) == "Task Error" }
        if (taskError != null && input("revoke", "false") == "true") {
            say("\n== The user taps the \"Task Error\" notification")
            // The notification's PendingIntent holds the intent built by
            // PasswordDialogActivity.createIntent; its saved intent starts that activity directly.
            val dialogIntent = shadowOf(taskError.contentIntent).savedIntent
            Robolectric.buildActivity(PasswordDialogActivity::class.java, dialogIntent).setup()
            say("  ${dialogIntent.component!!.shortClassName} shows the login dialog; type owner@example.com / secret, tap Log In")
            val dialog = latestDialog()
            logIn(dialog, "secret")
            waitFor { !dialog.isShowing }
            say("  logged in again; the host fires the action once more")
            runService(replaced)
        }
    }

    /**
     * Fires one action and prints everything that follows from it: the started service, stream
     * messages, notifications, the host's answer and the state of both cars.
     */
    private fun runService(bundle: Bundle) {
        (app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancelAll()
        val fire = Intent("com.twofortyfouram.locale.intent.action.FIRE_SETTING").setPackage(app.packageName)
            .putExtra("com.twofortyfouram.locale.intent.extra.BUNDLE", bundle)
            .putExtra("net.dinglisch.android.extras.COMPLETION_INTENT", Intent("example.host.ACTION_DONE").toUri(Intent.URI_INTENT_SCHEME))
        app.sendBroadcast(fire)
        idle()
        // Robolectric only records the start, so the service is then built and started by hand
        // with the same intent.
        val serviceIntent = shadowOf(app).nextStartedService
        say("  the receiver started " + serviceIntent.component!!.shortClassName)
        val service = Robolectric.buildService(TeslaTaskerService::class.java, serviceIntent).create().startCommand(0, 1).get()
        // Polls until the service has called stopSelf, idling the main looper between checks, for
        // up to 15 s.
        waitFor { shadowOf(service).isStoppedBySelf }
        // An empty or missing id means the vehicle was resolved by name; the default fill text
        // "Blue Car" is vehicle "1002", hence that fallback.
        val vin = "VIN000000000" + (bundle.getString("com.beltalin.teslatasker.extra.VEHICLE_ID")?.takeIf { it.isNotEmpty() } ?: "1002")
        // Only these commands are checked on the streaming side. The check waits up to 5 s for a
        // message or any notification whose title contains "Error", then pauses 300 ms before
        // printing.
        if (bundle.getString("com.beltalin.teslatasker.extra.COMMAND").let { it == "Summon" || it == "Toggle Homelink" || it == "Abort Summon" }) {
            waitFor(5_000) { server.streamMessages(vin).isNotEmpty() || notifications().any { it.extras.getString(Notification.EXTRA_TITLE)!!.contains("Error") } }
            Thread.sleep(300)
            say("  the streaming stand-in received: " + server.streamMessages(vin))
        }
        printNotifications()
        // last() picks the newest answer, so after a second fire it reports the retry.
        val answer = shadowOf(app).broadcastIntents.last { it.action == "example.host.ACTION_DONE" }
        val variables = answer.getBundleExtra("net.dinglisch.android.tasker.extras.VARIABLES")
        say("  answer to the host: result code ${answer.getIntExtra("net.dinglisch.android.tasker.extras.RESULT_CODE", 0)}" +
            (variables?.keySet()?.sorted()?.joinToString(prefix = ", variables: ") { "$it=${variables.get(it)}" } ?: ""))
        for (car in listOf(server.car("1001"), server.car("1002"))) {
            say("  stand-in ${car.displayName}: locked=${car.locked} temps=${car.driverTemp}/${car.passengerTemp} chargeLimit=${car.chargeLimitSoc} sentry=${car.sentryMode} remoteStart=${car.remoteStartActive} autopark=${car.autoparkState}")
        }
    }

    private fun batteryNotice() {
        // Stops quietly when no notice is posted or start.battery is unset. "fix" taps Fix It; any
        // other value taps Don't Show Again.
        val notice = notifications().firstOrNull { it.extras.getString(Notification.EXTRA_TITLE) == "Battery Optimization" } ?: return
        val choice = System.getProperty("start.battery") ?: return
        val action = notice.actions.first { it.title == if (choice == "fix") "Fix It" else "Don't Show Again" }
        say("  tap \"${action.title}\" on the battery notice")
        action.actionIntent.send()
        idle()
        shadowOf(app).nextStartedActivity?.let { say("  -> opens ${it.action} ${it.data}") }
        say("  battery notice still shown: ${notifications().any { it.extras.getString(Notification.EXTRA_TITLE) == "Battery Optimization" }}")
    }

    private fun logIn(dialog: AlertDialog, password: String) {
        // A disabled username field is left as it is; only enabled fields get the account name.
        dialog.findViewById<EditText>(R.id.username)!!.let { if (it.isEnabled) it.setText("owner@example.com") }
        dialog.findViewById<EditText>(R.id.password)!!.setText(password)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
    }

    /**
     * Depth-first search of the view tree for the snackbar's text view; null when no snackbar is
     * showing.
     */
    private fun snackbar(view: View): String? = if (view.id == R.id.snackbar_text) (view as TextView).text.toString()
        else (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { snackbar(g.getChildAt(it)) } }

    /**
     * Arrays are turned into lists so that they print their items rather than an identity string.
     */
    private fun value(v: Any?): Any? = if (v is Array<*>) v.toList() else v

    /**
     * Prints the preference tree, indenting two more spaces for each nested group.
     */
    private fun printPreferences(group: PreferenceGroup, indent: String) {
        for (i in 0 until group.preferenceCount) {
            val preference: Preference = group.getPreference(i)
            say(indent + preference.title + (preference.summary?.let { " - $it" } ?: ""))
            if (preference is PreferenceGroup) printPreferences(preference, "$indent  ")
        }
    }

    private fun notifications(): List<Notification> =
        shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications

    private fun printNotifications() {
        say("  notifications:")
        notifications().forEach { n ->
            say("    [${n.extras.getString(Notification.EXTRA_TITLE)}] ${n.extras.getCharSequence(Notification.EXTRA_TEXT) ?: ""}" +
                (n.actions?.joinToString(prefix = "  buttons: ") { it.title } ?: ""))
        }
    }

    /**
     * Idles first so that a dialog opened by the preceding click exists before it is fetched.
     */
    private fun latestDialog(): AlertDialog {
        idle()
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Polls every 50 ms, idling the main looper each time so that posted callbacks run, until the
     * condition holds or the time runs out. A timeout does not fail; the caller simply carries on.
     */
    private fun waitFor(millis: Long = 15_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + millis
        while (!condition() && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            idle()
        }
    }

    private fun say(line: String) = println(line)
}
