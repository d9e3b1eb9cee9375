/*
 * Robolectric tests of the favourites screen, Favriot, and the SQLite table behind it. With
 * nothing liked it shows only a message. A story liked on Second_activity becomes its single row,
 * and tapping that row passes the story's stored fields on. The privacy screen loads its address,
 * and the table setup can run twice.
 */
package com.example.hindistory;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.bigappsstore.businessidea.R;
import com.example.hindistory.database.SQLitehalper;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class FavouritesTest extends AppTest {

    @Test
    public void withoutLikedStoriesFavouritesSaysSo() {
        open(Category_screen.class);
        Favriot screen = open(Favriot.class);
        TextView message = screen.findViewById(R.id.textView1);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals("You have not added any story to favourite.", message.getText().toString());
        // Both the list and the button bar are hidden, so the message is all that shows.
        assertEquals(View.GONE, screen.findViewById(R.id.listView1).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.buttons).getVisibility());
    }

    @Test
    public void aLikedStoryIsListedAndATapOpensIt() {
        // Row 1 of the Funny stories list is Tenali and the Thieves, id 23. Liking it stores it in
        // the table that Favriot then lists.
        story(Second_activity.class, 1).findViewById(R.id.like).performClick();
        Favriot screen = open(Favriot.class);
        assertEquals(Arrays.asList("Tenali and the Thieves"), rows(screen));

        tapRow(screen, 0);
        Intent next = next(screen);
        // Favriot opens the plain Second_activity, whereas MainActivity opens the zoom variant for
        // the same story.
        assertEquals(Second_activity.class.getName(), next.getComponent().getClassName());
        assertEquals("23", next.getStringExtra("id"));
        assertEquals("Tenali and the Thieves", next.getStringExtra("titel"));
        assertEquals("story23.jpg", next.getStringExtra("image_path"));
        // The stored story comes back unchanged, HTML tags and backticks included.
        assertEquals("<p>He said ```Wait for me```, and everyone laughed.</p>", next.getStringExtra("story"));
    }

    @Test
    public void thePrivacyPageLoadsItsUrl() {
        WebView web = open(PrivacyPolicyActivity.class).findViewById(R.id.webView);
        // Only the URL handed to the WebView is checked; the shadow records it without fetching
        // the page.
        assertEquals("https://policy.example/privacy", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void tableSetupRunsAgainOnADatabaseThatHasTheTable() {
        SQLitehalper sh = new SQLitehalper(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = sh.getWritableDatabase();
        // onCreate runs a second time on a database the helper has already created. The table must
        // survive this and, with a fresh database for each test, still be empty.
        sh.onCreate(db);
        assertEquals(0, sh.getAllContact("hindistory").size());
    }
}
