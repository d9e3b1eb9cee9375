/*
 * Robolectric tests of the two story screens, each opened from a row of the Funny stories list
 * with the extras MainActivity sends. They check how the story text and picture are shown, liking
 * and unliking into the SQLite table, and sharing and copying the plain text. They also check that
 * each story screen closes offline once its dialog is cancelled, and that a banner view is added.
 */
package com.example.hindistory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.bigappsstore.businessidea.R;
import com.example.hindistory.database.SQLitehalper;
import com.facebook.ads.AdView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class StoryScreensTest extends AppTest {
    /**
     * The title, a blank line, then the story with its HTML tags removed and its backticks kept.
     */
    private static final String SHARED = "Akbar and the Parrot\n\nHe said ```Wait for me```, and everyone laughed.";

    @Test
    public void aStoryIsShownAsHtmlTextWithoutAnEmptyPicture() {
        Second_activity screen = story(Second_activity.class, 0);
        TextView text = screen.findViewById(R.id.textView_name);
        // The text view shows the story rendered from HTML, so the p tags are gone; trim drops the
        // line breaks added around the paragraph.
        assertEquals("He said ```Wait for me```, and everyone laughed.", text.getText().toString().trim());
        // The picture view is hidden rather than left blank, while the linear2 row stays shown.
        assertEquals(View.GONE, screen.findViewById(R.id.imageView_pic).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.linear2).getVisibility());
    }

    @Test
    public void theZoomVariantShowsTheStoryInAWebViewAndThePictureInADialog() {
        Second_activity_zoom screen = story(Second_activity_zoom.class, 1);
        WebView web = screen.findViewById(R.id.textView_name);
        // In the WebView, triple backticks become double quotes and the text gets a white font
        // tag; the shadow records the data given to loadDataWithBaseURL.
        assertEquals("<font color='white'><p>He said \"Wait for me\", and everyone laughed.</p>",
                 shadowOf(web).getLastLoadDataWithBaseURL().data);

        screen.findViewById(R.id.imageView_pic).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.img).performClick();
        // Tapping the image inside the dialog closes it again.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void likeAddsTheStoryAndUnlikeRemovesIt() {
        Second_activity screen = story(Second_activity.class, 0);
        View like = screen.findViewById(R.id.like);
        // getCreatedFromResId names the drawable the background came from, so it shows the like
        // state: like before a tap, liked after.
        assertEquals(R.drawable.like, shadowOf(like.getBackground()).getCreatedFromResId());

        like.performClick();
        // A new helper opens the same HindiStory.db file, so it sees the row the screen stored.
        assertEquals("Akbar and the Parrot", new SQLitehalper(screen).getAllContact("hindistory").get(0).getName());
        assertEquals(R.drawable.liked, shadowOf(like.getBackground()).getCreatedFromResId());

        like.performClick();
        // A second tap deletes the row again and restores the like drawable.
        assertEquals(0, new SQLitehalper(screen).getAllContact("hindistory").size());
        assertEquals(R.drawable.like, shadowOf(like.getBackground()).getCreatedFromResId());
    }

    @Test
    public void shareSendsThePlainTextToWhatsApp() {
        Second_activity screen = story(Second_activity.class, 0);
        screen.findViewById(R.id.share).performClick();
        Intent chooser = next(screen);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The inner intent sent through the chooser is bound to a single package and carries the
        // plain text.
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals(SHARED, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void copyPutsThePlainTextOnTheClipboard() {
        Second_activity screen = story(Second_activity.class, 0);
        ((ViewGroup) screen.findViewById(R.id.linear2)).getChildAt(2).performClick();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(SHARED, clipboard.getPrimaryClip().getItemAt(0).getText());
        // The toast text is checked exactly as the screen spells it.
        assertEquals("Copied to clickboard!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineTheStoryScreensCloseWhenTheirDialogIsCancelled() {
        open(Category_screen.class);
        goOffline();
        for (Class<? extends Activity> story : Arrays.asList(Second_activity.class, Second_activity_zoom.class)) {
            Activity screen = open(story, "id", "22");
            // Back cancels the dialog without pressing a button. The screen must still finish,
            // unlike the positive-button path checked in ListScreensTest.
            ShadowAlertDialog.getLatestAlertDialog().onBackPressed();
            idle();
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void aBannerIsAddedToTheAdContainer() {
        ViewGroup container = story(Second_activity.class, 0).findViewById(R.id.bannerAdContainer);
        // Only the presence of an AdView as the container's first child is checked; no ad content
        // is expected.
        assertTrue(container.getChildAt(0) instanceof AdView);
    }
}
