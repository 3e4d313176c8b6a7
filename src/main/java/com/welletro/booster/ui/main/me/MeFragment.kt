/*
 * Shows the "me" screen: after the view is created, the feedback, rate and privacy buttons pass
 * this fragment to MeModel, which starts the matching screen, and a page-view event is logged
 * once. On every resume, the days-of-use and cleaned-junk figures are re-read from stored
 * preferences, so changes made elsewhere in the app appear when the user comes back.
 */
package com.welletro.booster.ui.main.me

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.welletro.booster.databinding.FragmentMeBinding
import com.welletro.booster.ui.base.BaseFragment
import core.AppContext
import app.util.AnalyticsLogger
import app.util.AppPrefs

class MeFragment : BaseFragment() {

    override val model: MeModel by viewModels()

    /**
     * Set in onCreateView, so it must not be read before the view is created.
     */
    private lateinit var binding: FragmentMeBinding


    override fun onCreateView(container: ViewGroup?): View {
        binding = FragmentMeBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun afterCreateView() {
        binding.feedback.setOnClickListener { model.feedBack(this) }
        binding.rate.setOnClickListener { model.rateApp(this) }
        binding.privacy.setOnClickListener { model.privacy(this) }
        AnalyticsLogger.analytics.logEvent("me_page_show", null)
    }

    override fun onResume() {
        super.onResume()
        updateUseDay()
        updateJunk()
    }


    private fun updateUseDay() {
        AppPrefs.daysSinceFirstUse.let {
            // Values of 1 or less, including 0, show as "1 Day"; a stored 5 shows "5 Days".
            binding.useDay.setText(if (it > 1) "$it Days" else "1 Day")
        }
    }

    /**
     * Reads the byte total stored under "Clean_Junk", which is 0 when nothing was ever saved, and
     * lets AppContext.formatSize split it into a number and a unit.
     */
    @SuppressLint("SetTextI18n")
    private fun updateJunk() {
        // Total size of junk cleaned so far, shown as "<value> <unit>"
        AppContext.formatSize(AppPrefs.prefs.getLong("Clean_Junk", 0L)) { size, unitStr ->
            binding.saveSpace.setText("$size $unitStr")
        }
    }

}
