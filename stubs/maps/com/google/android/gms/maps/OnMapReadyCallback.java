// Stand-in for the Google Maps SDK / Google Play services: draws nothing, keeps what it is given.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
