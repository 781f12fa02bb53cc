package com.obdafen.robiislamic.model

/**
 * This device's details as the portal's sign-up, login and logout forms send them; values the
 * device withholds are empty strings.
 */
data class DeviceItem(
    val deviceId: String,
    val deviceIMEI: String,
    val deviceIMSI: String,
    val deviceSoftwareVersion: String,
    val deviceSimSerialNumber: String,
    val deviceOperator: String,
    val deviceOperatorName: String,
    val deviceBrand: String,
    val deviceModel: String,
    val deviceRelease: String,
    val deviceSdkVersion: Int,
    val deviceVersionCode: Long
)
