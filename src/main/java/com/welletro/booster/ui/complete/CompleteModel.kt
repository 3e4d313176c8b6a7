/*
 * Builds the fixed list of five feature shortcuts (junk clean, boost, CPU cooler, battery saver,
 * app manager) that can be recommended. Each entry carries an icon, a type constant, a title, a
 * message and the activity to open. Texts and the memory figure are computed once, when the model
 * is constructed. `funs` starts as a separate list with the same entries, so it can be changed
 * while `recommendFuns` keeps the full set.
 */
package com.welletro.booster.ui.complete

import core.AppContext
import com.welletro.booster.R
import com.welletro.booster.ui.base.BaseModel
import com.welletro.booster.ui.funs.app.AppsActivity
import com.welletro.booster.ui.funs.battery.BatteryActivity
import com.welletro.booster.ui.funs.boost.BoostActivity
import com.welletro.booster.ui.funs.cpu.CpuActivity
import com.welletro.booster.ui.main.home.clean.CleanActivity
import function.FunctionItem
import junk.JunkScanner

class CompleteModel:BaseModel() {

    /**
     * The boost message uses the memory usage percent read at construction. It stays unchanged
     * afterwards until a new model is created.
     */
    val recommendFuns=AppContext.toArrayList(
        arrayOf(
            FunctionItem(
                R.drawable.home_clean,
                CompleteActivity.TYPE_CLEAN,
                "Junk Clean",
                "Recommended to clean to free up more space.",
                CleanActivity::class
            ),
            FunctionItem(
                R.drawable.home_booster,
                CompleteActivity.TYPE_BOOST,
                AppContext.app.getString(R.string.phone_boost),
                "${JunkScanner.getMemoryUsagePercent(AppContext.app)}% of memory used. Tap to speed up.",
                BoostActivity::class
            ),
            FunctionItem(
                R.drawable.home_cpu,
                CompleteActivity.TYPE_CPU,
                AppContext.app.getString(R.string.cpu_cooler),
                "Try using Cpu cooler to cool down your phone.",
                CpuActivity::class
            ),
            FunctionItem(
                R.drawable.home_battery,
                CompleteActivity.TYPE_BATTERY,
                AppContext.app.getString(R.string.battery_saver),
                "Some apps are consuming power, optimize now.",
                BatteryActivity::class
            ),
            FunctionItem(
                R.drawable.home_app,
                CompleteActivity.TYPE_APP,
                AppContext.app.getString(R.string.app_manager),
                "View installed third party applications.",
                AppsActivity::class
            )
        )

    )
    /**
     * A new ArrayList holding the same FunctionItem objects, so removing from `funs` leaves
     * `recommendFuns` intact.
     */
    val funs= ArrayList(recommendFuns)
}
