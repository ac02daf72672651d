/*
 * Models a nested filter tree read from JSON: each town lists zones, each zone lists wards, and
 * each ward lists jobs. Each level is a plain id and name plus a child list, and each list starts
 * empty so an absent key still gives a usable tree.
 */
package com.welratec.collectorapp.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

/**
 * Root of the tree; callers walk town, then zone, then ward, then job to reach the leaves.
 */
class JobFilterModel : Serializable {
    @SerializedName("town")
    @Expose
    var town: ArrayList<Town> = ArrayList()

    /**
     * Middle levels keep the same id, name and children shape.
     */
    class Town : Serializable {
        @SerializedName("id")
        @Expose
        var id = 0

        @SerializedName("name")
        @Expose
        var name = ""

        @SerializedName("zone")
        @Expose
        var zone = ArrayList<Zone>()
    }

    class Zone : Serializable {
        @SerializedName("id")
        @Expose
        var id = 0

        @SerializedName("name")
        @Expose
        var name = ""

        @SerializedName("ward")
        @Expose
        var ward = ArrayList<Ward>()
    }

    class Ward : Serializable {
        @SerializedName("id")
        @Expose
        var id = 0

        @SerializedName("name")
        @Expose
        var name = ""

        @SerializedName("job")
        @Expose
        var job = ArrayList<Job>()
    }

    /**
     * Job is the leaf level and has no child list.
     */
    class Job : Serializable {
        @SerializedName("id")
        @Expose
        var id = 0

        @SerializedName("name")
        @Expose
        var name = ""
    }

    /**
     * Status holds only an id and a name, sits outside the tree, and is not Serializable.
     */
    class Status {
        @SerializedName("id")
        @Expose
        var id = 0

        @SerializedName("name")
        @Expose
        var name = ""
    }
}
