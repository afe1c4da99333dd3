/*
 * Checks the Servizi tab, which MainActivity shows first, with no server. There are four lists,
 * each with one arrowed row that opens its screen for result with a slide-in animation. Two image
 * buttons each start their app when a launcher activity for it is installed, and otherwise a store
 * page.
 */
package it.solverex.bicipa;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class ServiziTest {
    MainActivity activity;
    View servizi;

    @Before
    public void avvia() {
        activity = Robolectric.setupActivity(MainActivity.class);
        // Right after setup the content fragment is Servizi, so its view holds the lists.
        servizi = activity.getSupportFragmentManager().findFragmentById(android.R.id.content).getView();
    }

    @Test
    public void ogniListaApreLaSuaSchermataConLaFreccia() {
        // Parallel arrays: list id, label of its first row and screen it opens; both cost lists
        // read "Costi" but open different screens.
        int[] liste = { R.id.listViewyouBike, R.id.listViewyouBike2, R.id.listViewServiziCar, R.id.listViewServiziCar2 };
        String[] voci = { "Le stazioni", "Costi", "La flotta", "Costi" };
        Class<?>[] schermate = { ElencoStazioniBikeSharing.class, ICostiyouBike.class, FlottaCarSharing.class, ICosticarSharing.class };
        for (int i = 0; i < liste.length; i++) {
            ListView lista = servizi.findViewById(liste[i]);
            View riga = lista.getAdapter().getView(0, null, lista);
            assertEquals(voci[i], ((TextView) riga.findViewById(R.id.textViewListArrow)).getText().toString());
            assertEquals(View.VISIBLE, riga.findViewById(R.id.imageArrow).getVisibility());
            lista.performItemClick(riga, 0, 0);
            // The screens start for result, and the enter animation is read from the options
            // bundle under the key that ActivityOptions uses for custom animations.
            ShadowActivity.IntentForResult avviata = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(schermate[i].getName(), avviata.intent.getComponent().getClassName());
            assertEquals(R.anim.anim_slide_in_left, avviata.options.getInt("android:activity.animEnterRes"));
        }
    }

    @Test
    public void iBottoniApronoLAppInstallataOAltrimentiLoStore() {
        // Registering a launcher activity for the bike app makes its button start that activity.
        ComponentName youBike = new ComponentName("it.solverex.youbike", "it.solverex.youbike.Avvio");
        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        pm.addActivityIfNotPresent(youBike);
        IntentFilter filtro = new IntentFilter(Intent.ACTION_MAIN);
        filtro.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(youBike, filtro);

        servizi.findViewById(R.id.imageButtonyouBike).performClick();
        assertEquals(youBike, shadowOf(activity).getNextStartedActivity().getComponent());
        // No app is registered for the car button, so a market URI for its package is expected.
        servizi.findViewById(R.id.imageButtonServiziCar).performClick();
        assertEquals(Uri.parse("market://details?id=it.mobilesoft.ics"), shadowOf(activity).getNextStartedActivity().getData());
    }
}
