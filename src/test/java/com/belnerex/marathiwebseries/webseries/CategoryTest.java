/*
 * Robolectric tests of the category lists reached from the menu tiles, run against the sample data
 * the content server serves. Helpers wait for the list to reach an exact row count, read row
 * titles and tap a row's cartClick view. The tests then check which screen opens and with which id
 * and Name extras, how search filters and closes, and that a tap while offline opens nothing.
 */
package com.belnerex.marathiwebseries.webseries;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnerex.marathiwebseries.R;
import com.belnerex.marathiwebseries.Steps;
import com.belnerex.marathiwebseries.webseries.activity.ActivityMovieShow;
import com.belnerex.marathiwebseries.webseries.activity.ActivitySubCat;
import com.belnerex.marathiwebseries.webseries.activity.ActivityWebSerise;
import com.belnerex.marathiwebseries.webseries.activity.ChooesActivityNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CategoryTest {

    /**
     * Waits until the adapter count equals rows exactly, so a count that overshoots or never
     * arrives times out after 10 s.
     */
    static RecyclerView loaded(Activity screen, int rows) {
        RecyclerView list = screen.findViewById(R.id.rl_list);
        Steps.waitFor(() -> Steps.rows(list) == rows);
        return list;
    }

    /**
     * findViewHolderForAdapterPosition returns null for rows that are not laid out, so the row
     * must be on screen.
     */
    static String title(Activity screen, int row) {
        return ((TextView) ((RecyclerView) screen.findViewById(R.id.rl_list)).findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.txt_name)).getText().toString();
    }

    /** Opens the menu tile's screen, waits for its rows and taps one; returns the screen it opened. */
    static Activity tileRow(int tile, int rows, int row) throws Exception {
        ChooesActivityNew menu = Steps.menu();
        Activity screen = Steps.tapAndOpen(menu, menu.findViewById(tile));
        RecyclerView list = loaded(screen, rows);
        // The tapped view is the row's cartClick child, whose click starts the next screen.
        return Steps.tapAndOpen(screen, list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.cartClick));
    }

    @Test
    public void marathiSeriesRowsSearchAndOpenTheirPlaylist() throws Exception {
        ChooesActivityNew menu = Steps.menu();
        ActivitySubCat screen = (ActivitySubCat) Steps.tapAndOpen(menu, menu.findViewById(R.id.bangaliwebseries));
        RecyclerView list = loaded(screen, 3);
        assertEquals("City Lights", title(screen, 1));

        screen.findViewById(R.id.ivSearch).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rlSearch).getVisibility());
        ((EditText) screen.findViewById(R.id.edtSearch)).setText("college");
        // Idling lets the filter apply. Lower-case "college" leaving only "College Days" shows the
        // match ignores case.
        Steps.idle();
        assertEquals(1, Steps.rows(list));
        assertEquals("College Days", title(screen, 0));

        // With search open, back closes the search instead of leaving the screen.
        screen.onBackPressed();
        Steps.idle();
        assertEquals(View.GONE, screen.findViewById(R.id.rlSearch).getVisibility());
        assertTrue(!screen.isFinishing());

        // With search closed the full list is back, so position 2 is College Days again, and its
        // id 103 and name travel as extras.
        Activity playlist = Steps.tapAndOpen(screen, list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.cartClick));
        assertTrue(playlist instanceof ActivityWebSerise);
        assertEquals("103", playlist.getIntent().getStringExtra("id"));
        assertEquals("College Days", playlist.getIntent().getStringExtra("Name"));
    }

    @Test
    public void otherSeriesRowOpensItsCategory() throws Exception {
        // Row 0 of the Other Web Series list opens another ActivitySubCat, keyed by the category
        // id, which fetches its own single row.
        Activity next = tileRow(R.id.otherwebseries, 2, 0);
        assertEquals(ActivitySubCat.class, next.getClass());
        assertEquals("hindi", next.getIntent().getStringExtra("id"));
        loaded(next, 1);
        assertEquals("Office Diaries", title(next, 0));
    }

    @Test
    public void movieRowOpensItsMovies() throws Exception {
        // Movie categories open ActivityMovieShow rather than a sub-category list.
        Activity next = tileRow(R.id.movie2020, 2, 1);
        assertEquals(ActivityMovieShow.class, next.getClass());
        assertEquals("202", next.getIntent().getStringExtra("id"));
        assertEquals("Family Movies", next.getIntent().getStringExtra("Name"));
    }

    @Test
    public void videoSongRowOpensItsSongs() throws Exception {
        // Song categories open the episode-style ActivityWebSerise.
        Activity next = tileRow(R.id.videosong, 2, 0);
        assertEquals(ActivityWebSerise.class, next.getClass());
        assertEquals("301", next.getIntent().getStringExtra("id"));
        assertEquals("Love Songs", next.getIntent().getStringExtra("Name"));
    }

    @Test
    public void offlineRowShowsTheAlertAndOpensNothing() throws Exception {
        // Opens the screen directly with id "3" and the Marathi title, skipping the tile.
        // Steps.menu() still starts the server and serves as the intent's context.
        ActivitySubCat screen = (ActivitySubCat) Steps.open(new Intent(Steps.menu(), ActivitySubCat.class).putExtra("id", "3").putExtra("Name", "Marathi Web Series"));
        RecyclerView list = loaded(screen, 3);
        // The network is dropped only after the rows have loaded, so only the tap sees the device
        // offline.
        shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cartClick).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
