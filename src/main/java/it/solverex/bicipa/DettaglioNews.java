package it.solverex.bicipa;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.method.ScrollingMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one news message, passed in the intent extra "<package>.message", and finds its picture in
 * the full news feed by matching the message text.
 */
public class DettaglioNews extends AppCompatActivity
{
    ImageView imageViewDettaglio;
    TextView txtDettaglio;
    private ProgressDialog prgDialog;
    String messaggio;
    public static final int progress_bar_type = 0;
    Global g = new Global();
    String rootServer = g.getRootServer();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dettaglio_news);

        imageViewDettaglio = (ImageView) findViewById(R.id.imageDettagliNews);
        txtDettaglio = (TextView) findViewById(R.id.textViewDettagliNews);
        txtDettaglio.setMovementMethod(new ScrollingMovementMethod());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        String pkg = getPackageName();
        // The extra key is prefixed with the package name, so the sending screen must build the
        // key the same way.
        messaggio = intent.getStringExtra(pkg + ".message");
        //mette il messaggio dentro textview
        txtDettaglio.setText(messaggio);

        String url = rootServer + "/BiciPAWrap/wrapper.php";
        // The progress dialog opens in onPreExecute and is closed either in prendiValori (no
        // picture to download) or when downloadImage finishes.
        new downloadNews().execute(url);
    }

    /**
     * Created the first time showDialog(progress_bar_type) is called; the max of 100 is the
     * percentage scale used by onProgressUpdate.
     */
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
     * Expects a JSON object whose values are arrays of objects with "message" and "picture". Any
     * JSONException stops parsing and is swallowed. Unless a picture download has started, the
     * progress dialog is closed here.
     */
    public void prendiValori(String result)
    {
        // ArrayList che contiene le chiavi del json
        ArrayList<String> arrayList = new ArrayList<>();
        boolean scaricaImmagine = false;
        try
        {
            JSONObject jObject = new JSONObject(result);
            getApplicationContext()
                    .getSharedPreferences("prefMessage", Context.MODE_MULTI_PROCESS
                            | Context.MODE_PRIVATE);

            //Put the keys from the JSONObject into the ArrayList
            Iterator<String> iterator = jObject.keys();
            while (iterator.hasNext())
            {
                String key = iterator.next();
                arrayList.add(key);
            }
            //riordina arrayList al contrario x far si che il primo sia l'ultimo messaggio
            Collections.sort(arrayList, Collections.reverseOrder());

            for (int z = 0; z < arrayList.size(); z++)
            {
                //get the message with the key
                String key = arrayList.get(z);
                JSONArray messagesArray = jObject.getJSONArray(key);
                //per prendere tutte le immagini ciclo sull'array
                for (int i = 0; i < messagesArray.length(); i++)
                {
                    JSONObject messagesObject = messagesArray.getJSONObject(i);
                    String message = messagesObject.getString("message");
                    //controllo se la notifiche è uguale all'elemnto cliccato
                    // e prendo immagine associato con messaggio
                    if (!message.equalsIgnoreCase(messaggio))
                    {
                        continue;
                    }
                    String picture = messagesObject.getString("picture");
                    // The literal text "null", which is also what getString gives for a JSON null,
                    // means the message has no picture.
                    if (picture.equalsIgnoreCase("null"))
                    {
                        imageViewDettaglio.setVisibility(View.GONE);
                        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) imageViewDettaglio.getLayoutParams();
                        // Margins are in pixels.
                        mlp.setMargins(5, 5, 5, 5);
                    }
                    else
                    {
                        scaricaImmagine = true;
                        new downloadImage().execute(picture);
                    }
                    break;
                }
            }
        }
        catch (JSONException ignored)
        {}
        // Without a picture download nothing else closes the dialog: the message has no picture,
        // none matched, or the feed can't be read.
        if (!scaricaImmagine)
        {
            dismissDialog(progress_bar_type);
        }
    }

    /**
     * Blocking HTTP GET that must run off the main thread. It returns the body, or "" on any
     * failure, including statuses of 300 and above, which BasicResponseHandler throws as
     * IOException.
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

    /**
     * Downloads the picture for the matched message and puts it in the image view.
     */
    class downloadImage extends AsyncTask<String, String, Bitmap>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        //Description: Scarica l'immagine in background
        @Override
        protected Bitmap doInBackground(String... url)
        {
            String urldisplay = url[0];
            Bitmap mIcon11 = null;
            try
            {
                InputStream in = new URL(urldisplay).openStream();
                // decodeStream returns null for data that is not an image, and null leaves the
                // image view empty.
                mIcon11 = BitmapFactory.decodeStream(in);
                in.close();
            }
            catch (Exception e)
            {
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
            //Chiudo dialog
            removeDialog(progress_bar_type);
            //Imposto bitmap che ho scaricato
            imageViewDettaglio.setImageBitmap(result);
        }
    }



    /**
     * Fetches the whole news feed, then hands it to prendiValori on the UI thread.
     */
    class downloadNews extends AsyncTask<String, String, String>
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
            return DettaglioNews.GET(uri[0]);
        }

        protected void onProgressUpdate(String... progress)
        {

        }

        //Description: Metodo che ritorna dentro result il json scaricato
        @Override
        protected void onPostExecute(String result)
        {
            // Runs on the UI thread, so prendiValori can touch views directly.
            prendiValori(result);
        }
    }



    /**
     * The transition is set after super.onBackPressed so it replaces the default exit animation.
     */
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_dettaglio_news, menu);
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
