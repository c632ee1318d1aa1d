/*
 * Robolectric tests of the funny-video home. They cover the Popular and Recent tabs with paging
 * and like marks, a Recent page that fails once and is asked again, liking into and out of the Fav
 * tab, and the My Studio grid of saved files with its player's pause and two share buttons.
 * Helpers open the home from the menu tile, wait for exact grid counts and read cells. The tab
 * fragments keep loaded rows in static lists, so each test starts by clearing them.
 */
package com.belnerex.marathiwebseries.webseries.frgment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.belnerex.marathiwebseries.R;
import com.belnerex.marathiwebseries.Steps;
import com.belnerex.marathiwebseries.webseries.activity.ChooesActivityNew;
import com.belnerex.marathiwebseries.webseries.activity.PlayerActivity;
import com.belnerex.marathiwebseries.webseries.activity.funny.ActivityFunnyVideoHome;
import com.belnerex.marathiwebseries.webseries.activity.funny.ActivityMyStudioPlayer;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// FileProvider keeps the first external storage root it sees, and each test has its own: the test
// that checks the content URI runs first.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner.class)
public class FunnyTest {

    /**
     * FrgPopular and FrgRecent hold rows in static lists that outlive the fragments and the test.
     * Without clearing, a previous test's rows would count toward the grid totals.
     */
    @Before
    public void forgetLoadedPages() {
        FrgPopular.arrayVideo.clear();
        FrgRecent.arrayVideo.clear();
    }

    static ActivityFunnyVideoHome home() throws Exception {
        ChooesActivityNew menu = Steps.menu();
        // tictok is the menu tile that opens ActivityFunnyVideoHome.
        return (ActivityFunnyVideoHome) Steps.tapAndOpen(menu, menu.findViewById(R.id.tictok));
    }

    /**
     * Waits for an exact row count on the rvVideo the current tab shows.
     */
    static RecyclerView grid(Activity screen, int rows) {
        RecyclerView list = screen.findViewById(R.id.rvVideo);
        Steps.waitFor(() -> Steps.rows(list) == rows);
        return list;
    }

    static View cell(RecyclerView list, int row, int id) {
        return list.findViewHolderForAdapterPosition(row).itemView.findViewById(id);
    }

    /**
     * Robolectric records which resource id a drawable came from, so the liked and unliked icons
     * can be told apart.
     */
    static int drawn(View image) {
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    static int color(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getCurrentTextColor();
    }

    /**
     * Idling lets the click's fragment transaction and colour change run before the checks.
     */
    static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        Steps.idle();
    }

    @Test
    public void homeShowsPopularMarkedLikedPagesOnAndRecentOnItsTab() throws Exception {
        // The saved like uses an upper-case scheme, so the filled icon on row 1 shows that saved
        // likes match loaded rows ignoring case. commit writes the entry before the home reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("Like", 0).edit()
                .putString("MyFave", "[{\"video\":\"HTTP://videos.example/funny/random-2.mp4\"}]").commit();
        ActivityFunnyVideoHome screen = home();
        int selected = ContextCompat.getColor(screen, R.color.maincolor);
        assertEquals(selected, color(screen, R.id.tvPopular));
        RecyclerView list = grid(screen, 10);
        assertEquals("Popular Clip 1", ((TextView) cell(list, 0, R.id.tvName)).getText().toString());
        assertEquals(R.drawable.ic_tc_fav, drawn(cell(list, 0, R.id.ivLike)));
        assertEquals(R.drawable.ic_fill_like, drawn(cell(list, 1, R.id.ivLike)));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("http://videos.example/funny/random-1.mp4", play.getStringExtra("Id"));
        // Scrolling to the end fetches Popular's second page of 4 more rows: 10 + 4 = 14.
        list.scrollBy(0, 100_000);
        grid(screen, 14);

        // Recent takes the selected colour, Popular loses it, and Recent loads its own first page.
        tap(screen, R.id.tvRecent);
        assertEquals(selected, color(screen, R.id.tvRecent));
        assertFalse(selected == color(screen, R.id.tvPopular));
        assertEquals("Recent Clip 1", ((TextView) cell(grid(screen, 10), 0, R.id.tvName)).getText().toString());

        // Back on Recent, its kept rows page on as the list scrolls.
        tap(screen, R.id.tvPopular);
        // Recent comes back as a new fragment over the 10 rows its static list kept, then pages on
        // to 20 and then 22.
        tap(screen, R.id.tvRecent);
        list = grid(screen, 10);
        list.scrollBy(0, 100_000);
        grid(screen, 20);
        list.scrollBy(0, 100_000);
        grid(screen, 22);
    }

    /**
     * Moves the Recent list's data away while the action sends its request, then puts it back: the
     * 404 waits on the main looper, which runs its callback (the retry) only once idled.
     */
    static void failsOnce(Runnable action) throws Exception {
        // all.json backs the Recent list, so hiding it fails Recent's requests for page 1 and page
        // 2 alike.
        File all = new File("stubs/data/funny/all.json");
        File aside = new File("stubs/data/funny/all.json.aside");
        Files.move(all.toPath(), aside.toPath());
        try {
            action.run();
            // The sleep gives the request time to fail while the file is away.
            Thread.sleep(1000);
        } finally {
            Files.move(aside.toPath(), all.toPath());
        }
    }

    @Test
    public void recentRetriesThePageThatFailed() throws Exception {
        ActivityFunnyVideoHome screen = home();
        // Popular loads first, so only Recent's requests meet the missing file.
        grid(screen, 10);
        failsOnce(() -> {
            screen.findViewById(R.id.tvRecent).performClick();
            // Running the pending transaction creates FrgRecent inside the action, so its first
            // request is sent while all.json is set aside.
            screen.getSupportFragmentManager().findFragmentById(R.id.flHomeq).getChildFragmentManager().executePendingTransactions();
        });
        // Ten rows arriving after the file is back show that the failed first page was asked for
        // again.
        RecyclerView list = grid(screen, 10);
        assertEquals("Recent Clip 1", ((TextView) cell(list, 0, R.id.tvName)).getText().toString());
        // Page 2 fails the same way, and 20 rows show that this retry works too.
        failsOnce(() -> list.scrollBy(0, 100_000));
        grid(screen, 20);
    }

    @Test
    public void likeAndUnlikeFillAndEmptyTheFavTab() throws Exception {
        ActivityFunnyVideoHome screen = home();
        int selected = ContextCompat.getColor(screen, R.color.maincolor);
        RecyclerView list = grid(screen, 10);
        // Liking row 2 writes it to the MyFave entry that the Fav tab reads.
        cell(list, 2, R.id.ivLike).performClick();
        assertEquals(R.drawable.ic_fill_like, drawn(cell(list, 2, R.id.ivLike)));

        tap(screen, R.id.llFav);
        assertEquals(selected, color(screen, R.id.tvFav));
        assertFalse(selected == color(screen, R.id.tvMyVideo));
        // FrgLike sets this title when the Fav tab's view is built.
        assertEquals("Favourite", ((TextView) screen.findViewById(R.id.tvTitle)).getText().toString());
        RecyclerView favs = grid(screen, 1);
        assertEquals("Popular Clip 3", ((TextView) cell(favs, 0, R.id.tvName)).getText().toString());

        // Unliking in Fav removes the entry but leaves this grid as it is. Reopening the tab
        // rebuilds it from the now empty list, which sets no adapter, so rows reads 0.
        cell(favs, 0, R.id.ivLike).performClick();
        tap(screen, R.id.llFav);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tvError).getVisibility());
        assertEquals(0, Steps.rows(screen.findViewById(R.id.rvVideo)));
    }

    static File studioFolder() {
        // The studio folder sits at the external storage root and is named after the app.
        return new File(Environment.getExternalStorageDirectory(), RuntimeEnvironment.getApplication().getString(R.string.app_name));
    }

    static ActivityMyStudioPlayer studioPlayer(int position) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        studioFolder().mkdirs();
        // Writes five one-byte files, each older than the last: clip0 is newest at
        // 1_600_000_000_000 ms and clip4 oldest at 1_596_000_000_000 ms.
        for (int i = 0; i < 5; i++) {
            File clip = new File(studioFolder(), "clip" + i + ".mp4");
            Files.write(clip.toPath(), new byte[]{(byte) i});
            clip.setLastModified(1_600_000_000_000L - i * 1_000_000_000L);
        }
        ActivityFunnyVideoHome screen = home();
        grid(screen, 10);
        tap(screen, R.id.llMyVideo);
        assertEquals("My Studio", ((TextView) screen.findViewById(R.id.tvTitle)).getText().toString());
        RecyclerView list = grid(screen, 5);
        // Oldest first, whatever order the folder lists them in.
        for (int i = 4; i >= 0; i--) {
            // Each row is scrolled into view before its holder is read. Position i shows clip(4 -
            // i), so position 0 is clip4, the oldest.
            list.scrollToPosition(i);
            Steps.idle();
            assertEquals("clip" + (4 - i) + ".mp4", ((TextView) cell(list, i, R.id.tvName)).getText().toString());
        }
        String name = ((TextView) cell(list, position, R.id.tvName)).getText().toString();
        // The row itself is tapped, since AdapterMyStudio sets the listener on the whole item
        // view.
        ActivityMyStudioPlayer player = (ActivityMyStudioPlayer) Steps.tapAndOpen(screen, list.findViewHolderForAdapterPosition(position).itemView);
        assertEquals(position, player.getIntent().getIntExtra("position", -1));
        Steps.idle();
        RecyclerView pager = player.findViewById(R.id.recycler);
        VideoView video = pager.getChildAt(0).findViewById(R.id.video_view);
        // The player's first page plays the file the tapped row named, which shows both lists
        // share one order.
        assertEquals(Uri.fromFile(new File(studioFolder(), name)).toString(), shadowOf(video).getVideoURIString());
        assertTrue(video.isPlaying());
        return player;
    }

    @Test
    public void myStudioWithoutFilesShowsItsEmptyMessage() throws Exception {
        // Permission is granted but no files are written, so the studio grid is empty.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityFunnyVideoHome screen = home();
        grid(screen, 10);
        tap(screen, R.id.llMyVideo);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tvError).getVisibility());
    }

    @Test
    public void studioPlayerPlaysPausesAndShares() throws Exception {
        ActivityMyStudioPlayer player = studioPlayer(1);
        View page = ((RecyclerView) player.findViewById(R.id.recycler)).getChildAt(0);
        VideoView video = page.findViewById(R.id.video_view);
        // img_play toggles playback: the first tap pauses and the second resumes.
        page.findViewById(R.id.img_play).performClick();
        assertFalse(video.isPlaying());
        page.findViewById(R.id.img_play).performClick();
        assertTrue(video.isPlaying());

        page.findViewById(R.id.ivShare).performClick();
        Intent share = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // The shared stream is a content URI under the app's FileProvider authority, not a file
        // path.
        assertEquals("com.belnerex.marathiwebseries.provider", stream.getAuthority());
    }

    @Test
    public void whatsAppShareToastsWhenAbsentAndWhenTheFileIsGone() throws Exception {
        ActivityMyStudioPlayer player = studioPlayer(0);
        // With checkActivities on, starting an intent that no installed activity handles throws,
        // as on a device without the target app, and the player answers with a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        View page = ((RecyclerView) player.findViewById(R.id.recycler)).getChildAt(0);
        page.findViewById(R.id.tvWhatUp).performClick();
        assertEquals("Please make sure the shared app is installed or not?", ShadowToast.getTextOfLatestToast());
        // With the files deleted, the same tap reports the video missing instead of trying to
        // share.
        for (File file : studioFolder().listFiles()) {
            file.delete();
        }
        page.findViewById(R.id.tvWhatUp).performClick();
        assertEquals("Video Not Yet Downloaded", ShadowToast.getTextOfLatestToast());
    }
}
