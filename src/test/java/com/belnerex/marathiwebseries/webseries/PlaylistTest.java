/*
 * Robolectric tests of the playlist screens ActivityWebSerise and ActivityMovieShow, opened
 * directly with an id and a Name. They check the title, a first page of 10 rows, search filtering
 * and closing, paging to a second and last page that leaves 12 rows, and the URL and title handed
 * to PlayerActivity. They also check that an unknown id dismisses the loading dialog and leaves
 * the list empty.
 */
package com.belnerex.marathiwebseries.webseries;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnerex.marathiwebseries.R;
import com.belnerex.marathiwebseries.Steps;
import com.belnerex.marathiwebseries.webseries.activity.ActivityMovieShow;
import com.belnerex.marathiwebseries.webseries.activity.ActivityWebSerise;
import com.belnerex.marathiwebseries.webseries.activity.PlayerActivity;
import com.wang.avi.AVLoadingIndicatorView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlaylistTest {

    /**
     * The Name extra becomes the screen title, so "Playlist 101" is expected for id 101.
     */
    static Activity playlist(Class<?> screen, String id) throws Exception {
        return Steps.open(new Intent(Steps.menu(), screen).putExtra("id", id).putExtra("Name", "Playlist " + id));
    }

    /**
     * The scroll to the end asks for page 2 of 2, which a search typed meanwhile filters too;
     * closing the search shows both pages, and a further scroll asks for nothing.
     */
    static void pagesUntilCount(Activity screen, RecyclerView list) {
        // aviLoadMOre is shown while a further page is being fetched.
        View loadingMore = screen.findViewById(R.id.aviLoadMOre);
        // A scroll far past the end reaches the last rows, which asks for page 2.
        list.scrollBy(0, 100_000);
        assertEquals(View.VISIBLE, loadingMore.getVisibility());
        screen.findViewById(R.id.ivSearch).performClick();
        ((EditText) screen.findViewById(R.id.edtSearch)).setText("2");
        // The page lands while the search is open, so the filter then covers all 12 rows and
        // leaves 2 matches for "2".
        Steps.waitFor(() -> loadingMore.getVisibility() == View.GONE);
        assertEquals(2, Steps.rows(list));
        screen.findViewById(R.id.ivClose).performClick();
        Steps.idle();
        // Closing the search restores every loaded row: 10 from page 1 plus 2 from page 2.
        assertEquals(12, Steps.rows(list));
        list.scrollBy(0, 100_000);
        // Page 2 is the last, so this scroll asks for nothing and the indicator stays hidden.
        assertEquals(View.GONE, loadingMore.getVisibility());
    }

    @Test
    public void seriesSearchesPagesAndPlaysUrl1() throws Exception {
        Activity screen = playlist(ActivityWebSerise.class, "101");
        assertEquals("Playlist 101", ((TextView) screen.findViewById(R.id.tvTitle)).getText().toString());
        RecyclerView list = CategoryTest.loaded(screen, 10);

        screen.findViewById(R.id.ivSearch).performClick();
        EditText search = screen.findViewById(R.id.edtSearch);
        // An upper-case query against mixed-case titles shows that matching ignores case.
        search.setText("EPISODE 1");
        Steps.idle();
        assertEquals(2, Steps.rows(list));
        screen.findViewById(R.id.ivClose).performClick();
        Steps.idle();
        // The close button also clears the query text.
        assertEquals("", search.getText().toString());
        assertEquals(10, Steps.rows(list));

        Activity player = Steps.tapAndOpen(screen, list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cartClick));
        assertTrue(player instanceof PlayerActivity);
        assertEquals("Village Stories Episode 2", ((TextView) player.findViewById(R.id.tvTitle)).getText().toString());
        VideoView video = player.findViewById(R.id.videoView);
        // The series screen hands PlayerActivity this row's URL through the Id extra, and the
        // player sets it on the VideoView.
        assertEquals("http://videos.example/allweb/101-2-hd.mp4", shadowOf(video).getVideoURIString());
        assertTrue(video.isPlaying());

        pagesUntilCount(screen, list);
    }

    @Test
    public void moviesPageAndPlayUrl() throws Exception {
        Activity screen = playlist(ActivityMovieShow.class, "201");
        RecyclerView list = CategoryTest.loaded(screen, 10);
        pagesUntilCount(screen, list);
        // Position 11 is the last row of page 2, which is on screen after the paging scroll.
        Activity player = Steps.tapAndOpen(screen, list.findViewHolderForAdapterPosition(11).itemView.findViewById(R.id.cartClick));
        assertEquals("Comedy Movie 12", player.getIntent().getStringExtra("Title"));
        assertEquals("http://videos.example/move/201-12.mp4", player.getIntent().getStringExtra("Id"));
    }

    @Test
    public void unknownPlaylistClosesTheLoaderWithNoRows() throws Exception {
        Activity screen = playlist(ActivityWebSerise.class, "missing");
        // Only a shown dialog is the latest one; the 404 may already have closed it during setup().
        Dialog loader = ShadowDialog.getLatestDialog();
        // The dialog's only content is the loading indicator view.
        assertTrue(((ViewGroup) loader.findViewById(android.R.id.content)).getChildAt(0) instanceof AVLoadingIndicatorView);
        Steps.waitFor(() -> !loader.isShowing());
        assertEquals(0, Steps.rows(screen.findViewById(R.id.rl_list)));
    }
}
