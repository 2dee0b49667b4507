// Stand-in for the Google Maps SDK / Google Play services: draws nothing, keeps what it is given.
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
}
