/*
 * Hosts a two-page pager, home at index 0 and me at 1, whose pages come from the list held in
 * MainModel. Swiping is turned off, so the two bottom buttons are the only way to change pages,
 * and each click also swaps their icons and label colors. Setup runs in afterCreate, which
 * attaches the adapter before reading the launch intent. The same intent check runs again from
 * onNewIntent, so a "Permission" extra opens the home page's permission dialog whether the
 * activity is new or reused.
 */
package com.welletro.booster.ui.main

import android.content.Intent
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import ads2.AdsLoader
import com.welletro.booster.R
import com.welletro.booster.databinding.ActivityMainBinding
import com.welletro.booster.ui.base.BaseActivity
import com.welletro.booster.ui.main.home.HomeFragment
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MainActivity : BaseActivity() {
    override val model: MainModel by viewModels()
    override val binding by lazy { ActivityMainBinding.inflate(layoutInflater) }

    /**
     * Reads the model's list on every call, so it throws if the list is null, and pager positions
     * must stay below its size.
     */
    private val pagerAdapter = object : FragmentStateAdapter(this) {
        override fun createFragment(position: Int): Fragment = model.fragments.value!![position]
        override fun getItemCount() = model.fragments.value!!.size
    }

    private fun initIntent(intent: Intent) {
        if (intent.getBooleanExtra("Permission", false)) {
            // After a recreation the pager restores its own HomeFragment, not the model's. Index 0
            // must stay a HomeFragment, or this cast throws.
            val fragment = supportFragmentManager.fragments.filterIsInstance<HomeFragment>()
                .firstOrNull() ?: model.fragments.value!![0] as HomeFragment
            // lifecycleScope cancels this polling loop if the activity is destroyed before the
            // fragment is added.
            lifecycleScope.launch {
                // The dialog needs an attached fragment, so poll until it is added.
                while (!fragment.isAdded) delay(10L)
                fragment.showPermissionDialog(intent)
            }
        }
    }

    /**
     * Any position other than 0 or 1 still moves the pager but leaves the bottom bar's icons and
     * colors unchanged.
     */
    private fun selectPage(position: Int) {
        binding.pager.setCurrentItem(position, false)
        when (position) {
            0 -> {
                binding.apply {
                    homeIcon.setImageResource(R.drawable.ic_home_selected)
                    meIcon.setImageResource(R.drawable.ic_user_icon)
                    homeText.setTextColor(ContextCompat.getColor(this@MainActivity, R.color.bnv_selected_color))
                    meText.setTextColor(ContextCompat.getColor(this@MainActivity, R.color.text4))
                }
            }

            1 -> {
                binding.apply {
                    homeIcon.setImageResource(R.drawable.ic_home_icon)
                    meIcon.setImageResource(R.drawable.ic_user_icon_selected)
                    homeText.setTextColor(ContextCompat.getColor(this@MainActivity, R.color.text4))
                    meText.setTextColor(ContextCompat.getColor(this@MainActivity, R.color.bnv_selected_color))
                }
            }
        }
    }


    override fun afterCreate() {
        // The adapter is attached before initIntent runs, so the home fragment that the polling
        // loop waits for can be added.
        binding.pager.adapter = pagerAdapter
        binding.pager.isUserInputEnabled = false
        binding.home.setOnClickListener { selectPage(0) }
        binding.me.setOnClickListener { selectPage(1) }
        AdsLoader.load(this, "pow_clean_inter")
        initIntent(intent)
    }

    /**
     * A reused activity does not run afterCreate again, so the extra has to be checked here as
     * well.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        initIntent(intent)
    }

}
