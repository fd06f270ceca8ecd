// Stand-in for the AMap SDK's screen/geo projection: a linear mapping around the camera target at the
// view's centre, 256 px tiles (360 / (256 * 2^zoom) degrees per pixel on both axes).
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class Projection {
    private final CameraPosition camera;
    private final int width;
    private final int height;
    private final double degreesPerPixel;

    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
        this.degreesPerPixel = 360 / (256 * Math.pow(2, camera.zoom));
    }

    public Point toScreenLocation(LatLng latLng) {
        int x = (int) Math.round(width / 2.0 + (latLng.longitude - camera.target.longitude) / degreesPerPixel);
        int y = (int) Math.round(height / 2.0 - (latLng.latitude - camera.target.latitude) / degreesPerPixel);
        return new Point(x, y);
    }

    public LatLng fromScreenLocation(Point point) {
        return new LatLng(camera.target.latitude - (point.y - height / 2.0) * degreesPerPixel,
                camera.target.longitude + (point.x - width / 2.0) * degreesPerPixel);
    }
}
