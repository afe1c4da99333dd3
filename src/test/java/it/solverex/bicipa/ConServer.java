package it.solverex.bicipa;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import wrap.ServerWrap;

/**
 * Base of the screen tests: starts the server stand-in of stubs/ on a data folder of the test's
 * own and points Global at it through the bicipa.server property.
 */
public abstract class ConServer {
    @Rule
    public TemporaryFolder cartella = new TemporaryFolder();
    ServerWrap server;

    /** Writes the files given as name, content pairs and starts the server on them. */
    void avvia(String... file) throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Rome"));
        for (int i = 0; i < file.length; i += 2) {
            File dato = new File(cartella.getRoot(), file[i]);
            dato.getParentFile().mkdirs();
            Files.write(dato.toPath(), file[i + 1].getBytes(StandardCharsets.UTF_8));
        }
        server = new ServerWrap(cartella.getRoot(), 0);
        System.setProperty("bicipa.server", server.indirizzo());
    }

    /** Copies a picture of the sample data into the test's folder under immagini/. */
    void immagine(String nome) throws Exception {
        File dest = new File(cartella.getRoot(), "immagini/" + nome);
        dest.getParentFile().mkdirs();
        Files.copy(new File("stubs/dati/immagini/flotta.png").toPath(), dest.toPath());
    }

    @After
    public void ferma() {
        if (server != null) {
            server.ferma();
        }
        System.clearProperty("bicipa.server");
    }

    /** Runs the main looper until the condition holds, as the downloads end on other threads. */
    static void aspetta(BooleanSupplier condizione) throws InterruptedException {
        long fine = System.currentTimeMillis() + 10000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condizione.getAsBoolean()) {
            assertTrue("tempo scaduto", System.currentTimeMillis() < fine);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
