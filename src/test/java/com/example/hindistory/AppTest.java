package com.example.hindistory;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.bigappsstore.businessidea.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import storyserver.StoryServer;

/**
 * Starts the story server stand-in once and opens screens as Android would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Static, so one server serves every test in the JVM. URLs reads story.server only once, so
     * the address of a second server would never be used.
     */
    private static StoryServer server;

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            // The path is relative to the working directory, so the tests must run from the
            // project root.
            server = new StoryServer("stubs/stories.json");
            System.setProperty("story.server", server.address());
        }
        // Each AsyncTask's background work runs in place; onPostExecute runs when the looper idles.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Opens a screen with extras given as name, value pairs, and lets its task finish. */
    static <T extends Activity> T open(Class<T> screen, String... extras) {
        return open(screen, intent(screen, extras));
    }

    static Intent intent(Class<? extends Activity> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        // Extras come as name, value pairs; an odd count throws on the last name, which has no
        // value.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return intent;
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() runs create, start and resume. idle() then delivers onPostExecute, so the list
        // is filled by the time this returns.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /** Opens a row of the "Funny stories" list on the given story screen, with MainActivity's extras. */
    static <T extends Activity> T story(Class<T> screen, int row) {
        // Category "2" lists four stories. Row 1 is "Tenali and the Thieves", id 23.
        MainActivity list = open(MainActivity.class, "id", "2");
        tapRow(list, row);
        // This reuses the extras MainActivity put on its intent but sends them to the given
        // screen, since MainActivity itself starts Second_activity_zoom.
        return open(screen, next(list).setClass(list, screen));
    }

    static void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, ConnectionDetector gives false.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent next(Activity screen) {
        return shadowOf(screen).getNextStartedActivity();
    }

    /** The text each row of the screen's list shows: its title, or its button's text. */
    static List<String> rows(Activity screen) {
        ListView list = screen.findViewById(R.id.listView1);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView title = row.findViewById(R.id.textView1);
            // Category and story rows have textView1. The load-more row has only its button, so
            // the button's text is used instead.
            rows.add((title != null ? title : (Button) row.findViewById(R.id.btn_load_more)).getText().toString());
        }
        return rows;
    }

    static void tapRow(Activity screen, int position) {
        ListView list = screen.findViewById(R.id.listView1);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
    }
}
