/*
 * Three job states: upcoming, in progress and complete.
 */
package com.welratec.collectorapp.extra

enum class JobType {
    UPCOMING, INPROGRESS, COMPLETE
}
