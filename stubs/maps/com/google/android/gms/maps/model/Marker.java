// Stand-in for the Google Maps SDK / Google Play services: draws nothing, keeps what it is given.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {
    private final List<Marker> map;
    private LatLng position;
    /**
     * Title, snippet and icon are fixed here; the Maps SDK's Marker also has setTitle, setSnippet
     * and setIcon.
     */
    private final String title;
    private final String snippet;
    private final BitmapDescriptor icon;
    private final boolean draggable;
    private float alpha = 1f;
    private boolean visible;
    private Object tag;
    private boolean removed;

    public Marker(List<Marker> map, MarkerOptions options) {
        this.map = map;
        position = options.getPosition();
        title = options.getTitle();
        snippet = options.getSnippet();
        icon = options.getIcon();
        draggable = options.isDraggable();
        visible = options.isVisible();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng latLng) {
        position = latLng;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public boolean isDraggable() {
        return draggable;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /**
     * The SDK's Marker has no isRemoved.
     */
    public boolean isRemoved() {
        return removed;
    }

    public void remove() {
        removed = true;
        map.remove(this);
    }
}
