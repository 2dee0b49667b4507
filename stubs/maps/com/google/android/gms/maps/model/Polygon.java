// Stand-in for the Google Maps SDK / Google Play services: draws nothing, keeps what it is given.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polygon {
    private final List<Polygon> map;
    /**
     * Points, colours, stroke width, clickability and z-index are fixed here; the SDK's Polygon
     * has a setter for each.
     */
    private final List<LatLng> points;
    private final int fillColor;
    private final int strokeColor;
    private final float strokeWidth;
    private final boolean clickable;
    private final float zIndex;
    private boolean visible = true;
    private Object tag;
    private boolean removed;

    public Polygon(List<Polygon> map, PolygonOptions options) {
        this.map = map;
        points = new ArrayList<>(options.getPoints());
        fillColor = options.getFillColor();
        strokeColor = options.getStrokeColor();
        strokeWidth = options.getStrokeWidth();
        clickable = options.isClickable();
        zIndex = options.getZIndex();
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public int getFillColor() {
        return fillColor;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public boolean isClickable() {
        return clickable;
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

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /**
     * The SDK's Polygon has no isRemoved.
     */
    public boolean isRemoved() {
        return removed;
    }

    public void remove() {
        removed = true;
        map.remove(this);
    }
}
