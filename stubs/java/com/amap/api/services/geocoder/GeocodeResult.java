// Stand-in for the AMap search SDK's forward-geocode answer: the app's listeners only receive it, the
// stand-in search never sends one.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
