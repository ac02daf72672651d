package com.welratec.report.overview.adapter

import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView

/** Base of the report lists' adapters, searchable through their filter. */
abstract class BaseTableAdapter<VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>(), Filterable
