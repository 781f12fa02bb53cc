/*
 * Runs a tap counter whose total and position within the current hundred are both kept in
 * SessionManager. A tap anywhere on the root layout raises both values, stores them and refreshes
 * the number text and donut progress. When the hundred count reaches 100 it wraps to 0 with a 100
 * ms vibration. Reset sets both values to zero.
 */
package com.obdafen.robiislamic.ui.activity

import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator

import androidx.appcompat.app.AppCompatActivity

import com.obdafen.robiislamic.R
import com.obdafen.robiislamic.databinding.ActivityTasbihCounterBinding
import com.obdafen.robiislamic.util.SessionManager

class TasbihCounterActivity : AppCompatActivity() {
    private lateinit var binding : ActivityTasbihCounterBinding
    /**
     * Total taps since the last reset, loaded from the session in onCreate.
     */
    var num:Int? = 0
    /**
     * Position within the current cycle of 100; it stays 0 to 99 after each tap.
     */
    var tasbihHundredCount : Int? = 0
    private lateinit var sessionManager: SessionManager
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tasbih_counter)
        binding = ActivityTasbihCounterBinding.inflate(layoutInflater)
        setContentView(binding.root)

        sessionManager = SessionManager(this)
         num = sessionManager.tasbihCount
         tasbihHundredCount = sessionManager.tasbihHundredCount

        binding.numberTv.text = num.toString()
        binding.donutProgress.text = num.toString()
        binding.donutProgress.donut_progress = tasbihHundredCount.toString()

        binding.closeIv.setOnClickListener {
            finish()
        }

        binding.rootLay.setOnClickListener {
            // Example: num 199 and hundred count 99 become 200 and 100, which wraps to 0 and
            // vibrates.
            num = num!! + 1
            tasbihHundredCount = tasbihHundredCount!! + 1
            val v = getSystemService(VIBRATOR_SERVICE) as Vibrator
             if (tasbihHundredCount != null){
                 if (tasbihHundredCount == 100){
                     tasbihHundredCount = 0
                     // VibrationEffect exists from API 26; older devices use the long-duration
                     // overload.
                     if (Build.VERSION.SDK_INT >= 26){
                         v.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE))
                     }else{
                         v.vibrate(100)
                     }
                 }
             }

            // Both values are saved on every tap, so the count survives leaving the screen.
            sessionManager.tasbihHundredCount = tasbihHundredCount
            sessionManager.tasbihCount = num

            binding.numberTv.text = num.toString()
            binding.donutProgress.donut_progress= tasbihHundredCount.toString()
            binding.donutProgress.text = num.toString()
        }

        // Zeroes the memory and session values together so they stay in step.
        binding.resetButton.setOnClickListener {
            num = 0
            tasbihHundredCount = 0
            sessionManager.tasbihCount = num
            sessionManager.tasbihHundredCount = tasbihHundredCount

            binding.numberTv.text = num.toString()
            binding.donutProgress.donut_progress = "0"
            binding.donutProgress.text = num.toString()

        }

    }

}
