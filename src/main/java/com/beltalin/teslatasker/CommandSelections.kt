/*
 * Holds the vehicle and command picked in the UI. hasPlaceholders is true when a vehicle id is
 * set, or when the name contains '%' or both braces.
 */
package com.beltalin.teslatasker

import com.beltalin.teslatasker.commands.CommandDefinition

data class CommandSelections(
    var selectedVehicleId: String? = null,
    var selectedVehicleName: String = "",
    var selectedCommand: CommandDefinition? = null
) {

    fun hasPlaceholders(): Boolean {
        return selectedVehicleName.contains('%') ||
                (selectedVehicleName.contains('{') && selectedVehicleName.contains('}')) ||
                selectedVehicleId != null
    }
}
