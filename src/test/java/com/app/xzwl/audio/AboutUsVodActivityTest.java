/*
 * Launches the about-us player through LauncherFacade with a server media URL. It then checks that
 * this URL plays, that the player's back button opens the home screen while play goes on, and that
 * tapping the top bar finishes the activity.
 */
package com.app.xzwl.audio;

import android.content.Intent;

import com.app.bussiness.LauncherFacade;
import com.app.xzwl.R;
import com.app.xzwl.audio.view.AboutUsPlayerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AboutUsVodActivityTest extends PlayerTestBase {

    @Test
    public void playsTheAboutVideoAndItsBackButtonKeepsItPlaying() throws Exception {
        String url = server.baseUrl() + "media/lesson/about-us.wav";
        LauncherFacade.Home.launchAboutUsActivity(RuntimeEnvironment.getApplication(), url);
        // The facade's intent is taken from the application and handed to Robolectric, so the
        // activity gets the extras the app builds.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        AboutUsVodActivity activity = Robolectric.buildActivity(AboutUsVodActivity.class, intent).setup().get();
        AboutUsPlayerView player = activity.findViewById(R.id.superVodPlayerView);
        waitFor(() -> player.getPlayState() == 1);
        assertEquals(url, playing());

        // the player's back button while playing goes to the home screen and keeps playing
        activity.findViewById(R.id.player_back).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertEquals(1, player.getPlayState());

        activity.findViewById(R.id.layout_top).performClick();
        assertTrue(activity.isFinishing());
    }
}
