/*
 * Opens each second screen straight through Robolectric on data written by avvia, and waits for
 * the download with aspetta before checking. The screens are the station list, the two cost texts
 * and the fleet text and picture. Unreadable or missing data must leave the screen empty and still
 * close the loading dialog. testo is shared with InfoTest and NewsTest.
 */
package it.solverex.bicipa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The second screens opened from Servizi: stations, costs, fleet, and going back. */
@RunWith(RobolectricTestRunner.class)
public class SchermateTest extends ConServer {

    @Test
    public void stazioniNumerateConLePostazioni() throws Exception {
        // totalBollard arrives as a string and becomes "8 postazioni".
        avvia("stazioniBike.json", "[{\"name\":\"Politeama\",\"totalBollard\":\"12\"},{\"name\":\"Verdi\",\"totalBollard\":\"8\"}]");
        ListView lista = Robolectric.setupActivity(ElencoStazioniBikeSharing.class).findViewById(R.id.listViewStazioni);
        aspetta(() -> lista.getAdapter() != null);
        ListAdapter adapter = lista.getAdapter();
        assertEquals(2, adapter.getCount());
        // Row 1 reads "2.", so the number shown is the position plus one.
        assertEquals("2. Verdi", testo(adapter, 1, R.id.nameStazione, lista));
        assertEquals("8 postazioni", testo(adapter, 1, R.id.NumeroStazioni, lista));
    }

    @Test
    public void datiIlleggibiliLascianoStazioniEFlottaVuoteEChiudonoIlDialog() throws Exception {
        // An object where an array is expected leaves the adapter null, and the test only waits
        // for the dialog to close.
        avvia("stazioniBike.json", "{\"name\":\"Politeama\"}");
        ListView lista = Robolectric.setupActivity(ElencoStazioniBikeSharing.class).findViewById(R.id.listViewStazioni);
        aspetta(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(lista.getAdapter());
        // nessun flottaCar.json: il server risponde 404
        FlottaCarSharing flotta = Robolectric.setupActivity(FlottaCarSharing.class);
        aspetta(() -> !ShadowDialog.getLatestDialog().isShowing());
        // With the 404 the fleet text stays empty rather than showing an error.
        assertEquals(0, ((TextView) flotta.findViewById(R.id.txtFlotta)).length());
    }

    @Test
    public void costiDiBiciEAutoOgnunoDelSuoTipo() throws Exception {
        // One file with keys "b" and "c"; each screen must show only its own.
        avvia("costi.json", "{\"b\":\"Bici: 1 euro\",\"c\":\"Auto: 3 euro\"}");
        TextView bici = Robolectric.setupActivity(ICostiyouBike.class).findViewById(R.id.textCostiyouBike);
        TextView auto = Robolectric.setupActivity(ICosticarSharing.class).findViewById(R.id.textCostiCar);
        aspetta(() -> bici.length() > 0 && auto.length() > 0);
        assertEquals("Bici: 1 euro", bici.getText().toString());
        assertEquals("Auto: 3 euro", auto.getText().toString());
    }

    @Test
    public void flottaConTestoEImmagineScaricata() throws Exception {
        // link is a path on the test server, and immagine puts the file there.
        avvia("flottaCar.json", "{\"message\":\"Dieci auto\",\"link\":\"immagini/flotta.png\"}");
        immagine("flotta.png");
        FlottaCarSharing activity = Robolectric.setupActivity(FlottaCarSharing.class);
        ImageView foto = activity.findViewById(R.id.imageViewFlotta);
        aspetta(() -> foto.getDrawable() != null);
        assertEquals("Dieci auto", ((TextView) activity.findViewById(R.id.txtFlotta)).getText().toString());
        // The downloaded picture is expected at 320 pixels wide, with the dialog already closed.
        assertEquals(320, ((BitmapDrawable) foto.getDrawable()).getBitmap().getWidth());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void frecciaSuTornaIndietroConLAnimazione() throws Exception {
        // No files at all: the server only gives Global an address, since this test exercises
        // nothing but the up arrow.
        avvia();
        Class<?>[] schermate = { ElencoStazioniBikeSharing.class, ICostiyouBike.class, ICosticarSharing.class, FlottaCarSharing.class, DettaglioNews.class };
        for (Class<?> schermata : schermate) {
            Activity activity = Robolectric.setupActivity(schermata.asSubclass(Activity.class));
            // The home item must finish the screen and set activity_in and activity_out as its
            // transition, checked for all five screens.
            shadowOf(activity).clickMenuItem(android.R.id.home);
            assertTrue(activity.isFinishing());
            assertEquals(R.anim.activity_in, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
            assertEquals(R.anim.activity_out, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
        }
    }

    /**
     * Builds a new row for the position, with no recycled view, and returns the text of the view
     * with that id.
     */
    static String testo(ListAdapter adapter, int posizione, int id, ListView lista) {
        return ((TextView) adapter.getView(posizione, null, lista).findViewById(id)).getText().toString();
    }
}
