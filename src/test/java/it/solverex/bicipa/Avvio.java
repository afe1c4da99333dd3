package it.solverex.bicipa;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import wrap.ServerWrap;

/**
 * Starts the app, not a test (surefire's patterns skip its name): mvn test -Dtest=Avvio runs
 * MainActivity under Robolectric against the server stand-in serving stubs/dati, and writes the
 * screen to target/avvio.png. -Dtab=1 to 3 chooses another tab first (the map's markers are
 * printed); -Dlista=<id of a list> -Driga=<n> then taps that row and shows the screen it opens, or
 * prints what it starts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Avvio {
    @Test
    public void avvia() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Rome"));
        ServerWrap server = new ServerWrap(new File("stubs/dati"), 0);
        System.setProperty("bicipa.server", server.indirizzo());
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.getSupportActionBar().setSelectedNavigationItem(Integer.getInteger("tab", 0));
        aspetta();
        Fragment tab = main.getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (tab instanceof MyMaps) {
            // la mappa sostitutiva non disegna: si stampano i marker
            for (Marker marker : ((MyMaps) tab).listcoord) {
                MarkerOptions m = marker.options;
                System.out.println("Marker: " + m.title + ", " + m.snippet + ", tinta " + m.icon.hue + ", " + m.position.latitude + " " + m.position.longitude);
            }
        }
        Activity activity = main;
        if (System.getProperty("lista") != null) {
            ListView lista = main.findViewById(main.getResources().getIdentifier(System.getProperty("lista"), "id", main.getPackageName()));
            int riga = Integer.getInteger("riga", 0);
            lista.performItemClick(lista.getAdapter().getView(riga, null, lista), riga, riga);
            aspetta();
            Intent intent = shadowOf(main).getNextStartedActivity();
            System.out.println("Avviata: " + intent + (intent == null ? "" : " " + intent.getExtras()));
            // le schermate dell'app hanno un componente; il selettore e lo store no
            if (intent != null && intent.getComponent() != null) {
                activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
                aspetta();
            }
        }
        View vista = activity.getWindow().getDecorView();
        Bitmap schermo = Bitmap.createBitmap(vista.getWidth(), vista.getHeight(), Bitmap.Config.ARGB_8888);
        vista.draw(new Canvas(schermo));
        File png = new File("target/avvio.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            schermo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Schermata: " + png.getAbsolutePath());
        server.ferma();
    }

    /** Leaves the downloads two seconds to end. */
    static void aspetta() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
