/*
 * The start: runs the app under Robolectric as on a landscape 800x480 phone, with the GL and host
 * stand-ins, for a bounded time; prints the app's log and the screen the engine shows at the end.
 */
package pridevik.games.spellcraft.standin;

import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import pridevik.games.spellcraft.GameStats;

@RunWith(RobolectricTestRunner.class)
public class AppStart {
	private static final long RUN_MS = 5000;

	@Test
	public void run() {
		ShadowLog.stream = System.out;
		GameHost host = GameHost.launch();
		long end = System.currentTimeMillis() + RUN_MS;
		boolean film = false;
		while (System.currentTimeMillis() < end) {
			host.frame();
			if (film != (host.videoView.getVisibility() == View.VISIBLE)) {
				film = !film;
				System.out.println(film ? "Host: intro film playing" : "Host: intro film over");
			}
		}
		System.out.println("GameStats.currentWindow = " + GameStats.currentWindow);
	}

	public static void main(String[] args) {
		Result result = new JUnitCore().run(AppStart.class);
		for (Failure failure : result.getFailures())
			System.out.println(failure.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
