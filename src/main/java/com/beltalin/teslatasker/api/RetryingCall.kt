/*
 * Runs a Retrofit call synchronously and repeats it, with growing pauses, until one of these
 * happens: it succeeds, a 400, 401 or 404 ends it, the retry limit is reached, the thread is
 * interrupted, or the service id is gone from the shared RequestIdTracker. The constructor
 * registers the id, every pass checks it first, and only the success path removes it. This lets
 * other code cancel pending retries by removing the id. retryCount is never reset, so a second
 * execute on the same instance starts from the earlier count.
 */
package com.beltalin.teslatasker.api

import android.util.Log
import com.crashlytics.android.Crashlytics
import com.beltalin.teslatasker.exceptions.InvalidArgumentsException
import com.beltalin.teslatasker.exceptions.InvalidCredentialException
import com.beltalin.teslatasker.exceptions.NetworkErrorException
import com.beltalin.teslatasker.exceptions.NotFoundException
import com.beltalin.teslatasker.receivers.RequestIdTracker
import retrofit2.Call
import retrofit2.Response
import java.io.IOException
import java.util.Locale

class RetryingCall(
    private val mRequestIdHolder: RequestIdTracker,
    private val serviceId: Long,
    shouldEventuallyTimeout: Boolean = false
) {
    /**
     * With a limit of 5, the check after the fifth failed attempt throws, so at most five requests
     * are sent. With the default, retries go on until some other exit applies.
     */
    private val maxRetries: Int = if (shouldEventuallyTimeout) 5 else Int.MAX_VALUE

    private var retryCount: Int = 0

    init {
        mRequestIdHolder.addRequestId(serviceId)
    }

    fun <T> execute(call: Call<T>): Response<T> {
        // Each retry goes round this loop with a clone of the call, so the stack stays flat.
        var call = call
        while (true) {
            if (!mRequestIdHolder.containsRequestId(serviceId)) {
                val stoppedMessage = "Service $serviceId has stopped. Not executing network call"
                Crashlytics.log(Log.DEBUG, logTag, stoppedMessage)
                throw NetworkErrorException(stoppedMessage)
            }

            try {
                // The count is raised before the request is sent, so it equals the number of
                // attempts, including the current one.
                retryCount++
                val teslaCallResult = call.execute()
                val body = teslaCallResult.body()

                if (body != null) {
                    Crashlytics.log(Log.ERROR, logTag, body.toString())
                }

                // A successful response that reports the car could not be woken is retried as well
                if (teslaCallResult.isSuccessful && (body == null || !body.toString().contains("could_not_wake_buses"))) {
                    mRequestIdHolder.removeRequestId(serviceId)
                    return teslaCallResult
                }

                val errorMessage = String.format(
                        "%s response when communicating with backend\n%s",
                        teslaCallResult.code(),
                        body?.toString() ?: "")
                Crashlytics.log(Log.ERROR, logTag, errorMessage)

                // These codes throw at once, with no retry, and leave the id registered.
                if (teslaCallResult.code() == 400) {
                    throw InvalidArgumentsException(errorMessage)
                } else if (teslaCallResult.code() == 401) {
                    throw InvalidCredentialException(errorMessage)
                } else if (teslaCallResult.code() == 404) {
                    throw NotFoundException(errorMessage)
                }

                if (retryCount >= maxRetries) {
                    val ex = NetworkErrorException(errorMessage)
                    Crashlytics.logException(ex)
                    throw ex
                }

                call = retry(errorMessage, call)
            } catch (e: IOException) {
                val errorMessage = String.format("Error when communicating with backend %s", e.message)
                Crashlytics.log(Log.ERROR, logTag, errorMessage)
                Crashlytics.logException(e)

                if (retryCount >= maxRetries) {
                    throw NetworkErrorException(e.message ?: "")
                }

                call = retry(errorMessage, call)
            }
        }
    }

    private fun <T> retry(errorMessage: String, call: Call<T>): Call<T> {
        // The delay is min(retryCount × 250, 2000) ms, so 250 ms after the first attempt, 500
        // after the second, and 2000 from the eighth attempt on.
        Crashlytics.log(Log.ERROR, logTag, String.format(Locale.getDefault(), "Retrying call in %d",  Math.min(retryCount * 250, 2000)))

        try {
            Thread.sleep(Math.min(retryCount * 250, 2000).toLong())
        } catch (e: InterruptedException) {
            // An interrupt ends retrying, and the last error message is reported as the failure.
            throw NetworkErrorException(errorMessage)
        }

        // A Retrofit Call can run only once, so each retry sends a clone carrying the same
        // request.
        return call.clone()
    }

    companion object {

        private val logTag = RetryingCall::class.java.simpleName
    }
}
