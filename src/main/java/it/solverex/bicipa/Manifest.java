/*
 * Holds one permission-name string constant, MAPS_RECEIVE, for use from code.
 */
package it.solverex.bicipa;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE="com.example.googlemaps.permission.MAPS_RECEIVE";
    }
}
