/*
 * Drives the Info tab against a contacts file holding one phone and one email, and checks both
 * rows and what tapping each one starts. The @Before writes the data, selects the tab and waits
 * for the rows, because the download ends on another thread. Tapping the email row should open a
 * mail chooser. Tapping the phone row goes through two gates: the first tap only requests
 * CALL_PHONE, and once the permission is granted each tap asks "Sei sicuro?". A call starts only
 * on the positive button.
 */
package it.solverex.bicipa;

import static it.solverex.bicipa.SchermateTest.testo;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class InfoTest extends ConServer {
    MainActivity activity;
    ListView lista;

    @Before
    public void apriInfo() throws Exception {
        // Two groups, "phones" and "emails", each with one entry, so the wait below for exactly
        // two rows means one row per entry, not one per group.
        avvia("contatti.json", "["
                + "{\"label\":\"phones\",\"data\":[{\"label\":\"Ufficio\",\"data\":\"091123\"}]},"
                + "{\"label\":\"emails\",\"data\":[{\"label\":\"Posta\",\"data\":\"info@example.org\"}]}]");
        activity = Robolectric.setupActivity(MainActivity.class);
        // Index 3 is Info in MainActivity's tab order.
        activity.getSupportActionBar().setSelectedNavigationItem(3);
        // Runs the tab's fragment transaction, so the list view exists before findViewById.
        shadowOf(Looper.getMainLooper()).idle();
        lista = activity.findViewById(R.id.listViewInfo);
        aspetta(() -> lista.getAdapter() != null && lista.getAdapter().getCount() == 2);
    }

    @Test
    public void unaRigaPerTelefonoEPerEmailConLaSuaIcona() {
        ListAdapter adapter = lista.getAdapter();
        // The phone row shows its label from the data, but the email row is expected to read
        // "Scrivi" instead of "Posta", with the address in the second text.
        assertArrayEquals(new String[] { "Ufficio", "091123", "Scrivi", "info@example.org" }, new String[] {
                testo(adapter, 0, R.id.textNumero, lista), testo(adapter, 0, R.id.textTestoInfo, lista),
                testo(adapter, 1, R.id.textNumero, lista), testo(adapter, 1, R.id.textTestoInfo, lista) });
        // Compares only the top-left pixel to tell the two icons apart without naming their
        // resources, so it holds only while the icons differ at that pixel.
        assertNotEquals(icona(0).getPixel(0, 0), icona(1).getPixel(0, 0));
    }

    /**
     * Builds a new row with no recycled view and casts its drawable, so an icon that is not a
     * BitmapDrawable fails here.
     */
    Bitmap icona(int posizione) {
        View riga = lista.getAdapter().getView(posizione, null, lista);
        return ((BitmapDrawable) ((ImageView) riga.findViewById(R.id.imageInfoList)).getDrawable()).getBitmap();
    }

    void tocca(int posizione) {
        // Passes the position as both position and id, as the tapped row's listener receives them.
        lista.performItemClick(lista.getAdapter().getView(posizione, null, lista), posizione, posizione);
    }

    @Test
    public void lEmailApreIlSelettoreDiPosta() {
        tocca(1);
        Intent scelta = shadowOf(activity).getNextStartedActivity();
        // The mail intent comes wrapped in a chooser, with the mailto address passed through
        // Uri.encode.
        assertEquals(Intent.ACTION_CHOOSER, scelta.getAction());
        assertEquals("Invia e-mail...", scelta.getStringExtra(Intent.EXTRA_TITLE));
        Intent email = scelta.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals(Uri.parse("mailto:" + Uri.encode("info@example.org")), email.getData());
    }

    @Test
    public void ilTelefonoChiedeIlPermessoPoiConfermaPrimaDiChiamare() {
        tocca(0);
        // Without the permission granted, the first tap only requests it.
        assertArrayEquals(new String[] { Manifest.permission.CALL_PHONE },
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // nessuna conferma: l'ultimo dialog resta quello di caricamento
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
        // Clears started activities, so the null check after the negative button sees only what
        // that button starts.
        shadowOf(activity).clearNextStartedActivities();

        // With the permission granted, the same tap now shows the confirmation instead of
        // requesting again.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        tocca(0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Sei sicuro?", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The negative button starts nothing, even after the looper runs.
        assertNull(shadowOf(activity).getNextStartedActivity());

        tocca(0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A third tap confirmed with the positive button starts ACTION_CALL on the row's number.
        Intent chiamata = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, chiamata.getAction());
        assertEquals(Uri.parse("tel:091123"), chiamata.getData());
    }
}
