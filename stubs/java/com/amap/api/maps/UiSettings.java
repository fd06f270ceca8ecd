// Stand-in for the AMap SDK's map UI settings: the zoom buttons only matter to a renderer.
package com.amap.api.maps;

public class UiSettings {
    public void setZoomControlsEnabled(boolean enabled) {
    }
}
