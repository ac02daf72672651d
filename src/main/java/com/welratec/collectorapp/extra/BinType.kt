package com.welratec.collectorapp.extra

enum class BinType {
    /**
     * Each ordinal is the server's bin_status value, like JobType's for job_status.
     */
    UPCOMING, VISITED, MISSED
}
