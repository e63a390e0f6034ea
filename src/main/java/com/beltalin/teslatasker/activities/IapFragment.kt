/*
 * Shows one card for each available in-app item and lets the user buy those not yet owned. When
 * the fragment is attached, it takes its host as the IapPasser. The adapter receives the host's
 * SKU list when the view is created and checks the host's purchases each time a card is bound. A
 * tap on a buy button hands the prepared flow parameters back to the host. The adapter keeps the
 * list it was given at view creation.
 */
package com.beltalin.teslatasker.activities

import android.content.Context
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.SkuDetails
import com.beltalin.teslatasker.IapPasser
import com.beltalin.teslatasker.R

class IapFragment : Fragment() {

    private lateinit var iapPasser: IapPasser

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The host must implement IapPasser; any other context makes this cast throw a
        // ClassCastException.
        iapPasser = context as IapPasser
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val rootView = inflater.inflate(R.layout.fragment_iap, container, false)

        rootView.findViewById<RecyclerView>(R.id.iap_recycler_view).apply {
            setHasFixedSize(true)
            setLayoutManager(LinearLayoutManager(context))
            adapter = IapAdapter(iapPasser.skuDetails, iapPasser)
        }

        return rootView
    }

    private class IapAdapter(private val skus: List<SkuDetails>, val iapPasser: IapPasser) :
        RecyclerView.Adapter<IapAdapter.IapViewHolder>() {

        override fun getItemCount(): Int {
            return skus.size
        }

        /**
         * Looks up the card's four views once, so binding does not search the layout again.
         */
        class IapViewHolder(layout: ConstraintLayout) : RecyclerView.ViewHolder(layout) {
            val titleView: TextView = layout.findViewById(R.id.iap_title)
            val priceView: TextView = layout.findViewById(R.id.iap_price)
            val descriptionView: TextView = layout.findViewById(R.id.iap_description)
            val buyButton: Button = layout.findViewById(R.id.buy_button)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IapViewHolder {
            // create a new view
            val cardView = LayoutInflater.from(parent.context)
                .inflate(R.layout.iap_card, parent, false) as ConstraintLayout

            return IapViewHolder(cardView)
        }

        override fun onBindViewHolder(holder: IapViewHolder, position: Int) {
            val sku = skus[position]

            // Cuts the title at the first '(', so 'Unlock (My App)' shows as 'Unlock ' with its
            // trailing space; a title without '(' is kept whole.
            val endIndex = sku.title.indexOf('(').takeIf { it != -1 } ?: sku.title.length

            holder.titleView.text = sku.title.substring(0, endIndex)
            holder.priceView.text = sku.price
            holder.descriptionView.text = sku.description

            // An item counts as owned when any stored purchase has the same SKU id, and owned
            // items get a dimmed, disabled button.
            val purchased = iapPasser.purchases.any { it.sku == sku.sku }
            if (purchased) {
                holder.buyButton.isEnabled = false
                holder.buyButton.isClickable = false
                holder.buyButton.alpha = 0.5f
            } else {
                // The parameters are built once per bind and captured by the click listener.
                val flowParams = BillingFlowParams.newBuilder().setSku(sku.sku).setType("inapp").build()
                holder.buyButton.setOnClickListener {
                    iapPasser.launchBillingFlow(flowParams)
                }
            }

        }
    }


}
