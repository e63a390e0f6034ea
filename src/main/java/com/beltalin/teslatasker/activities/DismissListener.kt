/*
 * Dialog button listener that only dismisses the dialog it belongs to.
 */
package com.beltalin.teslatasker.activities

import android.content.DialogInterface

object DismissListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
