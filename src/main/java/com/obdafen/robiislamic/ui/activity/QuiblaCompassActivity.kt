package com.obdafen.robiislamic.ui.activity

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Bundle
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.obdafen.robiislamic.R
import com.obdafen.robiislamic.databinding.ActivityQuiblaCompassBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * Rotates the dial image by the negative of the heading the orientation sensor reports.
 */
class QuiblaCompassActivity : AppCompatActivity(), SensorEventListener {

    private var title: String = ""
    private lateinit var binding: ActivityQuiblaCompassBinding

    // define the display assembly compass picture
    private lateinit var imageCompass: ImageView

    // record the compass picture angle turned
    private var currentDegree = 0f

    // device sensor manager
    private lateinit var mSensorManager: SensorManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quibla_compass)

        binding =  ActivityQuiblaCompassBinding.inflate(layoutInflater)
        setContentView(binding.root)


        // our compass image
        imageCompass = findViewById(R.id.main_image_dial)

        // initialize your android device sensor capabilities
        mSensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager

        // warn when the device has no magnetic field sensor
        if (mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) == null ){
            // Only a warning. The activity stays open and still registers for orientation updates.
            MaterialAlertDialogBuilder(this)
                .setTitle(R.string.qibla)
                .setMessage(R.string.warning_sencor_not_found)
                .setPositiveButton(R.string.ok) { dialog, which ->
                    // Respond to positive button press
                    dialog.dismiss()
                }
                .show()
        }

        binding.pageTitle.text = "Quibla Compass"
        binding.backBtn.setOnClickListener {
            onBackPressed()
        }
    }

    private fun Popup() {
        AlertDialog.Builder(applicationContext)
            .setTitle(R.string.qibla)
            .setMessage(R.string.warning_sencor_not_found)
            .setPositiveButton(R.string.ok) { dialog, which ->
                // Respond to positive button press
                dialog.dismiss()
            }
            .show()
    }

    /**
     * Registration happens on every resume, with updates at SENSOR_DELAY_GAME rate.
     */
    override fun onResume() {
        super.onResume()

        // listen to the orientation sensor
        mSensorManager.registerListener(
            this,
            mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
            SensorManager.SENSOR_DELAY_GAME
        )
    }

    override fun onPause() {
        super.onPause()
        // No updates while the screen is away; onResume registers again.
        mSensorManager.unregisterListener(this)
    }

    /**
     * values[0] is the azimuth. For example, 123.6 rounds to 124 and the dial is turned to -124.
     */
    override fun onSensorChanged(event: SensorEvent) {
        // azimuth, rounded to whole degrees
        val degree = Math.round(event.values[0]).toFloat()

        // rotate the compass image from the current angle to the new heading

        val ra = RotateAnimation(
            currentDegree,
            -degree,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )

        // 10 ms to complete the current animation
        ra.duration = 10
        // fillAfter keeps the image at the end angle after the 10 ms animation. Without it the
        // view snaps back to its unrotated position.
        ra.fillAfter = true
        imageCompass.startAnimation(ra)

        // The next animation starts from the angle just drawn, so the dial turns smoothly between
        // headings.
        currentDegree = -degree
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
}
