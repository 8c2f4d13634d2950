/*
 * Pauses and resumes the activity through its controller and checks, from log lines, that the GL
 * resources are built again: new Textures and FontFactory instances, each model read a second
 * time, and every glyph made once more. A Start tap afterwards shows the menu still works.
 */
package pridevik.games.spellcraft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import pridevik.games.spellcraft.standin.GameHost;

@RunWith(RobolectricTestRunner.class)
public class PauseResumeTest {

	/** Models read so far, as the model loader logs them. */
	private static long modelsRead(String file) {
		// Counts READDATA log entries whose message is exactly the model's file name.
		return ShadowLog.getLogsForTag("READDATA").stream().filter(log -> log.msg.equals(file)).count();
	}

	@Test
	public void resumeRenewsTexturesAndFontsAndReloadsTheModels() {
		GameHost host = Screens.menu();
		Textures textures = Textures.getInstance();
		FontFactory fonts = FontFactory.getInstance();
		assertEquals(1, modelsRead("worldmap.sm"));
		// The glyph log count after the first load; after resume it must be exactly twice this.
		int glyphs = ShadowLog.getLogsForTag("TextFactory:").size();

		host.controller.pause();
		host.controller.resume();
		host.frames(2);
		assertNotSame(textures, Textures.getInstance());
		assertNotSame(fonts, FontFactory.getInstance());
		assertEquals(2, modelsRead("worldmap.sm"));
		assertEquals(2, modelsRead("maptoken.sm"));
		assertEquals(2 * glyphs, ShadowLog.getLogsForTag("TextFactory:").size());

		Screens.start(host);
		assertEquals(GameStats.W_LOADGUI, GameStats.currentWindow);
	}
}
