/*
 * Builds and posts the app's notifications. On Android 8.0 and later it registers three channels,
 * result, error and progress, which every builder here targets. Progress notifications reuse
 * caller-supplied ids, so a later post replaces an earlier one. Results and most errors get random
 * ids, so each stays separate. Task-error and battery notices use fixed ids, so a new one replaces
 * the last. The notify methods share postError, which posts on the error channel and returns the
 * message text to the caller.
 */
package com.beltalin.teslatasker.notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import android.support.v4.app.NotificationCompat
import android.support.v4.app.NotificationManagerCompat
import android.text.TextUtils
import com.beltalin.teslatasker.R
import kotlin.random.Random

class NotificationHelper(private val context: Context) {
    companion object {
        private const val CHANNEL_ID = "teslatasker_notification_channel"
        private const val CHANNEL_ID_LOW = "teslatasker_notification_channel_low"
        private const val CHANNEL_ID_RESULT = "teslatasker_notification_channel_result"
        private const val CHANNEL_ID_ERROR = "teslatasker_notification_channel_error"
        private const val CHANNEL_ID_PROGRESS = "teslatasker_notification_channel_progress"
    }

    private val notificationManagerCompat = NotificationManagerCompat.from(context)

    /**
     * Deleting the two older channel ids removes channels left under them. Creating a channel that
     * already exists is allowed, so this block can run each time a helper is constructed.
     */
    init {
        //Channels are only supported on 8.0+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            notificationManager.deleteNotificationChannel(CHANNEL_ID)
            notificationManager.deleteNotificationChannel(CHANNEL_ID_LOW)

            val resultChannel = NotificationChannel(CHANNEL_ID_RESULT,
                    "Command Result",
                    NotificationManager.IMPORTANCE_HIGH)
            resultChannel.description = "Sent after command is successfully executed"
            notificationManager.createNotificationChannel(resultChannel)

            val errorChannel = NotificationChannel(CHANNEL_ID_ERROR,
                    "Errors",
                    NotificationManager.IMPORTANCE_HIGH)
            errorChannel.description = "Sent when an error occurs"
            notificationManager.createNotificationChannel(errorChannel)

            val progressChannel = NotificationChannel(CHANNEL_ID_PROGRESS,
                    "Command Progress",
                    NotificationManager.IMPORTANCE_LOW)
            // This silences the channel on 8.0 and later. Older versions ignore channels, so
            // buildProgressNotification also calls setSound(null) and sets low priority.
            progressChannel.setSound(null, null)
            progressChannel.description = "Sent while command is executing"
            notificationManager.createNotificationChannel(progressChannel)
        }
    }

    /**
     * Builds an indeterminate, ongoing notification. With setOnlyAlertOnce, reposting under the
     * same id updates it without alerting again. Callers may extend the returned builder before
     * building it.
     */
    fun buildProgressNotification(message: String = "Connecting..."): NotificationCompat.Builder {
        return NotificationCompat.Builder(context,
                CHANNEL_ID_PROGRESS)
                .setSmallIcon(R.mipmap.ic_launcher_round)
                .setProgress(0, 0, true)
                .setOngoing(true)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setSound(null)
                .setContentTitle(message)
                .setOnlyAlertOnce(true)
    }

    /**
     * Posting under an id that is already showing replaces that notification, so reusing one id
     * keeps a single progress entry.
     */
    fun showProgressMessage(message: String, id: Int) {
        notificationManagerCompat.notify(id, buildProgressNotification(message).build())
    }

    fun cancelNotification(id: Int) {
        notificationManagerCompat.cancel(id)
    }

    fun showResult(title: String, message: String) {
        val notification = NotificationCompat.Builder(context,
                CHANNEL_ID_RESULT)
                .setSmallIcon(R.mipmap.ic_launcher_round)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentTitle(title)
                .setContentText(message)
                .setStyle(NotificationCompat.BigTextStyle().bigText(message))
                .build()

        // A random id keeps each result as its own notification. Two equal draws would overwrite
        // each other.
        notificationManagerCompat.notify(Random.nextInt(), notification)
    }

    private fun buildErrorNotification(title: String, message: String): NotificationCompat.Builder {
        return NotificationCompat.Builder(context,
                CHANNEL_ID_ERROR)
                .setSmallIcon(R.mipmap.ic_launcher_round)
                .setContentTitle(if (TextUtils.isEmpty(title)) "Error" else "$title - Error")
                .setContentText(message)

    }

    // Posts the error notification and hands its message back to the caller
    private fun postError(id: Int, message: String, title: String): String {
        notificationManagerCompat.notify(id, buildErrorNotification(title, message).build())
        return message
    }

    /**
     * Like each notify method below, posts a fixed message under a fresh random id and returns
     * that message.
     */
    fun notifyVehicleNotFound(title: String): String {
        val message = "Vehicle Not Found. Please update your task config."
        return postError(Random.nextInt(), message, title)
    }

    fun notifyCommandNotFound(title: String): String {
        val message = "Command not found. Please update your task config."
        return postError(Random.nextInt(), message, title)
    }

    fun notifyInvalidArguments(title: String): String {
        val message = "There was a problem with your command arguments. Please check your task config"
        return postError(Random.nextInt(), message, title)
    }

    fun notifyPurchaseRequired(title: String): String {
        val message = "In App Purchase required to get vehicle state."
        return postError(Random.nextInt(), message, title)
    }

    fun notifyTimeout(title: String): String {
        val message = "Timeout when communicating with Tesla"
        return postError(Random.nextInt(), message, title)
    }

    fun notifyUnableToReach(title: String): String {
        val message = "Unable to reach Tesla or Vehicle"
        return postError(Random.nextInt(), message, title)
    }

    /**
     * Unlike the notify methods, it discards the returned text. The default message applies when
     * none is given.
     */
    fun showError(title: String, message: String = "Please update your Automation application") {
        postError(Random.nextInt(), message, title)
    }

    private fun buildTaskErrorNotification(message: String, intent: PendingIntent): NotificationCompat.Builder {
        return NotificationCompat.Builder(context,
                CHANNEL_ID_ERROR)
                .setSmallIcon(R.mipmap.ic_launcher_round)
                .setContentTitle("Task Error")
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(intent)
    }

    /**
     * Fixed id 10 means a newer task error replaces an older one. Auto-cancel removes it once the
     * user taps it and the intent fires.
     */
    fun showTaskError(message: String, intent: PendingIntent) {
        notificationManagerCompat.notify(10, buildTaskErrorNotification(message, intent).build())
    }

    /**
     * Tapping the body and tapping Fix It both fire disableIntent. The same string resource fills
     * both the short and the expanded text. Fixed id 25 replaces any earlier copy.
     */
    fun showBatteryOptimization(disableIntent: PendingIntent, neverShowIntent: PendingIntent) {
        val notification = NotificationCompat.Builder(context,
                CHANNEL_ID_ERROR)
                .setSmallIcon(R.mipmap.ic_launcher_round)
                .setContentTitle("Battery Optimization")
                .setContentText(context.getString(R.string.battery_optimization_notification_text))
                .setContentIntent(disableIntent)
                .setAutoCancel(true)
                .setStyle(NotificationCompat.BigTextStyle().bigText(context.getString(R.string.battery_optimization_notification_text)))
                .addAction(R.drawable.ic_check_circle, "Fix It", disableIntent)
                .addAction(R.drawable.ic_close_circle, "Don't Show Again", neverShowIntent)
                .build()

        notificationManagerCompat.notify(25, notification)
    }

    /**
     * When indeterminate is false, no progress bar is set, so the result is a plain text
     * notification on the progress channel. Unlike buildProgressNotification, it is not ongoing
     * and sets no priority or sound.
     */
    fun showProgressNotification(title: String, content: String, id: Int, indeterminate: Boolean) {
        val builder = NotificationCompat.Builder(context,
                CHANNEL_ID_PROGRESS)
                .setSmallIcon(R.mipmap.ic_launcher_round)
                .setContentTitle(title)
                .setContentText(content)

        if (indeterminate) {
            builder.setProgress(0, 0, true)
        }

        val notification = builder.build()
        notificationManagerCompat.notify(id, notification)
    }
}
