/*
 * Switches the device torch on or off on each broadcast, using the first camera that reports a
 * flash; the on/off state is kept in a process-wide flag rather than read back from the camera.
 */
package intents

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.os.Build

/**
 * The flashlight button of the notification: each click switches the torch of the first camera
 * with a flash on or off.
 */
class FlashReceiver : BroadcastReceiver() {

    companion object {
        @Volatile
        var torchOn = false
    }

    override fun onReceive(context: Context, intent: Intent) {
        // setTorchMode exists only from API 23 (M), so older devices do nothing here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return
        val cameraManager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        try {
            val cameraId = cameraManager.cameraIdList.firstOrNull {
                cameraManager.getCameraCharacteristics(it)
                    .get(CameraCharacteristics.FLASH_INFO_AVAILABLE) == true
            } ?: return
            cameraManager.setTorchMode(cameraId, !torchOn)
            // Flipped only after setTorchMode returns, so on CameraAccessException the flag keeps
            // its old value.
            torchOn = !torchOn
        } catch (e: CameraAccessException) {
        }
    }
}
