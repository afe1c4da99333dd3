/*
 * Downloads a plain text from the costi.php endpoint with type=b and shows it unchanged in
 * txtCosti. onCreate builds the URL from rootServer and starts downloadCosti. The task's
 * onPreExecute opens the progress dialog through showDialog, which makes the activity call
 * onCreateDialog. doInBackground runs the blocking GET off the UI thread, and onPostExecute, back
 * on the UI thread, dismisses the dialog and writes the response. Back and every menu item close
 * the activity with a custom exit animation.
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

public class ICostiyouBike extends AppCompatActivity {

    TextView txtCosti;
    Global g = new Global();
    /**
     * Read once when the activity object is built, from a new Global; onCreate appends the
     * endpoint path to it.
     */
    String rootServer = g.getRootServer();
    private ProgressDialog prgDialog;
    /**
     * Dialog id shared by showDialog, dismissDialog and onCreateDialog; all three must use the
     * same value or no dialog is built.
     */
    public static final int progress_bar_type = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_icostiyou_bike);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        txtCosti = (TextView) findViewById(R.id.textCostiyouBike);

        String url = rootServer+"/BiciPAWrap/costi.php?type=b";
        // The task is created fresh here because an AsyncTask instance can be executed only once.
        new ICostiyouBike.downloadCosti().execute(url);

    }
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case progress_bar_type:
                // Built only when the activity asks for this id; a managed dialog is created on
                // the first showDialog and reused after that.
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
     * Blocking HTTP GET that returns the body as text. BasicResponseHandler throws for statuses of
     * 300 and above, so those, network errors and any other exception all yield "" rather than
     * null. In this class it is called only from doInBackground.
     */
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
            // A new client is made on each call, so its connections are released here once the
            // request is done.
            httpclient.getConnectionManager().shutdown();
        }catch(Exception e){}

        return inputLine;
    }

    //download costi
    class downloadCosti extends AsyncTask<String,String,String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog(ICostiyouBike.progress_bar_type);
        }

        @Override
        protected String doInBackground(String... url) {
            return GET(url[0]);
        }
        @Override
        protected void onProgressUpdate(String... progress) {

        }
        @Override
        protected void onPostExecute(String result) {
            // On failure result is "", so the view is emptied rather than showing an error.
            dismissDialog(ICostiyouBike.progress_bar_type);
            txtCosti.setText(result);

        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after the back handling so the activity_in/activity_out pair replaces the default
        // exit animation.
        overridePendingTransition(R.anim.activity_in,R.anim.activity_out);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_costi_youbike, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // qualsiasi voce torna indietro
        // Every menu item, the Up arrow included, acts as Back.
        onBackPressed();

        return super.onOptionsItemSelected(item);
    }
}
