/*
 * Feeds the Map tab four parkings and reads back the markers and camera kept in GoogleMap's public
 * fields. The type picks both the presence and the hue of a marker: "moto" gets none, while bike,
 * car and Electric get red, green and blue. A size of 0 leaves the snippet null. The camera is
 * expected to frame only the parkings that got a marker.
 */
package it.solverex.bicipa;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyMapsTest extends ConServer {
    @Test
    public void unMarkerColoratoPerParcheggioNotoELaCameraLiComprendeTutti() throws Exception {
        avvia("map.json", "["
                + "{\"name\":\"Molo\",\"latitude\":\"38.20\",\"longitude\":\"13.40\",\"size\":\"3\",\"type\":\"moto\"},"
                + "{\"name\":\"Verdi\",\"latitude\":\"38.12\",\"longitude\":\"13.35\",\"size\":\"12\",\"type\":\"bike\"},"
                + "{\"name\":\"Porto\",\"latitude\":\"38.10\",\"longitude\":\"13.37\",\"size\":\"0\",\"type\":\"car\"},"
                + "{\"name\":\"Libertà\",\"latitude\":\"38.14\",\"longitude\":\"13.36\",\"size\":\"4\",\"type\":\"Electric\"}]");
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.getSupportActionBar().setSelectedNavigationItem(1);
        // The tab's replace runs on the looper, so this waits until MyMaps is the content.
        aspetta(() -> activity.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof MyMaps);
        MyMaps mappa = (MyMaps) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        GoogleMap map = ((SupportMapFragment) mappa.getChildFragmentManager().findFragmentById(R.id.map)).getMap();
        // Four parkings go in, and only three markers are expected: Molo, of type "moto", gets
        // none.
        aspetta(() -> map.markers.size() == 3);

        // Marker order follows the file without Molo: Verdi red with 12, Porto green with no
        // snippet because its size is 0, Libertà blue with 4.
        float[] colori = { BitmapDescriptorFactory.HUE_RED, BitmapDescriptorFactory.HUE_GREEN, BitmapDescriptorFactory.HUE_BLUE };
        String[] note = { "Parcheggi totali: 12", null, "Parcheggi totali: 4" };
        for (int i = 0; i < 3; i++) {
            MarkerOptions marker = map.markers.get(i).options;
            assertEquals(colori[i], marker.icon.hue, 0);
            assertEquals(note[i], marker.snippet);
        }
        assertEquals("Porto", map.markers.get(1).options.title);
        LatLngBounds bounds = map.camera.bounds;
        // The bounds use only the three markers, with latitudes 38.12, 38.10 and 38.14 and
        // longitudes 13.35, 13.37 and 13.36. That gives southwest 38.10/13.35 and northeast
        // 38.14/13.37, leaving out Molo at 38.20/13.40.
        assertEquals(38.10, bounds.southwest.latitude, 1e-9);
        assertEquals(13.35, bounds.southwest.longitude, 1e-9);
        assertEquals(38.14, bounds.northeast.latitude, 1e-9);
        assertEquals(13.37, bounds.northeast.longitude, 1e-9);
    }
}
