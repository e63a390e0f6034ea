/*
 * Drives the edit screen under Robolectric against StandInServer. It covers login by password and
 * by pasted token; picking a vehicle, command and arguments; saving the result for the host; the
 * order of save validation; restoring a saved bundle; and the purchase screen for state commands.
 * The helpers act as a user would: they click a row, find the dialog it opened, set its widgets
 * and press OK, idling the main looper after each step. Background work is awaited with waitFor,
 * which keeps draining the looper until a condition holds or ten seconds pass.
 */
package com.beltalin.teslatasker.activities

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.AsyncTask
import android.os.Looper
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.*
import com.beltalin.teslatasker.AuthManager
import com.beltalin.teslatasker.R
import com.beltalin.teslatasker.StandInServer
import com.beltalin.teslatasker.StandInServer.Companion.EMAIL
import com.beltalin.teslatasker.StandInServer.Companion.PASSWORD
import com.beltalin.teslatasker.bundles.CommandBundles
import com.beltalin.teslatasker.commands.CommandDefinition
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * Key prefixes that are joined with suffixes to build the intent actions and extra names that the
 * host and the editor exchange.
 */
private const val LOCALE = "com.twofortyfouram.locale.intent."
private const val EXTRA = "com.beltalin.teslatasker.extra."
private const val TASKER = "net.dinglisch.android.tasker."

@RunWith(RobolectricTestRunner::class)
class EditActivityTest {
    @get:Rule val standIn = StandInServer()
    private val app = RuntimeEnvironment.getApplication()

    /**
     * The three view helpers look a view up by id and throw NullPointerException at once when it
     * is missing, rather than letting a null surface later.
     */
    private fun <T : View> Activity.view(id: Int): T = findViewById<T>(id)!!
    private fun <T : View> View.view(id: Int): T = findViewById<T>(id)!!
    private fun <T : View> Dialog.view(id: Int): T = findViewById<T>(id)!!
    /**
     * Runs the tasks queued on the main looper, including results that background threads have
     * posted back.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        // idle runs before each check so that results posted to the main thread are applied first.
        // The 20 ms sleep gives background threads time to work, and the assertion fails the test
        // once ten seconds have passed.
        while (idle().let { !done() }) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
    }

    /**
     * Launches EditActivity with the EDIT_SETTING action, a host-capabilities extra and, when one
     * is given, a saved bundle. With loggedIn, the token is stored first and the call returns only
     * after R.id.edit_fields becomes visible, which the tests treat as the vehicles having loaded.
     * Without it, the screen is returned at once.
     */
    private fun open(bundle: Bundle? = null, loggedIn: Boolean = true): EditActivity {
        if (loggedIn) standIn.logIn(app)
        val intent = Intent("${LOCALE}action.EDIT_SETTING").setClass(app, EditActivity::class.java)
            .putExtra("${TASKER}extras.HOST_CAPABILITIES", 16 or 32 or 128)
        if (bundle != null) intent.putExtra("${LOCALE}extra.BUNDLE", bundle)
        val activity = Robolectric.buildActivity(EditActivity::class.java, intent).setup().get()
        if (loggedIn) waitFor("vehicles") { activity.view<View>(R.id.edit_fields).visibility == View.VISIBLE }
        return activity
    }

    /**
     * Rows are read by position: child 0 holds the title text and child 1 the description.
     */
    private fun title(row: View) = ((row as ViewGroup).getChildAt(0) as TextView).text.toString()
    private fun description(row: View) = ((row as ViewGroup).getChildAt(1) as TextView).text.toString()
    /**
     * Only children from index 2 on count as argument rows, so an edit_fields with two or fewer
     * children gives an empty list.
     */
    private fun argumentRows(activity: Activity) =
        activity.view<ViewGroup>(R.id.edit_fields).let { f -> (2 until f.childCount).map { f.getChildAt(it) } }

    /** Clicks a row and returns the dialog it opened, once shown. */
    private fun dialogOf(row: View): AlertDialog {
        // idle lets the dialog opened by the click appear, so getLatestDialog returns it and not
        // an earlier one.
        row.performClick(); idle()
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    private fun ok(dialog: AlertDialog) { dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); idle() }

    /**
     * Picks the first vehicle option, which the server lists as "Red Car" with id "1001". An empty
     * variable keeps that literal choice, while a name such as "%CAR" is shown as the row's
     * description instead.
     */
    private fun pickVehicle(activity: Activity, variable: String = "") = dialogOf(activity.view(R.id.vehicle)).let {
        it.view<Spinner>(R.id.argument_options).setSelection(0)
        it.view<EditText>(R.id.variable_name).setText(variable)
        ok(it)
    }

    private fun pickCommand(activity: Activity, name: String) {
        val dialog = dialogOf(activity.view(R.id.command))
        val list = dialog.listView
        // first throws NoSuchElementException when no command has that display name, so a renamed
        // command fails here instead of selecting something else.
        val index = (0 until list.adapter.count).first { (list.adapter.getItem(it) as CommandDefinition).displayName == name }
        list.performItemClick(null, index, index.toLong()); idle()
    }

    /**
     * Each value given goes to its widget. A number selects the picker index whose displayed text
     * equals it, so "72.0" must be among displayedValues; otherwise indexOf gives -1. An option
     * selects the first spinner item equal to it, and a variable fills the variable field.
     */
    private fun setArgument(row: View, number: String? = null, option: String? = null, variable: String? = null) {
        val dialog = dialogOf(row)
        if (number != null) dialog.view<NumberPicker>(R.id.argument_numeric).apply { value = displayedValues.indexOf(number) }
        if (option != null) dialog.view<Spinner>(R.id.argument_options).apply {
            setSelection((0 until adapter.count).first { adapter.getItem(it) == option })
        }
        if (variable != null) dialog.view<EditText>(R.id.variable_name).setText(variable)
        ok(dialog)
    }

    /**
     * Clicks the save menu item through the activity's shadow, then idles so that the validation
     * message or the finish is applied.
     */
    private fun save(activity: Activity) = shadowOf(activity).clickMenuItem(R.id.action_save).also { idle() }

    private fun snackbarText(activity: Activity): String? {
        // Searches depth-first from R.id.coordinator for the snackbar's text view and returns the
        // first match's text, or null when no snackbar is shown.
        fun find(v: View): String? = if (v.id == R.id.snackbar_text) (v as TextView).text.toString()
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        return find(activity.view<View>(R.id.coordinator))
    }

    /** Waits for the login dialog to close and the vehicle load it starts to finish, then checks the list. */
    private fun assertVehiclesLoaded(activity: Activity, loginDialog: AlertDialog) {
        waitFor("login") { !loginDialog.isShowing }
        // SERIAL_EXECUTOR runs tasks one at a time in submission order, so the latch counts down
        // only after every task queued before it has finished; idle then delivers their results to
        // the main thread.
        val drained = CountDownLatch(1).also { latch -> AsyncTask.SERIAL_EXECUTOR.execute { latch.countDown() } }
        assertTrue(drained.await(10, TimeUnit.SECONDS))
        idle()
        val spinner = dialogOf(activity.view(R.id.vehicle)).view<Spinner>(R.id.argument_options)
        assertEquals(listOf("Red Car", "Blue Car"), (0 until spinner.adapter.count).map { spinner.adapter.getItem(it) })
    }

    private fun login(dialog: AlertDialog, password: String = "", token: String = "") {
        // All three fields are written on every call, so any field not passed is reset to "" and
        // loses text from an earlier attempt.
        mapOf(R.id.username to EMAIL, R.id.password to password, R.id.auth_token to token).forEach { (id, t) -> dialog.view<EditText>(id).setText(t) }
        ok(dialog)
    }

    @Test
    fun logsInWithPasswordFromTheEditorAndLoadsTheVehicles() {
        val activity = open(loggedIn = false)
        val loginRow = activity.view<View>(R.id.login_item)
        assertEquals(View.VISIBLE, loginRow.visibility)

        val dialog = dialogOf(loginRow)
        login(dialog, password = "wrong")
        val username = dialog.view<EditText>(R.id.username)
        val password = dialog.view<EditText>(R.id.password)
        // The error appears only after the failed request returns, so the test polls for it rather
        // than checking right away; both fields must carry it and the dialog must stay open for a
        // retry.
        waitFor("login error") { password.error != null }
        assertEquals("Invalid username or password", username.error.toString())
        assertEquals("Invalid username or password", password.error.toString())
        assertTrue(dialog.isShowing)

        // The second attempt reuses the same dialog, and login overwrites its fields.
        login(dialog, password = PASSWORD)
        assertVehiclesLoaded(activity, dialog)
        assertEquals("Logged in as $EMAIL", activity.view<TextView>(R.id.description).text.toString())
    }

    @Test
    fun logsInWithAPastedToken() {
        // The token is fetched with a preferences file other than the "SECURE" one
        // StandInServer.logIn writes, and open runs with loggedIn = false, so the screen starts
        // with no stored login.
        val token = AuthManager(app, app.getSharedPreferences("SCRATCH", 0)).requestAccessToken(EMAIL, PASSWORD, 7L)!!.accessToken
        val activity = open(loggedIn = false)
        val dialog = dialogOf(activity.view(R.id.login_item))
        // The leading space and trailing newline check that a pasted token with whitespace around
        // it is still accepted.
        login(dialog, token = " $token\n")
        assertVehiclesLoaded(activity, dialog)
        assertEquals("Logged in with an auth token", activity.view<TextView>(R.id.description).text.toString())
    }

    @Test
    fun savesAVehicleCommandAndItsArgumentsForTheHost() {
        val activity = open()
        assertEquals(listOf("Save", "Cancel"), listOf(R.id.action_save, R.id.action_cancel).map { activity.view<TextView>(it).text.toString() })
        // With no variable, the selection is "Red Car", which is why the blurb starts with that
        // name and the bundle carries id "1001".
        pickVehicle(activity)

        pickCommand(activity, "Set Temperature")
        val rows = argumentRows(activity)
        assertEquals(listOf("Driver Temperature", "Passenger Temperature", "Temperature Scale"), rows.map { title(it) })
        setArgument(rows[0], number = "72.0")
        setArgument(rows[1], number = "72.0")
        setArgument(rows[2], option = "Fahrenheit")
        save(activity)

        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val result = shadowOf(activity).resultIntent
        // The blurb joins the vehicle name, the command's display name and each argument in row
        // order, separated by " - ".
        assertEquals("Red Car - Set Temperature - 72.0 - 72.0 - Fahrenheit", result.getStringExtra("${LOCALE}extra.BLURB"))
        val bundle = result.getBundleExtra("${LOCALE}extra.BUNDLE")!!
        assertTrue(CommandBundles.isValidCommandBundle(bundle))
        assertEquals("1001", bundle.getString("${EXTRA}VEHICLE_ID"))
        assertEquals(90000, result.getIntExtra("${TASKER}extras.REQUESTED_TIMEOUT", 0))
        assertArrayEquals(arrayOf<String>(), result.getStringArrayExtra("${TASKER}RELEVANT_VARIABLES"))
        // The replace-keys value is one space-separated string naming two bundle extras, ARGUMENTS
        // and VEHICLE_NAME.
        assertEquals("${EXTRA}ARGUMENTS ${EXTRA}VEHICLE_NAME", bundle.getString("${TASKER}extras.VARIABLE_REPLACE_KEYS"))
    }

    @Test
    fun refusesToSaveWithoutVehicleOrCommandOrWithAnInvalidArgument() {
        val activity = open()
        // Each save reports one problem, in a fixed order: vehicle first, then action, then
        // argument. Each step here fixes the previous problem to reach the next message.
        save(activity)
        assertEquals("Please select a vehicle", snackbarText(activity))
        pickVehicle(activity, variable = "%CAR")
        assertEquals("%CAR", description(activity.view(R.id.vehicle)))
        save(activity)
        assertEquals("Please select an action.", snackbarText(activity))
        pickCommand(activity, "Set Charge Limit")
        // Typing "20" into the charge-limit argument's variable field is expected to be rejected,
        // so the save shows the invalid-argument message and the activity stays open.
        setArgument(argumentRows(activity)[0], variable = "20")
        save(activity)
        assertEquals("An action argument is invalid.", snackbarText(activity))
        assertFalse(activity.isFinishing)

        // With unsaved changes, back shows a discard confirmation rather than finishing the
        // activity.
        activity.onBackPressed(); idle()
        val prompt = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(prompt.isShowing)
        assertEquals("Are you sure you want to discard your changes?", prompt.view<TextView>(android.R.id.message).text.toString())
        assertFalse(activity.isFinishing)
    }

    @Test
    fun reopeningWithTheSavedBundleRestoresTheAction() {
        // The saved bundle has a "%CAR" vehicle variable, three arguments of which "%TEMP" is a
        // variable, and true, which the screen shows as a checked alert checkbox.
        val saved = CommandBundles.createCommandBundle(app, "Set Temperature", "", "%CAR", arrayOf("72.0", "%TEMP", "Celsius"), true)
        // The checks run after open has waited for the vehicle load, so they see the restored
        // values as they stand once loading is done.
        val activity = open(saved)
        assertEquals("%CAR", description(activity.view(R.id.vehicle)))
        assertEquals("Set Temperature", description(activity.view(R.id.command)))
        assertEquals(listOf("72.0", "%TEMP", "Celsius"), argumentRows(activity).map { description(it) })
        assertTrue(activity.view<CheckBox>(R.id.alert_checkbox).isChecked)

        // Saving without changes rebuilds the blurb from the restored values and keeps the
        // variables as their names.
        save(activity)
        val blurb = shadowOf(activity).resultIntent.getStringExtra("${LOCALE}extra.BLURB")
        assertEquals("%CAR - Set Temperature - 72.0 - %TEMP - Celsius", blurb)
    }

    @Test
    fun aStateCommandOpensThePurchaseScreenAndStaysUnselectedWhenNothingIsBought() {
        val activity = open()
        // A regular command is picked first. After the unpaid purchase, the command row is empty
        // and no argument rows remain, so that earlier choice is not kept either.
        pickCommand(activity, "Set Temperature")
        pickCommand(activity, "Get Charge State")
        // Choosing a state command shows IapFragment in R.id.fragment_container and does not
        // select the command.
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as IapFragment
        val list = fragment.view!!.view<RecyclerView>(R.id.iap_recycler_view)
        val cards = (0 until list.childCount).map { list.getChildAt(it) }
        fun texts(id: Int) = cards.map { it.view<TextView>(id).text.toString() }
        assertEquals(listOf("Vehicle State Commands ", "Vehicle State Commands Supporter "), texts(R.id.iap_title))
        assertEquals(listOf("$0.99", "$0.99"), texts(R.id.iap_price))
        assertEquals(listOf("Vehicle State Commands", "Vehicle State Commands Supporter"), texts(R.id.iap_description))
        assertEquals(listOf("Buy", "Buy"), texts(R.id.buy_button))

        cards[0].view<View>(R.id.buy_button).performClick()
        // the billing stand-in answers (unpaid) through the main looper
        assertFalse(shadowOf(Looper.getMainLooper()).isIdle)
        // Once the unpaid reply is handled, the purchase screen stays up and the command row keeps
        // an empty description.
        idle()
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fragment_container) is IapFragment)
        assertEquals("", description(activity.view(R.id.command)))

        // Back closes the purchase screen first: the fragment is removed and its container hidden,
        // while the editor stays open.
        activity.onBackPressed(); idle()
        assertEquals(null, activity.supportFragmentManager.findFragmentById(R.id.fragment_container))
        assertEquals(View.GONE, activity.view<View>(R.id.fragment_container).visibility)
        assertEquals(emptyList<View>(), argumentRows(activity))
        assertFalse(activity.isFinishing)
    }
}
