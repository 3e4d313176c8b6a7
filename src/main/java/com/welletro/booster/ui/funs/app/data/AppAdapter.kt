/*
 * Shows AppInfo rows in a RecyclerView, sorted by label and diffed on a background thread by
 * AsyncListDiffer. Each row shows an icon, a label, a summed size and a checkbox. Tapping the
 * checkbox flips the app's selected flag, updates selectList and reports it through select, while
 * tapping the row hands the app to block. A bind without a payload redraws the whole row. The
 * checkbox passes the AppInfo itself as a payload, so only the check mark and the size are
 * redrawn.
 */
package com.welletro.booster.ui.funs.app.data

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.welletro.booster.R
import com.welletro.booster.databinding.ItemAppBinding
import model.AppInfo
import core.AppContext

class AppAdapter(
    private val block: (AppInfo) -> Unit,
    private val select: (MutableList<AppInfo>) -> Unit
) : RecyclerView.Adapter<AppAdapter.AppVH>() {
    /**
     * Apps whose checkbox is on; an app drops out of it when new data no longer holds it.
     */
    val selectList: ArrayList<AppInfo> = arrayListOf()

    /**
     * Orders rows by label using compareValues, and treats both items as non-null.
     */
    private class AppLabelComparator : Comparator<AppInfo> {
        override fun compare(o1: AppInfo?, o2: AppInfo?): Int =
            compareValues(o1!!.label, o2!!.label)

    }

    private val differ = AsyncListDiffer(this, object : DiffUtil.ItemCallback<AppInfo>() {
        // Rows are matched across snapshots by package name alone.
        override fun areItemsTheSame(
            oldItem: AppInfo,
            newItem: AppInfo
        ): Boolean =
            oldItem.packageName == newItem.packageName

        override fun areContentsTheSame(
            oldItem: AppInfo,
            newItem: AppInfo
        ): Boolean {
            // Only the selection and the code size are compared. A change in cache or data size by
            // itself does not mark a row as changed.
            return oldItem.selected == newItem.selected
                    && oldItem.appSize == newItem.appSize

        }
    })

    override fun getItemCount(): Int = differ.currentList.size

    fun updateData(apps: List<AppInfo>) {
        // The list is copied so that sorting does not reorder the caller's list.
        val list = ArrayList(apps)
        if (list.size > 1)
            list.sortWith(AppLabelComparator())
        // Size results come back in the same AppInfo objects, which the diff sees as unchanged,
        // so every row is redrawn once the list is applied.
        differ.submitList(list) { notifyItemRangeChanged(0, list.size) }
        // This runs at once, even though the diff finishes later, so the selections are trimmed
        // before the rows update.
        selectList.retainAll(list)
    }

    inner class AppVH(private val binding: ItemAppBinding) :
        RecyclerView.ViewHolder(binding.root) {

        @SuppressLint("SetTextI18n")
        fun partUpdateUI(appInfo: AppInfo) {
            binding.select.setImageResource(if (appInfo.selected) R.drawable.cks else R.drawable.check)
            // For example, 10 MB of code, 2 MB of cache and 3 MB of data give 15 MB, which
            // formatSize splits into a value and a unit.
            val total = appInfo.appSize + appInfo.cacheSize + appInfo.dataSize
            AppContext.formatSize(total) { value, unit ->
                binding.size.text = "$value $unit"
            }
        }

        @SuppressLint("SetTextI18n")
        fun updateUI(appInfo: AppInfo) {
            binding.icon.setImageDrawable(appInfo.icon)
            binding.name.text = appInfo.label
            val total = appInfo.appSize + appInfo.cacheSize + appInfo.dataSize
            AppContext.formatSize(total) { value, unit ->
                binding.size.text = "$value $unit"
            }
            binding.select.setImageResource(if (appInfo.selected) R.drawable.cks else R.drawable.check)
            binding.select.setOnClickListener {
                // selectList is updated and passed to select before the flag flips, and the flip
                // then triggers a payload redraw of this row.
                if (!appInfo.selected) {
                    selectList.add(appInfo)
                } else selectList.remove(appInfo)
                select(selectList)
                appInfo.selected = !appInfo.selected
                notifyItemChanged(differ.currentList.indexOf(appInfo), appInfo)
            }
            binding.root.setOnClickListener {
                block(appInfo)
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): AppVH =
        AppVH(
            ItemAppBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )

    /**
     * RecyclerView binds through the payload overload below, which is overridden and does not call
     * this one.
     */
    override fun onBindViewHolder(holder: AppVH, position: Int) {

    }

    override fun onBindViewHolder(holder: AppVH, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            val app = differ.currentList[position]
            holder.updateUI(app)
        } else {
            // The payload path draws from the AppInfo carried in the payload, not from the item at
            // this position.
            val appInfo = payloads[0] as AppInfo
            holder.partUpdateUI(appInfo)
        }
    }
}
