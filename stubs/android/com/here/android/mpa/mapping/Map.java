/*
 * Stand-in for the HERE Android SDK (com.here.android.mpa), which no registry here serves and
 * whose engine is native. A plain replacement with only the members the app calls: a map that
 * holds its centre, zoom and objects, a router that answers with straight-line legs between the
 * waypoints (length, and duration at a fixed truck speed), and a navigation manager that follows
 * the device location along such a route.
 */
package com.here.android.mpa.mapping;

import android.graphics.PointF;

import com.here.android.mpa.common.GeoBoundingBox;
import com.here.android.mpa.common.GeoCoordinate;

import java.util.ArrayList;
import java.util.List;

/** The map's state: centre, zoom, orientation, tilt and objects, projected in Web Mercator. */
public class Map {

    private static final double TILE_SIZE = 256.0;

    private final android.content.Context context;
    private final List<MapObject> objects = new ArrayList<>();
    private final PositionIndicator positionIndicator = new PositionIndicator();
    private GeoCoordinate center = new GeoCoordinate(0, 0);
    private double zoomLevel = 10;
    private float orientation;
    private float tilt;
    private PointF transformCenter = new PointF();
    private int width;
    private int height;
    private boolean extendedZoomLevelsEnabled = true;
    private boolean trafficInfoVisible;

    public enum Animation {
        NONE
    }

    /** The result of a projection; null when the point can't be projected. */
    public static class PixelResult {
        private final PointF result;

        PixelResult(PointF result) {
            this.result = result;
        }

        public PointF getResult() {
            return result;
        }
    }

    Map(android.content.Context context) {
        this.context = context;
    }

    public android.content.Context getContext() {
        return context;
    }

    void setViewSize(int width, int height) {
        this.width = width;
        this.height = height;
        transformCenter = new PointF(width / 2f, height / 2f);
    }

    /**
     * The animation argument is ignored and the centre changes at once.
     */
    public void setCenter(GeoCoordinate center, Animation animation) {
        this.center = center;
    }

    public void setZoomLevel(double zoomLevel) {
        this.zoomLevel = Math.max(0, Math.min(extendedZoomLevelsEnabled ? 22 : 20, zoomLevel));
    }

    /** Centres the box and zooms so it fits the view; an orientation of -1 keeps the current one. */
    public void zoomTo(GeoBoundingBox box, Animation animation, float orientation) {
        center = box.getCenter();
        if (orientation != -1f) {
            this.orientation = orientation;
        }
        double dx = Math.abs(worldX(box.getBottomRight()) - worldX(box.getTopLeft()));
        double dy = Math.abs(worldY(box.getBottomRight()) - worldY(box.getTopLeft()));
        double viewW = width > 0 ? width : TILE_SIZE;
        double viewH = height > 0 ? height : TILE_SIZE;
        double scale = Math.min(dx > 0 ? viewW / dx : Double.MAX_VALUE, dy > 0 ? viewH / dy : Double.MAX_VALUE);
        if (scale != Double.MAX_VALUE) {
            setZoomLevel(Math.log(scale) / Math.log(2));
        }
    }

    /**
     * Objects are only kept in this list; nothing in this stub draws them.
     */
    public boolean addMapObject(MapObject object) {
        return !objects.contains(object) && objects.add(object);
    }

    public boolean removeMapObject(MapObject object) {
        return objects.remove(object);
    }

    public PointF getTransformCenter() {
        return transformCenter;
    }

    public void setTransformCenter(PointF transformCenter) {
        this.transformCenter = transformCenter;
    }

    /**
     * This projection ignores orientation and tilt, which the SDK's projection takes into account.
     */
    public PixelResult projectToPixel(GeoCoordinate point) {
        double scale = Math.pow(2, zoomLevel);
        float x = (float) ((worldX(point) - worldX(center)) * scale) + transformCenter.x;
        float y = (float) ((worldY(point) - worldY(center)) * scale) + transformCenter.y;
        return new PixelResult(Float.isNaN(x) || Float.isNaN(y) ? null : new PointF(x, y));
    }

    public float getOrientation() {
        return orientation;
    }

    public void setOrientation(float orientation) {
        this.orientation = orientation;
    }

    public float getTilt() {
        return tilt;
    }

    public void setTilt(float tilt) {
        this.tilt = tilt;
    }

    public PositionIndicator getPositionIndicator() {
        return positionIndicator;
    }

    public void setExtendedZoomLevelsEnabled(boolean enabled) {
        extendedZoomLevelsEnabled = enabled;
        setZoomLevel(zoomLevel);
    }

    /**
     * Only a flag here; no traffic is drawn.
     */
    public void setTrafficInfoVisible(boolean visible) {
        trafficInfoVisible = visible;
    }

    private static double worldX(GeoCoordinate p) {
        return (p.getLongitude() + 180.0) / 360.0 * TILE_SIZE;
    }

    private static double worldY(GeoCoordinate p) {
        double sin = Math.sin(Math.toRadians(p.getLatitude()));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * TILE_SIZE;
    }
}
