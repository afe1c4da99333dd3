/*
 * Checks the tab bar MainActivity builds: four tabs titled in index order, with the first one
 * selected. Selecting it has already placed Servizi in the content, with no server needed.
 */
package it.solverex.bicipa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.ActionBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void mostraQuattroTabConServiziPerPrimo() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ActionBar actionBar = activity.getSupportActionBar();
        String[] nomi = { "Servizi", "Mappa", "News", "Info" };
        assertEquals(nomi.length, actionBar.getTabCount());
        for (int i = 0; i < nomi.length; i++) {
            assertEquals(nomi[i], actionBar.getTabAt(i).getText());
        }
        // Adding the first tab selects it, which runs onTabSelected and so the replace that puts
        // Servizi in.
        assertEquals(0, actionBar.getSelectedNavigationIndex());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof Servizi);
    }
}
