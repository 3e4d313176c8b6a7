/*
 * Lists apps from AppsModel and lets the user open them or uninstall them one at a time.
 * afterCreate registers three activity-result launchers, observes the model's background and app
 * list, wires the buttons, then loads apps and checks usage-access permission. The adapter's item
 * callback opens a details dialog, and its selection callback toggles the uninstall button.
 * Uninstall targets wait in uninstallList, and each successful result launches the next one.
 */
package com.welletro.booster.ui.funs.app

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.Html
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welletro.booster.R
import com.welletro.booster.databinding.ActivityAppBinding
import com.welletro.booster.tools.OpenApp
import com.welletro.booster.tools.UninstallApp
import com.welletro.booster.tools.UsageAccess
import com.welletro.booster.ui.base.BaseActivity
import com.welletro.booster.ui.dialog.AppDetailsDialog
import com.welletro.booster.ui.dialog.UsageAccessDialog
import com.welletro.booster.ui.funs.app.data.AppAdapter
import model.AppInfo
import app.util.hasUsageStatsPermission
import app.util.launchSafely
import app.util.setRoundedCorners
import app.util.setVisible

/**
 * 应用管理页。列出设备上的应用，用户可多选批量卸载。
 *
 * 核心流程：
 * 1. 检查使用情况访问权限
 * 2. 若权限未授予，弹出 UsageAccessDialog 引导跳转设置页开启
 * 3. 从设置页返回且已授权时刷新列表
 * 4. 点击单个应用 → AppDetailsDialog 展示应用详情 → 可打开 / 卸载
 * 5. showDialog 标志用于区分权限弹窗是否已处理过
 *
 * 多应用卸载时，依次启动系统卸载，全部完成后刷新列表。
 */
class AppsActivity : BaseActivity() {

    override val model: AppsModel by viewModels()

    override val binding: ActivityAppBinding by lazy { ActivityAppBinding.inflate(layoutInflater) }

    private lateinit var uninstallApp: ActivityResultLauncher<AppInfo>
    private lateinit var usageAppInfo: ActivityResultLauncher<Unit>
    private lateinit var openApp: ActivityResultLauncher<AppInfo>

    private val uninstallList = ArrayList<AppInfo>()

    /**
     * This flag turns true once the user presses either button in the permission dialog.
     */
    private var showDialog: Boolean = false

    /**
     * The first lambda handles a tap on one app. The second receives the current selection after
     * each change.
     */
    private val adapter = AppAdapter({
        uninstallApp(it)
    }) { selectChange(it) }

    override fun afterCreate() {
        // The launchers are registered during creation because the activity-result API rejects
        // registration after the activity has started.
        uninstallApp = registerForActivityResult(UninstallApp()) {
            uninstallResult(it)
        }
        usageAppInfo = registerForActivityResult(UsageAccess()) {
            if (it) model.loadApps()
        }
        openApp = registerForActivityResult(OpenApp()) {}

        model.rootBg.observe(this) {
            applyRootBackground(it)
        }
        model.apps.observe(this) {
            updateAppList(it)
        }
        binding.grant.setRoundedCorners(100)
        binding.uninstall.setRoundedCorners(100)
        binding.apps.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.apps.adapter = adapter
        binding.usageHint.text = Html.fromHtml(getString(R.string.power_usage_hint))

        binding.back.setOnClickListener { onBackClick(it) }
        binding.grant.setOnClickListener { onGrantClick(it) }
        binding.uninstall.setOnClickListener { onUninstallClick(it) }

        model.loadApps()
        checkPermission()
    }

    private fun applyRootBackground(drawable: GradientDrawable) {
        binding.root.background = drawable
    }

    private fun updateAppList(it: List<AppInfo>?) {
        // The empty-state view is shown for a null or empty list.
        binding.noApps.setVisible(it == null || it.isEmpty())
        adapter.updateData(it!!)
    }

    /** 批量卸载用户勾选的应用 */
    private fun onUninstallClick(view: View) {
        // A copy of the selection is passed, so later adapter changes cannot alter the uninstall
        // queue.
        uninstallApps(ArrayList(adapter.selectList))
    }

    /** 跳转系统使用情况访问权限设置页 */
    private fun onGrantClick(view: View) {
        usageAppInfo.launchSafely(Unit)
    }


    private fun onBackClick(view: View) {
        finishAndMain()
    }

    override fun onBackPressed() {
        finishAndMain()
    }

    private fun checkPermission() {
        if (!hasUsageStatsPermission()) {
            showDialog(
                UsageAccessDialog(
                    {
                        usageAppInfo.launchSafely(Unit)
                        showDialog = true
                    }
                ) {
                    showDialog = true
                    binding.usagePermission.setVisible(!hasUsageStatsPermission())
                }
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // The banner needs both a missing permission and a handled dialog, so on first entry it
        // stays hidden until the user answers the dialog.
        binding.usagePermission.setVisible(!hasUsageStatsPermission() && showDialog)
    }

    private fun selectChange(it: List<AppInfo>) {
        // The uninstall button is enabled only when at least one app is selected.
        if (it.isNotEmpty()) {
            binding.uninstall.isEnabled = true
            binding.uninstall.setBackgroundColor(Color.parseColor("#747CFF"))
        } else {
            binding.uninstall.isEnabled = false
            binding.uninstall.setBackgroundColor(Color.parseColor("#AAAAAA"))
        }
    }

    /** 单个应用：弹出详情，选择打开应用或卸载 */
    private fun uninstallApp(appInfo: AppInfo) {
        showDialog(
            AppDetailsDialog(appInfo) {
                // true opens the app. false sends this single app through the same queue that
                // batch uninstall uses.
                if (it) {
                    openApp.launch(appInfo)
                } else {
                    uninstallApps(arrayListOf(appInfo))
                }
            }
        )
    }

    /**
     * 依次卸载列表中的应用。
     * 将列表复制到 uninstallList 并卸载第一个，其余在卸载结果回调中继续。
     */
    private fun uninstallApps(appInfos: ArrayList<AppInfo>) {
        if (appInfos.isEmpty()) return
        // The copy is taken before clearing because uninstallResult passes uninstallList itself,
        // and clearing first would empty the argument. With [A, B, C], A is launched and [B, C]
        // stays queued.
        val data = ArrayList(appInfos)
        uninstallList.clear()
        uninstallList.addAll(data)
        uninstallApp.launch(uninstallList.removeAt(0))
    }

    private fun uninstallResult(it: Boolean) {
        if (it) {
            // Once the last queued app succeeds, the queue is empty and the list reloads.
            // Otherwise the next app is launched from the remaining queue.
            if (uninstallList.isEmpty()) {
                model.loadApps()
            } else {
                uninstallApps(uninstallList)
            }
        } else {
            // 某一应用卸载失败时，清空剩余列表并刷新数据
            uninstallList.clear()
            model.loadApps()
        }
    }
}
