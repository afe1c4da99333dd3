/*
 * Lists contact rows downloaded as JSON from contatti.php, each with an icon and two texts.
 * onCreateView starts downloadContact, whose onPostExecute passes the body to prendiValoriArray.
 * That method turns every email or phone entry into a MyCellInfo through compilaList, which
 * appends to arrayList and rebinds lvInfo. A tap on a row whose textNumero reads "Scrivi" opens a
 * mail chooser for the textTestoInfo text. Any other row goes through call_phone, which checks the
 * call permission and then asks for confirmation before dialling.
 */
package it.solverex.bicipa;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;

import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Info extends Fragment {
    /**
     * Shared by onCreateView, prendiValoriArray and compilaList. prendiValoriArray clears it
     * before any row is added, so the placeholder string is never handed to an adapter here.
     */
    ArrayList<Object> arrayList= new ArrayList<Object>();
    ListView lvInfo;
    ProgressDialog dialog;
    /**
     * Kept so compilaList can build a CellAdapterInfo after the download finishes.
     */
    LayoutInflater in;
    int index = 3;
    Global g = new Global();
    String rootServer = g.getRootServer();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_info,container,false);
        in = inflater;
        lvInfo = (ListView) v.findViewById(R.id.listViewInfo);

        arrayList.add("Trasporti Esempio");
        String url = rootServer+"/BiciPAWrap/contatti.php";
        new Info.downloadContact().execute(url);

        lvInfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView txt = (TextView) view.findViewById(R.id.textTestoInfo);
                TextView txt2 = (TextView) view.findViewById(R.id.textNumero);
                String label = txt.getText().toString();

                // Email rows carry "Scrivi" as their first text; the match ignores case.
                if(txt2.getText().toString().equalsIgnoreCase("Scrivi")){
                    Intent send = new Intent(Intent.ACTION_SENDTO);
                    // Uri.encode escapes characters such as '?' or '&' so the address cannot turn
                    // into a mailto query part.
                    String uriText = "mailto:" +Uri.encode(label);

                    Uri uri = Uri.parse(uriText);

                    send.setData(uri);
                    startActivity(Intent.createChooser(send,"Invia e-mail..."));
                }
                else{
                    call_phone(label);
                }
            }
        });
        return v;
    }
    /**
     * From API 23 CALL_PHONE is granted at run time. When it is missing, the permission is
     * requested with request code 0 and no call is placed on this tap. Below API 23 the dialog is
     * shown directly.
     */
    void call_phone(String label){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{android.Manifest.permission.CALL_PHONE}, 0);
            } else {
                AlertDialogChiama(label);
            }
        } else {
            AlertDialogChiama(label);
        }
    }

    //parse json
    public void prendiValoriArray(String result) {
        // The adapter is removed first, so a body that fails to parse leaves the list empty.
        lvInfo.setAdapter(null);
        arrayList.clear();
        // Index 0 is the phone icon and index 1 the mail icon.
        int arrayImage[] = {R.mipmap.phone_icon, R.mipmap.ic_mail3x};

        try {
            // Expects an array of groups shaped like
            // {"label":"phones","data":[{"label":"Info","data":"091123"}]}. Groups labelled
            // neither emails nor phones add nothing. A JSONException, which includes an empty
            // body, stops parsing, and rows already added stay.
            JSONArray jArray = new JSONArray(result);

            for(int i=0; i<jArray.length(); i++){
                JSONObject jsonObject = jArray.getJSONObject(i);
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                for(int j=0; j<jsonArray.length(); j++){
                    // The type comes from the outer group, so it is the same for every item in the
                    // inner loop.
                    String type = jsonObject.getString("label");
                    JSONObject jsonObject1 = jsonArray.getJSONObject(j);
                    String label = jsonObject1.getString("label");
                    String data = jsonObject1.getString("data");
                    if(type.equalsIgnoreCase("emails")){
                        // The email entry's own label is dropped; "Scrivi" takes its place as the
                        // first text.
                        String txtInfo = "Scrivi?"+data;
                        compilaList(txtInfo,arrayImage[1]);
                    }
                    else if(type.equalsIgnoreCase("phones")) {
                        String txtInfo = label+"?"+data;
                        compilaList(txtInfo,arrayImage[0]);
                    }
                }
            }
        }catch (JSONException e) {}
    }

    public void compilaList(String txtInfo, int image){
        // Splits at every '?' and skips empty pieces, so only the first two non-empty pieces are
        // used; "Info?091123" gives "Info" and "091123".
        StringTokenizer token = new StringTokenizer(txtInfo,"?");
        String number = token.nextToken();
        String txt = token.nextToken();

        Bitmap icona = BitmapFactory.decodeResource(getResources(),image);
        MyCellInfo infocell = new MyCellInfo(icona,number,txt);
        arrayList.add(infocell);
        // A new adapter over the whole list is set after each row, so the list refreshes as rows
        // arrive.
        lvInfo.setAdapter(new CellAdapterInfo(in,arrayList));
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

    /**
     * number is final so the click listener can capture it. Only the positive button acts; the
     * negative button and a dismissed dialog do nothing.
     */
    public void AlertDialogChiama(final String number) {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(getContext());
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which){
                    case DialogInterface.BUTTON_POSITIVE:
                        // ACTION_CALL dials at once without the dialer's own confirmation, which
                        // is why this dialog asks first.
                        Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+number));
                        startActivity(callIntent);
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        break;
                }
            }
        };
        builder1.setTitle("Sei sicuro?");
        builder1.setMessage("Sei sicuro di voler chiamare?")
                .setPositiveButton("Si", dialogClickListener)
                .setNegativeButton("No", dialogClickListener).show();
    }

    class downloadContact extends AsyncTask<String,String,String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled by the user; onPostExecute closes it.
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
