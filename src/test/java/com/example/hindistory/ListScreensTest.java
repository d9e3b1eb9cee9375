/*
 * Robolectric tests of the three list screens against the story server that AppTest starts. They
 * cover what each list shows and where a tap leads, and how the paged list grows through its
 * load-more row up to the last record. They also cover a screen destroyed before its request
 * returns, a reply whose status is not true, and a missing network. Rows are read through AppTest
 * helpers that build each row's view fresh from the adapter.
 */
package com.example.hindistory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.bigappsstore.businessidea.R;
import com.example.hindistory.database.JSONParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class ListScreensTest extends AppTest {

    @Test
    public void categoriesAreListedAndATapOpensTheirStories() {
        Category_screen screen = open(Category_screen.class);
        assertEquals(Arrays.asList("Moral stories", "Funny stories"), rows(screen));

        // Row 1, Funny stories, carries category id 2, which MainActivity receives as its id
        // extra.
        tapRow(screen, 1);
        Intent next = next(screen);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("id"));
    }

    @Test
    public void aCategorysStoriesAreListedAndATapOpensTheStory() {
        // Id 2 is the Funny stories category from the test above, the same list AppTest.story taps
        // into.
        MainActivity screen = open(MainActivity.class, "id", "2");
        assertEquals(Arrays.asList("Akbar and the Parrot", "Tenali and the Thieves", "The Foolish Donkey", "Birbal's Khichdi"),
                rows(screen));

        tapRow(screen, 1);
        Intent next = next(screen);
        // A tap on this list opens Second_activity_zoom with the row's four fields as extras.
        assertEquals(Second_activity_zoom.class.getName(), next.getComponent().getClassName());
        assertEquals("23", next.getStringExtra("id"));
        assertEquals("Tenali and the Thieves", next.getStringExtra("titel"));
        assertEquals("story23.jpg", next.getStringExtra("image_path"));
        assertEquals("<p>He said ```Wait for me```, and everyone laughed.</p>", next.getStringExtra("story"));
    }

    @Test
    public void thePagedListShowsItsRowsHeaderAndLoadMoreButton() {
        MainActivity_No_Cat screen = open(MainActivity_No_Cat.class, "id", "1");
        List<String> rows = rows(screen);
        assertEquals(22, rows.size());
        assertEquals("The Thirsty Crow", rows.get(0));
        // The last row holds the load-more button instead of a title, and its label names the next
        // range of records.
        assertEquals("Load more (11-20)", rows.get(21));
        // The header takes the total from the server's reply: a first page of records 1 to 10 out
        // of 21.
        assertEquals("Displaying records 1 to 10 [Total 21 records]", header(screen));
    }

    @Test
    public void loadMoreCountsOnUntilTheLastRecordAndThenHides() {
        MainActivity_No_Cat screen = open(MainActivity_No_Cat.class, "id", "1");
        loadMoreButton(screen).performClick();
        // The list is laid out again, at a new size, while the page is on its way.
        ListView list = screen.findViewById(R.id.listView1);
        // Changing the width by one pixel forces a fresh layout pass, made before idle() delivers
        // the page's result.
        list.layout(0, 0, list.getWidth() + 1, list.getHeight());
        idle();
        // The 21st record is still to come, so the button stays.
        assertEquals("Load more (21-21)", loadMoreButton(screen).getText().toString());
        assertEquals(View.VISIBLE, loadMoreButton(screen).getVisibility());
        // After the second page the header counts 20 of the 21 records.
        assertEquals("Displaying records 1 to 20 [Total 21 records]", header(screen));

        // The second tap fetches record 21. With nothing left after it, the button hides and the
        // header drops the total.
        loadMoreButton(screen).performClick();
        idle();
        assertEquals(View.GONE, loadMoreButton(screen).getVisibility());
        assertEquals("Displaying records 1 to 21", header(screen));
    }

    @Test
    public void leavingAScreenBeforeItsTaskEndsDoesNotCrash() {
        for (Class<? extends Activity> screen : Arrays.asList(Category_screen.class, MainActivity.class,
                MainActivity_No_Cat.class, Second_activity.class)) {
            List<Runnable> running = new ArrayList<Runnable>();
            // Background work is queued instead of run in place. startServer sets the in-place
            // executor again before the next test, so this affects only this test.
            ShadowPausedAsyncTask.overrideExecutor(running::add);
            // Each screen is taken through pause, stop and destroy while its task is still queued.
            Robolectric.buildActivity(screen, intent(screen, "id", "1", "image_path", "", "story", "")).setup().pause().stop().destroy();
            // The first task the screen queued runs only after the screen is destroyed; idle()
            // then delivers its result to the destroyed screen, which must not throw.
            running.get(0).run();
            idle();
        }
    }

    @Test
    public void titlesAreCentredWhenIsTitleCenterIsYes() {
        ListView categories = open(Category_screen.class).findViewById(R.id.listView1);
        ListView stories = open(MainActivity_No_Cat.class, "id", "1").findViewById(R.id.listView1);
        for (ListView list : Arrays.asList(categories, stories)) {
            TextView title = list.getAdapter().getView(0, null, list).findViewById(R.id.textView1);
            // Equality with Gravity.CENTER needs both vertical and horizontal centring, not just
            // one.
            assertEquals(Gravity.CENTER, title.getGravity());
        }
    }

    @Test
    public void aStatusOtherThanTrueGivesAnEmptyList() {
        MainActivity screen = open(MainActivity.class, "id", "99");
        // For id 99 the reply's status is not true, and the list must come out empty rather than
        // failing.
        assertEquals(0, rows(screen).size());
    }

    @Test
    public void theParserGivesNullWhenTheServerIsNotThere() {
        // With nothing listening on port 1 of localhost, the connection fails and the parser's
        // catch gives null.
        assertNull(new JSONParser().makeHttpRequest("http://localhost:1/", "POST", "{}", RuntimeEnvironment.getApplication()));
    }

    @Test
    public void favouritesAndPrivacyPolicyButtonsOpenTheirScreensFromEachList() {
        // The three screens are opened before the loop, so their requests have all finished by the
        // time the buttons are pressed.
        for (Activity screen : Arrays.asList(open(Category_screen.class),
                open(MainActivity.class, "id", "1"), open(MainActivity_No_Cat.class, "id", "1"))) {
            screen.findViewById(R.id.btn_favourites).performClick();
            // next() removes the intent it returns, so each check sees only the activity its own
            // click started.
            assertEquals(Favriot.class.getName(), next(screen).getComponent().getClassName());
            screen.findViewById(R.id.btn_privacy_policy).performClick();
            assertEquals(PrivacyPolicyActivity.class.getName(), next(screen).getComponent().getClassName());
        }
    }

    @Test
    public void withoutAConnectionADialogClosesTheScreen() {
        // The network is cleared before the screen opens, so its connection check at start finds
        // none and shows the dialog.
        goOffline();
        Category_screen screen = open(Category_screen.class);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No Internet Connection", shadowOf(dialog).getTitle().toString());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // idle() runs what the click posted to the main looper before isFinishing is read.
        idle();
        assertTrue(screen.isFinishing());
    }

    private static String header(MainActivity_No_Cat screen) {
        // The sub-header above the list shows the range of records on screen and, while more
        // remain, the total.
        return ((TextView) screen.findViewById(R.id.txt_sub_header)).getText().toString();
    }

    private static Button loadMoreButton(MainActivity_No_Cat screen) {
        ListView list = screen.findViewById(R.id.listView1);
        // The view is built fresh at the last adapter position, so it shows the adapter's current
        // state rather than a view already on screen.
        View row = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        return row.findViewById(R.id.btn_load_more);
    }
}
