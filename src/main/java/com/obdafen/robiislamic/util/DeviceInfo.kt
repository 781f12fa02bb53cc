/*
 * Gathers the running device's identifiers, telephony details and build data into one DeviceItem
 * for the portal's forms. getDeviceInfo reads every telephony and settings value through read.
 * read turns a null result, or a SecurityException from a missing READ_PHONE_STATE grant, into an
 * empty string. So a denied permission gives blank fields rather than a crash.
 */
package com.obdafen.robiislamic.util

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import androidx.core.content.pm.PackageInfoCompat
import com.obdafen.robiislamic.model.DeviceItem

/**
 * Reads this device's details for the portal's forms. Values that need READ_PHONE_STATE (or that
 * the device withholds) come back as "".
 */
object DeviceInfo {
    @JvmStatic
    @SuppressLint("HardwareIds", "MissingPermission")
    @Suppress("DEPRECATION")
    fun getDeviceInfo(context: Context): DeviceItem {
        // The cast is to a nullable type, so tm is null when getSystemService returns nothing.
        // Each tm?. call then yields null, which read stores as "".
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
        val versionCode = try {
            PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(context.packageName, 0))
        } catch (e: Exception) {
            // If the package lookup fails, the version code is reported as 0 instead of the
            // exception reaching the caller.
            0L
        }
        return DeviceItem(
            deviceId = read { Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) },
            deviceIMEI = read { tm?.deviceId },
            deviceIMSI = read { tm?.subscriberId },
            deviceSoftwareVersion = read { tm?.deviceSoftwareVersion },
            deviceSimSerialNumber = read { tm?.simSerialNumber },
            deviceOperator = read { tm?.networkOperator },
            deviceOperatorName = read { tm?.networkOperatorName },
            deviceBrand = Build.BRAND ?: "",
            deviceModel = Build.MODEL ?: "",
            deviceRelease = Build.VERSION.RELEASE ?: "",
            deviceSdkVersion = Build.VERSION.SDK_INT,
            deviceVersionCode = versionCode
        )
    }

    /** The value, or "" when it is null or the permission is missing. */
    private fun read(value: () -> String?): String =
        try {
            // Only SecurityException is caught here. Any other exception thrown by the lambda
            // still propagates out of getDeviceInfo.
            value() ?: ""
        } catch (e: SecurityException) {
            ""
        }
}
