/*
 * Lists the items of one cache group inside that group's row, each with an icon, a name, a size
 * and a check icon. updateData stores the group and submits its items to an AsyncListDiffer keyed
 * by item name. A full bind runs fillUpdate, and payload binds carrying the new CacheItem run
 * partUpdate. A tap flips the item's checked flag in place, on the same object the group's items
 * list holds, and passes the stored group to block so the parent can recompute it.
 */
package com.welletro.booster.ui.main.home.clean.data

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.welletro.booster.R
import com.welletro.booster.databinding.ItemCacheItemBinding
import core.AppContext
import model.CacheGroup
import model.CacheItem
import app.util.dpToPx

class CacheItemAdapter(private val block:(CacheGroup) -> Unit) :
    RecyclerView.Adapter<CacheItemAdapter.CacheVH>() {
    /**
     * updateData sets this field. Rows exist only after that call, so the click handler can read
     * it.
     */
    private lateinit var cache: CacheGroup
    private val diffCallBack = CacheItemDiffCallback()
    private val differ = AsyncListDiffer(this, diffCallBack)

    override fun getItemCount(): Int {
        return differ.currentList.size
    }

    fun updateData(cache: CacheGroup) {
        this.cache = cache
        differ.submitList(cache.items)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CacheVH {
        val binding = ItemCacheItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CacheVH(binding)
    }

    override fun onBindViewHolder(holder: CacheVH, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            val item = differ.currentList[position]
            holder.fillUpdate(item)
        } else {
            // The payload is the new CacheItem, so only the check icon and padding are refreshed;
            // the newest one carries the latest state.
            holder.partUpdate(payloads.last() as CacheItem)
        }
    }

    override fun onBindViewHolder(holder: CacheVH, position: Int) {
        // no op
    }

    private class CacheItemDiffCallback : DiffUtil.ItemCallback<CacheItem>() {

        override fun getChangePayload(oldItem: CacheItem, newItem: CacheItem) = newItem

        override fun areItemsTheSame(oldItem: CacheItem, newItem: CacheItem): Boolean {
            return oldItem.name == newItem.name
        }

        /**
         * Only the checked state and the size count as content, so an icon change on an item with
         * the same name does not rebind its row.
         */
        override fun areContentsTheSame(oldItem: CacheItem, newItem: CacheItem): Boolean {
            return oldItem.checked == newItem.checked
                    && oldItem.size == newItem.size
        }

    }

    inner class CacheVH(private val binding: ItemCacheItemBinding) : RecyclerView.ViewHolder(binding.root) {

        @SuppressLint("SetTextI18n")
        fun fillUpdate(item: CacheItem) {
            binding.icon.setImageDrawable(item.icon)
            binding.name.text = item.name
            // formatSize hands back a value and a unit, which are joined without a space.
            AppContext.formatSize(item.size) { value, unit ->
                binding.size.text = "$value$unit"
            }
            binding.root.setOnClickListener { onItemClick(this@CacheItemAdapter, this, it) }
            partUpdate(item)
        }

        @SuppressLint("SetTextI18n")
        fun partUpdate(cache: CacheItem) {
            if (cache.checked) {
                binding.select.setImageResource(R.drawable.ic_checked)
            } else {
                binding.select.setImageResource(R.drawable.ic_check)
            }
            // Rows without an icon get a 60 dp left padding on the name. Rows with an icon get
            // none.
            if (cache.icon == null) {
                binding.name.setPadding(
                    binding.name.context.dpToPx(60).toInt(), 0, 0, 0
                )
            } else {
                binding.name.setPadding(0, 0, 0, 0)
            }
        }

        private fun onItemClick(adapter: CacheItemAdapter, vh: CacheVH, view: View) {
            // A row being removed or rebound has no position, and the tap is ignored.
            val item = adapter.differ.currentList.getOrNull(vh.adapterPosition) ?: return
            // The item changes in place, so the group's items list, which holds the same object,
            // already sees the new state when block runs.
            item.checked = item.checked.not()
            // The payload is the item itself, so only partUpdate runs and only the check icon
            // flips.
            adapter.notifyItemChanged(vh.adapterPosition, item)
            adapter.block(adapter.cache)
        }
    }
}
