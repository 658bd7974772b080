/*
 * Drives the splash flow twice in one test. The first launch goes to the guide, whose start button
 * leads to the main screen. A second launch goes straight to main and finishes the splash. The
 * second pass depends on what the first one left behind, so the order of steps matters.
 */
package com.obbero.positiveenergy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.LinearLayout;

import com.obbero.positiveenergy.login.GuideActivity;
import com.obbero.positiveenergy.login.SplashActivity;

import org.junit.Test;

import java.time.Duration;

/** The first start shows the guide, later starts go straight to the main screen. */
public class AppStartTest extends AppTestSupport {

    @Test
    public void firstStartShowsGuideThenLaterStartsGoToMain() {
        SplashActivity splash = start(SplashActivity.class, null);
        // Advances the main looper clock so the splash's delayed navigation runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        GuideActivity guide = follow(splash, GuideActivity.class);

        click(guide, R.id.btn_guide_start);
        final MainActivity main = follow(guide, MainActivity.class);
        // Main counts as ready once its tab bar holds the four tabs this test expects.
        waitFor(() -> ((LinearLayout) main.findViewById(R.id.ll_main_tabs)).getChildCount() == 4);

        SplashActivity again = start(SplashActivity.class, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        follow(again, MainActivity.class);
        assertEquals(true, again.isFinishing());
    }
}
