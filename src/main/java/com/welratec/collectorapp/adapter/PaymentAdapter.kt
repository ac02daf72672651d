/*
 * Shows payment entries as rows of BinData with name, address, QR code, amount and an invoice
 * count. Print and download taps go to caller-set lambdas, along with the bound position and item.
 * addData stores the list and appends it through addAll, and binName is the text handed to the
 * base class's FilterConsumer.
 */
package com.welratec.collectorapp.adapter

import com.welratec.collectorapp.R
import com.welratec.collectorapp.base.BaseRecyclerAdapter
import com.welratec.collectorapp.databinding.LayItemPaymentBinding
import com.welratec.collectorapp.model.BinData

class PaymentAdapter() :
    BaseRecyclerAdapter<BinData, LayItemPaymentBinding>(LayItemPaymentBinding::inflate) {

    init {
        setFilterConsumer(object : FilterConsumer<BinData> {
            override fun apply(item: BinData): String {
                return item.binName
            }
        })
        setIsRecyclable(false)
    }

    private var alPaymentData: ArrayList<BinData> = arrayListOf()
    var onItemPrintClick: ((pos: Int, binData: BinData) -> Unit)? = null
    var onItemDownloadClick: ((pos: Int, binData: BinData) -> Unit)? = null

    override fun populateItem(binding: LayItemPaymentBinding, item: BinData, position: Int) {
        binding.run {
            tvBinName.text = item.binName
            tvLocation.text = item.address
            tvQrcode.text = item.qrcode
            tvAmount.text = item.amount.toString()
            tvQrcode.text = item.qrcode
            // The size of billsData followed by the localized word, e.g. 3 bills gives "3 " plus
            // the R.string.invoice text.
            tvInvoice.text = item.billsData.size.toString() + " " + context.getString(R.string.invoice)
            // Both listeners capture the position from this bind, and a null lambda makes the tap
            // do nothing.
            btnPrint.setOnClickListener {
                onItemPrintClick?.invoke(position, item)
            }
            btnDownload.setOnClickListener {
                onItemDownloadClick?.invoke(position, item)
            }
        }
    }

    fun addData(alPaymentData: ArrayList<BinData>) {
        this.alPaymentData = alPaymentData
        addAll(alPaymentData)
        notifyDataSetChanged()
    }

    /**
     * Indexes the list shown, searched or not, as the section check does; an empty list gives ""
     * while any other out-of-range position throws.
     */
    fun getDateTime(position: Int): String {
        return if (all.size > 0) {
            getItemAtPosition(position).paymentDate
        } else
            ""
    }
}
