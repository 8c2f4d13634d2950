/*
 * Launches the app and plays its intro: the video view shows the intro film while the GL view is
 * hidden, a touch on the video shows a skip button that hides itself after a second, and skip
 * brings up the GL main menu with the menu music. All steps run on the main looper through the
 * host, so views change only after host.idle or a frame.
 */
package pridevik.games.spellcraft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import primeval.games.aor.R;
import pridevik.games.spellcraft.standin.GameHost;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void introPlaysThenSkipShowsTheMenuWithItsMusic() {
		GameHost host = GameHost.launch();
		host.frame();
		assertEquals(View.VISIBLE, host.videoView.getVisibility());
		assertEquals(View.GONE, host.glView.getVisibility());
		// The video is set from the package's raw resource URI, so the film resource id must
		// appear in it.
		assertEquals("android.resource://primeval.games.aor/" + R.raw.film,
				shadowOf(host.videoView).getVideoURIString());

		View skip = host.activity.findViewById(R.id.skipButton);
		host.videoView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 400, 240, 0));
		host.idle();
		assertEquals(View.VISIBLE, skip.getVisibility());
		// Moves main-looper time on by one second, so the skip button's delayed hide runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.GONE, skip.getVisibility());
		// A later touch must show the button again, not toggle it off.
		host.videoView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 400, 240, 0));
		host.idle();
		assertEquals(View.VISIBLE, skip.getVisibility());

		skip.performClick();
		// A few frames let the click switch the views and the window before the checks.
		host.frames(3);
		assertEquals(View.GONE, host.videoView.getVisibility());
		assertEquals(View.VISIBLE, host.glView.getVisibility());
		assertEquals(GameStats.W_MAINMENU, GameStats.currentWindow);
		// Under this runner the GL view measures 800 by 480, and GameStats takes those sizes.
		assertEquals(800, GameStats.ScreenWidth);
		assertEquals(480, GameStats.ScreenHeight);
		assertTrue(SfxFactory.getInstance().isPlayingMusic());
		assertEquals(R.raw.ms_menus, SfxFactory.getInstance().getCurrentMusicID());
	}
}
