// Stand-in for the AMap SDK's circle overlay: its radius (metres) kept in memory.
package com.amap.api.maps.model;

public class Circle {
    private final double radius;

    public Circle(CircleOptions options) {
        radius = options.radius;
    }

    public double getRadius() {
        return radius;
    }
}
