/*
 * Builds the catalogue of vehicle commands that findCommand looks up by display name. Each entry
 * is made with CommandDefinition.Builder, which gets a name, optional typed arguments,
 * permissions, state-variable lists and an executor. The executor's execute turns the positional
 * argument strings into one or more VehicleCommands calls and maps the last response to a
 * CommandResult through toResult. Executors that override isValid check the raw strings and let
 * through any value for which containsPlaceholder is true. Several execute bodies repeat the
 * numeric check themselves, so a bad number gives a failure result rather than an exception. The
 * list is filled by init and can be rebuilt by buildCommands.
 */
package com.beltalin.teslatasker.commands

import android.Manifest
import android.content.Context
import android.text.TextUtils
import com.beltalin.teslatasker.BuildConfig
import com.beltalin.teslatasker.api.VehicleCommands
import com.beltalin.teslatasker.commands.CommandDefinition.RelevantVariable
import com.teldatro.api.model.VehicleResponse
import org.apache.commons.lang3.StringUtils
import org.apache.commons.lang3.math.NumberUtils

/**
 * The context is held for the life of the instance. It is passed only to the HomelinkCommand,
 * SummonCommand and AbortSummonCommand objects. Every other executor works only through the
 * VehicleCommands client it receives.
 */
class CommandList(private val context: Context) {
    companion object {
        /**
         * A seat's position in this array is the index passed to requestSeatHeater by the seat
         * heater command, so reordering or inserting names changes which index each name sends.
         */
        val seatNames = arrayOf(
            "Front Left",
            "Front Right",
            "Rear Left",
            "Rear Left Back",
            "Rear Center",
            "Rear Right",
            "Rear Right Back",
            "3rd Row Left",
            "3rd Row Right"
        )

        /**
         * Collapses a nullable API result into a CommandResult. A null receiver counts as failure,
         * and so does an isSuccessful that is false or null, so a result whose success flag is
         * missing is never reported as success. On failure the API message is kept when present
         * and the fallback text is used otherwise. On success the API message is dropped for the
         * fixed text. Example: a result with isSuccessful = null and message = "timeout" gives
         * CommandResult(false, "timeout").
         */
        private fun com.teldatro.api.model.CommandResult?.toResult(): CommandResult {
            return if (this == null || this.isSuccessful != true) {
                CommandResult(
                    false,
                    this?.message ?: "Something went wrong"
                )
            } else {
                CommandResult(true, "Command Executed.")
            }
        }

        /**
         * Each RelevantVariable pairs a %-prefixed variable name with a display label. The four
         * field arrays are shared: each one is added both to its own single-state command and to
         * Get All States, so editing an array changes both commands at once.
         */
        object ClimateState {
            /**
             * The array order is the order handed to addRelevantVariables. Nothing here looks
             * entries up by index, unlike seatNames, so entries can be reordered without changing
             * what any command sends.
             */
            val fields = arrayOf(
                RelevantVariable("%inside_temp", "Inside temperature"),
                RelevantVariable("%outside_temp", "Outside temperature"),
                RelevantVariable("%driver_temp", "Driver side temperature setting"),
                RelevantVariable("%passenger_temp", "Passenger side temperature setting"),
                RelevantVariable("%front_defroster_on", "Front defroster on/off"),
                RelevantVariable("%rear_defroster_on", "Rear defroster on/of"),
                RelevantVariable("%fan_status", "Fan on/off"),
                RelevantVariable("%climate_on", "Climate Control on/off"),
                RelevantVariable("%min_temp", "Minimum AC temp"),
                RelevantVariable("%max_temp", "Max AC Temp"),
                RelevantVariable("%seat_heater_left", "Left seat heater on/off"),
                RelevantVariable("%seat_heater_right", "Right seat heater on/off"),
                RelevantVariable("%seat_heater_rear_left", "Rear left seat heater on/off"),
                RelevantVariable("%seat_heater_rear_right", "Rear right seat heater on/off"),
                RelevantVariable(
                    "%seat_heater_rear_back_right",
                    "Rear back right seat heater on/off"
                ),
                RelevantVariable("%seat_heater_rear_back_left", "Rear back left seat heater on/off"),
                RelevantVariable("%battery_heater", "Battery heater on/off"),
                RelevantVariable("%battery_heater_no_power", "Battery heater has no power"),
                RelevantVariable("%steering_wheel_heater", "Steering wheel heater on/off"),
                RelevantVariable("%wiper_blade_heater", "Wiper blade heater on/off"),
                RelevantVariable("%side_mirror_heaters", "Side mirror heaters on/off"),
                RelevantVariable("%preconditioning", "Preconditioning state"),
                RelevantVariable("%smart_preconditioning", "Smart Preconditioning on/off"),
                RelevantVariable("%auto_conditioning", "Auto preconditioning state")
            )
        }

        /**
         * Drive state variables, used by Get Drive State and Get All States. The two
         * latitude/longitude pairs, with and without the gps_ prefix, are separate variable names.
         */
        object DriveState {
            val fields = arrayOf(
                RelevantVariable("%shift_state", "Shifter position"),
                RelevantVariable("%speed", "Speed"),
                RelevantVariable("%power", "Current power usage"),
                RelevantVariable("%latitude", "Latitude"),
                RelevantVariable("%longitude", "Longitude"),
                RelevantVariable("%heading", "Heading"),
                RelevantVariable("%gps_updated_at", "GPS last updated time"),
                RelevantVariable("%gps_latitude", "GPS latitude"),
                RelevantVariable("%gps_longitude", "GPS longitude")
            )
        }

        /**
         * Vehicle state variables, used by Get Vehicle State and Get All States. The speed limit
         * label is in MPH, the same unit both Set Speed Limit commands pass to setSpeedLimit.
         */
        object VehicleState {
            val fields = arrayOf(
                RelevantVariable("%car_version", "Car Version"),
                RelevantVariable("%homelink_nearby", "Is a Homelink nearby?"),
                RelevantVariable("%locked", "Is the car locked"),
                RelevantVariable("%media_control_enabled", "Is remote media control enabled?"),
                RelevantVariable("%odometer", "Odometer"),
                RelevantVariable("%remote_start_enabled", "Remote start on/off"),
                RelevantVariable("%sentry_mode", "Sentry Mode on/off"),
                RelevantVariable("%speed_limit_enabled", "Speed Limit on/off"),
                RelevantVariable(
                    "%software_update_expected_duration",
                    "Expected Software Update Duration (seconds)"
                ),
                RelevantVariable("%software_update_status", "Software Update Status"),
                RelevantVariable("%speed_limit", "Speed limit (MPH)"),
                RelevantVariable("%sun_roof_percent_open", "Sun roof % open"),
                RelevantVariable("%valet_mode_enabled", "Valet mode on/off")
            )
        }

        /**
         * Charge state variables, the longest of the four lists. Names are used exactly as spelled
         * here, so changing the spelling of one changes the variable name both charge-state
         * commands declare.
         */
        object ChargeState {
            val fields = arrayOf(
                RelevantVariable("%charging_state", "Charging tate"),
                RelevantVariable("%fast_charger_type", "Fast charger type"),
                RelevantVariable("%fast_charger_brand", "Fast charger brand"),
                RelevantVariable("%charge_limit", "Charge limit"),
                RelevantVariable("%fast_charger_present", "Fast charger present"),
                RelevantVariable("%range", "Current range"),
                RelevantVariable("%est_range", "Current estimated range"),
                RelevantVariable("%ideal_range", "Current ideal range"),
                RelevantVariable("%battery_level", "Battery level"),
                RelevantVariable("%usuable_battery_level", "Usable Battery Level"),
                RelevantVariable("%charge_energy_added", "Energy added during current charge"),
                RelevantVariable(
                    "%charge_miles_added_rated",
                    "Rated miles added during current charge"
                ),
                RelevantVariable(
                    "%charge_miles_added_ideal",
                    "Ideal miles added during current charge"
                ),
                RelevantVariable("%charger_voltage", "Charger voltage"),
                RelevantVariable("%charger_pilot_current", "Charger pilot current"),
                RelevantVariable("%charger_actual_current", "Charger actual current"),
                RelevantVariable("%charger_power", "Charger power"),
                RelevantVariable("%time_to_full_charge", "Hours to full charge"),
                RelevantVariable("%charge_rate", "Charge rate"),
                RelevantVariable("%trip_charging", "Supercharging?"),
                RelevantVariable("%charge_port_door_open", "Is charge port door open?"),
                RelevantVariable("%connected_charge_cable", "Connected charge cable"),
                RelevantVariable("%schedule_charge_start_time", "Scheduled charge start time"),
                RelevantVariable("%scheduled_charge_pending", "Is charging scheduled?"),
                RelevantVariable(
                    "%user_charge_enable_request",
                    "Did the user manually start charging?"
                ),
                RelevantVariable("%charger_phases", "Charger phases"),
                RelevantVariable("%charge_port_patch", "Charge port latch status"),
                RelevantVariable("%charge_current_requested", "Requested charger current"),
                RelevantVariable("%charge_current_max", "Max charger current"),
                RelevantVariable("%battery_heater_on", "Battery heater on/off"),
                RelevantVariable("%not_enough_power_to_heat", "Is there not enough power to heat battery?")
            )
        }
    }

    /**
     * Backing list for the catalogue. Its order is the order of the commands.add calls in
     * buildCommands, and getCommands returns entries in that order.
     */
    private val commands = ArrayList<CommandDefinition>()

    /**
     * Filling the list in the constructor means a new instance never answers getCommands or
     * findCommand with an empty catalogue.
     */
    init {
        buildCommands()
    }

    /**
     * Returns the backing ArrayList itself, typed as a read-only List, not a copy. A caller
     * holding it sees the contents replaced if buildCommands runs again.
     */
    fun getCommands(): List<CommandDefinition> {
        return commands
    }

    /**
     * Linear, case-sensitive exact match on displayName. If two entries share a name, the earlier
     * one wins. An unknown name returns null, and so does one with different capitalisation or
     * extra spaces. Example: "honk" returns null while "Honk" returns the second entry.
     */
    fun findCommand(nameToFind: String): CommandDefinition? {
        for (cmd in commands) {
            if (cmd.displayName == nameToFind) {
                return cmd
            }
        }

        return null
    }

    /**
     * clear() runs first so that a repeat call rebuilds the list rather than appending to it.
     * Without it, each call would add another copy of every command, and findCommand would keep
     * returning the oldest copies. Each call also creates new executor objects, so the old ones
     * are dropped.
     */
    fun buildCommands() {
        commands.clear()

        // Commands without arguments share one shape: a name, plus an executor that makes a single
        // client call and passes its response through toResult. Their execute ignores args.
        commands.add(
            CommandDefinition.Builder()
                .setName("Flash Lights")
                .setExecutor(object : CommandExecutor() {
                    override fun execute(
                        client: VehicleCommands,
                        args: Array<String>
                    ): CommandResult {
                        return client.flashLights().toResult()
                    }
                })
                .build()
        )

        commands.add(
            CommandDefinition.Builder()
                .setName("Honk")
                .setExecutor(object : CommandExecutor() {
                    override fun execute(
                        client: VehicleCommands,
                        args: Array<String>
                    ): CommandResult {
                        return client.honkHorn().toResult()
                    }
                })
                .build()
        )

        commands.add(
            CommandDefinition.Builder()
                .setName("Lock Doors")
                .setExecutor(object : CommandExecutor() {
                    override fun execute(
                        client: VehicleCommands,
                        args: Array<String>
                    ): CommandResult {
                        return client.lockDoors().toResult()
                    }
                })
                .build()
        )

        commands.add(
            CommandDefinition.Builder()
                .setName("Unlock Doors")
                .setExecutor(object : CommandExecutor() {
                    override fun execute(
                        client: VehicleCommands,
                        args: Array<String>
                    ): CommandResult {
                        return client.unlockDoors().toResult()
                    }
                })
                .build()
        )

        commands.add(
            CommandDefinition.Builder()
                .setName("Sentry Mode On")
                .setExecutor(object : CommandExecutor() {
                    override fun execute(
                        client: VehicleCommands,
                        args: Array<String>
                    ): CommandResult {
                        return client.turnOnSentryMode().toResult()
                    }
                })
                .build()
        )

        commands.add(
            CommandDefinition.Builder()
                .setName("Sentry Mode Off")
                .setExecutor(object : CommandExecutor() {
                    override fun execute(
                        client: VehicleCommands,
                        args: Array<String>
                    ): CommandResult {
                        return client.turnOffSentryMode().toResult()
                    }
                })
                .build()
        )

        // Remote Start is the only command here that calls setRequiresVehicle(true). Homelink,
        // Summon and Abort Summon read client.vehicle and check it themselves instead.
        commands.add(
            CommandDefinition.Builder()
                .setName("Remote Start")
                .setRequiresVehicle(true)
                .setExecutor(object : CommandExecutor() {
                    override fun execute(
                        client: VehicleCommands,
                        args: Array<String>
                    ): CommandResult {
                        return client.remoteStartDrive().toResult()
                    }
                })
                .build()
        )

        commands.add(
            CommandDefinition.Builder()
                .setName("Open & Unlock Charge Port")
                .setExecutor(object : CommandExecutor() {
                    override fun execute(
                        client: VehicleCommands,
                        args: Array<String>
                    ): CommandResult {
                        return client.openChargePortDoor().toResult()
                    }
                })
                .build()
        )

        // Frunk and trunk both call actuateTrunk and differ only in the string they pass, "front"
        // or "rear".
        commands.add(
            CommandDefinition.Builder()
                .setName("Open Frunk")
                .setExecutor(object : CommandExecutor() {
                    override fun execute(
                        client: VehicleCommands,
                        args: Array<String>
                    ): CommandResult {
                        return client.actuateTrunk("front").toResult()
                    }
                })
                .build()
        )

        commands.add(
            CommandDefinition.Builder()
                .setName("Open/Close Trunk")
                .setExecutor(object : CommandExecutor() {
                    override fun execute(
                        client: VehicleCommands,
                        args: Array<String>
                    ): CommandResult {
                        return client.actuateTrunk("rear").toResult()
                    }
                })
                .build()
        )

        // Arguments are positional: args[0] is the driver temperature, args[1] the passenger
        // temperature and args[2] the scale name. Both temperatures get the same min, max and step
        // from addDoubleArgument whichever scale is chosen.
        commands.add(
            CommandDefinition.Builder()
                .setName("Set Temperature")
                .addDoubleArgument("Driver Temperature", 15.5, 81.0, 0.5)
                .addDoubleArgument("Passenger Temperature", 15.5, 81.0, 0.5)
                .addEnumArgument("Temperature Scale", arrayOf("Celsius", "Fahrenheit"))
                .setExecutor(object : CommandExecutor() {
                    override fun execute(
                        client: VehicleCommands,
                        args: Array<String>
                    ): CommandResult {
                        if (!NumberUtils.isParsable(args[0])) {
                            return CommandResult(false, args[0] + " is not a number")
                        }

                        if (!NumberUtils.isParsable(args[1])) {
                            return CommandResult(false, args[1] + " is not a number")
                        }

                        val driver = args[0].toDouble()
                        val passenger = args[1].toDouble()
                        // Only the exact string "Celsius" takes the first branch. Any other scale
                        // value, including "celsius" or an empty string, is treated as Fahrenheit.
                        // Example: 72 F becomes (72 - 32) / 1.8 = 22.22 C and 68 F becomes 20.0 C.
                        // setTemps therefore always receives Celsius.
                        val response = if (args[2] == "Celsius") {
                            client.setTemps(driver, passenger)
                        } else {
                            // Convert from F to C.
                            client.setTemps(
                                (driver - 32) / 1.8,
                                (passenger - 32) / 1.8
                            )
                        }

                        // Both temperatures go in one setTemps call, so one response covers driver
                        // and passenger together.
                        return response.toResult()
                    }

                    // A temperature passes if containsPlaceholder is true for it or if it passes
                    // the numeric check. The scale must not be empty.
                    override fun isValid(args: Array<String>): Boolean {
                        return (containsPlaceholder(args[0])
                                || NumberUtils.isParsable(args[0]))
                                && (containsPlaceholder(args[1])
                                || NumberUtils.isParsable(args[1]))
                                && !StringUtils.isEmpty(args[2])
                    }
                })
                .build()
        )

        // Set Max Charge Limit and Set Standard Charge Limit take no arguments. The limit they set
        // comes from the client method called, not from this file.
        commands.add(
            CommandDefinition.Builder()
                .setName("Set Max Charge Limit")
                .setExecutor(object : CommandExecutor() {
                    override fun execute(
                        client: VehicleCommands,
                        args: Array<String>
                    ): CommandResult {
                        return client.chargeMaxRange().toResult()
                    }
                })
                .build()
        )

        commands.add(
            CommandDefinition.Builder()
                .setName("Set Standard Charge Limit")
                .setExecutor(object : CommandExecutor() {
                    override fun execute(
                        client: VehicleCommands,
                        args: Array<String>
                    ): CommandResult {
                        return client.chargeStandard().toResult()
                    }
                })
                .build()
        )

        // The builder range, 50 to 100 in steps of 1, matches the bounds that isValid below
        // checks.
        commands.add(
            CommandDefinition.Builder()
                .setName("Set Charge Limit")
                .addDoubleArgument("Charge Limit", 50.0, 100.0, 1.0)
                .setExecutor(object : CommandExecutor() {
                    override fun execute(
                        client: VehicleCommands,
                        args: Array<String>
                    ): CommandResult {
                        // execute repeats only the numeric check, not the 50 to 100 range check.
                        // An out-of-range number that reaches execute is sent as is.
                        if (!NumberUtils.isParsable(args[0])) {
                            return CommandResult(false, args[0] + " is not a number")
                        }

                        val value = args[0].toDouble()
                        // toInt truncates toward zero rather than rounding: "79.9" sends 79.
                        return client.setChargeLimit(value.toInt()).toResult()
                    }

                    override fun isValid(args: Array<String>): Boolean {
                        // A placeholder is accepted before any number check, so it is never
                        // range-checked here.
                        if (containsPlaceholder(args[0])) {
                            return true
                        }

                        if (NumberUtils.isParsable(args[0])) {
                            val percent = args[0].toDouble()
                            // Both bounds are inclusive: 50 and 100 pass, while 49.5 and 100.5
                            // fail.
                            return percent >= 50 && percent <= 100
                        }

                        return false
                    }
                })
                .build()
        )

        // Start Charge and Stop Charge are single calls with no arguments and no isValid override.
        commands.add(
            CommandDefinition.Builder()
                .setName("Start Charge")
                .setExecutor(object : CommandExecutor() {
                    override fun execute(
                        client: VehicleCommands,
                        args: Array<String>
                    ): CommandResult {
                        return client.startCharge().toResult()
                    }
                })
                .build()
        )

        commands.add(
            CommandDefinition.Builder()
                .setName("Stop Charge")
                .setExecutor(object : CommandExecutor() {
                    override fun execute(
                        client: VehicleCommands,
                        args: Array<String>
                    ): CommandResult {
                        return client.stopCharge().toResult()
                    }
                })
                .build()
        )

        // startAutoConditioning is also the first call in the seat heater and steering wheel
        // heater commands below.
        commands.add(
            CommandDefinition.Builder()
                .setName("Start AC")
                .setExecutor(object : CommandExecutor() {
                    override fun execute(
                        client: VehicleCommands,
                        args: Array<String>
                    ): CommandResult {
                        return client.startAutoConditioning().toResult()
                    }
                })
                .build()
        )

        // args[0] is a name from seatNames and args[1] is the heater level. The level range is 0
        // to 3 in steps of 1.
        commands.add(
            CommandDefinition.Builder()
                .setName("Start AC & Turn On Seat Heater")
                .addEnumArgument("Seat", seatNames)
                .addDoubleArgument("Level", 0.0, 3.0, 1.0)
                .setExecutor(object : CommandExecutor() {
                    override fun execute(
                        client: VehicleCommands,
                        args: Array<String>
                    ): CommandResult {
                        // The level is checked before startAutoConditioning runs, so a non-numeric
                        // level fails without any client call.
                        if (!NumberUtils.isParsable(args[1])) {
                            return CommandResult(false, args[1] + " is not a number")
                        }

                        // The result of this first call is discarded. Only the requestSeatHeater
                        // response decides the reported result, so a failure here is not reported.
                        client.startAutoConditioning()
                        // The seat's position in seatNames is what is sent, and the level is
                        // truncated like the charge limit. Example: "Rear Left" with "2.9" sends
                        // index 2 and level 2.
                        return client.requestSeatHeater(seatNames.indexOf(args[0]), args[1].toDouble().toInt())
                            .toResult()
                    }

                    // Only the level is checked. The seat name is not checked here.
                    override fun isValid(args: Array<String>): Boolean {
                        return (containsPlaceholder(args[1])
                                || NumberUtils.isParsable(args[1]))
                    }
                })
                .build()
        )

        commands.add(
            CommandDefinition.Builder()
                .setName("Stop AC")
                .setExecutor(object : CommandExecutor() {
                    override fun execute(
                        client: VehicleCommands,
                        args: Array<String>
                    ): CommandResult {
                        return client.stopAutoConditioning().toResult()
                    }
                })
                .build()
        )

        // Both steering wheel variants call startAutoConditioning first, the Off variant included,
        // so turning the heater off also sends the start-AC call.
        commands.add(
            CommandDefinition.Builder()
                .setName("AC & Steering Wheel Heater: On")
                .setExecutor(object : CommandExecutor() {
                    override fun execute(
                        client: VehicleCommands,
                        args: Array<String>
                    ): CommandResult {
                        // The startAutoConditioning result is discarded. Only the heater response
                        // is reported, so a failed AC start still shows success if the heater call
                        // succeeds.
                        client.startAutoConditioning()
                        return client.turnOnSteeringWheelHeater().toResult()
                    }
                })
                .build()
        )

        commands.add(
            CommandDefinition.Builder()
                .setName("AC & Steering Wheel Heater: Off")
                .setExecutor(object : CommandExecutor() {
                    override fun execute(
                        client: VehicleCommands,
                        args: Array<String>
                    ): CommandResult {
                        // Same order as the On variant: the AC start result is discarded, and only
                        // turnOffSteeringWheelHeater decides the reported result.
                        client.startAutoConditioning()
                        return client.turnOffSteeringWheelHeater().toResult()
                    }
                })
                .build()
        )

        // addIntArgument gets 4 and 4 here, as it does for every speed limit PIN below. isValid
        // checks the length and digits on the string itself.
        commands.add(
            CommandDefinition.Builder()
                .setName("Valet On")
                .addIntArgument("Valet PIN", 4, 4)
                .setExecutor(object : CommandExecutor() {
                    // The PIN is passed as the original string, so leading zeros survive ("0123"
                    // is sent as "0123", not 123). The resetValetPin result is discarded.
                    override fun execute(
                        client: VehicleCommands,
                        args: Array<String>
                    ): CommandResult {
                        client.resetValetPin()
                        return client.setValetMode(true, args[0]).toResult()
                    }

                    override fun isValid(args: Array<String>): Boolean {
                        if (containsPlaceholder(args[0])) {
                            return true
                        }

                        // A PIN must be exactly 4 characters, all digits. A
                        // containsPlaceholder value bypasses both checks.
                        return args[0].length == 4 && NumberUtils.isDigits(args[0])
                    }
                })
                .build()
        )

        // Valet Off takes no arguments. It sends setValetMode(false, "") and, unlike Valet On,
        // calls resetValetPin nowhere.
        commands.add(
            CommandDefinition.Builder()
                .setName("Valet Off")
                .setExecutor(object : CommandExecutor() {
                    override fun execute(
                        client: VehicleCommands,
                        args: Array<String>
                    ): CommandResult {
                        return client.setValetMode(false, "").toResult()
                    }
                })
                .build()
        )

        // Both sunroof commands pass the same numeric second argument to setSunRoof and differ
        // only in the state string, "vent" or "close".
        commands.add(
            CommandDefinition.Builder()
                .setName("Vent Sunroof")
                .setExecutor(object : CommandExecutor() {
                    override fun execute(
                        client: VehicleCommands,
                        args: Array<String>
                    ): CommandResult {
                        return client.setSunRoof("vent", -1.0).toResult()
                    }
                })
                .build()
        )

        commands.add(
            CommandDefinition.Builder()
                .setName("Close Sunroof")
                .setExecutor(object : CommandExecutor() {
                    override fun execute(
                        client: VehicleCommands,
                        args: Array<String>
                    ): CommandResult {
                        return client.setSunRoof("close", -1.0).toResult()
                    }
                })
                .build()
        )

        // Homelink and Summon are the only commands that call addPermission, both with
        // ACCESS_FINE_LOCATION.
        commands.add(
            CommandDefinition.Builder()
                .setName("Toggle Homelink")
                .addPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                .setExecutor(object : CommandExecutor() {
                    override fun execute(
                        client: VehicleCommands,
                        args: Array<String>
                    ): CommandResult {
                        // client.vehicle is the vehicle handed to HomelinkCommand. When it is
                        // null, nothing is attempted and a failure is returned.
                        val vehicle = client.vehicle

                        // With a vehicle present, success is returned once connect() returns. The
                        // reported result does not depend on anything connect produces.
                        return if (vehicle == null) {
                            CommandResult(false, "Vehicle could not be found. Check your Tesla account.")
                        } else {
                            HomelinkCommand(
                                vehicle,
                                context
                            ).connect()

                            CommandResult(true, "Homelink Triggered")
                        }
                    }
                })
                .build()
        )

        // Summon's only argument is the direction. It is passed to SummonCommand as the raw enum
        // string, "Forward" or "Reverse".
        commands.add(
            CommandDefinition.Builder()
                .setName("Summon")
                .addPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                .addEnumArgument("Direction", arrayOf("Forward", "Reverse"))
                .setExecutor(object : CommandExecutor() {
                    override fun execute(
                        client: VehicleCommands,
                        args: Array<String>
                    ): CommandResult {
                        // Same null guard as Homelink. No command is built when client.vehicle is
                        // null.
                        val vehicle = client.vehicle

                        // Reading client.vehicle once into a local lets the null check and the
                        // constructor see the same value, and lets Kotlin treat it as non-null in
                        // the else branch.
                        return if (vehicle == null) {
                            CommandResult(false, "Vehicle could not be found. Check your Tesla account.")
                        } else {
                            SummonCommand(
                                vehicle,
                                args[0],
                                context
                            ).connect()

                            // As with Homelink, the success result only means that connect()
                            // returned without throwing.
                            CommandResult(true, "Summon Requested")
                        }
                    }

                    override fun isValid(args: Array<String>): Boolean {
                        // Only emptiness is checked. Any non-empty string passes, not just
                        // "Forward" or "Reverse".
                        return !TextUtils.isEmpty(args[0])
                    }
                })
                .build()
        )

        // Abort Summon has no permission and no argument. It calls execute() on its command
        // object, where Homelink and Summon call connect().
        commands.add(
            CommandDefinition.Builder()
                .setName("Abort Summon")
                .setExecutor(object : CommandExecutor() {
                    override fun execute(
                        client: VehicleCommands,
                        args: Array<String>
                    ): CommandResult {
                        val vehicle = client.vehicle

                        return if (vehicle == null) {
                            CommandResult(false, "Vehicle could not be found. Check your Tesla account.")
                        } else {
                            AbortSummonCommand(
                                vehicle,
                                context
                            ).execute()

                            // The success text is returned whenever a vehicle exists and execute()
                            // returns normally.
                            CommandResult(true, "Summon Aborted")
                        }
                    }
                })
                .build()
        )

        // All five PIN-based commands (Enable, Disable, Clear and both Set Speed Limit commands)
        // take the PIN as args[0] and pass it on as a string.
        commands.add(
            CommandDefinition.Builder()
                .setName("Enable Speed Limit")
                .addIntArgument("New Speed Limit PIN", 4, 4)
                .setExecutor(object : CommandExecutor() {
                    override fun execute(
                        client: VehicleCommands,
                        args: Array<String>
                    ): CommandResult {
                        // The new 4-character PIN string goes straight to activateSpeedLimit. isValid
                        // below has already enforced the length unless containsPlaceholder was true.
                        return client.activateSpeedLimit(args[0]).toResult()
                    }

                    // Same PIN rule as Valet On: exactly 4 digits, unless
                    // containsPlaceholder is true.
                    override fun isValid(args: Array<String>): Boolean {
                        if (containsPlaceholder(args[0])) {
                            return true
                        }

                        // Example: "0042" passes, while "42" fails on length and "42a1" fails on
                        // isDigits.
                        return args[0].length == 4 && NumberUtils.isDigits(args[0])
                    }
                })
                .build()
        )

        commands.add(
            CommandDefinition.Builder()
                .setName("Disable Speed Limit")
                .addIntArgument("Current Speed Limit PIN", 4, 4)
                .setExecutor(object : CommandExecutor() {
                    override fun execute(
                        client: VehicleCommands,
                        args: Array<String>
                    ): CommandResult {
                        // The current PIN goes to deactivateSpeedLimit. Disabling has no other step.
                        return client.deactivateSpeedLimit(args[0]).toResult()
                    }

                    override fun isValid(args: Array<String>): Boolean {
                        if (containsPlaceholder(args[0])) {
                            return true
                        }

                        // Same rule as Enable Speed Limit: exactly four digits unless
                        // containsPlaceholder is true.
                        return args[0].length == 4 && NumberUtils.isDigits(args[0])
                    }
                })
                .build()
        )

        commands.add(
            CommandDefinition.Builder()
                .setName("Clear Speed Limit PIN")
                .addIntArgument("Current Speed Limit PIN", 4, 4)
                .setExecutor(object : CommandExecutor() {
                    override fun execute(
                        client: VehicleCommands,
                        args: Array<String>
                    ): CommandResult {
                        // Calls run in order: deactivateSpeedLimit first, then clearSpeedLimitPin,
                        // both with the same PIN. The first result is discarded, so only
                        // clearSpeedLimitPin's response is reported.
                        client.deactivateSpeedLimit(args[0])
                        return client.clearSpeedLimitPin(args[0]).toResult()
                    }

                    override fun isValid(args: Array<String>): Boolean {
                        if (containsPlaceholder(args[0])) {
                            return true
                        }

                        // Same rule again. The PIN checked here is the one both
                        // deactivateSpeedLimit and clearSpeedLimitPin receive.
                        return args[0].length == 4 && NumberUtils.isDigits(args[0])
                    }
                })
                .build()
        )

        // Arguments are the PIN, then the speed. The builder range is 50 to 90 MPH in steps of 1.
        commands.add(
            CommandDefinition.Builder()
                .setName("Set Speed Limit (MPH)")
                .addIntArgument("Current Speed Limit PIN", 4, 4)
                .addDoubleArgument("Speed Limit (MPH)", 50.0, 90.0, 1.0)
                .setExecutor(object : CommandExecutor() {
                    override fun execute(
                        client: VehicleCommands,
                        args: Array<String>
                    ): CommandResult {
                        // Only the speed is parsed here. The PIN goes through as a string, so
                        // execute does not check it.
                        if (!NumberUtils.isParsable(args[1])) {
                            return CommandResult(false, args[1] + " is not a number")
                        }

                        // Three calls run in this order: deactivateSpeedLimit with the PIN,
                        // setSpeedLimit with the speed, then activateSpeedLimit with the same PIN.
                        // Only the last response is returned; the first two results are discarded.
                        client.deactivateSpeedLimit(args[0])
                        // Fractional speeds are truncated: "65.8" sends 65.
                        client.setSpeedLimit(args[1].toDouble().toInt())
                        // activateSpeedLimit runs even when deactivateSpeedLimit or setSpeedLimit
                        // failed, because their results are never inspected.
                        return client.activateSpeedLimit(args[0]).toResult()
                    }

                    override fun isValid(args: Array<String>): Boolean {
                        // An empty speed fails before the PIN check, so a placeholder PIN cannot
                        // make an empty speed valid. A non-empty but non-numeric speed passes here
                        // and is rejected in execute. Neither place checks the 50 to 90 range.
                        if (TextUtils.isEmpty(args[1])) {
                            return false
                        }

                        if (containsPlaceholder(args[0])) {
                            return true
                        }

                        return args[0].length == 4 && NumberUtils.isDigits(args[0])
                    }
                })
                .build()
        )

        // The builder range, 80 to 145 KPH, converts to about 50 to 90 MPH, the range given to the
        // MPH command.
        commands.add(
            CommandDefinition.Builder()
                .setName("Set Speed Limit (KPH)")
                .addIntArgument("Current Speed Limit PIN", 4, 4)
                .addDoubleArgument("Speed Limit (KPH)", 80.0, 145.0, 1.0)
                .setExecutor(object : CommandExecutor() {
                    override fun execute(
                        client: VehicleCommands,
                        args: Array<String>
                    ): CommandResult {
                        if (!NumberUtils.isParsable(args[1])) {
                            return CommandResult(false, args[1] + " is not a number")
                        }

                        // Converts KPH to MPH, rounding to the nearest whole number. Math.round on
                        // a Double returns a Long, hence the toInt below. Examples: 100 KPH is
                        // 62.14, sent as 62; 80 is 49.71, sent as 50; 145 is 90.10, sent as 90.
                        // Unlike the MPH command, fractions are rounded rather than truncated.
                        val speedMph = Math.round(args[1].toDouble() * 0.621371)
                        // Uses the same deactivateSpeedLimit, setSpeedLimit, activateSpeedLimit
                        // order as the MPH command. Only the activateSpeedLimit response is reported.
                        client.deactivateSpeedLimit(args[0])
                        client.setSpeedLimit(speedMph.toInt())
                        return client.activateSpeedLimit(args[0]).toResult()
                    }

                    override fun isValid(args: Array<String>): Boolean {
                        // Same checks as the MPH command: an empty speed fails first, and
                        // otherwise only the PIN is checked here, while execute checks that the
                        // speed parses.
                        if (TextUtils.isEmpty(args[1])) {
                            return false
                        }

                        if (containsPlaceholder(args[0])) {
                            return true
                        }

                        return args[0].length == 4 && NumberUtils.isDigits(args[0])
                    }
                })
                .build()
        )

        // Get All States declares all four field arrays plus one updated_at name per section, so
        // the four timestamps stay distinct. The single-state commands below each reuse the single
        // name %updated_at. All five state commands take the same BuildConfig.STATE_IAPS list, and
        // they use named executor classes rather than anonymous objects, so toResult is not called
        // for them here.
        commands.add(
            CommandDefinition.Builder()
                .setName("Get All States")
                .addIapNames(BuildConfig.STATE_IAPS.toList())
                .addRelevantVariables(ClimateState.fields)
                .addRelevantVariables(DriveState.fields)
                .addRelevantVariables(VehicleState.fields)
                .addRelevantVariables(ChargeState.fields)
                .addRelevantVariable(RelevantVariable("%climate_updated_at", "Climate State Updated At"))
                .addRelevantVariable(RelevantVariable("%drive_updated_at", "Drive State Updated At"))
                .addRelevantVariable(RelevantVariable("%vehicle_updated_at", "Vehicle State Updated At"))
                .addRelevantVariable(RelevantVariable("%charge_updated_at", "Charge State Updated At"))
                .addRelevantVariable(RelevantVariable("%vehicle_name", "Vehicle Name"))
                .setExecutor(VehicleStateCommand())
                .build()
        )

        // Get Climate State declares ClimateState.fields plus %updated_at, the same name the
        // drive, vehicle and charge queries use for their own timestamp.
        commands.add(
            CommandDefinition.Builder()
                .setName("Get Climate State")
                .addIapNames(BuildConfig.STATE_IAPS.toList())
                .addRelevantVariables(ClimateState.fields)
                .addRelevantVariable(RelevantVariable("%updated_at", "Climate State last updated time"))
                .setExecutor(ClimateStateQuery())
                .build()
        )

        commands.add(
            CommandDefinition.Builder()
                .setName("Get Drive State")
                .addIapNames(BuildConfig.STATE_IAPS.toList())
                .addRelevantVariables(DriveState.fields)
                .addRelevantVariable(RelevantVariable("%updated_at", "Drive State last updated time"))
                .setExecutor(DriveStateQuery())
                .build()
        )

        // Get Vehicle State is the only single-state command that also declares %vehicle_name. Get
        // All States declares it too.
        commands.add(
            CommandDefinition.Builder()
                .setName("Get Vehicle State")
                .addIapNames(BuildConfig.STATE_IAPS.toList())
                .addRelevantVariables(VehicleState.fields)
                .addRelevantVariable(RelevantVariable("%updated_at", "Vehicle State last updated time"))
                .addRelevantVariable(RelevantVariable("%vehicle_name", "Vehicle Name"))
                .setExecutor(VehicleStateQuery())
                .build()
        )

        commands.add(
            CommandDefinition.Builder()
                .setName("Get Charge State")
                .addIapNames(BuildConfig.STATE_IAPS.toList())
                .addRelevantVariables(ChargeState.fields)
                .addRelevantVariable(RelevantVariable("%updated_at", "Charge State last updated time"))
                .setExecutor(ChargeStateQuery())
                .build()
        )

        // The destination text goes unchanged to requestNavigation. There is no isValid override,
        // so this file adds no check on the text.
        commands.add(
            CommandDefinition.Builder()
                .setName("Send Navigation Destination")
                .addTextArgument("Destination")
                .setExecutor(object : CommandExecutor() {
                    override fun execute(
                        client: VehicleCommands,
                        args: Array<String>
                    ): CommandResult {
                        return client.requestNavigation(args[0]).toResult()
                    }
                })
                .build()
        )

        // Start and Cancel Software Update take no arguments and report the client response
        // through toResult unchanged.
        commands.add(
            CommandDefinition.Builder()
                .setName("Start Software Update")
                .setExecutor(object : CommandExecutor() {
                    override fun execute(
                        client: VehicleCommands,
                        args: Array<String>
                    ): CommandResult {
                        return client.scheduleSoftwareUpdate().toResult()
                    }
                })
                .build()
        )

        commands.add(
            CommandDefinition.Builder()
                .setName("Cancel Software Update")
                .setExecutor(object : CommandExecutor() {
                    override fun execute(
                        client: VehicleCommands,
                        args: Array<String>
                    ): CommandResult {
                        return client.cancelSoftwareUpdate().toResult()
                    }
                })
                .build()
        )

        // The seven media commands are single client calls with no arguments. Each passes its own
        // response through toResult and ignores args.
        commands.add(
            CommandDefinition.Builder()
                .setName("Media: Pause/Play")
                .setExecutor(object : CommandExecutor() {
                    override fun execute(
                        client: VehicleCommands,
                        args: Array<String>
                    ): CommandResult {
                        return client.mediaTogglePlayback().toResult()
                    }
                })
                .build()
        )

        commands.add(
            CommandDefinition.Builder()
                .setName("Media: Next Track")
                .setExecutor(object : CommandExecutor() {
                    override fun execute(
                        client: VehicleCommands,
                        args: Array<String>
                    ): CommandResult {
                        return client.mediaNextTrack().toResult()
                    }
                })
                .build()
        )

        commands.add(
            CommandDefinition.Builder()
                .setName("Media: Previous Track")
                .setExecutor(object : CommandExecutor() {
                    override fun execute(
                        client: VehicleCommands,
                        args: Array<String>
                    ): CommandResult {
                        return client.mediaPrevTrack().toResult()
                    }
                })
                .build()
        )

        commands.add(
            CommandDefinition.Builder()
                .setName("Media: Next Favorite")
                .setExecutor(object : CommandExecutor() {
                    override fun execute(
                        client: VehicleCommands,
                        args: Array<String>
                    ): CommandResult {
                        return client.mediaNextFav().toResult()
                    }
                })
                .build()
        )

        commands.add(
            CommandDefinition.Builder()
                .setName("Media: Previous Favorite")
                .setExecutor(object : CommandExecutor() {
                    override fun execute(
                        client: VehicleCommands,
                        args: Array<String>
                    ): CommandResult {
                        return client.mediaPrevFav().toResult()
                    }
                })
                .build()
        )

        commands.add(
            CommandDefinition.Builder()
                .setName("Media: Volume Up")
                .setExecutor(object : CommandExecutor() {
                    override fun execute(
                        client: VehicleCommands,
                        args: Array<String>
                    ): CommandResult {
                        return client.mediaVolumeUp().toResult()
                    }
                })
                .build()
        )

        // Volume Down is the last entry added, so it is the last item in getCommands.
        commands.add(
            CommandDefinition.Builder()
                .setName("Media: Volume Down")
                .setExecutor(object : CommandExecutor() {
                    override fun execute(
                        client: VehicleCommands,
                        args: Array<String>
                    ): CommandResult {
                        return client.mediaVolumeDown().toResult()
                    }
                })
                .build()
        )
    }
}
