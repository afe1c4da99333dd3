package it.solverex.bicipa;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ElencoStazioniBikeSharing extends AppCompatActivity
{
    //Declaro variabili globali
    private SimpleAdapter sa;
    /**
     * Rows are only ever appended, so each call to prendiValoriArray adds to whatever rows are
     * already there.
     */
    ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
    ListView lvStazioni;
    Global g = new Global();
    String rootServer = g.getRootServer();
    private ProgressDialog prgDialog;
    /**
     * The same id is used by showDialog, dismissDialog and onCreateDialog, so they all act on one
     * dialog.
     */
    public static final int progress_bar_type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_elenco_stazioni_bike_sharing);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        lvStazioni = (ListView) findViewById(R.id.listViewStazioni);
        String url = rootServer + "/BiciPAWrap/stazioniBike.php";
        // Runs asynchronously. lvStazioni is assigned above because onPostExecute fills it later
        // on the UI thread.
        new downloadStazioni().execute(url);
    }

    @Override
    protected Dialog onCreateDialog(int id)
    {
        switch (id)
        {
            case progress_bar_type:
                prgDialog = new ProgressDialog(this);
                prgDialog.setMessage("Caricamento dati...");
                prgDialog.setIndeterminate(false);
                prgDialog.setMax(100);
                prgDialog.setCancelable(false);
                prgDialog.show();
                return prgDialog;
            default:
                return null;
        }
    }

    /**
     * Expects a JSON array of objects that each have "name" and "totalBollard". Any JSONException,
     * such as a body that is not an array or a missing key, skips everything after the failing
     * line, so the adapter is never set on that call.
     */
    public void prendiValoriArray(String result)
    {
        try {
            // per ogni stazione: nome e numero di postazioni
            String[][] stazioni = new String[new JSONArray(result).length()][2];
            JSONArray jArray = new JSONArray(result);

            for (int i = 0; i < jArray.length(); i++)
            {
                JSONObject objectJson = jArray.getJSONObject(i);

                String name = objectJson.getString("name");
                String postazione = objectJson.getString("totalBollard");

                // Example: at i = 0, with name "Centro" and totalBollard "12", the row reads "1.
                // Centro" and "12 postazioni". The numbering starts at 1 and follows the array
                // order.
                stazioni[i][0] = ((i + 1) + ". " + name);
                stazioni[i][1] = postazione + " postazioni";
            }

            //Preparo le righe per l'adapter
            for (int i = 0; i < stazioni.length; i++)
            {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("line1", stazioni[i][0]);
                map.put("line2", stazioni[i][1]);

                // The keys "line1" and "line2" map by position to R.id.nameStazione and
                // R.id.NumeroStazioni through the from and to arrays below.
                list.add(map);
            }
            // Stampo a video la lista
            sa = new SimpleAdapter(this, list, R.layout.row_lista_stazioni,
                    new String[] {"line1", "line2" }, new int[] {R.id.nameStazione, R.id.NumeroStazioni});
            lvStazioni.setAdapter(sa);
        } catch (JSONException e) {}
    }

    /**
     * Makes a blocking HTTP GET and returns the body. BasicResponseHandler throws
     * HttpResponseException, an IOException, for status 300 or above, so error responses, network
     * failures and any other exception all give "". It must be called off the UI thread.
     */
    public static String GET(String url)
    {
        String result = "";

        try {
            HttpClient httpclient = new DefaultHttpClient();
            HttpGet httpget = new HttpGet(url); // url da scaricare
            // Response handler
            ResponseHandler<String> responseHandler = new BasicResponseHandler();
            try {
                result = httpclient.execute(httpget, responseHandler);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Shutting down the connection manager releases the client's connections once the
            // request has ended or failed.
            httpclient.getConnectionManager().shutdown();
        }
        catch (Exception ignored) {}

        return result;
    }

    class downloadStazioni extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            //apro dialog
            showDialog(progress_bar_type);
        }

        @Override
        protected String doInBackground(String... uri) {
            // Runs on a background thread, so the network call doesn't block the UI.
            return ElencoStazioniBikeSharing.GET(uri[0]);
        }

        protected void onProgressUpdate(String... progress)
        {
        }

        //Description: Metodo che ritorna dentro result il json scaricato
        @Override
        protected void onPostExecute(String result)
        {
            //closing progress dialog
            dismissDialog(progress_bar_type);
            // The dialog is already closed before parsing, so a parse failure doesn't leave it
            // open.
            prendiValoriArray(result);
        }
    }


    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // Called after super.onBackPressed so the custom animation replaces the default one for
        // this exit.
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_elenco_stazioni, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Every menu item, including the home/up arrow, acts as back.
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }

}
