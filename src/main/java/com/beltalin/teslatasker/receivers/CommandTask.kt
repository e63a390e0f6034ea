/*
 * Runs one fired action from start to finish. run() validates the bundle, command and arguments
 * before showing progress, then checks the vehicle, purchase and saved password, wakes the vehicle
 * and executes the command. Every failure becomes a CommandResult with a notification message.
 * execute() turns the result into the host's completion broadcast, then always cancels the
 * progress notification and calls onDone. API calls run under request ids from withRequestId,
 * whose watchdog removes the id from RequestIdTracker after 60 s and sets timedOut.
 */
package com.beltalin.teslatasker.receivers

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.beltalin.teslatasker.BillingManager
import com.beltalin.teslatasker.BuildConfig
import com.beltalin.teslatasker.PluginIntents
import com.beltalin.teslatasker.activities.PasswordDialogActivity
import com.beltalin.teslatasker.api.VehicleApiClient
import com.beltalin.teslatasker.batteryoptimization.BatteryOptimizationHelper
import com.beltalin.teslatasker.bundles.CommandBundles
import com.beltalin.teslatasker.commands.CommandList
import com.beltalin.teslatasker.commands.CommandResult
import com.beltalin.teslatasker.exceptions.InvalidCredentialException
import com.beltalin.teslatasker.exceptions.NetworkErrorException
import com.beltalin.teslatasker.exceptions.NotFoundException
import com.beltalin.teslatasker.notifications.NotificationHelper
import de.adorsys.android.securestoragelibrary.SecurePreferences
import java.util.Timer
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.concurrent.timerTask
import kotlin.random.Random

/**
 * Runs one action that the host fired: reads the saved bundle, finds the command and the vehicle,
 * checks arguments, purchase and saved password, runs the command, reports it in notifications and
 * hands the result back to a host that waits for it. onDone is called in every case.
 */
class CommandTask(
    private val context: Context,
    private val commandList: CommandList,
    private val batteryOptimizationHelper: BatteryOptimizationHelper,
    private val notifications: NotificationHelper,
    private val requestIdTracker: RequestIdTracker,
    private val notificationId: Int
) {
    companion object {
        private const val REQUEST_TIMEOUT_MS = 60_000L
        /**
         * RESULT_FIRST_USER is 1, so a failure reports result code 2 to the host.
         */
        private const val RESULT_CODE_FAILED = Activity.RESULT_FIRST_USER + 1
    }

    @Volatile
    private var timedOut = false

    fun execute(intent: Intent, onDone: () -> Unit) {
        try {
            val result = run(intent)
            // A failure sends its message to the host as %errmsg; a success sends the command's
            // own variables.
            val variables = if (result.isSuccessful) result.variableBundle else Bundle().apply { putString("%errmsg", result.message) }
            PluginIntents.signalFinish(context, intent, if (result.isSuccessful) Activity.RESULT_OK else RESULT_CODE_FAILED, variables)
        } finally {
            // Runs even when run() throws, so the progress notification never lingers and onDone
            // is always reached.
            notifications.cancelNotification(notificationId)
            onDone()
        }
    }

    private fun run(intent: Intent): CommandResult {
        // The prompt does not stop the command; it still runs.
        if (!batteryOptimizationHelper.isIgnoringBatteryOptimizations) {
            batteryOptimizationHelper.showOptimizationPrompt()
        }

        val bundle = intent.getBundleExtra("com.twofortyfouram.locale.intent.extra.BUNDLE")
        // A missing or malformed bundle is reported as a command not found with an empty name.
        if (bundle == null || !CommandBundles.isValidCommandBundle(bundle)) {
            return failure(notifications.notifyCommandNotFound(""))
        }
        val commandName = bundle.getString("com.beltalin.teslatasker.extra.COMMAND", "")
        val command = commandList.findCommand(commandName) ?: return failure(notifications.notifyCommandNotFound(commandName))
        val title = command.displayName

        // A missing arguments array counts as no arguments, so a command that takes arguments
        // fails the size check.
        val args = bundle.getCharSequenceArray("com.beltalin.teslatasker.extra.ARGUMENTS")?.map { it.toString() }?.toTypedArray() ?: arrayOf()
        if (args.size != command.arguments.size || !command.validateArguments(args)) {
            return failure(notifications.notifyInvalidArguments(title))
        }

        // Progress is shown only after the bundle has passed validation; execute's finally block
        // cancels it.
        notifications.showProgressMessage("$title...", notificationId)
        try {
            // Vehicle lookup happens inside the try, so a credential or network error during the
            // lookup is handled like one during the command.
            val vehicleId = findVehicleId(bundle) ?: return failure(notifications.notifyVehicleNotFound(title))

            if (command.hasIapNames() && !hasStatePurchase()) {
                return failure(notifications.notifyPurchaseRequired(title))
            }
            // Remote Start sends the saved password, so it can't run without one.
            if (command.requiresVehicle && !SecurePreferences.containsKey("Password")) {
                return failure(askToLogIn("$title needs your saved password. Tap to log in and save it.", true))
            }

            // Waking gives up after a few tries, so a server that can't be reached shows here.
            withRequestId { VehicleApiClient(context, vehicleId, it).wakeUp() }
            // Waking the vehicle and running the command each get their own request id and their
            // own 60 s limit.
            val result = withRequestId { command.execute(context, vehicleId, args, it) }
            if (!result.isSuccessful) {
                notifications.showError(title, result.message)
            } else if (bundle.getBoolean("com.beltalin.teslatasker.extra.SHOW_NOTIFICATION")) {
                notifications.showResult(title, result.message)
            }
            return result
        } catch (e: InvalidCredentialException) {
            return failure(askToLogIn("Your login is no longer valid. Tap to log in again.", false))
        } catch (e: NotFoundException) {
            return failure(notifications.notifyVehicleNotFound(title))
        } catch (e: NetworkErrorException) {
            // timedOut tells the watchdog's cut-off apart from a plain network failure.
            return failure(if (timedOut) notifications.notifyTimeout(title) else notifications.notifyUnableToReach(title))
        }
    }

    /**
     * The saved vehicle id, else the id of the account's vehicle whose name the host filled in.
     */
    private fun findVehicleId(bundle: Bundle): String? {
        // A saved id wins over any name; an empty id, which the editor stores for a variable
        // vehicle, falls through to a lookup by name.
        val vehicleId = bundle.getString("com.beltalin.teslatasker.extra.VEHICLE_ID")
        if (!vehicleId.isNullOrEmpty()) return vehicleId

        val vehicleName = bundle.getString("com.beltalin.teslatasker.extra.VEHICLE_NAME", "")
        val vehicles = withRequestId { VehicleApiClient(context, "", it).getVehicles() }?.vehicles ?: return null
        // The name must match exactly; no match, or a null vehicle list, yields null, which run()
        // reports as vehicle not found.
        return vehicles.firstOrNull { it.name == vehicleName }?.id
    }

    /**
     * Runs the calls under a new request id and drops that id when the time is up, which makes
     * RetryingCall stop retrying.
     */
    private fun <T> withRequestId(calls: (Long) -> T): T {
        // A random id per call; it is registered in the tracker by the call that receives it.
        val requestId = Random.nextLong()
        // A daemon timer, so a pending watchdog cannot keep the process alive.
        val watchdog = Timer(true)
        watchdog.schedule(timerTask {
            timedOut = true
            requestIdTracker.removeRequestId(requestId)
        }, REQUEST_TIMEOUT_MS)
        try {
            return calls(requestId)
        } finally {
            watchdog.cancel()
            // The id is removed on every exit, so the tracker holds only calls that are still
            // running.
            requestIdTracker.removeRequestId(requestId)
        }
    }

    private fun hasStatePurchase(): Boolean {
        val billing = BillingManager(context)
        val answered = CountDownLatch(1)
        // Blocks for up to 10 s waiting for the query. If no answer comes in time, the check reads
        // whatever billing.purchases holds at that moment.
        billing.queryPurchases { answered.countDown() }
        answered.await(10, TimeUnit.SECONDS)
        // Owning any one of the listed SKUs is enough.
        return billing.purchases.any { BuildConfig.STATE_IAPS.contains(it.sku) }
    }

    /**
     * A task error whose tap opens the password dialog.
     */
    private fun askToLogIn(message: String, checkSavePassword: Boolean): String {
        val dialogIntent = PasswordDialogActivity.createIntent(context, checkSavePassword)
        // Request code 0 with FLAG_UPDATE_CURRENT means a later prompt updates the extras of the
        // same PendingIntent rather than adding a new one.
        notifications.showTaskError(message, PendingIntent.getActivity(context, 0, dialogIntent, PendingIntent.FLAG_UPDATE_CURRENT))
        // Returned so that the same text becomes the failure message passed to the host.
        return message
    }

    private fun failure(message: String) = CommandResult(false, message)
}
