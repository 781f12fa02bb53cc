/*
 * Runs the app's main screen: a drawer, a bottom navigation bar and a frame that shows either a
 * home or a video fragment, while the other features open as separate activities. Session state
 * lives in SessionManager. onCreate sets up the views from it. onStart and a successful login
 * refresh the header and toolbar icon, and onResume runs the login check again each time the
 * screen comes back. The isBack flag is set whenever the content changes; together with
 * doubleBackToExitPressedOnce it decides whether Back swaps in the home fragment or starts the
 * two-press exit. Logout, token upload and login go through Retrofit callbacks that write their
 * results back into the session.
 */
package com.obdafen.robiislamic.ui

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.hardware.SensorManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

import com.bumptech.glide.Glide
import com.obdafen.robiislamic.R
import com.obdafen.robiislamic.api.ApiInterface
import com.obdafen.robiislamic.api.RetrofitClient
import com.obdafen.robiislamic.databinding.ActivityMainBinding
import com.obdafen.robiislamic.model.DeviceItem
import com.obdafen.robiislamic.model.response.SendToken
import com.obdafen.robiislamic.model.response.auth.LoginResponse
import com.obdafen.robiislamic.model.response.auth.LogoutResponse
import com.obdafen.robiislamic.ui.activity.AppInfoActivity
import com.obdafen.robiislamic.ui.activity.AuthActivity
import com.obdafen.robiislamic.ui.activity.FeedbackActivity
import com.obdafen.robiislamic.ui.activity.PlayerActivity
import com.obdafen.robiislamic.ui.activity.QuiblaCompassActivity
import com.obdafen.robiislamic.ui.activity.TasbihCounterActivity
import com.obdafen.robiislamic.ui.activity.TextContentActivity
import com.obdafen.robiislamic.ui.activity.ZakatCalculatorActivity
import com.obdafen.robiislamic.ui.fragment.HomeFragment
import com.obdafen.robiislamic.ui.fragment.VideoFragment
import com.obdafen.robiislamic.util.Common
import com.obdafen.robiislamic.util.DeviceInfo
import com.obdafen.robiislamic.util.SessionManager
import com.obdafen.robiislamic.util.showLogE
import com.obdafen.robiislamic.util.showToast
import com.facebook.FacebookSdk
import com.facebook.applinks.AppLinkData
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.navigation.NavigationView
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import xyz.hasnat.sweettoast.SweetToast

/**
 * The activity is itself the drawer's item listener, so onNavigationItemSelected handles the side
 * menu, while a lambda in onCreate handles the bottom bar.
 */
class MainActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener {
    private var mDrawerLayout: DrawerLayout? = null

    private lateinit var loginBtn: MaterialButton
    lateinit var sessionManager: SessionManager
    private var titleTv: TextView? = null
    private lateinit var accountNumber: TextView
    private lateinit var accountNumberText: TextView
    /**
     * Reassigned to a new instance each time home is shown through the bottom bar, the drawer,
     * Back or handleIntent.
     */
    private var homeFragment = HomeFragment()
    private var videoFragment = VideoFragment()
    /**
     * Starts true, meaning the next Back press only warns. setDoubleTapExit sets it to false for
     * 2000 ms, and a second press inside that window sends the task to the back.
     */
    private var doubleBackToExitPressedOnce = true
    /**
     * Holds the last fragment passed to setFragment. It stays null until then, which lets onCreate
     * tell whether handleIntent has already filled the frame.
     */
    private var contentFragment: Fragment? = null
    /**
     * False while home was the last content chosen. When true, Back skips the home swap and goes
     * straight to the exit check.
     */
    private var isBack = false
    /**
     * handleIntent overwrites this with the raw intent extra, which may be null, so the default
     * only holds when the activity starts without extras.
     */
    private var type: String? = "normal"
    private var contentCode: String? = null
    private lateinit var apiInterface: ApiInterface

    private lateinit var binding: ActivityMainBinding
    private lateinit var mSensorManager: SensorManager
    var context: Context? = null
    /**
     * Read once in onCreate; both the logout and the login requests send its fields.
     */
    private lateinit var deviceInfo: DeviceItem


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        sessionManager = SessionManager(this)
        deviceInfo = DeviceInfo.getDeviceInfo(this)
        titleTv = findViewById(R.id.titleTv)
        // Intent routing runs only when the launch intent carries extras. It must run before the
        // home check below, so that a routed fragment is not covered by the home fragment.
        val b = intent.extras
        if (b != null) {
            intent.let { handleIntent(it) }
        }
        // The home fragment is added unless saved state has brought the fragments back, or
        // handleIntent above has already put a fragment in place.
        if (savedInstanceState == null && contentFragment == null) {
            // Uses a fresh HomeFragment tagged "HomeFragment" rather than the homeFragment field,
            // and uses add rather than replace because the frame is empty on first creation.
            supportFragmentManager.beginTransaction()
                .add(R.id.frameLayout, HomeFragment(), "HomeFragment").commit()
        }
        // Must be set before any click handler or callback below runs, since the logout, token and
        // login paths all read apiInterface.
        apiInterface = RetrofitClient.getInstance().getApi()
        // A non-empty stored phone counts as logged in: the toolbar icon becomes the exit icon,
        // and otherwise it shows the account icon.
        if (sessionManager.phone!!.isNotEmpty()) {
            Glide.with(this)
                .load(R.drawable.ic_exit_to_app)
                .into(binding.appBarMain.contentMain.ivUserAuth)
        } else {
            Glide.with(this)
                .load(R.drawable.ic_account_circle)
                .into(binding.appBarMain.contentMain.ivUserAuth)
        }

        val navigationView = findViewById<NavigationView>(R.id.nav_view)
        navigationView.setNavigationItemSelectedListener(this)
        val mainNavView = findViewById<BottomNavigationView>(R.id.mainNavView)
        val ivToggle = findViewById<View>(R.id.ivToggle)
        val imgAuthUser = findViewById<View>(R.id.ivUserAuth)
        val headerView = navigationView.getHeaderView(0)
        mDrawerLayout = findViewById(R.id.drawer_layout)
        loginBtn = headerView.findViewById(R.id.tv_signInUp)
        accountNumber = headerView.findViewById(R.id.tv_msisdn)
        accountNumberText = headerView.findViewById(R.id.txt_user_name_drawer)
        if (sessionManager.phone!!.isNotEmpty()) {
            // Drops the first two characters of the stored phone for display, so a stored
            // "ab12345" shows as "12345".
            accountNumber.text = sessionManager.phone!!.substring(2)
            accountNumberText.text = "Account No-"
            loginBtn.text = "Log out"
        } else {
            accountNumberText.visibility = View.GONE
            loginBtn.text = "Log In"
        }
        // The drawer button reuses the toolbar icon's click handler, so both start the same login
        // or logout flow.
        loginBtn.setOnClickListener(View.OnClickListener { imgAuthUser.performClick() })
        ivToggle.setOnClickListener {
            mDrawerLayout!!.openDrawer(Gravity.LEFT, true)
        }
        // When logged in, asks for confirmation and then tells the server to log this device out.
        // When logged out, opens AuthActivity.
        imgAuthUser.setOnClickListener {
            if (sessionManager.phone!!.isNotEmpty()) {
                MaterialAlertDialogBuilder(this@MainActivity).setTitle("Sign out")
                    .setMessage("Are you sure to sign out?")
                    .setPositiveButton(
                        "Log out"
                    ) { dialog: DialogInterface?, which: Int ->
                        apiInterface.deviceLogOut(
                            sessionManager.phone!!,
                            sessionManager.password!!,
                            deviceInfo.deviceId,
                            deviceInfo.deviceIMEI,
                            deviceInfo.deviceIMSI!!,
                            deviceInfo.deviceSoftwareVersion,
                            deviceInfo.deviceSimSerialNumber,
                            deviceInfo.deviceOperator,
                            deviceInfo.deviceOperatorName,
                            deviceInfo.deviceBrand,
                            deviceInfo.deviceModel,
                            deviceInfo.deviceRelease,
                            deviceInfo.deviceSdkVersion.toString(),
                            deviceInfo.deviceVersionCode.toString(),
                            sessionManager.isMsisdn!!, "logout"
                        )
                            .enqueue(object : Callback<List<LogoutResponse>> {
                                override fun onResponse(
                                    call: Call<List<LogoutResponse>>,
                                    response: Response<List<LogoutResponse>>
                                ) {
                                    // The local session is cleared only when the HTTP call
                                    // succeeds and the first list item reports "success". Every
                                    // other outcome, including onFailure, shows the same retry
                                    // toast and leaves the session as it is.
                                    if (response.isSuccessful) {
                                        val logoutInfo =
                                            response.body()!![0]
                                        if (logoutInfo.result == "success") {
                                            Log.e("tag", logoutInfo.changetext)
                                            sessionManager.logout()
                                            showToast(
                                                this@MainActivity,
                                                logoutInfo.changetext
                                            )
                                            // Ends this activity once the session has been cleared
                                            // and the server's text has been shown.
                                            finish()
                                        } else {
                                            Toast.makeText(
                                                applicationContext,
                                                "Something wrong! try again",
                                                Toast.LENGTH_LONG
                                            ).show()
                                        }
                                    } else {
                                        Toast.makeText(
                                            applicationContext,
                                            "Something wrong! try again",
                                            Toast.LENGTH_LONG
                                        ).show()
                                    }
                                }

                                override fun onFailure(
                                    call: Call<List<LogoutResponse>>,
                                    t: Throwable
                                ) {
                                    Toast.makeText(
                                        applicationContext,
                                        "Something wrong! try again",
                                        Toast.LENGTH_LONG
                                    ).show()
                                }
                            })
                    }
                    .setNegativeButton(
                        "Cancel"
                    ) { dialogInterface, i ->
                        dialogInterface.dismiss()
                    }
                    .create().show()
            } else {
                startActivity(
                    Intent(
                        this@MainActivity,
                        AuthActivity::class.java
                    )
                )
            }
        }
        mSensorManager = getSystemService(SENSOR_SERVICE) as SensorManager
        // Home and video swap fragments and return true, so the bar marks them selected. Zakat and
        // compass open activities and fall through to false, so the bar keeps the previous tab
        // highlighted.
        mainNavView.setOnNavigationItemSelectedListener { item: MenuItem ->
            var selectedFragment: Fragment? = null
            when (item.itemId) {
                R.id.navigation_home -> {
                    titleTv?.setText(R.string.app_name)
                    // A new HomeFragment is built on each tap, so the home content starts fresh
                    // rather than keeping earlier state.
                    homeFragment =
                        HomeFragment()
                    selectedFragment = homeFragment
                    setFragment(selectedFragment)
                    // With isBack false, the next Back press goes through the back-stack check in
                    // onBackPressed instead of straight to the exit prompt.
                    isBack = false
                    return@setOnNavigationItemSelectedListener true
                }
                R.id.navigation_video -> {
                    titleTv?.text = "Video"
                    videoFragment =
                        VideoFragment()
                    selectedFragment = videoFragment
                    setFragment(selectedFragment)
                    titleTv!!.visibility = View.VISIBLE
                    isBack = true
                    return@setOnNavigationItemSelectedListener true
                }
                R.id.navigation_Zakat -> {
                    startActivity(
                        Intent(
                            this@MainActivity,
                            ZakatCalculatorActivity::class.java
                        )
                    )
                    isBack = true
                }
                R.id.navigation_qubla_compass -> {
                    titleTv?.setText(R.string.app_name)
                    var intent = Intent(
                        this@MainActivity,
                        QuiblaCompassActivity::class.java
                    )
                    // Uses the lowercase key "title". Extras are read by exact, case-sensitive
                    // key.
                    intent.putExtra("title", "Quibla Compass")
                    startActivity(intent)
                    titleTv?.setText(R.string.app_name)
                    isBack = true
                }
            }
            false
        }
        // The token upload runs only while the stored flag is exactly "no". A successful upload
        // stores "yes", so later launches skip it.
        if (sessionManager.firebaseDeviceidIsSend.equals("no")) {
            firebaseDeviceId()
        }
    }

    /**
     * Fetches the current FCM registration token and, if the device is online, posts it together
     * with the stored phone. The flag is written only from a successful HTTP response. A failed
     * fetch, no network, a non-2xx response or onFailure all leave it unchanged, so the next
     * onCreate tries again.
     */
    private fun firebaseDeviceId() {
        // Firebase is initialized here, before FirebaseMessaging.getInstance() is used on the next
        // line.
        FirebaseApp.initializeApp(this)
        FirebaseMessaging.getInstance().token
            .addOnCompleteListener(object : OnCompleteListener<String> {
                override fun onComplete(task: Task<String>) {
                    if (!task.isSuccessful) {
                        Log.e("tag", "Fetching FCM registration token failed", task.exception)
                        return
                    }
                    // Get new FCM registration token
                    val token = task.result!!
                    showLogE("Token= $token")

                    // Without a network the token is not sent and the flag keeps its value.
                    if (Common.isNetworkAvailable(this@MainActivity)) {
                        apiInterface.sendFirebaseGCMid(
                            "android",
                            sessionManager.phone!!,
                            token
                        ).enqueue(object : Callback<List<SendToken>> {
                            override fun onResponse(
                                call: Call<List<SendToken>>,
                                response: Response<List<SendToken>>
                            ) {
                                if (response.isSuccessful) {
                                    // Only the first item of the returned list decides the flag:
                                    // "success" stores "yes" and anything else stores "no".
                                    val firebaseInfo = response.body()!![0]
                                    if (firebaseInfo.result == "success") {
                                        sessionManager.firebaseDeviceidIsSend = "yes"
                                    } else {
                                        sessionManager.firebaseDeviceidIsSend = "no"
                                    }
                                }
                            }

                            override fun onFailure(call: Call<List<SendToken>>, t: Throwable) {}
                        })
                    }
                }
            })
    }

    /**
     * Runs on every return to the screen, including after AuthActivity closes, so the toolbar icon
     * follows any login made in the meantime.
     */
    override fun onStart() {
        super.onStart()
        // Unlike onCreate, this also treats isMsisdn containing "yes" as logged in, even when the
        // phone is empty. In that case only the icon and label change.
        if (sessionManager.phone!!.isNotEmpty() || sessionManager.isMsisdn!!.contains("yes")) {
            Glide.with(this)
                .load(R.drawable.ic_exit_to_app)
                .into(binding.appBarMain.contentMain.ivUserAuth)
            accountNumberText.text = "Account No-"
            // A login made on AuthActivity since onCreate is shown in the drawer header too.
            if (sessionManager.phone!!.isNotEmpty()) {
                accountNumber.text = sessionManager.phone!!.substring(2)
                accountNumberText.visibility = View.VISIBLE
                loginBtn.text = "Log out"
            }
        } else {
            Glide.with(this)
                .load(R.drawable.ic_account_circle)
                .into(binding.appBarMain.contentMain.ivUserAuth)
        }
    }

    /**
     * Inflates the drawer's menu resource into the options menu as well; returning true lets that
     * menu be shown.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.activity_main_drawer, menu)
        return true
    }

    /**
     * Every branch closes the drawer before launching its target. The method returns true for any
     * id, so the tapped item shows as selected even when it opens another activity.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Handle navigation view item clicks here.
        val id = item.itemId
        if (id == R.id.nav_subscription) {
            mDrawerLayout!!.closeDrawer(GravityCompat.START)
            startActivity(Intent(this, SubActivity::class.java))
        } else if (id == R.id.nav_tasbih_counter) {
            mDrawerLayout!!.closeDrawer(GravityCompat.START)
            startActivity(Intent(this, TasbihCounterActivity::class.java))
        } else if (id == R.id.nav_feedback) {
            mDrawerLayout!!.closeDrawer(GravityCompat.START)
            startActivity(Intent(this, FeedbackActivity::class.java))
        } else if (id == R.id.nav_home) {
            mDrawerLayout!!.closeDrawer(GravityCompat.START)
            homeFragment =
                HomeFragment()
            // Goes through setFragment, so contentFragment tracks the new home fragment, but
            // isBack is left as it was.
            setFragment(homeFragment)
        } else if (id == R.id.nav_info) {
            mDrawerLayout!!.closeDrawer(GravityCompat.START)
            // If startActivity fails, the exception is only logged and the user stays on this
            // screen.
            try {
                val infoIntent = Intent(this, AppInfoActivity::class.java)
                // AppInfoActivity receives the capitalized keys "Title" and "Type". The four info
                // branches differ only in these two values.
                infoIntent.putExtra("Title", "Version")
                infoIntent.putExtra("Type", "info")
                startActivity(infoIntent)
            } catch (e: Exception) {
                Log.e("tag", e.message!!)
            }
        } else if (id == R.id.nav_help) {
            mDrawerLayout!!.closeDrawer(GravityCompat.START)
            try {
                val infoIntent = Intent(this, AppInfoActivity::class.java)
                infoIntent.putExtra("Title", "Help")
                infoIntent.putExtra("Type", "help")
                startActivity(infoIntent)
            } catch (e: Exception) {
                Log.e("tag", e.message!!)
            }
        } else if (id == R.id.nav_licence) {
            mDrawerLayout!!.closeDrawer(GravityCompat.START)
            try {
                val infoIntent = Intent(this, AppInfoActivity::class.java)
                infoIntent.putExtra("Title", "License")
                infoIntent.putExtra("Type", "license")
                startActivity(infoIntent)
            } catch (e: Exception) {
                Log.e("tag", e.message!!)
            }
        } else if (id == R.id.nav_privacy_policy) {
            mDrawerLayout!!.closeDrawer(GravityCompat.START)
            try {
                val infoIntent = Intent(this, AppInfoActivity::class.java)
                infoIntent.putExtra("Title", "Privacy Policy")
                infoIntent.putExtra("Type", "privacy")
                startActivity(infoIntent)
            } catch (e: Exception) {
                Log.e("tag", e.message!!)
            }
        } else if (id == R.id.nav_rateus) {
            mDrawerLayout!!.closeDrawer(GravityCompat.START)
            MaterialAlertDialogBuilder(this)
                .setTitle("Rate Us")
                .setMessage("Give us a rating in play store")
                .setPositiveButton(
                    "Go to rate"
                ) { dialog: DialogInterface?, i1: Int ->
                    try {
                        // If no app handles the market: scheme, startActivity throws
                        // ActivityNotFoundException, and the catch turns that into a toast.
                        startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=com.obdafen.robiislamic")
                            )
                        )
                    } catch (e: Exception) {
                        SweetToast.info(this@MainActivity, "Something wrong! try again")
                    }
                }
                .setNegativeButton(
                    "Cancel"
                ) { dialog: DialogInterface, which: Int ->
                    dialog.cancel()
                }
                .create().show()
        } else if (id == R.id.nav_namaz_shikkha) {
            mDrawerLayout!!.closeDrawer(GravityCompat.START)
            try {
                val intent = Intent(this, TextContentActivity::class.java)
                intent.putExtra("title", "Namaz Shikkha")
                intent.putExtra("contentType", "6")
                intent.putExtra("catcode", "namaz")
                startActivity(intent)
            } catch (e: Exception) {
                Log.e("tag", e.message!!)
            }
        }

        return true
    }

    /**
     * Back never pops the fragment back stack itself. With isBack false and back-stack entries
     * present, it swaps in a new HomeFragment and sets isBack, so the next press goes to the exit
     * check. In every other case it runs setDoubleTapExit.
     */
    override fun onBackPressed() {
        val fm = supportFragmentManager
        if (!isBack) {
            if (fm.backStackEntryCount > 0) {
                val selectedFragment: Fragment
                homeFragment =
                    HomeFragment()
                selectedFragment = homeFragment
                setFragment(selectedFragment)
                isBack = true
            } else if (contentFragment is HomeFragment || fm.backStackEntryCount == 0) {
                setDoubleTapExit()
            }
        } else {
            setDoubleTapExit()
        }
    }

    /**
     * An open drawer is closed first, and that uses up the press. Otherwise the first press warns
     * and clears the flag, and a second press within 2000 ms moves the task to the back instead of
     * finishing the activity. For example, presses at 0 ms and 1500 ms leave the app, while
     * presses at 0 ms and 2500 ms just show the warning twice.
     */
    private fun setDoubleTapExit() {
        if (mDrawerLayout!!.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout!!.closeDrawer(GravityCompat.START)
        } else {
            if (doubleBackToExitPressedOnce) {
                doubleBackToExitPressedOnce = false
                Toast.makeText(
                    this@MainActivity, "Press again to exit",
                    Toast.LENGTH_SHORT
                ).show()
                // Sets the flag back to true after two seconds, which ends the exit window.
                Handler().postDelayed(
                    { doubleBackToExitPressedOnce = true },
                    2000
                )
            } else {
                this.moveTaskToBack(true)
            }
        }
    }

    /**
     * Replaces whatever is in frameLayout without adding to the back stack, so Back does not undo
     * the change and onBackPressed decides what happens instead. The commit runs later, so
     * contentFragment names the fragment about to be shown.
     */
    private fun setFragment(fragment: Fragment) {
        val fm = supportFragmentManager
        val fragmentTransition = fm.beginTransaction()
        fragmentTransition.replace(R.id.frameLayout, fragment)
        fragmentTransition.setCustomAnimations(
            android.R.animator.fade_in,
            android.R.animator.fade_out
        )
            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
        fragmentTransition.commit()
        contentFragment = fragment
    }

    /**
     * Runs each time the screen resumes, so the session is refreshed after returning from any
     * other activity. When isMsisdn is exactly "yes", it logs in again with the stored phone and
     * an empty pin; otherwise it runs Common.LoginCheck. When offline, it only shows a toast.
     */
    override fun onResume() {
        super.onResume()
        val context: Context = this
        if (Common.isNetworkAvailable(context)) {
            val isMsisdn = sessionManager.isMsisdn
            if (isMsisdn == "yes") {
                loginNetworkCall(sessionManager.phone!!, "", "yes")
            } else {
                Log.e("tag", "has pin no")
                Common.LoginCheck(context, true).execute()
            }
        } else {
            SweetToast.info(context, "Please connect to internet")
        }
    }

    /**
     * Reads "type" and "contentCode" from the intent and acts only when both are non-empty. The
     * checks are substring matches tried in order, so a type such as "playtext" opens
     * PlayerActivity. A type containing "text" shows the video fragment, and anything else shows
     * the home fragment. A missing extra throws at the !! and lands in the catch, which also skips
     * the Facebook calls after it.
     */
    private fun handleIntent(intent: Intent) {
        try {
            type = intent.getStringExtra("type")
            contentCode = intent.getStringExtra("contentCode")
            if (type!!.isNotEmpty() && contentCode!!.isNotEmpty()) {
                if (type!!.contains("play")) {
                    val intent2 = Intent(this, PlayerActivity::class.java)
                    try {
                        // PlayerActivity receives the content code under the key "cc".
                        intent2.putExtra("cc", contentCode)
                        startActivity(intent2)
                    } catch (e: Exception) {
                        showLogE("=> " + e.message)
                    }
                } else if (type!!.contains("text")) {
                    titleTv?.text = "Video"
                    videoFragment =
                        VideoFragment()
                    setFragment(videoFragment)
                    titleTv!!.visibility = View.VISIBLE
                    isBack = true
                } else {
                    titleTv?.setText(R.string.app_name)
                    homeFragment =
                        HomeFragment()
                    setFragment(homeFragment)
                    isBack = false
                }
            }
            // Turns on Facebook auto-init and fully initializes the SDK before fetching deferred
            // app link data. The callback does nothing with the result.
            FacebookSdk.setAutoInitEnabled(true)
            FacebookSdk.fullyInitialize()
            AppLinkData.fetchDeferredAppLinkData(
                this
            ) { appLinkData ->
            }
        } catch (e: Exception) {
            Log.d("TAG", "Error in search")
        }
    }

    /**
     * Logs in with the given msisdn and pin plus the device details, and passes has_pin through
     * unchanged. On an HTTP success, the first LoginResponse is copied into the session whatever
     * its result; onFailure changes nothing.
     */
    private fun loginNetworkCall(msisdn: String, pin: String, has_pin: String) {
        apiInterface.userLoginToken(
            msisdn,
            pin,
            deviceInfo.deviceId,
            deviceInfo.deviceIMEI,
            deviceInfo.deviceIMSI!!,
            deviceInfo.deviceSoftwareVersion,
            deviceInfo.deviceSimSerialNumber,
            deviceInfo.deviceOperator,
            deviceInfo.deviceOperatorName,
            deviceInfo.deviceBrand,
            deviceInfo.deviceModel,
            deviceInfo.deviceRelease,
            deviceInfo.deviceSdkVersion.toString(),
            deviceInfo.deviceVersionCode.toString(),
            has_pin
        )
            .enqueue(object : Callback<List<LoginResponse>> {
                override fun onResponse(
                    call: Call<List<LoginResponse>>,
                    response: Response<List<LoginResponse>>
                ) {
                    if (response.isSuccessful) {
                        Log.e("tag", "api called")
                        val loginInfo = response.body()!![0]
                        Log.e("tag", "Result: " + loginInfo.result)
                        // setLoggedIn and the field writes run before the result check, so a
                        // non-success result is stored too. The given pin, which is empty when
                        // called from onResume, replaces the saved password.
                        sessionManager.setLoggedIn()
                        sessionManager.resultStatus = loginInfo.result
                        sessionManager.packCode = loginInfo.packcode
                        sessionManager.packText = loginInfo.packtext
                        sessionManager.playStatus = loginInfo.play
                        sessionManager.loginToken = loginInfo.token
                        sessionManager.phone = loginInfo.msisdn
                        sessionManager.password = pin
                        sessionManager.concurrentValue = loginInfo.concurrent
                        sessionManager.currentVersion = loginInfo.currentversionrobi
                        // The update popup gets the server's version and enforce values on every
                        // successful HTTP response, whatever the login result.
                        Common.showAppUpdatePopup(
                            this@MainActivity,
                            loginInfo.currentversionrobi,
                            loginInfo.enforcetext,
                            loginInfo.enforce
                        )
                        // Only a "success" result updates the drawer header and the toolbar icon,
                        // matching the logged-in layout that onCreate builds.
                        if (loginInfo.result == "success") {
                            accountNumber.text =
                                sessionManager.phone!!.substring(2)
                            accountNumberText.text = "Account No-"
                            accountNumberText.visibility = View.VISIBLE
                            loginBtn.text = "Log out"
                            Glide.with(this@MainActivity)
                                .load(R.drawable.ic_exit_to_app)
                                .into(binding.appBarMain.contentMain.ivUserAuth)
                        }
                    }
                }

                override fun onFailure(call: Call<List<LoginResponse>>, t: Throwable) {}
            })
    }
}
