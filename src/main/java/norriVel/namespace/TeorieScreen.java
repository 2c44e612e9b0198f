package norriVel.namespace;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.TabHost;
import android.widget.Toast;

/**
 * Hosts two tabs, questions and road code, each running its own activity.
 */
public class TeorieScreen extends TabActivity {
	DBAdapter db = new DBAdapter(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teorie_view);
        
        Resources res = getResources(); // Resource object to get Drawables
        TabHost tabHost = getTabHost();  // The activity TabHost
        TabHost.TabSpec spec;  // Resusable TabSpec for each tab
        Intent intent;  // Reusable Intent for each tab

        // Create an Intent to launch an Activity for the tab (to be reused)
        intent = new Intent().setClass(this, TabIntrebari.class);

        // Initialize a TabSpec for each tab and add it to the TabHost
        spec = tabHost.newTabSpec("Intrebari").setIndicator("Intrebari",
                          res.getDrawable(R.drawable.tab_intrebari))
                      .setContent(intent);
        tabHost.addTab(spec);

        // Do the same for the other tabs
        intent = new Intent().setClass(this, TabCodRutier.class);
        spec = tabHost.newTabSpec("Cod Rutier").setIndicator("Cod Rutier",
                          res.getDrawable(R.drawable.tab_codrutier))
                      .setContent(intent);
        tabHost.addTab(spec);
        // Tab 0 is the questions tab, because it was added first.
        tabHost.setCurrentTab(0);
        Context context = getApplicationContext();
        CharSequence text = "Puteti alege categoria codului rutier sau puteti face o cautare apasand butonul Menu.";
        int duration = Toast.LENGTH_LONG;
        // The hint points to the Menu button because choosing a chapter and searching are reached
        // only from the options menu of the road-code tab.
        Toast toast = Toast.makeText(context, text, duration);
        toast.show();
    }
}
