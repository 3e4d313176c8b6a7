/*
 * A RecyclerView adapter that shows shortcut rows from its own private list. `updateFuns` replaces
 * that list and redraws everything. Each bound row shows the item's icon, name and message.
 * Tapping a row starts the item's target activity and then runs `block`.
 */
package com.welletro.booster.ui.complete.data

import android.annotation.SuppressLint
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.welletro.booster.databinding.ItemRecommendFunBinding
import function.FunctionItem
import app.util.ViewUtils

class RecommendFunAdapter(private val block:()->Unit) : RecyclerView.Adapter<RecommendFunAdapter.RecommendFunVH>() {

    /**
     * Only `updateFuns` fills this list, so later changes to the caller's list show up only after
     * another `updateFuns` call.
     */
    private val funs=ArrayList<FunctionItem>()

    override fun getItemCount(): Int {
        return funs.size
    }

    /**
     * The whole list can change, so no item-level diff is attempted and every row is rebound.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun updateFuns(funs:List<FunctionItem>)
    {
        this.funs.clear()
        this.funs.addAll(funs)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecommendFunVH, position: Int) {
        holder.updateUI(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecommendFunVH {
        return RecommendFunVH(ItemRecommendFunBinding.inflate(
            LayoutInflater.from(parent.context),parent,false))
    }

    inner class RecommendFunVH(private val binding: ItemRecommendFunBinding):RecyclerView.ViewHolder(binding.root)
    {

        fun updateUI(position: Int)
        {
            // Runs on every bind, including for recycled holders.
            ViewUtils.setRoundedCorners(binding.root,12)
            funs[position].apply {
                binding.icon.setImageResource(icon)
                binding.name.text=name
                binding.message.text=message

                // The listener is set again on each bind, so a recycled row never opens the
                // previous item's target. The activity starts before `block` runs.
                itemView.setOnClickListener {
                    it.context.apply {
                        startActivity(Intent(this,target.java))
                    }
                    block()
                }
            }
        }


    }

}
