/*
 * Gates the login screen behind the READ_PHONE_STATE permission. On first creation Dexter checks
 * the permission. A grant puts LoginFragment in loginFragmentContainer, while a rationale or a
 * denial shows a dialog that cannot be cancelled and offers either the app's settings page or
 * leaving the activity. onRestart handles the return from settings by adding the fragment once the
 * permission is granted and the container is still empty. When the activity is recreated with
 * saved state, the check is skipped and the fragment manager restores whatever fragment was shown.
 */
package com.obdafen.robiislamic.ui.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.Window
import androidx.appcompat.app.AppCompatActivity
import com.obdafen.robiislamic.R
import com.obdafen.robiislamic.ui.fragment.auth.LoginFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.karumi.dexter.Dexter
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener

/**
 * Silences deprecation warnings for every call in the class.
 */
@Suppress("DEPRECATION")
class AuthActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must come before setContentView, because Android throws if a window feature is requested
        // after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_auth)

        // Skipping the check on recreation avoids a second request, and a second LoginFragment on
        // top of the one the fragment manager restores.
        if (savedInstanceState == null) {

            Dexter.withActivity(this)
                .withPermission(Manifest.permission.READ_PHONE_STATE)
                .withListener(object : PermissionListener {
                    override fun onPermissionGranted(report: PermissionGrantedResponse) {
                        Log.e("tag", "onPermissionGranted")
                        // Replace rather than add, so the container holds one LoginFragment; the
                        // tag lets it be found by name.
                        supportFragmentManager.beginTransaction()
                            .replace(R.id.loginFragmentContainer, LoginFragment(), "LoginFragment")
                            .commit()
                    }

                    // This runs when the user has declined before. They are pointed to the system
                    // settings and asked again, so a grant there or in the system's dialog brings
                    // the login screen; Cancel ends the request before leaving.
                    override fun onPermissionRationaleShouldBeShown(
                        permissions: PermissionRequest?, token: PermissionToken?
                    ) {
                        MaterialAlertDialogBuilder(this@AuthActivity)
                            .setTitle("Permission required")
                            .setMessage("READ_PHONE_STATE permission is needed. To use this app please permit this request.")
                            .setCancelable(false)
                            .setPositiveButton("Go Settings") { _, _ ->
                                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                // The settings screen is started as a new task, outside this
                                // activity's back stack.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                // Builds a package: URI for this app, which points the details
                                // screen at this app.
                                val uri = Uri.fromParts("package", packageName, null)
                                intent.data = uri
                                // After a rationale, Dexter waits on the token. Continuing lets
                                // the system permission dialog appear while settings is also
                                // opened.
                                token?.continuePermissionRequest()
                                startActivity(intent)
                            }
                            .setNegativeButton("Cancel") { _, _ ->
                                token?.cancelPermissionRequest()
                                finish()
                            }
                            .create()
                            .show()
                    }

                    // On denial the login screen is shown only once the permission is granted in
                    // settings. The dialog cannot be dismissed, so the user must either open
                    // settings or leave through Cancel.
                    override fun onPermissionDenied(response: PermissionDeniedResponse) {
                        Log.e("tag", "onPermissionDenied")
                        MaterialAlertDialogBuilder(this@AuthActivity)
                            .setTitle("Permission required")
                            .setMessage("READ_PHONE_STATE permission is needed. To use this app please permit this request.")
                            .setCancelable(false)
                            .setPositiveButton("Go Settings") { _, _ ->
                                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                val uri = Uri.fromParts("package", packageName, null)
                                intent.data = uri
                                // No token is held on this path, so the return from settings is
                                // handled only by onRestart.
                                startActivity(intent)
                            }
                            .setNegativeButton("Cancel") { _, _ ->
                                finish()
                            }
                            .create()
                            .show()
                    }
                }).check()

        }
    }

    // Back from the settings screen: a permission granted there brings the login screen. The
    // fragments are still stopped here, so the transaction runs once the activity has started.
    override fun onRestart() {
        super.onRestart()
        // The null check keeps repeated returns from settings from stacking LoginFragments. The
        // permission check means that leaving settings without granting changes nothing.
        if (supportFragmentManager.findFragmentById(R.id.loginFragmentContainer) == null &&
            checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
        ) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.loginFragmentContainer, LoginFragment(), "LoginFragment")
                .commitAllowingStateLoss()
        }
    }


}
