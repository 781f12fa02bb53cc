/*
 * Builds a zakat calculator screen from many numeric text fields, split by binding name into AAA,
 * BBB and CCC groups plus a silver price field. onCreate inflates the view binding, fills the
 * silver price from SessionManager and wires the buttons. The OK button checks the silver price
 * first and only then runs calculateZakat. calculateZakat parses every field, sums the three
 * groups, compares the AAA total minus the BBB total against 52 times the silver price, writes the
 * price back to SessionManager and fills the result panel layoutHh. clearAll and closeIv only
 * reset the inputs or hide the panel.
 */
package com.obdafen.robiislamic.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.obdafen.robiislamic.databinding.ActivityZakatCalculatorBinding
import com.obdafen.robiislamic.util.SessionManager

class ZakatCalculatorActivity : AppCompatActivity() {
    /**
     * Set in onCreate before any listener is attached; every method here reads views through it,
     * so it must not be touched before onCreate runs.
     */
    private lateinit var binding: ActivityZakatCalculatorBinding
    /**
     * Shared between onCreate, which reads the saved silver price into the field, and
     * calculateZakat, which saves the price used.
     */
    private lateinit var sessionManager:SessionManager
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityZakatCalculatorBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.pageTitle.text = "Zakat Calculator"

        sessionManager = SessionManager(this@ZakatCalculatorActivity)

        // Prefills the silver price with whatever string was last saved by calculateZakat, so a
        // returning user need not type it again.
        binding.rupaNetEt.setText(sessionManager.getSilverPrice())


        // OK runs the calculation only after the silver price parses as a number.
        binding.okButton.setOnClickListener {

            // A silver price that is empty or no number blocks the calculation, so the 0.0
            // fallback when reading it later is not reached from this button.
            if (binding.rupaNetEt.text.toString().toDoubleOrNull() == null) {
                // Marks the silver price field with an error and also shows a short toast; no
                // result is computed or saved in this branch.
                binding.rupaNetEt.error = "নিসাবের মান শূন্য হতে পারে না"
                Toast.makeText(applicationContext, "নিসাবের পরিমাণ দিন", Toast.LENGTH_SHORT).show()
            } else {
                calculateZakat()
            }

        }


        binding.clearAllTV.setOnClickListener {
            clearAll()
        }

        binding.closeIv.setOnClickListener {
            // Only hides the result panel; all entered amounts stay in their fields for another
            // calculation.
            binding.layoutHh.visibility = View.GONE
        }
        // Leaves the screen like the back arrow; emptying the fields is done by clearAllTV through
        // clearAll.
        binding.clearButton.setOnClickListener {
            onBackPressed()
        }
        binding.backBtn.setOnClickListener {
            onBackPressed()
        }


    }

    /**
     * Empties every AAA, BBB and CCC entry field; the silver price field and any visible result
     * panel are left as they are.
     */
    private fun clearAll() {
        binding.goaldAAAEt.setText("")
        binding.goaldMixedAAAEt.setText("")
        binding.businessLandAAAEt.setText("")
        binding.extraLandAAAEt.setText("")
        binding.vehicleAAAEt.setText("")
        binding.adultPropertyAAAEt.setText("")
        binding.prizebondAAAEt.setText("")
        binding.bimaAAAEt.setText("")
        binding.dpsAAEt.setText("")
        binding.savingsAAEt.setText("")
        binding.bondAAEt.setText("")
        binding.amanotAAEt.setText("")
        binding.providentAAEt.setText("")
        binding.shareAAEt.setText("")
        binding.jointPropertyAAEt.setText("")
        binding.internationalPropertyAAEt.setText("")
        binding.cashAAAEt.setText("")
        binding.savincsAccountAAAEt.setText("")
        binding.currentAccountAAAEt.setText("")
        binding.rawMatrialAAAEt.setText("")
        binding.poltriFirmAAAEt.setText("")
        binding.fishFirmAAAEt.setText("")
        binding.ogrimZakatAAAEt.setText("")
        binding.loneComeBackAAAEt.setText("")

        binding.loneBackBBBEt.setText("")
        binding.loneBackOthersBBBEt.setText("")
        binding.lonePersonalBBBEt.setText("")
        binding.mohoranaBBBEt.setText("")
        binding.taxBBBEt.setText("")

        binding.fosllNaturalCCCEt.setText("")
        binding.fosolSintificCCCEt.setText("")
        binding.cowCCCEt.setText("")
        binding.gotcCCCEt.setText("")
    }

    /**
     * Reads all inputs, sums them per group and chooses one of three result displays, or only a
     * toast when nothing was entered.
     */
    private fun calculateZakat() {


        // Every amount field treats empty text, or text that is no number, as 0.0, so any subset
        // of fields may be filled.
        val AAAEt1 =
            if (binding.goaldAAAEt.text.isEmpty()) 0.0 else binding.goaldAAAEt.text.toString().toDoubleOrNull() ?: 0.0

        val AAAEt2 =
            if (binding.goaldMixedAAAEt.text.isEmpty()) 0.0  else binding.goaldMixedAAAEt.text.toString().toDoubleOrNull() ?: 0.0

        val AAAEt3 =
            if (binding.businessLandAAAEt.text.isEmpty()) 0.0 else binding.businessLandAAAEt.text.toString().toDoubleOrNull() ?: 0.0

        val AAAEt4 =
            if (binding.extraLandAAAEt.text.isEmpty()) 0.0 else binding.extraLandAAAEt.text.toString().toDoubleOrNull() ?: 0.0

        val AAAEt5 =
            if (binding.adultPropertyAAAEt.text.isEmpty()) 0.0 else binding.adultPropertyAAAEt.text.toString().toDoubleOrNull() ?: 0.0

        val AAAEt6 =
            if (binding.prizebondAAAEt.text.isEmpty()) 0.0 else binding.prizebondAAAEt.text.toString().toDoubleOrNull() ?: 0.0

        val AAAEt7 =
            if (binding.bimaAAAEt.text.isEmpty()) 0.0 else binding.bimaAAAEt.text.toString().toDoubleOrNull() ?: 0.0

        val AAAEt8 =
            if (binding.dpsAAEt.text.isEmpty()) 0.0 else binding.dpsAAEt.text.toString().toDoubleOrNull() ?: 0.0

        val AAAEt9 =
            if (binding.savingsAAEt.text.isEmpty()) 0.0 else binding.savingsAAEt.text.toString().toDoubleOrNull() ?: 0.0

        val AAAEt10 =
            if (binding.bondAAEt.text.isEmpty()) 0.0 else binding.bondAAEt.text.toString().toDoubleOrNull() ?: 0.0

        val AAAEt11 =
            if (binding.amanotAAEt.text.isEmpty()) 0.0 else binding.amanotAAEt.text.toString().toDoubleOrNull() ?: 0.0

        val AAAEt12 =
            if (binding.vehicleAAAEt.text.isEmpty()) 0.0 else binding.vehicleAAAEt.text.toString().toDoubleOrNull() ?: 0.0

        val AAAEt13 =
            if (binding.providentAAEt.text.isEmpty()) 0.0 else binding.providentAAEt.text.toString().toDoubleOrNull() ?: 0.0

        val AAAEt14 =
            if (binding.shareAAEt.text.isEmpty()) 0.0 else binding.shareAAEt.text.toString().toDoubleOrNull() ?: 0.0

        val AAAEt15 =
            if (binding.jointPropertyAAEt.text.isEmpty()) 0.0 else binding.jointPropertyAAEt.text.toString()
                .toDoubleOrNull() ?: 0.0

        val AAAEt16 =
            if (binding.internationalPropertyAAEt.text.isEmpty()) 0.0 else binding.internationalPropertyAAEt.text.toString()
                .toDoubleOrNull() ?: 0.0

        val AAAEt17 =
            if (binding.cashAAAEt.text.isEmpty()) 0.0 else binding.cashAAAEt.text.toString().toDoubleOrNull() ?: 0.0

        // The isNotEmpty form gives the same result as the isEmpty form above: empty or
        // non-numeric text yields 0.0.
        val AAAEt18 =
            if (binding.savincsAccountAAAEt.text.isNotEmpty()) binding.savincsAccountAAAEt.text.toString()
                .toDoubleOrNull() ?: 0.0 else 0.0

        val AAAEt19 =
            if (binding.currentAccountAAAEt.text.isNotEmpty()) binding.currentAccountAAAEt.text.toString()
                .toDoubleOrNull() ?: 0.0 else 0.0

        val AAAEt20 =
            if (binding.rawMatrialAAAEt.text.isNotEmpty()) binding.rawMatrialAAAEt.text.toString()
                .toDoubleOrNull() ?: 0.0 else 0.0

        val AAAEt21 =
            if (binding.poltriFirmAAAEt.text.isEmpty()) 0.0 else binding.poltriFirmAAAEt.text.toString()
                .toDoubleOrNull() ?: 0.0

        val AAAEt22 =
            if (binding.fishFirmAAAEt.text.isNotEmpty()) binding.fishFirmAAAEt.text.toString()
                .toDoubleOrNull() ?: 0.0 else 0.0

        val AAAEt23 =
            if (binding.ogrimZakatAAAEt.text.isNotEmpty()) binding.ogrimZakatAAAEt.text.toString()
                .toDoubleOrNull() ?: 0.0 else 0.0

        val AAAEt24 =
            if (binding.loneComeBackAAAEt.text.isNotEmpty()) binding.loneComeBackAAAEt.text.toString()
                .toDoubleOrNull() ?: 0.0 else 0.0


        val BBBEt1 =
            if (binding.loneBackBBBEt.text.isNotEmpty()) binding.loneBackBBBEt.text.toString()
                .toDoubleOrNull() ?: 0.0 else 0.0
        val BBBEt2 =
            if (binding.loneBackOthersBBBEt.text.isNotEmpty()) binding.loneBackOthersBBBEt.text.toString()
                .toDoubleOrNull() ?: 0.0 else 0.0
        val BBBEt3 =
            if (binding.lonePersonalBBBEt.text.isNotEmpty()) binding.lonePersonalBBBEt.text.toString()
                .toDoubleOrNull() ?: 0.0 else 0.0
        val BBBEt4 =
            if (binding.mohoranaBBBEt.text.isNotEmpty()) binding.mohoranaBBBEt.text.toString()
                .toDoubleOrNull() ?: 0.0 else 0.0

        val BBBEt5 =
            if (binding.taxBBBEt.text.isNotEmpty()) binding.taxBBBEt.text.toString()
                .toDoubleOrNull() ?: 0.0 else 0.0

        val CCCEt1 =
            if (binding.fosllNaturalCCCEt.text.isNotEmpty()) binding.fosllNaturalCCCEt.text.toString()
                .toDoubleOrNull() ?: 0.0 else 0.0

        val CCCEt2 =
            if (binding.fosolSintificCCCEt.text.isNotEmpty()) binding.fosolSintificCCCEt.text.toString()
                .toDoubleOrNull() ?: 0.0 else 0.0

        val CCCEt3 =
            if (binding.cowCCCEt.text.isNotEmpty()) binding.cowCCCEt.text.toString()
                .toDoubleOrNull() ?: 0.0 else 0.0
        val CCCEt4 =
            if (binding.gotcCCCEt.text.isNotEmpty()) binding.gotcCCCEt.text.toString()
                .toDoubleOrNull() ?: 0.0 else 0.0

        // Already known to parse when called from the OK button, so the 0.0 fallback keeps nisab
        // from turning into an exception rather than being a normal path.
        val silverPrice =
            if (binding.rupaNetEt.text.isNotEmpty()) binding.rupaNetEt.text.toString()
                .toDoubleOrNull() ?: 0.0 else 0.0



        // Sum of all 24 AAA values; the order of terms does not change the result beyond
        // floating-point rounding.
        val totalAAA =
            AAAEt1 + AAAEt2 + AAAEt3 + AAAEt4 + AAAEt12 + AAAEt5 + AAAEt6 + AAAEt7 + AAAEt8 + AAAEt9 + AAAEt10 + AAAEt11 + AAAEt13 + AAAEt14 + AAAEt15 + AAAEt16 + AAAEt17 + AAAEt18 + AAAEt19 + AAAEt20 + AAAEt21 + AAAEt22 + AAAEt23 + AAAEt24
        // BBB amounts are only ever subtracted from the AAA total, never checked on their own.
        val totalBBB = BBBEt1 + BBBEt2 + BBBEt3 + BBBEt4 + BBBEt5
        // CCC amounts are never taken at a percentage; they are added to the shown zakat as they
        // are.
        val totalCCC = CCCEt1 + CCCEt2 + CCCEt3 + CCCEt4
        // Only AAA and CCC decide whether anything was entered; a form with only BBB values gets
        // the toast and no result.
        if (totalAAA.equals(0.0) && totalCCC.equals(0.0)) {
            Toast.makeText(
                applicationContext,
                "আপনি যাকাতযোগ্য সম্পদের কোন পরিমাণ দেননি",
                Toast.LENGTH_LONG
            ).show()

        } else {
            // Can be negative when BBB exceeds AAA, and is then shown as a negative amount below.
            val zakatTotalProperty = totalAAA - totalBBB
            // With a silver price of 100, nisab is 52 * 100 = 5200.
            val nisab = 52 * silverPrice
            // Saved only when a result is shown, as the Double's string, so "100" entered is
            // stored and later prefilled as "100.0".
            sessionManager.setSilverPrice(silverPrice.toString())

            // With AAA 10000, BBB 2000 and price 100, the net 8000 is at least 5200, so zakat is
            // 8000 * 2.5 / 100 = 200, and with CCC 50 the shown total is 250.
            if (zakatTotalProperty >= nisab) {
                var zakatTotal = zakatTotalProperty * 2.5 / 100
                zakatTotal += totalCCC

                // Amounts are printed as raw Double strings, for example "8000.0/- Taka", with no
                // rounding or grouping.
                binding.zakatResultTotalProperty.text = "$zakatTotalProperty/- Taka"
                binding.zakatResultTotalZakat.visibility = View.VISIBLE
                binding.zakatResultTotalZakat.text = "$zakatTotal/- Taka"
                binding.zakatResultYearTitle.text = "এ বছর আপনার মোট যাকাত"
                // The panel stays visible until closeIv hides it or the screen is left.
                binding.layoutHh.visibility = View.VISIBLE
            } else {
                // Below nisab with no CCC amount, the net is still shown but the zakat line is
                // hidden; INVISIBLE keeps its space in the layout.
                if (totalCCC == 0.0) {
                    binding.zakatResultTotalProperty.text = "$zakatTotalProperty/- Taka"
                    binding.zakatResultYearTitle.text = "এ বছর আপনার কোন যাকাত আসেনি"
                    binding.layoutHh.visibility = View.VISIBLE
                    // Needed because a previous result may have left this view visible with an old
                    // amount.
                    binding.zakatResultTotalZakat.visibility = View.INVISIBLE
                } else {
                    // Below nisab but with CCC amounts, only the CCC total is shown as zakat; with
                    // net 3000, nisab 5200 and CCC 50, the shown zakat is 50.
                    binding.zakatResultTotalProperty.text = "$zakatTotalProperty/- Taka"
                    binding.zakatResultYearTitle.text =
                        "এ বছর আপনার উশর ও পশুসম্পদের নির্ধারিত যাকাত"
                    binding.layoutHh.visibility = View.VISIBLE
                    binding.zakatResultTotalZakat.visibility = View.VISIBLE
                    binding.zakatResultTotalZakat.text = "$totalCCC/- Taka"
                }
            }

            // Set in all three result branches, stating nisab as a raw Double such as 5200.0 along
            // with the 2.5% rate.
            binding.zakatResultNote.text =
                "*নূন্যতম যাকাতযোগ্য সম্পদের পরিমাণ $nisab টাকা যাকাতের পরিমাণ 2.5% হারে"
        }
    }
}
