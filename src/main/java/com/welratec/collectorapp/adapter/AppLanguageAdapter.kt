/*
 * Shows the app's languages as a radio-button list and tracks which one the user picks. The
 * checked row is the one whose googlecode equals selectedLanguageCode, ignoring case. Before any
 * tap, that code comes from the stored "languageCode" preference. A tap copies the row's code, id
 * and name into the public selection fields and redraws every row. A caller loads rows with
 * addData and afterwards reads the selection fields.
 */
package com.welratec.collectorapp.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.welratec.collectorapp.data.datamanager.DataManager
import com.welratec.collectorapp.databinding.LayAppLanguageBinding
import com.welratec.collectorapp.model.LanguageItem

class AppLanguageAdapter(private val mContext: Context) :
    RecyclerView.Adapter<AppLanguageAdapter.LanguageHolder>() {

    private var alLanguage = ArrayList<LanguageItem>()
    /**
     * Before any tap, only the code is filled: selectedLanguageId stays 0 and selectedLanguageName
     * stays "".
     */
    var selectedLanguageCode = DataManager.getInstance().preference.getString("languageCode")
    var selectedLanguageId = 0
    var selectedLanguageName = ""
        private set

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageHolder {
        val binding = LayAppLanguageBinding.inflate(LayoutInflater.from(mContext), parent, false)
        return LanguageHolder(binding)
    }

    override fun onBindViewHolder(holder: LanguageHolder, position: Int) {
        val item = alLanguage[holder.adapterPosition]
        holder.binding.tvName.text = item.name
        // Because case is ignored, a stored "EN" still checks the row whose googlecode is "en".
        holder.binding.rbLanguage.isChecked = item.googlecode.equals(selectedLanguageCode, true)
        holder.binding.root.setOnClickListener {
            selectedLanguageCode = item.googlecode
            selectedLanguageId = item.id
            selectedLanguageName = item.name
            // The whole list is rebound so the row that was checked before is redrawn unchecked.
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return alLanguage.size
    }

    fun addData(alLanguage: ArrayList<LanguageItem>) {
        // The adapter keeps the caller's list object itself, not a copy.
        this.alLanguage = alLanguage
        notifyDataSetChanged()
    }

    inner class LanguageHolder(val binding: LayAppLanguageBinding) :
        RecyclerView.ViewHolder(binding.root)
}
