/*
 * Supplies one 256-pixel dark gray PNG tile for every x, y and zoom. The tile is encoded on the
 * first request and then reused.
 */
package io.zaltalia.rdr2map.utils

import android.graphics.Bitmap
import android.graphics.Color
import com.google.android.gms.maps.model.Tile
import com.google.android.gms.maps.model.TileProvider
import java.io.ByteArrayOutputStream

/**
 * The bottom layer under the map's tiles: the same plain dark PNG tile everywhere.
 */
class OverlayTileProvider : TileProvider {

    private val tile: Tile by lazy {
        val bitmap = Bitmap.createBitmap(TILE_SIZE, TILE_SIZE, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(Color.DKGRAY)
        val png = ByteArrayOutputStream()
        // PNG is lossless, so the quality value 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png)
        Tile(TILE_SIZE, TILE_SIZE, png.toByteArray())
    }

    /**
     * Every position gets the same Tile instance, so the bitmap is encoded only once.
     */
    override fun getTile(x: Int, y: Int, zoom: Int): Tile = tile

    companion object {
        private const val TILE_SIZE = 256
    }
}
