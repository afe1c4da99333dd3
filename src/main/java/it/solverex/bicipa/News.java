/*
 * Shows a news list downloaded from wrapper.php as a JSON object keyed by timestamps in seconds,
 * each key holding posts with message and created_time. onCreateView sets the tap handler and
 * starts downloadNews, and onPostExecute hands the body to prendiValoriArray. For each key in
 * descending order, that method adds a date header string and then one MyCell per post with its
 * time and message. showList binds the result to lvNews. A tap opens DettaglioNews, passing the
 * text of the row's newsLabel view.
 */
package it.solverex.bicipa;

import android.app.ActivityOptions;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.StringTokenizer;

import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class News extends Fragment {
    /**
     * Static, so it is shared by every News instance and kept across recreation. prendiValoriArray
     * clears it before each load.
     */
    public static ArrayList<Object> arrayList1 = new ArrayList<Object>();
    ListView lvNews;
    LayoutInflater in;
    ProgressDialog dialog;
    int index = 2;
    Global g = new Global();
    String rootServer = g.getRootServer();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_news,container,false);
        in = inflater;
        lvNews = (ListView) v.findViewById(R.id.listViewNews);

        lvNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                TextView txt = (TextView) view.findViewById(R.id.newsLabel);
                String message = txt.getText().toString();

                Intent intent = new Intent(getContext(),DettaglioNews.class);
                String packageName = getActivity().getPackageName();
                // The extra key is the package name followed by ".message".
                intent.putExtra(packageName + ".message", message);

                // The slide-in and slide-out animations are carried in the options bundle passed
                // to startActivity.
                ActivityOptions options = ActivityOptions.makeCustomAnimation(getContext(), R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
                Bundle bndlanimation = options.toBundle();
                getActivity().startActivity(intent, bndlanimation);
            }
        });

        String url = rootServer+"/BiciPAWrap/wrapper.php";
        new downloadNews().execute(url);

        return v;
    }


    //parse json
    public void prendiValoriArray(String result) {
        // Collects every top-level key so they can be sorted before the rows are built.
        ArrayList<String> dataJSON = new ArrayList<>();
        arrayList1.clear();
        try {
            JSONObject jObject = new JSONObject(result);
            Iterator<String> keys = jObject.keys();

            while (keys.hasNext())
            {
                String date = keys.next();
                dataJSON.add(date);
            }

            // Sorted as strings, so this is newest-first only for keys of equal length, e.g.
            // "1700000000" ahead of "1699999999".
            Collections.sort(dataJSON,Collections.reverseOrder());

            for (int r=0; r<dataJSON.size();r++){

                String date2 = dataJSON.get(r);
                long dts = Long.valueOf(date2);
                Calendar cal = Calendar.getInstance();
                // dts is a long, so the multiplication to milliseconds is done in long arithmetic.
                cal.setTimeInMillis(1000*dts);
                String dataora = DateFormat.format("dd/MM/yyyy HH:mm [Europe/Rome]", cal).toString();
                StringTokenizer token = new StringTokenizer(dataora,"[");
                // Everything from '[' on is dropped; the first space-separated piece left, the
                // dd/MM/yyyy part, becomes the header.
                String dataora2 = token.nextToken();

                StringTokenizer token2 = new StringTokenizer(dataora2," ");
                String datatxt = token2.nextToken();

                JSONArray jArray = jObject.getJSONArray(date2);
                String arrayOraMessage[] = new String[jArray.length()];

                for(int i=0; i<jArray.length(); i++) {
                    JSONObject jsonObject = jArray.getJSONObject(i);

                    String text = jsonObject.getString("message");
                    String dtss = jsonObject.getString("created_time");

                    long dts1 = Long.valueOf(dtss);
                    Calendar cal1 = Calendar.getInstance();
                    cal1.setTimeInMillis(1000 * dts1);
                    // H has no leading zero, so a post at five past nine shows as 9:05; the second
                    // space-separated piece is that time.
                    String dataorajson = DateFormat.format("dd/MM/yyyy H:mm [Europe/Rome]", cal1).toString();
                    StringTokenizer tokenjson = new StringTokenizer(dataorajson, "[");
                    String resultordata = tokenjson.nextToken();

                    StringTokenizer token5 = new StringTokenizer(resultordata, " ");
                    String datajson = token5.nextToken();
                    String orajson = token5.nextToken();

                    // Joined with '&' and split again below at the first '&', which ends the time,
                    // so the message is kept whole, even when empty or holding '&'.
                    arrayOraMessage[i] = orajson + "&" + text;
                }
                // The header string goes in before its day's rows, so each date is followed by its
                // posts in array order.
                arrayList1.add(datatxt);
                for (int s = 0; s < arrayOraMessage.length; s++) {
                    StringTokenizer tokenTime = new StringTokenizer(arrayOraMessage[s],"&");
                    String ora = tokenTime.nextToken();
                    String text = arrayOraMessage[s].substring(ora.length() + 1);
                    MyCell mycell = new MyCell(ora, text);
                    arrayList1.add(mycell);
                }
                // The adapter is replaced after each key; the last call shows every header and
                // row. On a JSONException the list keeps whatever the last call showed.
                showList(arrayList1);
            }
        }catch (JSONException e) {}
    }

    public void showList(ArrayList<Object> items) {
        // Uses the inflater kept from onCreateView.
        lvNews.setAdapter(new CellAdapter(in, items));
    }

    //http download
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

    class downloadNews extends AsyncTask<String,String,String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancellable by the user; onPostExecute dismisses it after the list is built.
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
            prendiValoriArray(result);
            dialog.dismiss();
        }
    }
}
