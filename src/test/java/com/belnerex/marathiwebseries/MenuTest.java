/*
 * Robolectric tests of the main menu. Each tile starts its screen with the banner present, a tap
 * while offline raises the no-internet dialog instead, and back asks before finishing.
 */
package com.belnerex.marathiwebseries;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnerex.marathiwebseries.webseries.activity.ActivityCat;
import com.belnerex.marathiwebseries.webseries.activity.ActivityMovie;
import com.belnerex.marathiwebseries.webseries.activity.ActivitySubCat;
import com.belnerex.marathiwebseries.webseries.activity.ActivityVideoCategory;
import com.belnerex.marathiwebseries.webseries.activity.ChooesActivityNew;
import com.belnerex.marathiwebseries.webseries.activity.funny.ActivityFunnyVideoHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Test
    public void eachTileOpensItsScreenBelowTheBanner() throws Exception {
        ChooesActivityNew menu = Steps.menu();
        // Exactly one view sits in the banner container.
        assertEquals(1, ((LinearLayout) menu.findViewById(R.id.banner_container)).getChildCount());
        int[] tiles = {R.id.bangaliwebseries, R.id.otherwebseries, R.id.movie2020, R.id.videosong, R.id.tictok};
        // Parallel to tiles: entry i is the screen that tile i must start.
        Class<?>[] screens = {ActivitySubCat.class, ActivityCat.class, ActivityMovie.class, ActivityVideoCategory.class, ActivityFunnyVideoHome.class};
        for (int i = 0; i < tiles.length; i++) {
            assertEquals(View.VISIBLE, menu.findViewById(tiles[i]).getVisibility());
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // activity its own click started.
            menu.findViewById(tiles[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }
        // Opening the started screen checks that the Marathi tile passes its title on to
        // ActivitySubCat.
        assertEquals("Marathi Web Series", ((TextView) Steps.tapAndOpen(menu, menu.findViewById(R.id.bangaliwebseries)).findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void offlineTileShowsTheAlertAndOpensNothing() throws Exception {
        ChooesActivityNew menu = Steps.menu();
        // With no active network, a check such as AdFB.isInternetOn reports offline. The text
        // checked below appears in the message AdFB.alert shows.
        shadowOf((ConnectivityManager) menu.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        menu.findViewById(R.id.movie2020).performClick();
        assertNull(shadowOf(menu).getNextStartedActivity());
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertTrue(shadowOf(alert).getMessage().toString().contains("no internet connection"));
    }

    @Test
    public void backAsksBeforeExiting() throws Exception {
        ChooesActivityNew menu = Steps.menu();
        menu.onBackPressed();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to exit?", shadowOf(ask).getMessage().toString());
        assertTrue(!menu.isFinishing());
        // Only the positive button finishes the menu. Idling lets the click's work run before the
        // check.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Steps.idle();
        assertTrue(menu.isFinishing());
    }
}
