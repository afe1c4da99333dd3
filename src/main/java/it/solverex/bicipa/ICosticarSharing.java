/*
 * Downloads the car-sharing cost text from the server and shows it unparsed in a single TextView.
 * onCreate builds the URL with type "c" and starts downloadCosti. Its onPreExecute opens the
 * progress dialog, doInBackground calls the blocking GET off the UI thread, and onPostExecute
 * closes the dialog and sets the text. On any failure GET returns "", which leaves the text empty.
 */
package it.solverex.bicipa;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import java.io.IOException;

import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

public class ICosticarSharing extends AppCompatActivity {

    TextView txtCosti;
    private ProgressDialog prgDialog;
    /**
     * Shared id for showDialog, dismissDialog and onCreateDialog.
     */
    public static final int progress_bar_type = 0;
    Global g = new Global();
    String rootServer = g.getRootServer();


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_icosticar_sharing);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //Inizializzo variabili
        txtCosti = (TextView) findViewById(R.id.textCostiCar);

        // Passed as the type query parameter of costi.php.
        String type = "c";
        // For example, this gives root + "/BiciPAWrap/costi.php?type=c".
        String url = rootServer + "/BiciPAWrap/costi.php?type=" + type;
        // Starts asynchronously, so onCreate returns before the text arrives.
        new downloadCosti().execute(url);
    }


    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id)
        {
            // The first showDialog for this id creates the dialog here. It can't be cancelled, so
            // it stays open until onPostExecute dismisses it.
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
     * Blocking HTTP GET that returns the body. A status of 300 or above makes BasicResponseHandler
     * throw an IOException, which is caught and leaves "". Any other exception is also swallowed,
     * so the caller always gets a non-null string.
     */
    public static String GET(String url)
    {
        String result = "";
        try
        {
            HttpClient httpclient = new DefaultHttpClient();
            HttpGet httpget = new HttpGet(url); // url da scaricare
            // Response handler
            ResponseHandler<String> responseHandler = new BasicResponseHandler();
            try { result = httpclient.execute(httpget, responseHandler); }
            catch (IOException e) { e.printStackTrace(); }
            httpclient.getConnectionManager().shutdown();
        }
        catch (Exception ignored) {}
        return result;
    }


    class downloadCosti extends AsyncTask<String, String, String>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            //apro dialog
            showDialog(progress_bar_type);
        }

        @Override
        protected String doInBackground(String... uri)
        {
            // Runs on a background thread.
            return ICosticarSharing.GET(uri[0]);
        }

        protected void onProgressUpdate(String... progress)
        {
        }

        //Description: Metodo che ritorna dentro result il testo scaricato
        @Override
        protected void onPostExecute(String result)
        {
            //closing progress dialog
            dismissDialog(progress_bar_type);
            // The body is shown as-is, without parsing. An empty string from a failed fetch leaves
            // the view blank.
            txtCosti.setText(result);
        }
    }

    @Override
    public void onBackPressed()
    {
        // The animation is applied after the default back handling so it replaces the default
        // transition.
        super.onBackPressed();
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_costi_carsharing, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Any selected item, including the home/up arrow, acts as back.
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }
}
