// Stand-in for the Google Maps SDK / Google Play services: draws nothing, keeps what it is given.
package com.google.android.gms.maps.model;

import java.util.List;

public final class TileOverlay {
    private final List<TileOverlay> map;
    private final TileProvider tileProvider;
    /**
     * Fixed here, though the SDK's TileOverlay has setZIndex.
     */
    private final float zIndex;
    private boolean visible;
    private boolean removed;

    public TileOverlay(List<TileOverlay> map, TileOverlayOptions options) {
        this.map = map;
        tileProvider = options.getTileProvider();
        zIndex = options.getZIndex();
        visible = options.isVisible();
    }

    public TileProvider getTileProvider() {
        return tileProvider;
    }

    public float getZIndex() {
        return zIndex;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void remove() {
        removed = true;
        map.remove(this);
    }
}
