package com.welratec.collectorapp.extra

import android.content.Context
import com.google.gson.Gson
import com.welratec.collectorapp.data.preferences.PreferenceManager
import com.welratec.collectorapp.model.MapTypeBean
import org.osmdroid.tileprovider.tilesource.ITileSource
import org.osmdroid.tileprovider.tilesource.OnlineTileSourceBase
import org.osmdroid.tileprovider.tilesource.TileSourceFactory
import org.osmdroid.tileprovider.tilesource.XYTileSource
import org.osmdroid.util.MapTileIndex

/**
 * The osmdroid tile sources of the map providers, built from the provider stored at login
 * ("mapProvider"): its map_src is the tiles' base address and its keys sign the requests.
 */
object MapTileSourceUtil {

    private fun storedProvider(): MapTypeBean? =
        Gson().fromJson(PreferenceManager.getInstance().getString(PreferenceManager.MAP_PROVIDER), MapTypeBean::class.java)

    private fun baseUrl(): String =
        storedProvider()?.mapSrc?.takeIf { it.isNotEmpty() } ?: TileSourceFactory.MAPNIK.getBaseUrl()

    /** Plain {z}/{x}/{y}.png tiles from the provider's address (OpenStreetMap's when none is stored). */
    fun getWelratecTileSource(): ITileSource =
        XYTileSource("Welratec", 0, 19, 256, ".png", arrayOf(baseUrl()))

    /** HERE map tiles signed with the provider's app id and app key. */
    fun getHereMapTileSource(context: Context?): ITileSource {
        val keys = storedProvider()?.keys
        return HereTileSource("HereMap", baseUrl(), "?app_id=${keys?.appId}&app_code=${keys?.appKey}")
    }

    /** HERE map tiles signed with the provider's map (API) key. */
    fun getHereMapTileSourceV2(context: Context?): ITileSource =
        HereTileSource("HereMapV2", baseUrl(), "?apiKey=${storedProvider()?.keys?.mapKey}")

    private class HereTileSource(name: String, baseUrl: String, private val query: String) :
        OnlineTileSourceBase(name, 0, 20, 256, "", arrayOf(baseUrl)) {
        override fun getTileURLString(pMapTileIndex: Long): String =
            baseUrl + MapTileIndex.getZoom(pMapTileIndex) + "/" + MapTileIndex.getX(pMapTileIndex) + "/" +
                    MapTileIndex.getY(pMapTileIndex) + "/256/png8" + query
    }
}
