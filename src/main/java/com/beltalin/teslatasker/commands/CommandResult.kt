/*
 * Holds a command's success flag, its message, and an optional bundle of output values.
 */
package com.beltalin.teslatasker.commands

import android.os.Bundle

data class CommandResult(val isSuccessful: Boolean, val message: String, val variableBundle: Bundle? = null){
    override fun toString(): String =
            "Result(isSuccessful=$isSuccessful, message=$message, variableBundle=$variableBundle)"
}
