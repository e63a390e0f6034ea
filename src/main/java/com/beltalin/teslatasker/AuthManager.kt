/*
 * Signs the user in to the vehicle service and keeps the resulting API key and username in the
 * injected SharedPreferences. The login dialog drives two paths: exchanging a username and
 * password for an access token, or saving a pasted token and fetching the vehicle list with it.
 * The login button disables the inputs and runs the attempt on a background coroutine, and every
 * UI change is posted back to the main thread. Success closes the dialog and runs the callback,
 * invalid credentials mark the fields, and any other exception shows a toast. After the try block
 * the request id is dropped from the tracker and the inputs are re-enabled.
 */
package com.beltalin.teslatasker

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.SharedPreferences
import android.support.v7.app.AlertDialog
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.Toast
import com.crashlytics.android.Crashlytics
import com.beltalin.teslatasker.api.AuthService
import com.beltalin.teslatasker.api.VehicleApiClient
import com.beltalin.teslatasker.commands.CommandList
import com.beltalin.teslatasker.exceptions.InvalidCredentialException
import com.beltalin.teslatasker.exceptions.NetworkErrorException
import com.beltalin.teslatasker.modules.TeslaTaskerApplication
import com.beltalin.teslatasker.receivers.RequestIdTracker
import com.teldatro.api.model.CreateAccessTokenResponse
import com.teldatro.api.model.VehiclesResponse
import de.adorsys.android.securestoragelibrary.SecurePreferences
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class AuthManager(private val context: Context, private val securePreferences: SharedPreferences) {

    interface LoginCallback {
        fun onComplete()
    }

    /**
     * The cast throws if the application object is not a TeslaTaskerApplication; injection here
     * fills both lateinit fields below before any method can use them.
     */
    init {
        (context.applicationContext as TeslaTaskerApplication).applicationComponent.inject(this)
    }

    @Inject
    lateinit var commandRepository: CommandList

    @Inject
    lateinit var requestIdHolder: RequestIdTracker

    /**
     * This only checks that a key exists, which is true once saveCredentials has run, whatever the
     * stored token contains.
     */
    fun hasApiKey(): Boolean {
        val apiKey = securePreferences.getString("API_KEY", null)
        return apiKey != null
    }

    /**
     * Uses the "password" grant, with the client id and secret taken from string resources; a null
     * response is treated by the dialog as a failed login.
     */
    fun requestAccessToken(username: String, password: String, requestId: Long): CreateAccessTokenResponse? {
        val authService = AuthService(context, requestId)
        val clientId = context.getString(R.string.CLIENT_ID)
        val clientSecret = context.getString(R.string.CLIENT_SECRET)
        return authService.login("password", clientId, clientSecret, username, password)
    }

    /**
     * A new client is built for each call with the caller's request id; the token path ignores the
     * result and relies on any exception thrown here to reach the dialog's catch blocks.
     */
    fun getVehicles(requestId: Long): VehiclesResponse? {
        val vehicleApi = VehicleApiClient(context, "", requestId)
        return vehicleApi.getVehicles()
    }

    /**
     * apply() writes in the background. A null username removes the USERNAME entry, so a token
     * login forgets any stored username.
     */
    fun saveCredentials(username: String?, apiToken: String) {
        val editor = securePreferences.edit()
        editor.putString("USERNAME", username)
        editor.putString("API_KEY", apiToken)
        editor.apply()
    }

    /**
     * With savePassword true, the save-password box starts checked and locked. With
     * prefillUsername true, a stored username is filled in and locked.
     */
    fun showLoginDialog(
        callback: LoginCallback?, dismissListener: DialogInterface.OnClickListener?,
        prefillUsername: Boolean, savePassword: Boolean,
        activity: Activity
    ) {
        val loginDialog = AlertDialog.Builder(activity)
            .setView(activity.layoutInflater.inflate(R.layout.dialog_login, null))
            .setPositiveButton(R.string.login, null) //set null so we can override button onClick below
            .setNegativeButton(R.string.cancel, dismissListener)
            .create()

        // The views exist only once the dialog is shown, and replacing the positive button's
        // listener here stops AlertDialog from closing itself, so the dialog stays open while the
        // attempt runs.
        loginDialog.setOnShowListener { dialog ->
            val alertDialog = dialog as AlertDialog
            val usernameEditText = alertDialog.findViewById<EditText>(R.id.username)
            val passwordEditText = alertDialog.findViewById<EditText>(R.id.password)
            val savePasswordCheckbox = alertDialog.findViewById<CheckBox>(R.id.save_password)
            val authTokenEditText = alertDialog.findViewById<EditText>(R.id.auth_token)
            val loginProgressBar = alertDialog.findViewById<ProgressBar>(R.id.login_progress_bar)

            if (prefillUsername && usernameEditText != null) {
                usernameEditText.setText(securePreferences.getString("USERNAME", ""))
                // The field is locked only when a non-empty username was stored; otherwise the
                // user can still type one.
                if (usernameEditText.getText().length > 0) {
                    usernameEditText.setEnabled(false)
                }
            }

            savePasswordCheckbox?.setChecked(savePassword)
            savePasswordCheckbox?.setEnabled(!savePassword)

            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(View.OnClickListener {
                loginProgressBar?.visibility = View.VISIBLE
                usernameEditText?.setEnabled(false)
                passwordEditText?.setEnabled(false)
                authTokenEditText?.setEnabled(false)
                savePasswordCheckbox?.setEnabled(false)

                //log in off the main thread
                GlobalScope.launch {

                    // The old password is cleared first, so an unchecked box leaves no password
                    // stored from an earlier login.
                    SecurePreferences.removeValue("Password")

                    Crashlytics.log("Saving Password?: " + savePasswordCheckbox?.isChecked())
                    if (savePasswordCheckbox?.isChecked() == true) {
                        try {
                            SecurePreferences.setValue("Password", passwordEditText?.getText().toString())
                        } catch (e: Exception) {
                            Crashlytics.logException(e)
                        }
                    }

                    // Runs on the background coroutine before the network call; an exception here
                    // is outside the try below and skips the request-id cleanup.
                    commandRepository.buildCommands()

                    var username: String? = null
                    var apiKey: String? = null
                    // One millisecond timestamp identifies this attempt for both the auth and
                    // vehicle calls and is removed from the tracker at the end.
                    val requestId = System.currentTimeMillis()
                    try {
                        // An empty or missing token field selects the username/password path; any
                        // text in it selects the token path.
                        if (authTokenEditText == null || TextUtils.isEmpty(authTokenEditText.getText())) {
                            username = usernameEditText?.getText().toString()
                            val accessTokenResponse = requestAccessToken(
                                username,
                                passwordEditText?.getText().toString(),
                                requestId)
                            apiKey = accessTokenResponse?.getAccessToken()
                            if (apiKey != null) {
                                saveCredentials(username, apiKey)
                            } else {
                                // No token is no login: the dialog stays open with the error toast.
                                throw NetworkErrorException("No access token in the response")
                            }
                        } else {
                            //UI has indicated a token was provided
                            var token = authTokenEditText.getText().toString()

                            //strip everything that isn't a letter or a digit from the token
                            token = token.replace("[^A-Za-z0-9]".toRegex(), "")

                            saveCredentials(null, token)

                            //request the vehicle list with the saved token
                            getVehicles(requestId)
                        }

                        // Dismissal and the callback are posted as separate main-thread tasks, so
                        // the callback runs only on success, after the dismissal has been posted.
                        GlobalScope.launch(Dispatchers.Main) {
                            if (loginDialog.isShowing()) {
                                loginDialog.dismiss()
                            }
                        }
                        GlobalScope.launch(Dispatchers.Main) {
                            if (callback != null) {
                                callback.onComplete()
                            }
                        }
                    } catch (e: InvalidCredentialException) {
                        Crashlytics.logException(e)
                        // isShowing is read on the background thread; if the user has already
                        // cancelled, no field errors are set.
                        if (loginDialog.isShowing()) {
                            GlobalScope.launch(Dispatchers.Main) {
                                // A filled token field means the token was rejected. Otherwise
                                // both username and password get the same error text.
                                if (authTokenEditText != null && !TextUtils.isEmpty(authTokenEditText.text)) {
                                    authTokenEditText.setError(context.getString(R.string.invalid_auth_token))
                                } else {
                                    if (usernameEditText != null) {
                                        usernameEditText.setError(context.getString(R.string.invalid_username_or_password))
                                    }
                                    if (passwordEditText != null) {
                                        passwordEditText.setError(context.getString(R.string.invalid_username_or_password))
                                    }
                                }
                            }
                        }
                    } catch (e: Exception) {
                        //display a Toast from the UI Thread
                        GlobalScope.launch(Dispatchers.Main) {
                            // Covers NetworkErrorException from a missing token and every other
                            // exception. The dialog stays open so the user can retry.
                            Toast.makeText(context, "There was a problem connecting to Tesla. Please try again", Toast.LENGTH_LONG).show()
                        }
                    }

                    //wipe our request id once the login attempt is finished
                    requestIdHolder.removeRequestId(requestId)

                    // This re-enables every input, including a username locked by prefill and a
                    // save-password box locked by savePassword.
                    GlobalScope.launch(Dispatchers.Main) {
                        loginProgressBar?.visibility = View.GONE
                        usernameEditText?.setEnabled(true)
                        passwordEditText?.setEnabled(true)
                        savePasswordCheckbox?.setEnabled(true)
                        authTokenEditText?.setEnabled(true)
                    }
                }
            })
        }

        loginDialog.show()
    }
}
