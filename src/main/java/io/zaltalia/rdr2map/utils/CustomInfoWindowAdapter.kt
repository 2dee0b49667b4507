package io.zaltalia.rdr2map.utils

import android.view.View
import android.widget.TextView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import io.zaltalia.rdr2map.App

/**
 * Keeps the default info window frame and fills it with the marker's title and snippet.
 */
class CustomInfoWindowAdapter : GoogleMap.InfoWindowAdapter {

    private var contentView: TextView? = null

    override fun getInfoWindow(marker: Marker): View? = null

    override fun getInfoContents(marker: Marker): View {
        val view = contentView ?: TextView(App.instance).also { contentView = it }
        view.text = listOfNotNull(marker.title, marker.snippet).joinToString("\n")
        return view
    }

    /**
     * Drops the content view; the next info window builds a new one.
     */
    fun detach() {
        contentView = null
    }
}
