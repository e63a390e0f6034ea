/*
 * Reads the installed package's version code from the package manager; it returns 1 when that
 * lookup is unsupported and wraps any other failure in a RuntimeException.
 */
package com.beltalin.teslatasker

import android.content.Context

class AppVersion {

    companion object {

        fun getVersionCode(context: Context): Int {
            return try {
                context.packageManager.getPackageInfo(context.packageName, 0).versionCode
            } catch (e: Exception) {
                if (e is UnsupportedOperationException) {
                    return 1
                }
                throw RuntimeException(e)
            }
        }

    }

}
