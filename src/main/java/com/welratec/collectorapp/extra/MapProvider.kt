/*
 * Two map providers a caller can choose between: Google and OSM.
 */
package com.welratec.collectorapp.extra

enum class MapProvider {
    MAP_PROVIDER_GOOGLE,
    MAP_PROVIDER_OSM
}
