/*
 * A RecyclerView adapter that lists subscription packages, one generated ItemSubscriptionBinding
 * per row. onBindViewHolder writes the package name and text, then picks each row's action and
 * sends clicks on SingleView to either unSubClickListener or itemClickListener together with that
 * row's position.
 */
package com.obdafen.robiislamic.adapter.rv

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obdafen.robiislamic.databinding.ItemSubscriptionBinding
import com.obdafen.robiislamic.interfaces.OnItemClickListener
import com.obdafen.robiislamic.interfaces.OnItemClickListenerUbSub
import com.obdafen.robiislamic.model.response.subscribtion.Packages

/**
 * One row per package. The package the account holds (its code is [packCode] and [playStatus] is
 * 1) offers unsubscribe; every other package offers subscribe.
 */
class PackageAdapter(
    private var context: Context,
    private var packages: List<Packages>,
    private var itemClickListener: OnItemClickListener,
    private var unSubClickListener: OnItemClickListenerUbSub,
    private var playStatus: Int,
    private var packCode: String
) : RecyclerView.Adapter<PackageAdapter.PackageViewHolder>() {

    inner class PackageViewHolder(val binding: ItemSubscriptionBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): PackageViewHolder {
        /**
         * Inflated without attaching, so the RecyclerView adds the row itself.
         */
        return PackageViewHolder(
            ItemSubscriptionBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false)
        )
    }

    override fun getItemCount(): Int {
        return packages.size
    }

    override fun onBindViewHolder(holder: PackageViewHolder, position: Int) {
        val item = packages[position]
        // Name and descriptive text share one view, split by a newline.
        holder.binding.tvItemSubscription.text = "${item.pack_name}\n${item.pack_text}"
        // Both conditions must hold: when playStatus is anything but 1, every row offers
        // Subscribe, even the one whose pack_code equals packCode.
        if (playStatus == 1 && item.pack_code == packCode) {
            holder.binding.tvSubType.text = "Unsubscribe"
            // Each bind sets both the label and a fresh listener, so a recycled row never keeps
            // the other branch's action.
            holder.binding.SingleView.setOnClickListener {
                unSubClickListener.OnItemClickListenerUbSub(it, position)
            }
        } else {
            holder.binding.tvSubType.text = "Subscribe"
            holder.binding.SingleView.setOnClickListener {
                itemClickListener.onItemClickListener(it, position)
            }
        }
    }
}
