/*
 * Shows an offline screen with two buttons. Exit closes it; try again asks
 * Common.isNetworkAvailable and opens MainActivity when that passes, otherwise shows a snackbar on
 * rootLay and stays.
 */
package com.obdafen.robiislamic.ui.activity

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.obdafen.robiislamic.databinding.ActivityNoInternetBinding
import com.obdafen.robiislamic.ui.MainActivity
import com.obdafen.robiislamic.util.Common
import com.obdafen.robiislamic.util.showSnackBar

class NoInternetActivity : AppCompatActivity() {

    private lateinit var binding: ActivityNoInternetBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding =  ActivityNoInternetBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.exitAppBtn.setOnClickListener {
            finish()
        }

        binding.tryAgainButton.setOnClickListener {
            if (Common.isNetworkAvailable(this)) {
                startActivity(Intent(this, MainActivity::class.java))
                // Finishing after the start keeps this screen off the back stack, so back from
                // MainActivity does not return here.
                finish()
            } else {
                showSnackBar(binding.rootLay, "Please connect your device with internet")
            }
        }
    }
}
