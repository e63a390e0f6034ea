/*
 * Builds and checks the Bundle that stores one configured command. createCommandBundle writes the
 * vehicle, command, arguments, version code, a nonce and a notification flag under fixed extra
 * keys. isValidCommandBundle checks that a received Bundle has those keys with usable values
 * before it is used.
 */
package com.beltalin.teslatasker.bundles

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.beltalin.teslatasker.AppVersion
import com.beltalin.teslatasker.CommandSelections
import java.util.UUID

class CommandBundles {
    companion object {
        fun isValidCommandBundle(bundle: Bundle?): Boolean {
            bundle ?: return false

            // VEHICLE_ID, COMMAND, ARGUMENTS and VERSION_CODE must all be present, while
            // VEHICLE_NAME may be absent and then falls back to the default given below.
            if (!bundle.containsKey("com.beltalin.teslatasker.extra.VEHICLE_ID")) return false

            if (!bundle.containsKey("com.beltalin.teslatasker.extra.COMMAND")) return false

            if (!bundle.containsKey("com.beltalin.teslatasker.extra.ARGUMENTS")) return false

            if (!bundle.containsKey("com.beltalin.teslatasker.extra.VERSION_CODE")) return false

            val vehicleId = bundle.getString("com.beltalin.teslatasker.extra.VEHICLE_ID")
            val vehicleName = bundle.getString("com.beltalin.teslatasker.extra.VEHICLE_NAME", "")
            if (!CommandSelections(
                    vehicleId,
                    vehicleName
                ).hasPlaceholders()
            ) {
                return false
            }

            // COMMAND must be non-null and non-empty. The two getInt calls use different defaults,
            // so they agree only when VERSION_CODE really holds an int: a stored 12 gives 12 ==
            // 12, while a value of another type gives 0 != 1 and rejects the bundle.
            return !TextUtils.isEmpty(bundle.getString("com.beltalin.teslatasker.extra.COMMAND"))
                    && bundle.getInt("com.beltalin.teslatasker.extra.VERSION_CODE", 0) == bundle.getInt(
                "com.beltalin.teslatasker.extra.VERSION_CODE", 1
            )
        }

        fun createCommandBundle(
            context: Context,
            command: String,
            vehicleId: String,
            vehicleName: String,
            arguments: Array<String>,
            showNotification: Boolean
        ): Bundle {
            val bundle = Bundle()
            // The version code of the running app is stamped in, which is the value the
            // VERSION_CODE check above reads back.
            bundle.putInt("com.beltalin.teslatasker.extra.VERSION_CODE", AppVersion.getVersionCode(context))
            bundle.putString("com.beltalin.teslatasker.extra.COMMAND", command)
            bundle.putCharSequenceArray(
                "com.beltalin.teslatasker.extra.ARGUMENTS",
                arguments
            )
            bundle.putString("com.beltalin.teslatasker.extra.VEHICLE_ID", vehicleId)
            bundle.putString("com.beltalin.teslatasker.extra.VEHICLE_NAME", vehicleName)
            // A fresh random UUID on every call makes two bundles with identical settings still
            // differ in content.
            bundle.putString("com.beltalin.teslatasker.extra.NONCE", UUID.randomUUID().toString())
            bundle.putBoolean(
                "com.beltalin.teslatasker.extra.SHOW_NOTIFICATION",
                showNotification
            )
            return bundle
        }
    }
}
