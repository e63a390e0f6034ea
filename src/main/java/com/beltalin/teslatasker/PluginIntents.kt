/*
 * Builds and reads the intent extras that a Locale or Tasker host exchanges with the plug-in. The
 * editor uses the capability checks to decide whether to add relevant variables, a timeout and
 * replace keys. CommandTask calls signalFinish to report a fired action's outcome. Capabilities
 * arrive as a single int bit mask, and each check tests one bit.
 */
package com.beltalin.teslatasker

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

/**
 * The Locale/Tasker plug-in protocol: the extras a host sends with its edit and fire intents and the
 * ones this plug-in hands back. A host states what it supports as bit flags in HOST_CAPABILITIES.
 */
object PluginIntents {
    /**
     * A host that sends no capabilities reads as 0, which means no capability is supported.
     */
    private const val EXTRA_HOST_CAPABILITIES = "net.dinglisch.android.tasker.extras.HOST_CAPABILITIES"
    private const val EXTRA_RELEVANT_VARIABLES = "net.dinglisch.android.tasker.RELEVANT_VARIABLES"
    private const val EXTRA_PLUGIN_COMPLETION_INTENT = "net.dinglisch.android.extras.COMPLETION_INTENT"
    private const val EXTRA_RESULT_CODE = "net.dinglisch.android.tasker.extras.RESULT_CODE"
    private const val EXTRA_VARIABLES_BUNDLE = "net.dinglisch.android.tasker.extras.VARIABLES"

    /**
     * These values are single bits, so a host can OR them together; 16 or 32 or 128 gives 176.
     */
    const val CAPABILITY_SETTING_SYNCHRONOUS_EXECUTION = 16
    const val CAPABILITY_RELEVANT_VARIABLES = 32
    const val CAPABILITY_SETTING_FIRE_VARIABLE_REPLACEMENT = 128

    /**
     * Kotlin's infix and binds tighter than !=, so this computes (mask and capability) != 0. For
     * example, 176 and 32 is 32, so the check is true; a null bundle gives 0, so it is false.
     */
    private fun hostSupports(extras: Bundle?, capability: Int): Boolean =
        (extras?.getInt(EXTRA_HOST_CAPABILITIES, 0) ?: 0) and capability != 0

    /**
     * True when the edit host can list the variables that a saved action sets.
     */
    fun hostSupportsRelevantVariables(extras: Bundle?): Boolean =
        hostSupports(extras, CAPABILITY_RELEVANT_VARIABLES)

    /**
     * Each variable in the "%name\nLabel\nDescription" form of CommandDefinition.RelevantVariable.
     */
    fun addRelevantVariables(resultIntent: Intent, variables: Array<String>?) {
        resultIntent.putExtra(EXTRA_RELEVANT_VARIABLES, variables)
    }

    /**
     * Answers a host that waits for the action: the result code (Activity.RESULT_OK on success) and
     * the variables it sets. Returns false when the fire intent carries no completion intent.
     */
    fun signalFinish(context: Context, fireIntent: Intent, resultCode: Int, variables: Bundle?): Boolean {
        // A host that does not wait for the action sends no completion intent, so nothing is
        // broadcast.
        val completionUri = fireIntent.getStringExtra(EXTRA_PLUGIN_COMPLETION_INTENT) ?: return false
        // Intent.parseUri throws URISyntaxException on a malformed string, and nothing here
        // catches it.
        val completionIntent = Intent.parseUri(completionUri, Intent.URI_INTENT_SCHEME)
        completionIntent.putExtra(EXTRA_RESULT_CODE, resultCode)
        if (variables != null) {
            // Variables are attached only when there are some; the result code is always attached.
            completionIntent.putExtra(EXTRA_VARIABLES_BUNDLE, variables)
        }
        context.sendBroadcast(completionIntent)
        return true
    }

    object PluginExtras {
        private const val EXTRA_REQUESTED_TIMEOUT = "net.dinglisch.android.tasker.extras.REQUESTED_TIMEOUT"
        private const val EXTRA_VARIABLE_REPLACE_KEYS = "net.dinglisch.android.tasker.extras.VARIABLE_REPLACE_KEYS"

        /**
         * True when the host can wait for the action's result, so a timeout may be asked for.
         */
        fun hostSupportsSynchronousExecution(extras: Bundle?): Boolean =
            hostSupports(extras, CAPABILITY_SETTING_SYNCHRONOUS_EXECUTION)

        /**
         * Asks the host to wait up to timeoutMs for the action to finish.
         */
        fun requestTimeout(resultIntent: Intent, timeoutMs: Int) {
            resultIntent.putExtra(EXTRA_REQUESTED_TIMEOUT, timeoutMs)
        }

        /**
         * True when the host that opened the editor fills in variables in a saved bundle before it
         * fires it.
         */
        fun hostSupportsVariableReplacement(activity: Activity): Boolean =
            hostSupports(activity.intent.extras, CAPABILITY_SETTING_FIRE_VARIABLE_REPLACEMENT)

        /**
         * Names the bundle keys whose values the host replaces variables in at fire time.
         */
        fun setVariableReplaceKeys(bundle: Bundle, keys: Array<String>) {
            // Keys are joined with single spaces; ["a", "b"] becomes "a b", which the host splits
            // again.
            bundle.putString(EXTRA_VARIABLE_REPLACE_KEYS, keys.joinToString(" "))
        }
    }
}
