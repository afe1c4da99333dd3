package it.solverex.bicipa;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the car-sharing fleet description and one picture, both read from an object with "message"
 * and "link".
 */
public class FlottaCarSharing extends AppCompatActivity
{
    TextView txtFlotta;
    ImageView imageViewFlotta;
    private ProgressDialog prgDialog;
    public static final int progress_bar_type = 0;
    Global g = new Global();
    String rootServer = g.getRootServer();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flotta_car_sharing);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //Inizializzo variabili
        txtFlotta = (TextView) findViewById(R.id.txtFlotta);
        imageViewFlotta = (ImageView) findViewById(R.id.imageViewFlotta);

        String url = rootServer + "/BiciPAWrap/flottaCar.php";
        new downloadFlotta().execute(url);

    }

    @Override
    protected Dialog onCreateDialog(int id) {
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
     * Expects a JSON object with "link" and "message". If either is missing, or the text is not a
     * JSON object, no text is set, no image download starts and the progress dialog is closed.
     */
    public void scaricaDatiArray(String result)
    {
        String message = "";
        String link = "";
        try
        {
            JSONObject jObject = new JSONObject(result);

            // Each pass reads the same two keys. An empty object skips the loop and leaves message
            // and link as empty strings.
            for (int i = 0; i < jObject.length(); i++)
            {
                link = jObject.getString("link");
                message = jObject.getString("message");
            }
            //vado ad attaccare il messaggio
            txtFlotta.setText(message);
            //scarico immagine
            new downloadImageFlotta().execute(link);
        }
        catch (JSONException ignored)
        {
            dismissDialog(progress_bar_type);
        }
    }

    /**
     * Blocking GET that returns the body, or "" on any failure, including non-2xx statuses.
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

    class downloadFlotta extends AsyncTask<String, String, String>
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
            return FlottaCarSharing.GET(uri[0]);
        }

        //Description: Metodo che ritorna dentro result il json scaricato
        @Override
        protected void onPostExecute(String result)
        {
            // The dialog stays open here, unless the data can't be read. The image task shows the
            // same dialog id again, which reuses the existing dialog, and closes it when the bitmap
            // arrives.
            scaricaDatiArray(result);
        }

        protected void onProgressUpdate(String... progress){}
    }

    /**
     * Downloads the fleet picture from the "link" URL and closes the progress dialog when done.
     */
    class downloadImageFlotta extends AsyncTask<String, String, Bitmap>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            //apro dialog
            showDialog(progress_bar_type);
        }

        //Description: Scarica l'immagine in background
        protected Bitmap doInBackground(String... url)
        {
            String urldisplay = url[0];
            Bitmap mIcon11 = null;

            try
            {
                InputStream in = new URL(urldisplay).openStream();
                // Returns null for data that is not an image, or when the URL cannot be opened (an
                // empty link is not a valid URL). Null leaves the image view empty.
                mIcon11 = BitmapFactory.decodeStream(in);
                in.close();
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            return mIcon11;
        }

        //Description: Questa per aggiornare il dialoggo
        protected void onProgressUpdate(String... progress)
        {
            for (int i = 0; i < 100; i++)
            {
                prgDialog.setProgress(Integer.parseInt(progress[i]));
            }
        }

        //Description: Eseguita dopo doInBackground
        protected void onPostExecute(Bitmap result)
        {
            //closing progress dialog
            dismissDialog(progress_bar_type);
            //Imposto bitmap che ho scaricato
            imageViewFlotta.setImageBitmap(result);
        }
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // The transition is set after super.onBackPressed so it replaces the default exit
        // animation.
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_flotta_car_sharing, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Every menu item, including the home arrow, acts as back.
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }
}
