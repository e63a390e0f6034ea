package com.beltalin.teslatasker.commands

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import com.crashlytics.android.Crashlytics
import com.beltalin.teslatasker.api.VehicleApiClient
import com.beltalin.teslatasker.exceptions.CommandFailureException

/**
 * Definition of a command: its name, executor and arguments.
 *
 * @property displayName The human-readable name of the command.
 * @property executor The `CommandExecutor` that this command will use to perform the command.
 * @property arguments The list of arguments that users will be required to input to use this
 * command.
 * @property permissions The list of permissions required for this function.
 * @property requiresVehicle True if this command requires a vehicle.
 * @property relevantVariables Relevant variables this command may set, each in the string form of
 * a [RelevantVariable].
 * @property iapNames If this command is a part of a premium IAP, the names will be listed here.
 */
class CommandDefinition(
        val displayName: String,
        val executor: CommandExecutor,
        val arguments: MutableList<Argument>,
        val permissions: MutableList<String>,
        val requiresVehicle: Boolean,
        val relevantVariables: MutableList<String>,
        val iapNames: MutableList<String>
) {
    /**
     * True if this command is part of an IAP.
     */
    fun hasIapNames(): Boolean {
        return !iapNames.isEmpty()
    }

    /**
     * If even one permission is missing, all listed permissions are requested together with
     * request code 1. An empty list never triggers a request.
     */
    fun requestPermissions(context: Activity) {
        var isAllowed = true
        permissions.forEach {
            if (ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED) {
                isAllowed = false
            }
        }

        if (!isAllowed) {
            ActivityCompat.requestPermissions(context, permissions.toTypedArray(), 1)
        }
    }

    fun execute(context: Context, vehicleId: String, args: Array<String>, requestId: Long): CommandResult {
        // Throws IllegalArgumentException on a count mismatch before any API client is created.
        // For example, 2 declared arguments and 3 supplied fails here.
        require(args.size == arguments.size) {"Expected ${arguments.size} arguments, received ${args.size}"}

        val apiClient = VehicleApiClient(context, vehicleId, requestId)
        val result = executor.execute(apiClient, args)
        // A failed result is logged with its message and a new CommandFailureException. It is
        // still returned to the caller rather than thrown.
        if (!result.isSuccessful) {
            Crashlytics.log(result.message)
            Crashlytics.logException(CommandFailureException())
        }
        return result
    }

    fun validateArguments(args: Array<String>): Boolean {
        return executor.isValid(args)
    }

    /**
     * Class for specifying relevant variables that a command may set in the Tasker application.
     */
    class RelevantVariable(val variable: String, val name: String, val description: String = "") {
        /**
         * The builder stores variables in this newline-joined form. With the default empty
         * description, "v" and "n" become "v\nn\n", ending in a trailing newline.
         */
        override fun toString(): String {
            return "$variable\n$name\n$description"
        }

        override fun equals(other: Any?): Boolean {
            return if (this === other) {
                true
            } else {
                other is RelevantVariable && variable == other.variable && name == other.name && description == other.description
            }
        }

        override fun hashCode(): Int {
            var result = variable.hashCode()
            result = 31 * result + name.hashCode()
            result = 31 * result + description.hashCode()
            return result
        }
    }

    class Builder {
        private var name: String? = null
        private var executor: CommandExecutor? = null
        private var requiresVehicle: Boolean = false

        private val arguments = mutableListOf<Argument>()
        private val permissions = mutableListOf<String>()
        private val relevantVariables = mutableListOf<String>()
        private val iapNames = mutableListOf<String>()

        fun setName(name: String): Builder {
            this.name = name
            return this
        }

        fun setExecutor(executor: CommandExecutor): Builder {
            this.executor = executor
            return this
        }

        fun addEnumArgument(name: String, options: Array<String>): Builder {
            arguments.add(Argument(name, Argument.ENUMERATION, options))
            return this
        }

        fun addDoubleArgument(name: String, min: Double, max: Double, step: Double): Builder {
            arguments.add(Argument(name, Argument.DOUBLE, min, max, step))
            return this
        }

        fun addIntArgument(name: String, min: Int, max: Int): Builder {
            // Int bounds are stored as doubles with a fixed step of 1.0, e.g. 0..100 becomes
            // 0.0..100.0.
            arguments.add(Argument(name, Argument.INT, min.toDouble(), max.toDouble(), 1.0))
            return this
        }

        fun addTextArgument(name: String): Builder {
            arguments.add(Argument(name, Argument.TEXT))
            return this
        }

        fun addPermission(permission: String): Builder {
            permissions.add(permission)
            return this
        }

        fun setRequiresVehicle(requiresVehicle: Boolean): Builder {
            this.requiresVehicle = requiresVehicle
            return this
        }

        fun addRelevantVariable(variable: RelevantVariable): Builder {
            relevantVariables.add(variable.toString())
            return this
        }

        fun addRelevantVariables(variables: Array<out RelevantVariable>): Builder {
            relevantVariables.addAll(variables.map { it.toString() })
            return this
        }

        fun addIapNames(iapName: List<String>): Builder {
            iapNames.addAll(iapName)
            return this
        }

        fun build(): CommandDefinition {
            // Copied into locals so the null checks smart-cast the values for the constructor
            // call. Name is checked before executor.
            val name = name
            val executor = executor
            if (name == null) {
                throw java.lang.IllegalArgumentException("Name is Required")
            } else if (executor == null) {
                throw java.lang.IllegalArgumentException("Executor is Required")
            }

            // The definition receives the builder's own lists, not copies. Adding to the builder
            // after build() also changes this definition.
            return CommandDefinition(name, executor, arguments, permissions, requiresVehicle, relevantVariables, iapNames)
        }
    }
}
