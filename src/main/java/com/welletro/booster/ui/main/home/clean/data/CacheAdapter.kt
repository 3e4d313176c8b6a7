/*
 * Shows each cache group as a row with a state icon that spins while the group scans, a selection
 * toggle and an expandable nested list of its items. Lists go in through updateData to an
 * AsyncListDiffer keyed by group name. A full bind runs fillUpdate, which wires the nested
 * CacheItemAdapter and the click handlers, and later changes arrive as payload binds that run only
 * partUpdate. Taps on a group or on one of its items change the shared CacheGroup in place, then
 * updateCacheSelect recomputes its selected size and checked flag and hands the current list to
 * block.
 */
package com.welletro.booster.ui.main.home.clean.data

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welletro.booster.R
import com.welletro.booster.databinding.ItemCacheBinding
import core.AppContext
import model.CacheGroup
import model.CacheItem
import app.util.ViewUtils

/**
 * block receives the whole current group list after a selection change, whether it came from a
 * group tap or an item tap.
 */
class CacheAdapter(private val block: (List<CacheGroup>) -> Unit) :
    RecyclerView.Adapter<CacheAdapter.CacheVH>() {

    private val diffCallBack = CacheDiffCallback()
    private val differ = AsyncListDiffer(this, diffCallBack)

    override fun getItemCount(): Int {
        return differ.currentList.size
    }

    fun updateData(caches: List<CacheGroup>) {
        differ.submitList(caches)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CacheVH {
        val binding = ItemCacheBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CacheVH(binding)
    }

    /**
     * A bind without payloads, for a new or recycled row, does the full setup. A bind with
     * payloads, from getChangePayload or from notifyItemChanged with a group, refreshes only the
     * parts that change.
     */
    override fun onBindViewHolder(holder: CacheVH, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            val item = differ.currentList[position]
            holder.fillUpdate(item)
        } else {
            // The newest payload carries the group's latest state.
            holder.partUpdate(payloads.last() as CacheGroup)
        }
    }

    /**
     * RecyclerView sends every bind to the payload overload above, so this one is left empty.
     */
    override fun onBindViewHolder(holder: CacheVH, position: Int) {
        // no op
    }

    private fun updateCacheSelect(group: CacheGroup) {
        // indexOf finds the row through CacheGroup equality.
        val index = differ.currentList.indexOf(group)
        // Only checked items count toward the size. For items of 10 and 30 with only the first
        // checked, the size is 10.
        group.size = group.items.filter(CacheItem::checked).sumOf(CacheItem::size)
        // The group is checked only when every item is checked. A group with no items counts as
        // checked, because all over an empty list is true.
        group.checked = group.items.all(CacheItem::checked)
        notifyItemChanged(index, group)
        block(datas())
    }

    fun datas(): List<CacheGroup> = differ.currentList

    private class CacheDiffCallback : DiffUtil.ItemCallback<CacheGroup>() {
        override fun areItemsTheSame(oldItem: CacheGroup, newItem: CacheGroup) =
            oldItem.name == newItem.name

        /**
         * Only the item count is compared here, so a change inside an item, with the count
         * unchanged, does not by itself mark the group as changed.
         */
        override fun areContentsTheSame(oldItem: CacheGroup, newItem: CacheGroup): Boolean {
            return oldItem.scanning == newItem.scanning
                    && oldItem.checked == newItem.checked
                    && oldItem.size == newItem.size
                    && oldItem.status == newItem.status
                    && oldItem.items.size == newItem.items.size
        }

        /**
         * The new group becomes the payload, so a changed row goes through partUpdate rather than
         * a full rebind.
         */
        override fun getChangePayload(oldItem: CacheGroup, newItem: CacheGroup) = newItem
    }

    inner class CacheVH(private val binding: ItemCacheBinding) :
        RecyclerView.ViewHolder(binding.root) {
        // Endless spin of the state icon while the group is still scanning
        private val anim: ValueAnimator = ValueAnimator.ofFloat(0f, 360f).apply {
            // One full turn every 500 ms. It repeats until partUpdate cancels it.
            duration = 500
            interpolator = LinearInterpolator()
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener { onAnimationUpdate(this@CacheVH, it) }
        }

        init {
            // The spin pauses while the row is off the window, so a recycled row or a closed
            // screen does not keep it running.
            itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) = anim.resume()
                override fun onViewDetachedFromWindow(v: View) = anim.pause()
            })
        }

        @SuppressLint("SetTextI18n")
        fun partUpdate(cache: CacheGroup) {
            // The size text is refreshed even while scanning, so the total can grow live. The
            // other parts wait until scanning ends.
            AppContext.formatSize(cache.size) { value, unit ->
                binding.size.text = "$value$unit"
            }
            if (cache.scanning.not()) {
                // Cancelling the spin and zeroing the rotation leaves the check icon upright.
                anim.cancel()
                binding.state.rotation = 0f
                if (cache.checked) {
                    binding.state.setImageResource(R.drawable.ic_checked)
                } else {
                    binding.state.setImageResource(R.drawable.ic_check)
                }
                ViewUtils.setInvisible(binding.expand, cache.items.isNotEmpty())
                ViewUtils.setVisible(binding.items, cache.expanded)
                // fillUpdate sets the nested adapter before any payload bind of this holder, so
                // the cast below holds. Items are pushed to it only while the group is expanded.
                if (cache.expanded) {
                    binding.expand.setImageResource(R.drawable.ic_opened)
                    val adapter = binding.items.adapter as CacheItemAdapter
                    adapter.updateData(cache)
                } else {
                    binding.expand.setImageResource(R.drawable.ic_arrow)
                }
            }
        }

        fun fillUpdate(cache: CacheGroup) {
            binding.type.setImageDrawable(cache.icon)
            binding.name.text = cache.name
            binding.state.setImageResource(R.drawable.ic_circle)
            // The spin starts on every full bind, and partUpdate below stops it at once if the
            // group has already finished scanning.
            anim.start()
            val linearLayoutManager =
                LinearLayoutManager(itemView.context, RecyclerView.VERTICAL, false)
            binding.items.layoutManager = linearLayoutManager
            // Item taps in the nested list come back through updateCacheSelect, which refreshes
            // this group's size and checked state.
            binding.items.adapter = CacheItemAdapter { updateCacheSelect(it) }
            binding.items.itemAnimator = null
            binding.root.setOnClickListener { onExpandClick(this@CacheAdapter, this, it) }
            binding.state.setOnClickListener { onSelectClick(this@CacheAdapter, this, it) }
            partUpdate(cache)
        }

        private fun onAnimationUpdate(vh: CacheVH, animation: ValueAnimator) {
            val angle = animation.animatedValue as Float
            vh.binding.state.rotation = angle
        }

        /**
         * Taps are ignored while the group scans. Otherwise expanded flips, and the payload bind
         * shows or hides the nested list and fills it.
         */
        private fun onExpandClick(adapter: CacheAdapter, vh: CacheVH, view: View) {
            // A row being removed or rebound has no position, and the tap is ignored.
            val cache = adapter.differ.currentList.getOrNull(vh.adapterPosition) ?: return
            if (cache.scanning) {
                return
            }
            cache.expanded = cache.expanded.not()
            adapter.notifyItemChanged(vh.adapterPosition, cache)
        }

        private fun onSelectClick(adapter: CacheAdapter, vh: CacheVH, view: View) {
            val cache = adapter.differ.currentList.getOrNull(vh.adapterPosition) ?: return
            if (cache.scanning) {
                return
            }
            cache.checked = cache.checked.not()
            // Items are replaced by copies that take the group's new checked value. The nested
            // differ therefore compares the old objects with the new values and sees the change.
            cache.items = cache.items.map {
                it.copy().apply {
                    checked = cache.checked
                }
            }
            adapter.notifyItemChanged(vh.adapterPosition, cache)
            // Take items of 10 and 30. Selecting the group checks both, so updateCacheSelect sets
            // size 40 and checked true. Deselecting sets size 0 and checked false.
            adapter.updateCacheSelect(cache)
            adapter.block(adapter.datas())
        }
    }
}
