/*
 * Lets the user set up one vehicle command for a plug-in host and returns it as a result bundle
 * with a summary text. On start it injects dependencies and queries purchases through
 * BillingManager. Once that query answers, it loads the vehicle list in a VehicleLoadTask,
 * restores any bundle the host passed in and wires the field clicks. Choosing a vehicle, a command
 * and each argument value goes through dialogs that write into selection and the parallel
 * arguments list, while applyCommand gates commands behind login and in-app purchase and rebuilds
 * one row per argument. Saving checks those values, packs them with buildStateBundle and finishes;
 * back or cancel returns a cancelled result, asking first while hasUnsavedChanges is set.
 */
package com.beltalin.teslatasker.activities

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.design.widget.CoordinatorLayout
import android.support.design.widget.Snackbar
import android.support.design.widget.TextInputEditText
import android.support.design.widget.TextInputLayout
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.crashlytics.android.Crashlytics
import com.beltalin.teslatasker.AuthManager
import com.beltalin.teslatasker.BillingManager
import com.beltalin.teslatasker.BuildConfig
import com.beltalin.teslatasker.CommandSelections
import com.beltalin.teslatasker.IapPasser
import com.beltalin.teslatasker.PluginIntents
import com.beltalin.teslatasker.PluginIntents.PluginExtras
import com.beltalin.teslatasker.R
import com.beltalin.teslatasker.adapters.CommandAdapter
import com.beltalin.teslatasker.api.VehicleApiClient
import com.beltalin.teslatasker.batteryoptimization.BatteryOptimizationHelper
import com.beltalin.teslatasker.bundles.CommandBundles
import com.beltalin.teslatasker.commands.Argument
import com.beltalin.teslatasker.commands.CommandDefinition
import com.beltalin.teslatasker.commands.CommandList
import com.beltalin.teslatasker.exceptions.NetworkErrorException
import com.beltalin.teslatasker.exceptions.NotFoundException
import com.beltalin.teslatasker.exceptions.InvalidCredentialException
import com.beltalin.teslatasker.modules.TeslaTaskerApplication
import com.beltalin.teslatasker.receivers.RequestIdTracker
import com.beltalin.teslatasker.views.TaskFieldView
import com.teldatro.api.model.Vehicle
import de.adorsys.android.securestoragelibrary.SecurePreferences
import javax.inject.Inject
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.apache.commons.lang3.math.NumberUtils
import java.util.ArrayList

/**
 * This is the "Edit" activity for a Locale Plug-in.
 */

class EditActivity : AppCompatActivity(), IapPasser {
    @Inject
    lateinit var authManager: AuthManager
    @Inject
    lateinit var commandRepository: CommandList
    @Inject
    lateinit var mSharedPreferences: SharedPreferences
    @Inject
    lateinit var mBatteryOptimizationHelper: BatteryOptimizationHelper

    private lateinit var billingClientWrapper: BillingManager
    /**
     * Set by any confirmed dialog edit and by resetAndRefresh; onBackPressed asks before
     * discarding only while it is true.
     */
    private var hasUnsavedChanges = false
    /**
     * Holds the chosen vehicle id and name and the chosen command; the save checks and
     * buildStateBundle read it.
     */
    private val selection = CommandSelections()
    /**
     * Argument rows currently added to the edit_fields layout, kept so removeArgumentFields can
     * take them out again.
     */
    private val taskFieldViews = mutableListOf<TaskFieldView>()
    /**
     * Argument values in the order of the selected command's arguments; each row's Ok handler
     * writes its slot by index, and save validates and stores the whole list.
     */
    private val arguments = mutableListOf<String>()
    /**
     * Non-null while a vehicle load runs; the null checks in onCreate and onResume keep a second
     * load from starting, and the task sets it back to null when it finishes or is cancelled.
     */
    private var vehicleLoadTask: VehicleLoadTask? = null
    /**
     * Filled on the task's background thread and read on the UI thread by the vehicle dialog and
     * refreshViews.
     */
    private val vehicles = mutableListOf<Vehicle>()
    /**
     * A command held back by the purchase gate in applyCommand, applied again once a billing flow
     * completes.
     */
    private var pendingCommand: CommandDefinition? = null

    /**
     * Request ids built from timestamps are removed from it when the load or wake-up that used
     * them ends.
     */
    @Inject
    lateinit var mRequestIdHolder: RequestIdTracker

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit)
        (application as TeslaTaskerApplication).applicationComponent.inject(this)
        billingClientWrapper = BillingManager(this)

        // The prompt comes up on every creation while the app is still under battery optimization.
        if (!mBatteryOptimizationHelper.isIgnoringBatteryOptimizations) {
            mBatteryOptimizationHelper.showOptimizationPrompt()
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // update the window status bar colour
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = ContextCompat.getColor(this, R.color.colorPrimary)
        }

        // Everything in this block runs only after the purchase query answers, so a restored
        // command meets the purchase gate with owned purchases known, and the rows react to clicks
        // only from then on.
        billingClientWrapper.queryPurchases {
            if (authManager.hasApiKey()) {
                if (vehicleLoadTask == null) {
                    vehicleLoadTask = VehicleLoadTask()
                    vehicleLoadTask?.execute()
                }
            } else {
                showNoAuth()
            }

            // Only a bundle that CommandBundles accepts is restored; otherwise the screen starts
            // with nothing selected.
            val localeBundle = intent.getBundleExtra("com.twofortyfouram.locale.intent.extra.BUNDLE")

            if (CommandBundles.isValidCommandBundle(localeBundle)) {
                restoreState(localeBundle)
            }

            // The vehicle and command rows open their picker dialogs.
            findViewById<TaskFieldView>(R.id.vehicle).setOnClickListener { v ->
                showVehicleDialog()
            }

            findViewById<TaskFieldView>(R.id.command).setOnClickListener { v ->
                showCommandDialog()
            }

            // The login row opens the login dialog; a successful login resets the selection and
            // reloads vehicles.
            findViewById<TaskFieldView>(R.id.login_item).setOnClickListener { v ->
                selectVehicle()
            }

            // Tapping the title row toggles the checkbox, whose state is saved as the
            // show-notification flag.
            findViewById<TaskFieldView>(R.id.alert_title).setOnClickListener { v ->
                val alertCheckbox = findViewById<CheckBox>(R.id.alert_checkbox)
                alertCheckbox.isChecked = !alertCheckbox.isChecked
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on each resume, so a load cancelled in onPause starts again; the null check skips
        // it while onCreate's load is still running.
        billingClientWrapper.queryPurchases {
            if (authManager.hasApiKey()) {
                if (vehicleLoadTask == null) {
                    vehicleLoadTask = VehicleLoadTask()
                    vehicleLoadTask?.execute()
                }
            } else {
                showNoAuth()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // A cancelled task runs onCancelled instead of onPostExecute, and that clears
        // vehicleLoadTask so the next onResume can start a fresh load.
        if (vehicleLoadTask != null) {
            vehicleLoadTask!!.cancel(true)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.edit_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val selectedCommand = selection.selectedCommand
        return when (item.itemId) {
            R.id.action_cancel -> {
                cancelAndExit()
                true
            }
            R.id.action_save -> {
                // The checks run in this order and stop at the first failure, each with its own
                // snackbar; a result is built only when all of them pass.
                if (!selection.hasPlaceholders()) {
                    Snackbar.make(findViewById<CoordinatorLayout>(R.id.coordinator),
                            "Please select a vehicle",
                            Snackbar.LENGTH_LONG).show()
                } else if (selectedCommand == null) {
                    Snackbar.make(findViewById<CoordinatorLayout>(R.id.coordinator),
                            "Please select an action.",
                            Snackbar.LENGTH_LONG).show()
                } else if (!selectedCommand.validateArguments(arguments.toTypedArray())) {
                    Snackbar.make(findViewById<CoordinatorLayout>(R.id.coordinator),
                            "An action argument is invalid.",
                            Snackbar.LENGTH_LONG).show()
                } else {
                    // The result carries the state bundle and a blurb built from it; setResult
                    // must come before finish for the host to receive it.
                    val resultIntent = Intent()
                    val resultBundle = buildStateBundle()
                    // this is the blurb that appears in the Tasker UI
                    resultIntent.putExtra("com.twofortyfouram.locale.intent.extra.BLURB", buildBlurb(resultBundle))
                    resultIntent.putExtra("com.twofortyfouram.locale.intent.extra.BUNDLE", resultBundle)

                    // A timeout is asked for only when the host can wait for the action's
                    // result.
                    if (PluginExtras.hostSupportsSynchronousExecution(intent.extras)) {
                        PluginExtras.requestTimeout(resultIntent, 90000)
                    }

                    // The chosen command's relevant variables are declared only when the host
                    // reports support for them.
                    if (PluginIntents.hostSupportsRelevantVariables(intent.extras)) {
                        // add the relevant variables to extras
                        PluginIntents.addRelevantVariables(resultIntent,
                                selection.selectedCommand?.relevantVariables?.toTypedArray())
                    }

                    setResult(Activity.RESULT_OK, resultIntent)

                    finish()
                }
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentById(R.id.fragment_container)
        // While the purchase screen is shown, back only closes it and the editor stays open.
        if (fragment is IapFragment) {
            closeIapFragment()
        } else if (!hasUnsavedChanges) {
            cancelAndExit()
        } else {
            // With unsaved edits, Yes cancels and exits, and No only dismisses through
            // DismissListener.
            val discardDialog = AlertDialog.Builder(this)
                    .create()

            discardDialog.setTitle("Are you sure?")
            discardDialog.setMessage("Are you sure you want to discard your changes?")
            discardDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes") { dialog, which -> cancelAndExit() }
            discardDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No", DismissListener)
            discardDialog.show()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The state is saved under StateBundle in the same form that is returned to the host.
        super.onSaveInstanceState(outState.apply {
            putBundle("StateBundle", buildStateBundle())
        })
    }

    /**
     * Calls the superclass onBackPressed directly, so the overridden one and its discard prompt
     * are skipped and the activity closes with a cancelled result.
     */
    private fun cancelAndExit() {
        setResult(RESULT_CANCELED)
        super.onBackPressed()
    }

    /**
     * @param bundle State to be restored. Will not be null.
     */
    fun restoreState(bundle: Bundle) {
        // Arguments are replaced as a whole, so values from an earlier state never mix in.
        arguments.clear()
        arguments.addAll(bundle.getStringArray("com.beltalin.teslatasker.extra.ARGUMENTS").toList())

        // buildStateBundle stores the command by its display name, so the lookup below goes by
        // that name; when findCommand returns null, no command is applied.
        val savedCommand = bundle.getString("com.beltalin.teslatasker.extra.COMMAND", "")
        val alertCheckbox = findViewById<CheckBox>(R.id.alert_checkbox)
        alertCheckbox.isChecked = bundle.getBoolean("com.beltalin.teslatasker.extra.SHOW_NOTIFICATION")

        val command = commandRepository.findCommand(savedCommand)
        // Applying waits for another purchase query so the purchase gate in applyCommand sees
        // current purchases, while the vehicle fields below are set without waiting.
        billingClientWrapper.queryPurchases {
            if (command != null) {
                applyCommand(command)
            }
        }

        selection.selectedVehicleId = bundle.getString("com.beltalin.teslatasker.extra.VEHICLE_ID")
        selection.selectedVehicleName = bundle.getString("com.beltalin.teslatasker.extra.VEHICLE_NAME", "")
    }

    /**
     * A missing command or vehicle id is stored as an empty string; the arguments and the checkbox
     * state are taken as they stand now.
     */
    fun buildStateBundle(): Bundle {
        val vehicleName = selection.selectedVehicleName
        val command = selection.selectedCommand?.displayName ?: ""
        val vehicleId = selection.selectedVehicleId ?: ""

        val bundle = CommandBundles.createCommandBundle(
                this,
                command,
                vehicleId,
                vehicleName,
                arguments.toTypedArray(),
                findViewById<CheckBox>(R.id.alert_checkbox).isChecked)

        // When the host fills in variables before it fires, the ARGUMENTS and VEHICLE_NAME keys are
        // named as the ones it fills in.
        if (PluginExtras.hostSupportsVariableReplacement(this)) {
            PluginExtras.setVariableReplaceKeys(bundle,
                    arrayOf<String>("com.beltalin.teslatasker.extra.ARGUMENTS", "com.beltalin.teslatasker.extra.VEHICLE_NAME"))
        }

        return bundle
    }

    /**
     * Joins the vehicle name, the saved command name and each argument with " - ": vehicle Car,
     * command Set Temp and arguments ["21"] give "Car - Set Temp - 21". A null bundle gives an
     * empty string.
     */
    fun buildBlurb(bundle: Bundle?): String {
        if (bundle == null) {
            return ""
        } else {
            val strings = arrayListOf(
                    selection.selectedVehicleName,
                    bundle.getString("com.beltalin.teslatasker.extra.COMMAND")
            ).also { it.addAll(arguments) }

            return TextUtils.join(" - ", strings)
        }
    }

    /**
     * Wakes the selected vehicle, then replaces the stored name with the loaded vehicle's name
     * when the ids match; a null or unmatched id keeps the name as it was, such as a variable
     * name. It then hides the progress bar and shows the login row, the edit fields and the alert
     * option.
     */
    private fun refreshViews() {
        wakeUpVehicle()
        val vehicleId = selection.selectedVehicleId
        if (vehicleId != null) {
            val vehicle = vehicles.firstOrNull { it.id == vehicleId }
            selection.selectedVehicleName = vehicle?.name ?: selection.selectedVehicleName
        }

        findViewById<TaskFieldView>(R.id.vehicle).setDescription(selection.selectedVehicleName)
        // An empty saved username shows the token login text instead of the username.
        val username = mSharedPreferences.getString("USERNAME", "")
        (findViewById<TextView>(R.id.description)).text = if (TextUtils.isEmpty(username)) getString(R.string.logged_in_auth_token) else String.format(getString(R.string.logged_in), username)
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        findViewById<TaskFieldView>(R.id.login_item).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.edit_fields).visibility = View.VISIBLE
        findViewById<ConstraintLayout>(R.id.alert_checkbox_layout).visibility = View.VISIBLE
    }

    /**
     * Shows the login row with the no-auth text; the edit fields are made visible only by
     * refreshViews.
     */
    fun showNoAuth() {
        findViewById<TaskFieldView>(R.id.login_item).visibility = View.VISIBLE
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        val text = findViewById<TextView>(R.id.description)
        text.setText(R.string.no_auth)
    }

    fun showVehicleDialog() {
        val dialog = AlertDialog.Builder(this)
                .setView(layoutInflater.inflate(R.layout.dialog_argument, null))
                .setPositiveButton("Ok", null)
                .setNegativeButton(R.string.cancel, null)
                .create()

        // The dialog's views exist only once it is shown, so the lookups and the Ok handler are
        // set here; Ok is replaced so it can read the fields before dismissing.
        dialog.setOnShowListener { dialogInterface ->
            val alertDialog = dialogInterface as AlertDialog
            val argumentTitle = alertDialog.findViewById<TextView>(R.id.argument_title)
            val argumentSpinner = alertDialog.findViewById<Spinner>(R.id.argument_options)
            val variableNameText = alertDialog.findViewById<EditText>(R.id.variable_name)
            val helpImageView = alertDialog.findViewById<ImageView>(R.id.variable_help)

            // A name with % or with both { and } counts as a host variable: "%CAR" is one, "{CAR"
            // is not.
            val isVariableName = selection.selectedVehicleName.contains("%") || (selection.selectedVehicleName.contains("{") && selection.selectedVehicleName.contains("}"))

            helpImageView?.setOnClickListener {
                val intent = Intent()
                intent.action = Intent.ACTION_VIEW
                intent.data = Uri.parse("https://tasker.joaoapps.com/userguide/en/variables.html")
                startActivity(intent)
            }

            // A variable name goes into the text box; a plain name is preselected in the spinner
            // instead.
            if (isVariableName && variableNameText != null) {
                variableNameText.setText(selection.selectedVehicleName)
            }

            argumentTitle?.text = "Vehicle Name"
            argumentSpinner?.visibility = View.VISIBLE
            argumentSpinner?.adapter = ArrayAdapter(this, android.R.layout.select_dialog_item, vehicles.map { it.name })
            if (!isVariableName && argumentSpinner != null) {
                val selectedVehicleIndex = vehicles.indexOfFirst { it.id == selection.selectedVehicleId }
                argumentSpinner.setSelection(selectedVehicleIndex)
            }

            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener {
                hasUnsavedChanges = true
                // Typed text wins over the spinner, so a variable name is saved exactly as typed.
                val vehicleName = if (variableNameText != null && variableNameText.text?.isNotEmpty() == true) {
                    variableNameText.text.toString()
                } else {
                    argumentSpinner?.selectedItem as? String ?: ""
                }

                selection.selectedVehicleName = vehicleName
                // The id is looked up by name, the first match winning; a variable name or a name
                // that matches no loaded vehicle leaves the id null.
                val vehicle = vehicles.firstOrNull { it.name == selection.selectedVehicleName }
                selection.selectedVehicleId = vehicle?.id
                findViewById<TaskFieldView>(R.id.vehicle).setDescription(vehicleName)
                dialog.dismiss()

                // Only a vehicle picked from the list is woken.
                if (!isVariableName) {
                    wakeUpVehicle()
                }
            }
        }
        dialog.show()
    }

    fun showCommandDialog() {
        val builder = AlertDialog.Builder(this)
        val choices = commandRepository.getCommands()
        val adapter = CommandAdapter(this, android.R.layout.select_dialog_singlechoice, choices)

        builder.setTitle(R.string.pick_command).apply {
            // indexOf gives -1 when no command is selected, which leaves every item unchecked.
            var index = commandRepository.getCommands().indexOf(selection.selectedCommand)
            var listener = DialogInterface.OnClickListener { dialog, which ->
                val selectedCommand = adapter.getItem(which) as CommandDefinition
                // Compared by identity. Picking the current command again keeps its arguments,
                // while a different one resets them to one empty string per argument: a
                // three-argument command gives ["", "", ""]. The previous command and its rows go
                // with its arguments, so a gate in applyCommand that stops the new one leaves
                // nothing stale behind.
                if (selectedCommand !== selection.selectedCommand) {
                    hasUnsavedChanges = true
                    clearSelection()
                    for (index in 0 until selectedCommand.arguments.size) {
                        arguments.add("")
                    }
                    applyCommand(adapter.getItem(which))
                }

                dialog.dismiss()
            }

            setSingleChoiceItems(adapter, index, listener)
        }.create().show()
    }

    /**
     * The row is added to edit_fields before its layout params are read, since a view has none
     * until it has a parent; its height is 72dp converted to pixels.
     */
    private fun addArgumentField(argument: Argument): TaskFieldView {
        val entry = TaskFieldView(this)
        entry.setTitle(argument.name)
        findViewById<LinearLayout>(R.id.edit_fields).addView(entry)
        val layoutParams = entry.layoutParams
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 72f, resources.displayMetrics).toInt()
        entry.layoutParams = layoutParams
        taskFieldViews.add(entry)
        return entry
    }

    /**
     * The steps run in order: login gate, then purchase gate, then the command is selected and its
     * rows are rebuilt. Either gate returns without setting the command.
     */
    private fun applyCommand(command: CommandDefinition) {
        // Cleared first, so a command parked by an earlier purchase gate is dropped; the purchase
        // gate below sets it again if it is still needed.
        pendingCommand = null
        // When the command requires a vehicle and
        // no password is saved in SecurePreferences, login is shown.
        // Success retries this method; cancelling clears the command.
        if (command.requiresVehicle && !SecurePreferences.containsKey("Password")) {
            this.authManager.showLoginDialog(object : AuthManager.LoginCallback {
                override fun onComplete() {
                    applyCommand(command)
                }
            }, DialogInterface.OnClickListener { dialog, which ->
                clearSelection()
                Toast.makeText(this, "You must reauthenticate and save your password in order to use Remote Start.", Toast.LENGTH_LONG).show()
            }, false, true, this)
            return
        }

        // commands behind an in-app purchase open the purchase screen unless one of the state IAPs is owned
        if (command.hasIapNames() && (billingClientWrapper.purchases.isEmpty() || billingClientWrapper.purchases.none { BuildConfig.STATE_IAPS.contains(it.sku) })) {
            pendingCommand = command
            supportFragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.enter_right, R.anim.exit_left)
                    .add(R.id.fragment_container, IapFragment())
                    .commit()
            val fragmentContainer = findViewById<ConstraintLayout>(R.id.fragment_container)
            fragmentContainer.visibility = View.VISIBLE
            return
        }

        selection.selectedCommand = command
        findViewById<TaskFieldView>(R.id.command).setDescription(command.displayName)

        // Permission results come back through onRequestPermissionsResult, which can clear this
        // command again.
        command.requestPermissions(this)

        // Old rows are removed from the layout and the list is emptied before one row is added per
        // argument of this command.
        removeArgumentFields()
        taskFieldViews.clear()

        for (index in 0 until command.arguments.size) {
            val argument = command.arguments[index]
            val entry = addArgumentField(argument)
            // Each row shows the stored value for its index, or nothing when arguments is shorter.
            val description = if (index < arguments.size) arguments[index] else ""
            entry.setDescription(description)
            // Each row opens its own dialog; index and argument are captured, so the Ok handler
            // writes back to the same slot.
            entry.setOnClickListener {
                val dialog = AlertDialog.Builder(this)
                        .setView(layoutInflater.inflate(R.layout.dialog_argument, null))
                        .setPositiveButton("Ok", null)
                        .setNegativeButton(R.string.cancel, null)
                        .create()

                dialog.setOnShowListener { dialogInterface ->
                    val alertDialog = dialogInterface as AlertDialog

                    val argumentTitle = alertDialog.findViewById<TextView>(R.id.argument_title)
                    val argumentNumerical = alertDialog.findViewById<NumberPicker>(R.id.argument_numeric)
                    val argumentString = alertDialog.findViewById<TextInputLayout>(R.id.argument_string_layout)
                    val editText = alertDialog.findViewById<TextInputEditText>(R.id.argument_string)
                    val argumentSpinner = alertDialog.findViewById<Spinner>(R.id.argument_options)
                    val variableNameText = alertDialog.findViewById<EditText>(R.id.variable_name)
                    val helpImageView = alertDialog.findViewById<ImageView>(R.id.variable_help)

                    // Read each time the dialog opens, so it reflects the latest saved value for
                    // this slot.
                    var fieldValue = if (index < arguments.size) arguments[index] else ""

                    val isVariableName = fieldValue.contains("%") || (fieldValue.contains("{") && fieldValue.contains("}"))

                    helpImageView?.setOnClickListener {
                        val intent = Intent()
                        intent.action = Intent.ACTION_VIEW
                        intent.data = Uri.parse("https://tasker.joaoapps.com/userguide/en/variables.html")
                        startActivity(intent)
                    }

                    if (isVariableName && variableNameText != null) {
                        variableNameText.setText(fieldValue)
                    }

                    if (argument.type == Argument.DOUBLE) {
                        argumentTitle?.text = argument.name
                        argumentNumerical?.visibility = View.VISIBLE
                        // Every step from min to max inclusive becomes one picker entry: min 1,
                        // max 2 and step 0.5 give three entries, and the picker ranges over
                        // indexes 0 to 2.
                        val values = ArrayList<String>()
                        var i = argument.min
                        while (i <= argument.max) {
                            values.add(i.toString())
                            i = i + argument.step
                        }

                        argumentNumerical?.maxValue = values.size - 1
                        argumentNumerical?.minValue = 0
                        argumentNumerical?.displayedValues = values.toTypedArray()
                        // The saved value is selected only when it is not a variable and
                        // NumberUtils.isParsable accepts it.
                        if (!isVariableName && NumberUtils.isParsable(fieldValue)) {
                            // The match is by exact string, so the saved text must equal one entry
                            // as formatted here.
                            argumentNumerical?.value = values.indexOf(fieldValue)
                        }

                    } else if (argument.type == Argument.ENUMERATION) {
                        argumentTitle?.text = argument.name
                        argumentSpinner?.visibility = View.VISIBLE
                        argumentSpinner?.adapter = ArrayAdapter(this, android.R.layout.select_dialog_item, argument.options)

                        // A plain saved value preselects its option by matching its text.
                        if (!isVariableName && argumentSpinner != null) {
                            argumentSpinner.setSelection(argument.options.indexOf(fieldValue))
                        }
                    } else if (argument.type == Argument.TEXT || argument.type == Argument.INT) {
                        argumentString?.visibility = View.VISIBLE
                        argumentString?.hint = argument.name
                        // The title is hidden because the name already shows as the input hint.
                        argumentTitle?.visibility = View.GONE
                        if (!isVariableName && editText != null) {
                            editText.setText(fieldValue)
                        }

                        editText?.isFocusableInTouchMode = true
                        editText?.requestFocus()
                        // INT accepts digits only, and max is used as the length limit: a max
                        // of 4 allows up to four digits.
                        if (argument.type == Argument.INT) {
                            editText?.inputType = InputType.TYPE_CLASS_NUMBER
                            editText?.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(argument.max.toInt()))
                        }
                    }

                    // Ok always stores the value and dismisses; typed variable text wins over the
                    // type-specific control.
                    alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener {
                        hasUnsavedChanges = true
                        fieldValue = if (variableNameText != null && variableNameText.text?.isNotEmpty() == true) {
                            variableNameText.text.toString()
                        } else when (argument.type) {
                            // DOUBLE stores the displayed text of the picked entry, not its index.
                            Argument.DOUBLE -> if (argumentNumerical == null) "" else argumentNumerical.displayedValues[argumentNumerical.value]
                            Argument.ENUMERATION -> argumentSpinner?.selectedItem as String
                            Argument.INT, Argument.TEXT -> editText?.text?.toString() ?: "null"
                            else -> ""
                        }

                        // Writes into an existing slot, so arguments must hold at least index + 1
                        // entries; showCommandDialog pads it with one empty string per argument.
                        arguments[index] = fieldValue
                        entry.setDescription(fieldValue)
                        dialog.dismiss()
                    }
                }
                dialog.show()
            }
        }
    }

    /**
     * Only detaches the views; callers empty taskFieldViews themselves.
     */
    private fun removeArgumentFields() {
        for (view in taskFieldViews) {
            findViewById<LinearLayout>(R.id.edit_fields).removeView(view)
        }
    }

    /**
     * After a successful login, the current command and vehicle are cleared, the edit is marked
     * unsaved and a new vehicle load starts; no cancel listener is passed.
     */
    fun selectVehicle() {
        authManager.showLoginDialog(object : AuthManager.LoginCallback {
            override fun onComplete() {
                resetAndRefresh()
                vehicleLoadTask = VehicleLoadTask()
                vehicleLoadTask?.execute()
            }
        }, null, false, false, this)
    }

    /**
     * Only request code 1 is handled. Any denied permission deselects the current command and
     * removes its rows and arguments, while an empty result array counts as all granted.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == 1) {
            var permissionsGranted = true
            for (result in grantResults) {
                if (result == PackageManager.PERMISSION_DENIED) {
                    permissionsGranted = false
                }
            }

            if (!permissionsGranted) {
                // make sure to clear the selection if we don't have the permissions we need
                val command = selection.selectedCommand
                if (command != null) {
                    Snackbar.make(findViewById<CoordinatorLayout>(R.id.coordinator),
                            command.displayName + " requires all requested permissions.",
                            Snackbar.LENGTH_LONG).show()
                    selection.selectedCommand = null
                    clearSelection()
                }
            }
        }
    }

    /**
     * Loads the account's vehicles off the UI thread and reports the outcome on the UI thread;
     * startTime also serves as the request id that onVehiclesLoaded and onCancelled both remove
     * from mRequestIdHolder.
     */
    inner class VehicleLoadTask : AsyncTask<String, Void, Boolean>() {
        private val startTime: Long = System.currentTimeMillis()

        override fun doInBackground(vararg strings: String): Boolean {
            return loadVehicles(*strings)
        }

        override fun onPostExecute(result: Boolean) {
            onVehiclesLoaded(result)
        }

        protected fun loadVehicles(vararg strings: String): Boolean {
            // Listing vehicles needs no vehicle id, so an empty one is passed along with startTime
            // as the request id.
            val apiClient = VehicleApiClient(this@EditActivity, "", startTime)
            try {
                // The list is cleared first, so a failure after this point leaves it empty; a null
                // response gives an empty list and still counts as success.
                vehicles.clear()
                vehicles.addAll(apiClient.getVehicles()?.vehicles ?: emptyList())
            } catch (exception: InvalidCredentialException) {
                return false
            } catch (exception: NetworkErrorException) {
                Crashlytics.logException(exception)
                return false
            } catch (exception: NotFoundException) {
                Crashlytics.logException(exception)
                return false
            }

            return true
        }

        /**
         * Runs on the UI thread: success shows the editor, and any failure shows the session
         * snackbar and the login state.
         */
        protected fun onVehiclesLoaded(success: Boolean) {
            mRequestIdHolder.removeRequestId(startTime)

            if (success) {
                refreshViews()
            } else {
                Snackbar.make(findViewById<CoordinatorLayout>(R.id.coordinator),
                        "Your session is invalid. Please log in again.",
                        Snackbar.LENGTH_LONG).show()

                showNoAuth()
            }

            // Cleared last, so onCreate or onResume may start a new load.
            vehicleLoadTask = null
        }

        override fun onCancelled() {
            super.onCancelled()
            mRequestIdHolder.removeRequestId(startTime)
            vehicleLoadTask = null
        }
    }

    /**
     * Both properties pass on the billing manager's current lists for the IapPasser interface.
     */
    override val purchases: List<Purchase> get() {
        return billingClientWrapper.purchases
    }

    override val skuDetails: List<SkuDetails> get() {
        return billingClientWrapper.skuDetails
    }

    override fun launchBillingFlow(params: BillingFlowParams) {
        billingClientWrapper.launchBillingFlow(this, params) {
            // The callback can arrive after the activity is gone, so nothing is touched then. The
            // pending command is applied before closeIapFragment, which clears it.
            if (!isDestroyed) {
                pendingCommand?.let {
                    applyCommand(it)
                }
                closeIapFragment()
            }
        }
    }

    /**
     * Leaves the vehicle untouched and resets only the command, its rows and its argument values.
     */
    private fun clearSelection() {
        selection.selectedCommand = null
        removeArgumentFields()
        taskFieldViews.clear()
        arguments.clear()
        findViewById<TaskFieldView>(R.id.command).setDescription("")
    }

    private fun clearVehicle() {
        selection.selectedVehicleId = null
        selection.selectedVehicleName = ""
        findViewById<TaskFieldView>(R.id.vehicle).setDescription("")
    }

    /**
     * Clears the command and the vehicle and marks the edit unsaved so back asks first. The
     * refresh then calls wakeUpVehicle with no vehicle selected, which sends nothing.
     */
    private fun resetAndRefresh() {
        clearSelection()
        clearVehicle()
        hasUnsavedChanges = true
        refreshViews()
    }

    /**
     * Skipped while finishing; otherwise it hides the container, removes whatever fragment it
     * holds and drops pendingCommand, so any pending command must be applied before this runs.
     */
    private fun closeIapFragment() {
        // pop the iap fragment
        if (!isFinishing) {
            val fragmentContainer = findViewById<ConstraintLayout>(R.id.fragment_container)
            fragmentContainer.visibility = View.GONE

            // remove the fragment
            val frag = supportFragmentManager.findFragmentById(R.id.fragment_container)
            if (frag != null) {
                supportFragmentManager.beginTransaction().remove(frag).commit()
            }

            pendingCommand = null
        }
    }

    /**
     * Runs on GlobalScope without waiting: the vehicle id is read when the coroutine runs, any
     * failure is only logged, and the request id is removed in finally. With no vehicle selected,
     * nothing is sent.
     */
    private fun wakeUpVehicle() {
        val requestId = System.currentTimeMillis()
        GlobalScope.launch {
            val vehicleId = selection.selectedVehicleId
            if (vehicleId != null) {
                val apiClient = VehicleApiClient(this@EditActivity, vehicleId, requestId)

                try {
                    apiClient.wakeUp()
                } catch (exception: Exception) {
                    Crashlytics.logException(exception)
                } finally {
                    mRequestIdHolder.removeRequestId(requestId)
                }
            }
        }
    }

    companion object {
        private val TAG = EditActivity::class.java.simpleName
    }
}
