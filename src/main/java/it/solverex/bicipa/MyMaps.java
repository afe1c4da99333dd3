/*
 * Shows a Google map with one coloured marker per place read from map.php. onResume calls
 * setUpMap, which on its first run takes the map from the child SupportMapFragment, configures it
 * and starts downloadInfoMap. The task's onPostExecute passes the JSON to prendiValoriMap, which
 * calls caricaMappa for each place. Each marker goes into listcoord, and zoomCamera fits the
 * camera around all of them. After setup, onPause removes this fragment from the activity.
 */
package it.solverex.bicipa;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyMaps extends Fragment {

    ProgressDialog dialog;
    /**
     * Null until the first setUpMap; a non-null value means setup and the download have already
     * been started.
     */
    private GoogleMap mMap;
    LayoutInflater in;
    Global g = new Global();
    String rootServer = g.getRootServer();
    /**
     * Last bike or car marker added; the electric branches use a local variable of the same name
     * instead.
     */
    Marker marker;
    /**
     * Every marker added so far; zoomCamera builds its bounds from these.
     */
    ArrayList<Marker> listcoord = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_my_maps,container, false);
        in = inflater;
        // The map is not touched here; setUpMap runs from onResume, after the child map fragment
        // is in place.
        return v;
    }

    void setUpMap()
    {
        if(mMap == null) {
            // getMap returns the map synchronously from the child fragment with id map.
            mMap = ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map)).getMap();

            try {
                // Without location permission this throws SecurityException; the map is still set
                // up, just without the my-location layer.
                mMap.setMyLocationEnabled(true);
            }catch (SecurityException se) {}
            mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            // Hides the toolbar that would otherwise appear when a marker is tapped.
            mMap.getUiSettings().setMapToolbarEnabled(false);

            String url = rootServer+"/BiciPAWrap/map.php";
            new MyMaps.downloadInfoMap().execute(url);
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        // Removal is skipped when the map was never set up.
        if(mMap!=null)
        getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        setUpMap();
    }

    void prendiValoriMap(String result) {
        try {

            // Expects objects such as
            // {"name":"A","latitude":"38.1","longitude":"13.3","size":"12","type":"bike"} with
            // every value as a string. A JSONException stops the loop, and markers already placed
            // stay on the map.
            JSONArray jArray = new JSONArray(result);
            for(int i=0; i<jArray.length(); i++){
                JSONObject jsonObject = jArray.getJSONObject(i);
                String nome = jsonObject.getString("name");
                String lati = jsonObject.getString("latitude");
                String longi = jsonObject.getString("longitude");
                Double coordLat = Double.parseDouble(lati);
                Double coordLong = Double.parseDouble(longi);
                String size = jsonObject.getString("size");
                String type = jsonObject.getString("type");
                caricaMappa(nome,size,type,coordLat,coordLong);
            }

        }catch (JSONException e) {}
    }

    /**
     * Marker colour is red for "bike", green for "car" and blue for "electric" (any case). Other
     * types add no marker but still refit the camera once a marker exists. A size other than "0"
     * adds a snippet, e.g. "12" gives "Parcheggi totali: 12".
     */
    void caricaMappa(String nome,String size, String type, Double coordLat, Double coordLong){

        LatLng coord = new LatLng(coordLat,coordLong);
        // size is parsed only to compare it with 0; the snippet shows the original text, so "012"
        // gives "Parcheggi totali: 012".
        int park = Integer.parseInt(size);
        float c = Color.parseColor("#000000");

        if(type.equalsIgnoreCase("bike")){
            if(park!=0) {
                marker = mMap.addMarker(new MarkerOptions().position(coord).title(nome).snippet("Parcheggi totali: " + size).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
                listcoord.add(marker);
            }
            else{
                marker = mMap.addMarker(new MarkerOptions().position(coord).title(nome).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
                listcoord.add(marker);
            }

        }
        else if(type.equalsIgnoreCase("car")){
            if(park!=0) {
                marker = mMap.addMarker(new MarkerOptions().position(coord).title(nome).snippet("Parcheggi totali: " + size).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN)));
                listcoord.add(marker);
            }
            else{
                marker = mMap.addMarker(new MarkerOptions().position(coord).title(nome).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN)));
                listcoord.add(marker);
            }
        }
        else if(type.equalsIgnoreCase("electric")){
            if(park!=0) {
                Marker marker = mMap.addMarker(new MarkerOptions().position(coord).title(nome).snippet("Parcheggi totali: " + size).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE)));
                listcoord.add(marker);
            }
            else{
                Marker marker = mMap.addMarker(new MarkerOptions().position(coord).title(nome).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE)));
                listcoord.add(marker);
            }
        }
        // Runs after every place, so the camera animates again for each marker; the last call fits
        // all of them.
        zoomCamera();
    }

    void zoomCamera(){
        CameraUpdate cu;
        // Without a marker there are no bounds to fit: build() would throw IllegalStateException.
        if(listcoord.isEmpty()) return;
        // Each include widens the bounds, so the result is the smallest box that holds every
        // marker.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (Marker mk : listcoord) {
            builder.include(mk.getPosition());
        }
        // 100 is the padding in pixels around the bounds.
        cu = CameraUpdateFactory.newLatLngBounds(builder.build(), 100);
        mMap.animateCamera(cu);
    }

    //download http(json)
    public static String GET(String url){
        String inputLine = ""; HttpClient httpclient;
        try{
            httpclient = new DefaultHttpClient();
            HttpGet httpGet = new HttpGet(url);

            ResponseHandler<String> responseHandler = new BasicResponseHandler();
            try {
                inputLine = httpclient.execute(httpGet, responseHandler);
            }
            catch (IOException e) {
                e.printStackTrace();
            }
            httpclient.getConnectionManager().shutdown();
        }catch(Exception e){}

        return inputLine;
    }

    class downloadInfoMap extends AsyncTask<String,String,String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the host activity and not cancellable; onPostExecute dismisses it after the
            // markers are placed.
            dialog = new ProgressDialog(getActivity());
            dialog.setMessage("Caricamento dati...");
            dialog.setIndeterminate(false);
            dialog.setMax(100);
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... url) {
            return GET(url[0]);
        }

        @Override
        protected void onProgressUpdate(String... progress) {}

        @Override
        protected void onPostExecute(String result) {
            // Markers are added before the dialog is dismissed, so the map is already filled when
            // it becomes usable.
            prendiValoriMap(result);
            dialog.dismiss();
        }
    }
}
