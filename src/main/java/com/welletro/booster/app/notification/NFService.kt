package com.welletro.booster.app.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.IBinder
import android.view.View
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import com.welletro.booster.R
import com.welletro.booster.app.receiver.PowerReceiver
import com.welletro.booster.app.receiver.ScreenReceiver
import com.welletro.booster.app.receiver.UninstallReceiver
import core.AppContext
import intents.PendingIntents

class NFService : Service() {
    private val uninstallReceiver = UninstallReceiver()
    private val powerReceiver = PowerReceiver()
    private val screenReceiver = ScreenReceiver()

    override fun onCreate() {
        super.onCreate()
        registerReceiver(uninstallReceiver, uninstallReceiver.filter)
        registerReceiver(powerReceiver, powerReceiver.filter)
        registerReceiver(screenReceiver, screenReceiver.actions)

        val notificationManager = AppContext.app
            .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                "WelleTro",
                "WelleTroNF",
                NotificationManager.IMPORTANCE_DEFAULT
            ).apply {
                setShowBadge(false)
                setSound(null, null)
                enableLights(false)
                enableVibration(false)
            }
            notificationManager.createNotificationChannel(channel)
        }

        val views = RemoteViews(AppContext.app.packageName, 2131493038).apply {
            setOnClickPendingIntent(
                R.id.clean_image,
                PendingIntents.build(
                    100,
                    "powerful.clean.Clean",
                    "click_noti_ram"
                )
            )
            setOnClickPendingIntent(
                R.id.boost_image,
                PendingIntents.build(
                    200,
                    "powerful.clean.Clean",
                    "click_noti_cpu"
                )
            )
            setOnClickPendingIntent(
                R.id.board,
                PendingIntents.build(
                    300,
                    "powerful.clean.Clean",
                    "click_noti_clean"
                )
            )
            setOnClickPendingIntent(
                R.id.battery_image,
                PendingIntents.build(
                    400,
                    "powerful.clean.Clean",
                    "click_noti_battery"
                )
            )

            if (!AppContext.app.packageManager
                    .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
            ) {
                setViewVisibility(R.id.flashlight_image, View.GONE)
            }
            setOnClickPendingIntent(
                R.id.flashlight_image,
                PendingIntents.build(
                    500,
                    "powerful.clean.Flash",
                    ""
                )
            )
        }

        val builder = NotificationCompat.Builder(AppContext.app, "WelleTro")
            .setSmallIcon(2131623967)
            .setCustomContentView(views)
            .setCategory(NotificationCompat.CATEGORY_SERVICE)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setOngoing(true)
        val notification = builder.build()
        // the ongoing notification keeps this service in the foreground
        startForeground(110011, notification)
    }

    override fun onDestroy() {
        unregisterReceiver(uninstallReceiver)
        unregisterReceiver(powerReceiver)
        unregisterReceiver(screenReceiver)
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }
}
