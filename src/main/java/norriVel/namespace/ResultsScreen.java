/*
 * Fills a TabActivity with two tabs, each running its own activity through an explicit intent, and
 * opens on the first one.
 */
package norriVel.namespace;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

/**
 * Hosts two tabs, the history of finished quizzes and the top of saved results.
 */
public class ResultsScreen extends TabActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // TabActivity's getTabHost() needs this layout to hold a TabHost with the id
        // android:id/tabhost.
        setContentView(R.layout.tabs_results);

        TabHost tabHost = getTabHost();
        TabHost.TabSpec spec;
        Intent intent;

        intent = new Intent().setClass(this, TabHistory.class);
        // Lookups by tag, such as the tests' tab() helper, find this tab through the tag Istoric.
        spec = tabHost.newTabSpec("Istoric").setIndicator("Istoric").setContent(intent);
        tabHost.addTab(spec);

        intent = new Intent().setClass(this, TabTop.class);
        spec = tabHost.newTabSpec("Top").setIndicator("Top").setContent(intent);
        tabHost.addTab(spec);
        tabHost.setCurrentTab(0);
    }
}
