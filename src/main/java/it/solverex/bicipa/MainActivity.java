package it.solverex.bicipa;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

/**
 * Launcher screen: four action bar tabs in the order of the fragments' index fields (Servizi 0,
 * Mappa 1, News 2, Info 3). Choosing a tab puts a new instance of its fragment into the content
 * with replace(), since MyMaps removes itself when it pauses.
 */
public class MainActivity extends AppCompatActivity implements ActionBar.TabListener
{
    String[] titoli = { "Servizi", "Mappa", "News", "Info" };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        // Il primo tab aggiunto viene selezionato e mostra Servizi
        for (String nome : titoli)
        {
            actionBar.addTab(actionBar.newTab().setText(nome).setTabListener(this));
        }
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft)
    {
        Fragment[] fragment = { new Servizi(), new MyMaps(), new News(), new Info() };
        ft.replace(android.R.id.content, fragment[tab.getPosition()]);
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {}

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {}
}
