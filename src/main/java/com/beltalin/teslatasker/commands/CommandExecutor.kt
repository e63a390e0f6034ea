package com.beltalin.teslatasker.commands

import com.beltalin.teslatasker.api.VehicleCommands

/**
 * The base class for all command executors.
 */
abstract class CommandExecutor {
    /**
     * Abstract method to perform the command.
     *
     * @param vehicleCommands The command interface object.
     * @param args The arguments passed to the command.
     *
     * @return The result of the command execution.
     */
    abstract fun execute(vehicleCommands: VehicleCommands, args: Array<String>): CommandResult

    protected fun containsPlaceholder(arg: String): Boolean {
        // && binds tighter than ||. Any '%' counts as a placeholder, and so does a '{' together
        // with a '}' in any order: "{x" is false, "}{" is true.
        return arg.contains("%") || arg.contains("{") && arg.contains("}")
    }

    /**
     * The default accepts every argument array. Subclasses override it to add checks.
     */
    open fun isValid(args: Array<String>): Boolean = true
}
