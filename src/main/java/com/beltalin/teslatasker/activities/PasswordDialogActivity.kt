/*
 * Shows the AuthManager login dialog in a full-width window sized to its content, with no action
 * bar. The activity closes itself once the login completes or back is pressed. Callers build the
 * launch intent with createIntent, which passes whether the saved password should be checked. The
 * AuthManager is injected from the application component before the dialog is shown.
 */
package com.beltalin.teslatasker.activities

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.WindowManager
import com.beltalin.teslatasker.AuthManager
import com.beltalin.teslatasker.modules.TeslaTaskerApplication
import javax.inject.Inject

class PasswordDialogActivity : AppCompatActivity() {

    @Inject
    lateinit var authManager: AuthManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)

        val bundle = intent.extras
        val checkSavedPass = bundle?.getBoolean(EXTRA_CHECK_SAVE_PASSWORD, false) ?: false

        supportActionBar?.hide()

        (application as TeslaTaskerApplication).applicationComponent.inject(this)
        // authManager is usable here only because the injection just above filled it.
        authManager.showLoginDialog(object : AuthManager.LoginCallback {
            override fun onComplete() {
                // On Lollipop and later the whole task is removed, so the task started with
                // FLAG_ACTIVITY_NEW_TASK does not stay in recents; older versions only finish the
                // activity.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    finishAndRemoveTask()
                } else {
                    finish()
                }
            }
        }, null, true, checkSavedPass, this)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAndRemoveTask()
        } else {
            finish()
        }
    }

    companion object {

        private const val EXTRA_CHECK_SAVE_PASSWORD = "EXTRA_CHECK_SAVE_PASSWORD"

        fun createIntent(context: Context, checkSavePassword: Boolean): Intent {
            val dialogIntent = Intent(context, PasswordDialogActivity::class.java).apply {
                putExtra(EXTRA_CHECK_SAVE_PASSWORD, checkSavePassword)
                // Start in a new task, or bring an existing one to the front
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            }

            return dialogIntent
        }
    }



}
