/*
 * Shows the details of one installed app: icon, label, package name, version and formatted app,
 * cache, data and total sizes. "Open" and "Uninstall" do not act themselves. They dismiss and
 * report the choice through `block` (true for open, false for uninstall). The settings button
 * dismisses and opens the system app-details screen directly. `binding` is lateinit, so
 * `onCreateView` must run before `afterCreateView`.
 */
package com.welletro.booster.ui.dialog

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import core.AppContext
import com.welletro.booster.databinding.DialogAppInfoBinding
import model.AppInfo
import app.util.ViewUtils
import app.util.openAppDetails

class AppDetailsDialog(private val appInfo: AppInfo,private val block:(Boolean)->Unit) : BaseDialog() {
    private lateinit var binding: DialogAppInfoBinding

    @SuppressLint("SetTextI18n")
    override fun afterCreateView() {
        ViewUtils.setRoundedCorners(binding.root,20)
        ViewUtils.setRoundedCorners(binding.appSettings,50)
        ViewUtils.setRoundedCorners(binding.openApp,50)
        ViewUtils.setRoundedCorners(binding.uninstall,50)

        appInfo.apply {
            binding.icon.setImageDrawable(icon)
            binding.name.text=label
            binding.pkg.text=packageName

            binding.version.text = "Version: $versionName"
            // The total is the sum of the three raw sizes, formatted once. It is not built from
            // the rounded parts below.
            AppContext.formatSize(appSize + cacheSize + dataSize) { value, unit ->
                binding.totalSize.text = "Total: $value $unit"
            }
            AppContext.formatSize(cacheSize) { value, unit ->
                binding.cache.text = "Cache: $value $unit"
            }
            AppContext.formatSize(dataSize) { value, unit ->
                binding.data.text = "Data: $value $unit"
            }
            AppContext.formatSize(appSize) { value, unit ->
                binding.appSize.text = "App: $value $unit"
            }
            // A null launch intent means the package has no launchable entry. The button is then
            // disabled and greyed, so `block(true)` cannot fire for it.
            if (requireActivity().packageManager.getLaunchIntentForPackage(appInfo.packageName) == null) {
                binding.openApp.apply {
                    isEnabled = false
                    setBackgroundColor(Color.parseColor("#EEEEEE"))
                }
            }
            // The dialog is dismissed before the settings screen is opened.
            binding.appSettings.setOnClickListener {
                dismiss()
                requireContext().openAppDetails(appInfo.packageName)

            }
            binding.openApp.setOnClickListener {
                dismiss()
                block(true)
            }

            binding.uninstall.setOnClickListener {
                dismiss()
                block(false)
            }

        }
    }

    override fun onCreateView(container: ViewGroup?): View {
        binding=DialogAppInfoBinding.inflate(layoutInflater,container,false)
        return binding.root
    }

}
