/*
 * Robolectric tests of the account flows against the test portal: feedback, sign-up and login,
 * logout, MainActivity's other-device and version checks, subscription through the consent page,
 * and the one-time push-token send. Each test starts from TestPortal.init(), drives activities by
 * typing into and clicking their views, and waits on TestPortal.waitUntil for the replies. Helpers
 * post to the portal directly to act as another device, read the PIN the portal issued, and fetch
 * the latest alert or the popup bottom sheet. Assertions check toasts, values read back through
 * SessionManager, and the request strings in PortalServer.log().
 */
package com.obdafen.robiislamic

import android.Manifest
import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import com.obdafen.robiislamic.adapter.rv.PackageAdapter
import com.obdafen.robiislamic.ui.MainActivity
import com.obdafen.robiislamic.ui.SubActivity
import com.obdafen.robiislamic.ui.activity.AuthActivity
import com.obdafen.robiislamic.ui.activity.FeedbackActivity
import com.obdafen.robiislamic.ui.activity.SDPGETWayActivity
import com.obdafen.robiislamic.util.SessionManager
import com.karumi.dexter.DexterActivity
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import portal.PortalServer

/** Jobs 16-21: feedback, sign-up and login, logout, session re-check, subscription, push token. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * The local 11-digit number. The session and the portal requests carry it with the 88 prefix,
     * as 8801712345678.
     */
    private val number = "01712345678"
    /**
     * A getter rather than a stored value, so every read opens a new SessionManager and sees
     * whatever the app has written since.
     */
    private val session get() = SessionManager(app)

    @Before
    fun setUp() = TestPortal.init()

    /** Another device (or the test) talks to the portal directly. */
    private fun post(path: String, vararg kv: String) {
        // kv is read as alternating name and value pairs. For example, ("msisdn", "88017…", "pin",
        // "x") becomes two form fields, so an even count is required.
        val form = FormBody.Builder()
        kv.toList().chunked(2).forEach { form.add(it[0], it[1]) }
        // execute() blocks until the portal answers. The body is never read, only closed.
        OkHttpClient().newCall(Request.Builder().url(TestPortal.url + path).post(form.build()).build())
            .execute().close()
    }

    /** Signed up at the portal and stored in the session, as after an earlier login here. */
    private fun storedAccount(): String {
        post("iapp_signup.php", "msisdn", "88$number")
        // The PIN is looked up under the unprefixed number, although the sign-up posted the
        // 88-prefixed one.
        val pin = PortalServer.lastPin(number)!!
        // Writing phone and password straight into the session stands in for an earlier login,
        // without going through AuthActivity.
        session.apply { phone = "88$number"; password = pin }
        return pin
    }

    private fun FragmentActivity.click(id: Int) = findViewById<View>(id).performClick()
    private fun FragmentActivity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)
    /**
     * The cast fails if no dialog has been shown yet or if the latest one is not an androidx
     * AlertDialog.
     */
    private fun latestAlert() = ShadowDialog.getLatestDialog() as AlertDialog

    /** Register and log in through AuthActivity; with [rules], the refusals on the way too. */
    private fun signIn(rules: Boolean = false) {
        // Granting READ_PHONE_STATE first keeps AuthActivity from starting the DexterActivity
        // permission request seen in the permission test.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        val auth = Robolectric.buildActivity(AuthActivity::class.java).setup().get()
        // The forms appear asynchronously, so every step waits for the next view to exist before
        // touching it.
        TestPortal.waitUntil { auth.findViewById<View>(R.id.registerTv) != null }
        auth.click(R.id.registerTv)
        TestPortal.waitUntil { auth.findViewById<View>(R.id.registerBTN) != null }
        // With rules, an empty number and then a 10-digit one must each be refused with their own
        // toast.
        if (rules) {
            auth.click(R.id.registerBTN)
            assertEquals("Phone number is empty", ShadowToast.getTextOfLatestToast())
            auth.type(R.id.registerPhoneET, "0171234567")
            auth.click(R.id.registerBTN)
            assertEquals("Phone must have 11 digits", ShadowToast.getTextOfLatestToast())
        }
        auth.type(R.id.registerPhoneET, number)
        auth.click(R.id.registerBTN)
        // loginBTN existing shows that the sign-up reply arrived and the login form replaced the
        // registration form.
        TestPortal.waitUntil { auth.findViewById<View>(R.id.loginBTN) != null }
        auth.type(R.id.loginPhoneET, number)
        if (rules) {
            auth.type(R.id.loginPinET, "x")
            auth.click(R.id.loginBTN)
            // A wrong PIN must produce the refusal toast and leave the stored phone empty.
            TestPortal.waitUntil { ShadowToast.getTextOfLatestToast() == "Wrong number or PIN" }
            assertEquals("", session.phone)
        }
        // The PIN typed here is the one the portal issued for this sign-up.
        auth.type(R.id.loginPinET, PortalServer.lastPin(number)!!)
        auth.click(R.id.loginBTN)
        // AuthActivity finishing is taken as the sign of a successful login.
        TestPortal.waitUntil { auth.isFinishing }
    }

    private fun popupView(activity: FragmentActivity): View {
        // The var is assigned inside the polling lambda so that the found view can be returned
        // once the wait ends.
        var view: View? = null
        TestPortal.waitUntil {
            // The view stays null until the fragment tagged PopupBottomSheetFragment is both added
            // and has created its view.
            view = activity.supportFragmentManager.findFragmentByTag("PopupBottomSheetFragment")?.view
            view != null
        }
        return view!!
    }

    @Test
    fun feedbackIsSentOnlyLoggedInOnlineAndLongerThanTenCharacters() {
        // The refusal conditions are lifted one at a time: first no login, then no network, then a
        // short text. So each send shows the next refusal, and only the last one succeeds.
        val feedback = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        fun sendShows(toast: String) {
            feedback.click(R.id.sendBTN)
            assertEquals(toast, ShadowToast.getTextOfLatestToast())
        }
        feedback.type(R.id.feedbackET, "Please add more lectures")
        sendShows("You are not logged in")
        session.phone = "88$number"
        val cm = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        // The current network is saved before it is cleared, so it can be restored after the
        // offline check.
        val online = app.getSystemService(ConnectivityManager::class.java).activeNetworkInfo
        cm.setActiveNetworkInfo(null)
        sendShows("No internet connection")
        cm.setActiveNetworkInfo(online)
        // "too short" is 9 characters, under the ten the test name sets as the minimum.
        feedback.type(R.id.feedbackET, "too short")
        sendShows("Message is too short")
        feedback.type(R.id.feedbackET, "Please add more lectures")
        feedback.click(R.id.sendBTN)
        TestPortal.waitUntil { feedback.isFinishing }
        // The logged request must end with the prefixed number and the whole message.
        assertTrue(PortalServer.log().any {
            it.endsWith("iapp_postfeedback.php?msisdn=8801712345678&message=Please add more lectures")
        })
    }

    @Test
    fun signUpThenLoginStoresTheSessionAndMainShowsTheAccount() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        // MainActivity is stopped before login so that restarting it afterwards shows the session
        // that login wrote.
        main.pause().stop()
        signIn(rules = true)
        assertEquals("8801712345678", session.phone)
        assertEquals("success", session.resultStatus)
        main.restart().start().resume()
        val header = main.get().findViewById<NavigationView>(R.id.nav_view).getHeaderView(0)
        // The header shows the number without the 88 prefix, while the session holds the prefixed
        // form.
        assertEquals(number, header.findViewById<TextView>(R.id.tv_msisdn).text.toString())
        assertEquals("Log out", header.findViewById<TextView>(R.id.tv_signInUp).text.toString())
    }

    @Test
    fun signUpReplyAfterLeavingTheScreenIsDropped() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        val controller = Robolectric.buildActivity(AuthActivity::class.java).setup()
        val auth = controller.get()
        TestPortal.waitUntil { auth.findViewById<View>(R.id.registerTv) != null }
        auth.click(R.id.registerTv)
        TestPortal.waitUntil { auth.findViewById<View>(R.id.registerBTN) != null }
        auth.type(R.id.registerPhoneET, number)
        // The screen is left and destroyed right after the sign-up request is sent, so its reply
        // arrives with no screen to handle it.
        auth.click(R.id.registerBTN)
        auth.onBackPressed()
        controller.pause().stop().destroy()
        // A PIN existing shows the portal processed the sign-up.
        TestPortal.waitUntil { PortalServer.lastPin(number) != null }
        // The pause and the looper idle let the late reply be delivered. The test passes as long
        // as handling it throws nothing.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Denied before, with and without the system asking again: a grant in settings brings the login screen. */
    @Test
    fun permissionDeniedBeforeIsAskedAgainAndTheGrantShowsTheLogin() {
        val permission = Manifest.permission.READ_PHONE_STATE
        // Runs twice: rationale true means the system would explain and ask again, and false means
        // it would not.
        for (rationale in listOf(true, false)) {
            shadowOf(app).denyPermissions(permission)
            val auth = Robolectric.buildActivity(AuthActivity::class.java).setup()
            // AuthActivity starts DexterActivity for the permission, and the test builds that
            // activity from the intent it started.
            val dexter = Robolectric.buildActivity(DexterActivity::class.java, shadowOf(auth.get()).nextStartedActivity)
            shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(permission, rationale)
            dexter.setup()
            // Feeds one result back for the last permission request, reusing its request code and
            // permission names.
            fun answer(result: Int) = shadowOf(dexter.get()).lastRequestedPermission.run {
                dexter.get().onRequestPermissionsResult(requestCode, requestedPermissions, intArrayOf(result))
            }
            // Without rationale, the denial is answered at once. In both cases an alert follows,
            // and its positive button must open the app's settings page.
            if (!rationale) answer(PackageManager.PERMISSION_DENIED)
            latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(auth.get()).nextStartedActivity.action)
            shadowOf(app).grantPermissions(permission)
            // Granting, then cycling AuthActivity through stop and resume, stands in for the user
            // returning from settings.
            auth.pause().stop().restart().start().resume()
            // With rationale, the open request is answered only now, with a grant.
            if (rationale) answer(PackageManager.PERMISSION_GRANTED)
            // Both paths must end on the form with the registration link.
            TestPortal.waitUntil { auth.get().findViewById<View>(R.id.registerTv) != null }
        }
    }

    @Test
    fun toolbarIconLogsOutAfterAsking() {
        signIn()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The icon only asks. The positive button must then finish MainActivity, clear the stored
        // phone and call the logout endpoint.
        main.click(R.id.ivUserAuth)
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        TestPortal.waitUntil { main.isFinishing }
        assertEquals("", session.phone)
        assertTrue(PortalServer.log().any { it.contains("iapp_makemylogout.php?msisdn=8801712345678") })
    }

    @Test
    fun loginHeldByAnotherDeviceBringsLogoutPopupWhoseButtonLogsOut() {
        val pin = storedAccount()
        // Logging in from device id "other" makes the portal hold this account elsewhere before
        // MainActivity checks the session.
        post("iapp_makemylogingettoken.php", "msisdn", "88$number", "pin", pin, "deviceid", "other")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val popup = popupView(main)
        assertTrue(popup.findViewById<TextView>(R.id.messageTv).text.contains("another device"))
        assertEquals("Logout", popup.findViewById<TextView>(R.id.button).text.toString())
        // The popup's Logout button must finish MainActivity and clear the session phone.
        popup.findViewById<View>(R.id.button).performClick()
        TestPortal.waitUntil { main.isFinishing }
        assertEquals("", session.phone)
    }

    @Test
    fun resumeLogsInTheNumberTheNetworkReportsWithoutPin() {
        PortalServer.setHeaderMsisdn("88$number")
        // The portal reports the number as the header MSISDN and the session flag says "yes".
        // MainActivity must then log in with an empty pin and has_pin=yes.
        session.apply { phone = "88$number"; msisdn = "yes" }
        Robolectric.buildActivity(MainActivity::class.java).setup()
        TestPortal.waitUntil { session.resultStatus == "success" }
        assertTrue(PortalServer.log().any { it.contains("makemylogingettoken.php?msisdn=8801712345678&pin=&") && it.endsWith("has_pin=yes") })
    }

    @Test
    fun newerVersionBringsUpdatePopupThatOnlyEnforcementKeepsOpen() {
        storedAccount()
        // The second argument decides enforcement. "1" must give a non-cancelable alert with no
        // visible negative button; "0" must give a cancelable one.
        PortalServer.setAppVersion("2.0", "1")
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        TestPortal.waitUntil { ShadowDialog.getLatestDialog() != null }
        val enforced = latestAlert()
        assertFalse(shadowOf(enforced).isCancelable)
        assertNotEquals(View.VISIBLE, enforced.getButton(DialogInterface.BUTTON_NEGATIVE).visibility)
        enforced.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        TestPortal.waitUntil { true }
        assertEquals(
            "market://details?id=com.obdafen.robiislamic",
            shadowOf(controller.get()).nextStartedActivity.dataString
        )
        PortalServer.setAppVersion("2.0", "0")
        // Pausing and resuming repeats the version check, now with enforcement off.
        controller.pause().resume()
        // !== compares identity, so this waits for a dialog other than the enforced one.
        TestPortal.waitUntil { ShadowDialog.getLatestDialog() !== enforced }
        assertTrue(shadowOf(latestAlert()).isCancelable)
    }

    @Test
    fun subscriptionOpensConsentPageAndUnsubscribeStoresPlayStatus() {
        // The number is marked paid before sign-in, so the subscription screen shows an active
        // Daily package.
        PortalServer.markPaid(number)
        signIn()
        val sub = Robolectric.buildActivity(SubActivity::class.java).setup().get()
        val list = sub.findViewById<RecyclerView>(R.id.subscriptionRVA)
        // The portal's package list holds three entries.
        TestPortal.waitUntil { list.adapter?.itemCount == 3 }
        // One request for the packages, with the stored number.
        assertEquals(listOf("8801712345678"), PortalServer.log().filter { it.contains("subschemes") }.map { it.substringAfter("msisdn=") })
        assertTrue(sub.findViewById<TextView>(R.id.subscriptionStatusTv).text.startsWith("Subscribed: Daily"))
        val adapter = list.adapter as PackageAdapter
        // Creates and binds a fresh holder for position i, independent of which rows the
        // RecyclerView has laid out.
        fun row(i: Int) = adapter.createViewHolder(list, 0).also { adapter.bindViewHolder(it, i) }.binding
        val held = row(0)
        assertEquals("Unsubscribe", held.tvSubType.text.toString())
        // Row 0 is the held package, offering Unsubscribe. Row 1 offers Subscribe, and tapping it
        // must lead to the consent page with packcode weekly.
        row(1).apply { assertEquals("Subscribe", tvSubType.text.toString()) }.SingleView.performClick()
        var consent: Intent? = null
        // also captures the started intent into consent while the condition checks it for
        // non-null.
        TestPortal.waitUntil { shadowOf(sub).nextStartedActivity?.also { consent = it } != null }
        assertEquals(SDPGETWayActivity::class.java.name, consent!!.component!!.className)
        val url = consent!!.getStringExtra("webUrl")!!
        assertTrue(url.endsWith("sdp/consent?msisdn=8801712345678&packcode=weekly"))

        val sdp = Robolectric.buildActivity(SDPGETWayActivity::class.java, consent).setup().get()
        assertEquals(url, shadowOf(sdp.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        // playStatus is zeroed first, so reading 1 after leaving the consent page shows that
        // leaving re-checked the subscription and stored it.
        session.playStatus = 0
        sdp.onBackPressed()
        assertTrue(popupView(sdp).findViewById<TextView>(R.id.messageTv).text.startsWith("Subscribed: Daily"))
        assertEquals(1, session.playStatus)

        // Tapping the held row and confirming must unsubscribe, finish the screen and store
        // playStatus 0.
        held.SingleView.performClick()
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        TestPortal.waitUntil { sub.isFinishing }
        assertEquals(0, session.playStatus)
        assertEquals("You have been unsubscribed", ShadowToast.getTextOfLatestToast())
        // Unpaid on leaving the consent page: the popup offers the packages again.
        val unpaid = Robolectric.buildActivity(SDPGETWayActivity::class.java, consent).setup().get()
        // The account is now unpaid, so leaving the consent page offers a Subscription button that
        // opens SubActivity.
        unpaid.onBackPressed()
        popupView(unpaid).findViewById<TextView>(R.id.button).apply { assertEquals("Subscription", text) }.performClick()
        assertEquals(SubActivity::class.java.name, shadowOf(unpaid).nextStartedActivity.component!!.className)
        // A successful reply with an empty list is a failure: the screen stays and says so.
        session.apply { playStatus = 1; packCode = "daily" }
        // The unsubscribe endpoint now answers 200 with an empty array.
        PortalServer.answer("iapp_unsub_instant.php", 200, "[]")
        val again = Robolectric.buildActivity(SubActivity::class.java).setup().get()
        val rows = again.findViewById<RecyclerView>(R.id.subscriptionRVA)
        TestPortal.waitUntil { rows.adapter?.itemCount == 3 }
        (rows.adapter as PackageAdapter).run { createViewHolder(rows, 0).also { bindViewHolder(it, 0) } }.binding.SingleView.performClick()
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        TestPortal.waitUntil { ShadowToast.getTextOfLatestToast() == "Something wrong! try again" }
        // After the failure toast, the screen stays open.
        assertFalse(again.isFinishing)
    }

    @Test
    fun firstLaunchSendsThePushTokenOnce() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // The first launch must send the token and store "yes".
        TestPortal.waitUntil { session.firebaseDeviceidIsSend == "yes" }
        Robolectric.buildActivity(MainActivity::class.java).setup()
        TestPortal.waitUntil { true }
        // The second launch finds "yes", so the log holds exactly one token request.
        assertEquals(1, PortalServer.log().count { it.contains("iapp_entergcmid_ios_robi.php?os=android") })
    }
}
