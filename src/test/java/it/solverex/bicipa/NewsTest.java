/*
 * Checks the News tab and DettaglioNews against four posts over two days, with the timestamps read
 * in Europe/Rome as set by avvia. The list should have one header per day, newest day first, with
 * the times inside each day newest first and without a leading zero. Headers are not tappable. The
 * detail screen shows the message and the downloaded picture, or hides the image when the picture
 * is null. Its loading dialog must close even for a message absent from the data.
 */
package it.solverex.bicipa;

import static it.solverex.bicipa.SchermateTest.testo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NewsTest extends ConServer {
    MainActivity activity;

    @Before
    public void dati() throws Exception {
        // 14/12/2025 9:05, 12:00 e 16:00, 15/12/2025 10:00 (Europe/Rome)
        avvia("news.json", "["
                + "{\"message\":\"Stazioni nuove\",\"created_time\":\"1765699500\",\"picture\":\"immagini/news.png\"},"
                + "{\"message\":\"\",\"created_time\":\"1765710000\",\"picture\":null},"
                + "{\"message\":\"Maratona & corsa\",\"created_time\":\"1765724400\",\"picture\":null},"
                + "{\"message\":\"Auto elettriche\",\"created_time\":\"1765789200\",\"picture\":null}]");
        // The first post's picture path points at this copy of the sample image.
        immagine("news.png");
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    /**
     * Selects tab 2 and waits for the adapter and for the latest dialog, the loading one, to
     * close. It can be called again to reopen the tab.
     */
    ListView apriNews() throws Exception {
        activity.getSupportActionBar().setSelectedNavigationItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        ListView lista = activity.findViewById(R.id.listViewNews);
        aspetta(() -> lista.getAdapter() != null && !ShadowDialog.getLatestDialog().isShowing());
        return lista;
    }

    @Test
    public void unaDataPerGiornoDalPiuRecenteConLeOreEUnaVoltaSola() throws Exception {
        // Opening News, moving to Info and reopening News builds the list a second time. The count
        // of six then shows that days and posts are not added twice.
        apriNews();
        activity.getSupportActionBar().setSelectedNavigationItem(3);
        ListView lista = apriNews();
        ListAdapter adapter = lista.getAdapter();
        // Order for the data above: the 15/12 header and 10:00, then the 14/12 header with 16:00,
        // 12:00 and 9:05, where the hour has no leading zero.
        String[] righe = { "15/12/2025", "10:00", "14/12/2025", "16:00", "12:00", "9:05" };
        int[] viste = { R.id.headerTitleNews, R.id.orarioNews, R.id.headerTitleNews, R.id.orarioNews, R.id.orarioNews, R.id.orarioNews };
        assertEquals(righe.length, adapter.getCount());
        for (int i = 0; i < righe.length; i++) {
            assertEquals(righe[i], testo(adapter, i, viste[i], lista));
        }
        // Position 4 is the 12:00 post, whose empty message stays an empty label.
        assertEquals("", testo(adapter, 4, R.id.newsLabel, lista));
        assertEquals("Stazioni nuove", testo(adapter, 5, R.id.newsLabel, lista));
        assertFalse(adapter.isEnabled(0));
    }

    Intent tocca(int posizione) throws Exception {
        // Reopens the tab each time, taps a fresh row view and returns whatever the tap started.
        ListView lista = apriNews();
        View riga = lista.getAdapter().getView(posizione, null, lista);
        lista.performItemClick(riga, posizione, posizione);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void ilDettaglioMostraIlMessaggioELaSuaImmagine() throws Exception {
        // Position 5 is the 9:05 post, the only one with a picture.
        Intent intent = tocca(5);
        assertEquals(DettaglioNews.class.getName(), intent.getComponent().getClassName());
        DettaglioNews dettaglio = Robolectric.buildActivity(DettaglioNews.class, intent).setup().get();
        ImageView foto = dettaglio.findViewById(R.id.imageDettagliNews);
        aspetta(() -> foto.getDrawable() != null);
        assertEquals("Stazioni nuove", ((TextView) dettaglio.findViewById(R.id.textViewDettagliNews)).getText().toString());
        // The picture is expected downloaded at 320 pixels wide.
        assertEquals(320, ((BitmapDrawable) foto.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void ilDettaglioSenzaImmagineLaNascondeEChiudeIlDialog() throws Exception {
        // Position 3 is the 16:00 post, whose picture is null, so the image must be GONE and the
        // dialog closed anyway; the "&" in its message shows up unchanged.
        DettaglioNews dettaglio = Robolectric.buildActivity(DettaglioNews.class, tocca(3)).setup().get();
        aspetta(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Maratona & corsa", ((TextView) dettaglio.findViewById(R.id.textViewDettagliNews)).getText().toString());
        assertEquals(View.GONE, dettaglio.findViewById(R.id.imageDettagliNews).getVisibility());
    }

    @Test
    public void ilDettaglioDiUnMessaggioCheNonCeChiudeIlDialog() throws Exception {
        // Builds the intent directly, with the extra key of package name plus ".message" and a
        // message that is not in news.json.
        Intent intent = new Intent(activity, DettaglioNews.class).putExtra(activity.getPackageName() + ".message", "Sciopero");
        Robolectric.buildActivity(DettaglioNews.class, intent).setup();
        aspetta(() -> !ShadowDialog.getLatestDialog().isShowing());
    }
}
