/*
 * Stand-in for the plugin host's base activity (plugin.host.PluginActivity), which is not part of
 * this tree nor on Maven Central. Here the app runs as a plain app, so this is an AppCompatActivity
 * with the three members BaseActivity overrides: the plugin's name and the view cache that the
 * Kotlin synthetic-view plugin generated (findViewById through a map, cleared on demand).
 */
package plugin.host;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public abstract class PluginActivity extends AppCompatActivity {

    /** The name of the plugin this activity belongs to; the host uses it to find its resources. */
    public String getPluginName() {
        return "";
    }

    /** Forgets the views found through _$_findCachedViewById. */
    public void _$_clearFindViewByIdCache() {
    }

    /** Finds a view of this activity by id (subclasses keep it in a cache). */
    public View _$_findCachedViewById(int id) {
        return findViewById(id);
    }
}
