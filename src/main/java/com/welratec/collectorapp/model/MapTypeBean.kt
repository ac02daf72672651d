/*
 * Describes one map configuration read from JSON by Gson: an id, a default flag, a name, a source
 * string, a nested KeysEntity of four key strings and a list of TypesEntity id/name pairs. The
 * class has a no-arg constructor, so a field missing from the JSON keeps its initializer.
 */
package com.welratec.collectorapp.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class MapTypeBean {
    @SerializedName("map_id")
    @Expose
    var mapId = 0

    @SerializedName("default_map")
    @Expose
    var isDefaultMap = false

    /**
     * This is the only nullable field, so callers must null-check it.
     */
    @SerializedName("keys")
    @Expose
    var keys: KeysEntity? = null

    @SerializedName("map_name")
    @Expose
    var mapName: String = ""

    @SerializedName("types")
    @Expose
    var types: ArrayList<TypesEntity> = ArrayList()

    @SerializedName("map_src")
    @Expose
    var mapSrc: String = ""

    class KeysEntity {
        @SerializedName("android_key")
        @Expose
        var androidKey: String = ""

        @SerializedName("app_id")
        @Expose
        var appId: String = ""

        @SerializedName("app_key")
        @Expose
        var appKey: String = ""

        @SerializedName("map_key")
        @Expose
        var mapKey: String = ""
    }

    class TypesEntity {
        @SerializedName("type_id")
        @Expose
        var typeId: Int = 0

        @SerializedName("type_name")
        @Expose
        var typeName: String = ""
    }


}
