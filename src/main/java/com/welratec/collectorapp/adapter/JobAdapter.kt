/*
 * Binds job rows in a recycler list. Each row gets its name and vehicle, plus an icon, a tinted
 * background, labels and time fields chosen from its status code. populateItem does this styling,
 * and changeDrawableColor builds the tinted background. Items come in through addData, which also
 * stores the list that populateItem reads to find the last row, so the dashboard bottom margin
 * depends on addData having been called. Filtering uses the job name, and getDateTime lets callers
 * read a row's date by position.
 */
package com.welratec.collectorapp.adapter

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.welratec.collectorapp.R
import com.welratec.collectorapp.base.BaseRecyclerAdapter
import com.welratec.collectorapp.databinding.LayItemJobBinding
import com.welratec.collectorapp.extra.JobType
import com.welratec.collectorapp.model.JobData

/**
 * isFromDashboard turns on the extra bottom margin for the last row, and it is off by default.
 */
class JobAdapter(
    private val isFromDashboard: Boolean = false
) : BaseRecyclerAdapter<JobData, LayItemJobBinding>(LayItemJobBinding::inflate) {

    init {
        // The string returned here is what the filter works with for each job, so only jobName is
        // offered to it.
        setFilterConsumer(object : BaseRecyclerAdapter.FilterConsumer<JobData> {
            override fun apply(item: JobData): String {
                return item.jobName
            }
        })
        setIsRecyclable(false)
    }

    /**
     * Only this list's size is read, to find the final row. It starts empty, so before addData no
     * row counts as last, because size - 1 is -1.
     */
    private var alJobData: ArrayList<JobData> = ArrayList()

    override fun populateItem(
        itemBinding: LayItemJobBinding,
        item: JobData,
        position: Int
    ) {
        val jobStatus = item.jobStatus
        // jobStatus is an Int matched against JobType ordinals, so the order of the enum entries
        // must match the stored codes. A status matching none of the three branches leaves the
        // status-specific views as inflated, and only the name and vehicle below are set.
        when (jobStatus) {
            JobType.UPCOMING.ordinal -> {
                itemBinding.apply {
                    ivJob.setImageDrawable(
                        ContextCompat.getDrawable(
                            context,
                            R.drawable.ic_job_upcoming
                        )
                    )
                    bgJobBackground.background =
                        changeDrawableColor(
                            context, R.drawable.bg_list, ContextCompat.getColor(
                                context,
                                R.color.bgJobUpcoming
                            )
                        )
                    tvJobStatus.text = context.getString(R.string.upcoming)
                    ivEstAct.setImageDrawable(
                        ContextCompat.getDrawable(
                            context,
                            R.drawable.ic_job_upcoming_rectangle
                        )
                    )
                    tvEst.setTextColor(ContextCompat.getColor(context, R.color.report_caption_color))
                    tvAct.setTextColor(ContextCompat.getColor(context, R.color.report_caption_color))
                    ivArrow.visibility = View.GONE
                    // Upcoming rows show the estimated times, put est on both labels and hide the
                    // arrow.
                    tvAct.text = item.estTimeStart
                    tvEst.text = item.estTimeEnd
                    tvActLabel.text = context.getString(R.string.est)
                    tvEstLabel.text = context.getString(R.string.est)
                }
            }

            JobType.COMPLETE.ordinal -> {
                itemBinding.apply {
                    ivJob.setImageDrawable(
                        ContextCompat.getDrawable(
                            context,
                            R.drawable.ic_job_complete
                        )
                    )
                    bgJobBackground.background =
                        changeDrawableColor(
                            context, R.drawable.bg_list, ContextCompat.getColor(
                                context,
                                R.color.bgJobComplete
                            )
                        )
                    tvJobStatus.text = context.getString(R.string.complete)
                    ivEstAct.setImageDrawable(
                        ContextCompat.getDrawable(
                            context,
                            R.drawable.ic_job_complete_rectangle
                        )
                    )
                    tvEst.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.colorThemeFont
                        )
                    )
                    tvAct.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.colorThemeFont
                        )
                    )
                    ivArrow.visibility = View.VISIBLE
                    // Completed rows show the actual start and end, with both labels set to act.
                    tvAct.text = item.actTimeStart
                    tvEst.text = item.actTimeEnd
                    tvActLabel.text = context.getString(R.string.act)
                    tvEstLabel.text = context.getString(R.string.act)
                }
            }

            JobType.INPROGRESS.ordinal -> {
                itemBinding.apply {
                    ivJob.setImageDrawable(
                        ContextCompat.getDrawable(
                            context,
                            R.drawable.ic_job_in_progress
                        )
                    )
                    bgJobBackground.background =
                        changeDrawableColor(
                            context, R.drawable.bg_list, ContextCompat.getColor(
                                context,
                                R.color.bgJobInProgress
                            )
                        )
                    tvJobStatus.text = context.getString(R.string.in_progress)
                    ivEstAct.setImageDrawable(
                        ContextCompat.getDrawable(
                            context,
                            R.drawable.ic_job_in_progress_rectangle
                        )
                    )
                    tvEst.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.colorThemeFont
                        )
                    )
                    tvAct.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.colorThemeFont
                        )
                    )
                    ivArrow.visibility = View.VISIBLE
                    // In-progress rows pair the actual start with the estimated end. This branch
                    // does not set tvActLabel or tvEstLabel, so they keep whatever text they
                    // already had.
                    tvAct.text = item.actTimeStart
                    tvEst.text = item.estTimeEnd
                }
            }
        }
        itemBinding.tvJobName.text = item.jobName
        itemBinding.tvVehicleNo.text = item.vehicleName

        // On the dashboard the last item gets extra bottom space
        if (isFromDashboard) {
            // The position is compared with the size of the list from addData, so with 5 jobs only
            // position 4 gets the margin. Nothing here removes the margin once it is set.
            if (position == alJobData.size - 1) {
                val params = itemBinding.root.layoutParams as RecyclerView.LayoutParams
                // getDimension returns pixels as a float, and toInt truncates the fraction.
                params.bottomMargin =
                    context.resources.getDimension(R.dimen.margin_bottom_bin_card).toInt()
                // Assigning layoutParams back makes the view apply the changed margin.
                itemBinding.root.layoutParams = params
            }
        }

    }

    private fun changeDrawableColor(
        context: Context?,
        icon: Int,
        newColor: Int
    ): Drawable {
        // mutate gives this drawable its own state, so the color filter does not carry over to
        // other drawables loaded from bg_list. Both !! calls throw NullPointerException if the
        // context or the loaded drawable is null.
        val mDrawable =
            ContextCompat.getDrawable(context!!, icon)!!.mutate()
        // SRC_IN keeps the shape's alpha and replaces its color with newColor, which lets one
        // bg_list resource serve all three statuses.
        mDrawable.colorFilter =
            PorterDuffColorFilter(newColor, PorterDuff.Mode.SRC_IN)
        return mDrawable
    }

    fun addData(alJobData: ArrayList<JobData>) {
        // Keeps the caller's list reference, which the last-row check reads.
        this.alJobData = alJobData;
        addAll(alJobData)
        // This rebinds every row, so the last-row margin is checked again against the new size.
        notifyDataSetChanged()
    }

    fun getDateTime(position: Int): String {
        // With no items this returns an empty string. On a non-empty list, an out-of-range
        // position is passed straight to getItemAtPosition.
        if (all.size > 0)
            return getItemAtPosition(position).jobDate
        return ""
    }
}
