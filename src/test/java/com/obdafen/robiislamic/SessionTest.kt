/*
 * Checks SessionManager's defaults, what logout clears and what it keeps, and that DeviceInfo
 * copes without the phone-state permission. After each write the test builds a new SessionManager,
 * so the asserts read what was stored, not fields of the instance that wrote.
 */
package com.obdafen.robiislamic

import android.Manifest
import android.app.Application
import com.obdafen.robiislamic.util.DeviceInfo
import com.obdafen.robiislamic.util.SessionManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The session and device-info rules the network layer rests on. */
@RunWith(RobolectricTestRunner::class)
class SessionTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = TestPortal.init()

    @Test
    fun freshSessionIsSignedOutWithEmptyValues() {
        val session = SessionManager(app)
        assertEquals("", session.phone)
        assertEquals("", session.password)
        assertEquals("", session.isMsisdn)
        // Unlike the other fields, which default to empty, the device-id flag defaults to "no".
        assertEquals("no", session.firebaseDeviceidIsSend)
    }

    @Test
    fun logoutClearsTheLoginButKeepsTasbihAndTokenFlag() {
        // Login and pack fields, the tasbih counts and the device-id flag are all set, then logout
        // runs on the same instance.
        SessionManager(app).apply {
            phone = "8801812345678"
            password = "1234"
            msisdn = "yes"
            loginToken = "t"
            packCode = "p"
            playStatus = 1
            tasbihCount = 33
            tasbihHundredCount = 33
            firebaseDeviceidIsSend = "yes"
            logout()
        }
        val session = SessionManager(app)
        assertEquals("", session.phone)
        assertEquals("", session.password)
        assertEquals("", session.isMsisdn)
        assertEquals("", session.loginToken)
        assertEquals("", session.packCode)
        assertEquals(0, session.playStatus)
        // The tasbih counts and the device-id flag survive logout.
        assertEquals(33, session.tasbihCount)
        assertEquals(33, session.tasbihHundredCount)
        assertEquals("yes", session.firebaseDeviceidIsSend)
    }

    @Test
    fun deviceInfoWithoutPhonePermissionDoesNotThrow() {
        // With READ_PHONE_STATE denied, the IMEI comes back empty and the IMSI is still non-null.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE)
        val info = DeviceInfo.getDeviceInfo(app)
        assertNotNull(info.deviceIMSI)
        assertEquals("", info.deviceIMEI)
    }
}
