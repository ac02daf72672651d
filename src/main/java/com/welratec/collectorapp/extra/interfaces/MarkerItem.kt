/*
 * A map cluster item that carries a job id, status, angle and its BinList entry.
 */
package com.welratec.collectorapp.extra.interfaces

import com.google.maps.android.clustering.ClusterItem
import com.welratec.collectorapp.model.BinList

interface MarkerItem : ClusterItem {
    val jobId : Int
    val status: Int
    val angle: Int
    val item: BinList
}
