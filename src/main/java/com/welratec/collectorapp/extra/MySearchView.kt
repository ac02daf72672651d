/*
 * A SearchView restyled for toolbar use, with the plate background removed, start-aligned text,
 * theme colours and no width cap. It is its own query listener and passes every changed or
 * submitted query to the filter of the attached BaseTableAdapter; until setAdapter is called,
 * queries are ignored.
 */
package com.welratec.collectorapp.extra

import android.content.Context
import android.view.Gravity
import android.view.View

import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat

import com.welratec.collectorapp.R
import com.welratec.report.overview.adapter.BaseTableAdapter

class MySearchView(context: Context) : SearchView(context), SearchView.OnQueryTextListener {
    private var adapter: BaseTableAdapter<*>? = null

    fun setAdapter(adapter: BaseTableAdapter<*>?) {
        this.adapter = adapter
    }

    init {
        findViewById<View>(R.id.search_plate).background = null
        queryHint = context.getString(R.string.search)
        val searchAutoComplete = findViewById<SearchAutoComplete>(R.id.search_src_text)
        searchAutoComplete.textAlignment = View.TEXT_ALIGNMENT_VIEW_START
        searchAutoComplete.gravity = Gravity.START or Gravity.CENTER_VERTICAL
        searchAutoComplete.setTextColor(ContextCompat.getColor(context, R.color.colorThemeFont))
        searchAutoComplete.setHintTextColor(ContextCompat.getColor(context, R.color.report_menu_color))
        // Removes the default width cap so the field can fill the space it is given.
        maxWidth = Int.MAX_VALUE
        setOnQueryTextListener(this)
    }

    override fun onQueryTextSubmit(s: String): Boolean {
        adapter?.filter?.filter(s)
        // Returning false leaves the default submit handling to SearchView after filtering.
        return false
    }

    override fun onQueryTextChange(s: String): Boolean {
        adapter?.filter?.filter(s)
        return false
    }
}
