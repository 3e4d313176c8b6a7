/*
 * Holds the main pager's fragments in a LiveData that is exposed read-only, with home first and me
 * second to match the positions that MainActivity selects.
 */
package com.welletro.booster.ui.main

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.welletro.booster.ui.base.BaseModel
import com.welletro.booster.ui.main.home.HomeFragment
import com.welletro.booster.ui.main.me.MeFragment

class MainModel : BaseModel() {
    private val _fragments = MutableLiveData<List<Fragment>>(listOf(HomeFragment(), MeFragment()))
    val fragments: LiveData<List<Fragment>>
        get() = _fragments
}
