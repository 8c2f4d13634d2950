/*
 * Checks that music follows the screen and the activity's life, and that the menu's music and
 * effect buttons work. Every MediaPlayer that Robolectric creates is recorded. Music starts and
 * stops off the test thread, so each check polls: playing() waits for the newest player to run a
 * track, and stopped() waits for a player to reach END. The effect checks read the pool that
 * RecordingSoundPool kept from the app's last load.
 */
package pridevik.games.spellcraft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.MotionEvent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowSoundPool;

import primeval.games.aor.R;
import pridevik.games.spellcraft.standin.GameHost;

@RunWith(RobolectricTestRunner.class)
public class SoundTest {
	/**
	 * The create listener writes to this list on whichever thread makes a player, while the test
	 * thread reads it, so it must tolerate concurrent access.
	 */
	private final List<MediaPlayer> players = new CopyOnWriteArrayList<>();

	@Before
	public void recordPlayers() {
		// creating a player takes a moment, as a device reads the track
		ShadowMediaPlayer.setCreateListener((player, shadow) -> {
			players.add(player);
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		});
	}

	/** Music starts and stops on threads of its own: waits up to a second for it. */
	private static void await(BooleanSupplier done) throws InterruptedException {
		// This polls at most 40 times at 25 ms, so about a second. On timeout it returns quietly,
		// and the caller's asserts report the failure.
		for (int i = 0; i < 40 && !done.getAsBoolean(); i++)
			Thread.sleep(25);
	}

	private MediaPlayer last() {
		// This is null before any player exists, which is why the await condition in playing()
		// checks for null first.
		return players.isEmpty() ? null : players.get(players.size() - 1);
	}

	/** The last music player created, once it plays the track; it must loop. */
	private MediaPlayer playing(int track) throws InterruptedException {
		await(() -> last() != null && shadowOf(last()).getSourceResId() == track
				&& shadowOf(last()).getState() == State.STARTED);
		MediaPlayer last = last();
		assertEquals(track, shadowOf(last).getSourceResId());
		assertEquals(State.STARTED, shadowOf(last).getState());
		assertTrue(last.isLooping());
		return last;
	}

	/**
	 * This returns the state instead of asserting END, so a caller can ask only that a player is
	 * no longer started.
	 */
	private static State stopped(MediaPlayer player) throws InterruptedException {
		await(() -> shadowOf(player).getState() == State.END);
		return shadowOf(player).getState();
	}

	@Test
	public void tracksLoopByScreenAndStopWithTheActivity() throws InterruptedException {
		GameHost host = Screens.menu();
		// Stopping the activity must stop the music, and restarting it must bring a started menu
		// player back.
		host.controller.pause().stop();
		assertFalse(SfxFactory.getInstance().isPlayingMusic());
		host.controller.restart().resume();
		host.frames(2);
		MediaPlayer menu = playing(R.raw.ms_menus);

		Screens.start(host);
		Screens.newGame(host, 0);
		host.frames(3);
		// The same player is expected here, because the slot screen and the skill tree keep the
		// menu track going.
		assertEquals(menu, playing(R.raw.ms_menus));
		Screens.battle(host);
		host.back();
		Screens.mapContinue(host);
		// The path is Battle, then back to close the map's tutorial, then Continue, which reaches
		// the loading screen that plays the battle track.
		assertEquals(GameStats.W_LOADING, GameStats.currentWindow);
		host.frames(2);
		MediaPlayer battle = playing(R.raw.ms_battle_01);
		assertNotEquals(State.STARTED, stopped(menu));

		host.controller.pause().stop();
		assertFalse(SfxFactory.getInstance().isPlayingMusic());
		assertEquals(State.END, stopped(battle));
	}

	@Test
	public void menuButtonsTurnMusicAndEffectsOffAndOn() throws InterruptedException {
		GameHost host = Screens.menu();
		Screens.music(host);
		assertFalse(SfxFactory.getInstance().isPlayMusic());
		assertFalse(SfxFactory.getInstance().isPlayingMusic());
		Screens.music(host);
		assertTrue(SfxFactory.getInstance().isPlayMusic());
		MediaPlayer menu = playing(R.raw.ms_menus);
		Screens.music(host);
		assertEquals(State.END, stopped(menu));
		// While music is off, frames create no player. Turning it on makes a new player rather
		// than restarting the old one.
		int created = players.size();
		host.frames(3);
		assertEquals(created, players.size());
		Screens.music(host);
		assertNotEquals(menu, playing(R.raw.ms_menus));
		assertEquals(created + 1, players.size());
		// off and on twice within one frame: of the two players made, only the last plays
		float x = GameStats.ScreenWidth / 20;
		// The touches go straight to the view with no frame between them, so four taps give off,
		// on, off, on. Each "on" makes a player, which brings the count to created + 3.
		for (int i = 0; i < 4; i++) {
			host.glView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, x, 0));
			host.glView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, x, 0));
		}
		host.frames(3);
		await(() -> players.size() == created + 3);
		MediaPlayer last = playing(R.raw.ms_menus);
		for (MediaPlayer player : players)
			if (player != last)
				assertEquals(State.END, stopped(player));

		// the sfx button's caption is the last texture the menu draws
		ShadowSoundPool effects = shadowOf(RecordingSoundPool.loaded());
		Screens.sfx(host);
		assertEquals(R.drawable.sfx_off, GameStats.currentlyBindedTexture);
		effects.clearPlayed();
		Screens.start(host);
		host.frames(4);
		assertEquals(GameStats.W_LOADGUI, GameStats.currentWindow);
		assertFalse(effects.wasResourcePlayed(R.raw.sfx_button));

		host.back();
		Screens.sfx(host);
		assertEquals(R.drawable.sfx_on, GameStats.currentlyBindedTexture);
		// a first play, with the effect not loaded, is heard once the pool has loaded it
		SfxFactory.getInstance().unloadSfx(R.raw.sfx_button);
		Screens.start(host);
		await(() -> effects.wasResourcePlayed(R.raw.sfx_button));
		assertTrue(effects.wasResourcePlayed(R.raw.sfx_button));
	}
}
