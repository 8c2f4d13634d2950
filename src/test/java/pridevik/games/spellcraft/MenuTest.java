/*
 * Plays the main menu and the save-slot screen as a user would, through the host and the Screens
 * helpers, which tap the buttons' places. The three tests each start from a fresh menu and read
 * the shared preferences file "spsharedprefs", where each slot n keeps SLOTn, crystaln and leveln.
 * Window changes are checked on GameStats.currentWindow after frames have run, and system back is
 * checked for both closing a view and, on the menu, finishing the activity.
 */
package pridevik.games.spellcraft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import primeval.games.aor.R;
import pridevik.games.spellcraft.standin.GameHost;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	@Test
	public void menuOpensCreditsAndSlotsAndBackLeaves() {
		GameHost host = Screens.menu();
		View credits = host.activity.findViewById(R.id.creditsLayout);

		// a press on Start slid off the button before lifting starts nothing
		host.touch(MotionEvent.ACTION_DOWN, GameStats.ScreenWidth / 2f, GameStats.ScreenHeight * 0.7f);
		host.touch(MotionEvent.ACTION_UP, GameStats.ScreenWidth / 2f, GameStats.ScreenHeight * 0.3f);
		// Two frames give the menu time to act on the press, had it counted.
		host.frames(2);
		assertEquals(GameStats.W_MAINMENU, GameStats.currentWindow);

		// Credits is a view layout over the GL view; both its own back button and system back must
		// close it without finishing the activity.
		Screens.credits(host);
		assertEquals(View.VISIBLE, credits.getVisibility());
		host.activity.findViewById(R.id.creditsBack).performClick();
		host.idle();
		assertEquals(View.GONE, credits.getVisibility());

		Screens.credits(host);
		assertEquals(View.VISIBLE, credits.getVisibility());
		host.back();
		assertEquals(View.GONE, credits.getVisibility());
		assertFalse(host.activity.isFinishing());

		// the system reuses a touch's event once it is handled: a tap given in one event object
		MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, GameStats.ScreenWidth / 2f,
				GameStats.ScreenHeight * 0.7f, 0);
		host.glView.dispatchTouchEvent(touch);
		// The same object, now an ACTION_UP, still completes the tap, so the menu must not keep
		// the down event and read it again later.
		touch.setAction(MotionEvent.ACTION_UP);
		host.glView.dispatchTouchEvent(touch);
		host.frames(2);
		// Start, at 0.7 of the screen height, opens the slot screen.
		assertEquals(GameStats.W_LOADGUI, GameStats.currentWindow);
		host.back();
		assertEquals(GameStats.W_MAINMENU, GameStats.currentWindow);
		assertFalse(host.activity.isFinishing());
		// Back on the main menu itself finishes the activity.
		host.back();
		assertTrue(host.activity.isFinishing());
	}

	@Test
	public void newFillsASlotThatLoadsAgainAndBackReturnsToTheMenu() {
		GameHost host = Screens.menu();
		Screens.start(host);
		SharedPreferences prefs = host.activity.getSharedPreferences("spsharedprefs", 0);
		// The default is true, so this holds only if the slot screen has stored SLOT0 as false.
		assertFalse(prefs.getBoolean("SLOT0", true));

		Screens.slotGame(host, 0);
		assertEquals(GameStats.W_SKILLTREE, GameStats.currentWindow);
		assertTrue(prefs.getBoolean("SLOT0", false));
		// A new game saves 200 crystals and level 1 in its slot at once.
		assertEquals(200, prefs.getInt("crystal0", -1));
		assertEquals(1, prefs.getInt("level0", -1));
		assertFalse(prefs.getBoolean("SLOT1", true));

		host.back(); // the skill tree's tutorial
		// A second back leaves the skill tree for the slot screen.
		host.back();
		assertEquals(GameStats.W_LOADGUI, GameStats.currentWindow);
		// Loading the filled slot puts its saved crystals and level into the Player singleton.
		Screens.slotGame(host, 0);
		assertEquals(GameStats.W_SKILLTREE, GameStats.currentWindow);
		assertEquals(200, Player.getInstance().getCrystals());
		assertEquals(1, Player.getInstance().getLevel());

		host.back();
		host.back();
		assertEquals(GameStats.W_MAINMENU, GameStats.currentWindow);
	}

	@Test
	public void deleteAsksAgreeOrCancelForOneSlotAtATime() {
		GameHost host = Screens.menu();
		Screens.start(host);
		SharedPreferences prefs = host.activity.getSharedPreferences("spsharedprefs", 0);
		// Each new game is followed by one back, which returns to the slot screen.
		Screens.newGame(host, 0);
		host.back();
		Screens.newGame(host, 1);
		host.back();
		assertEquals(GameStats.W_LOADGUI, GameStats.currentWindow);

		Screens.slotDelete(host, 0);
		// Cancel withdraws the delete question and leaves the slot filled.
		Screens.slotCancel(host, 0);
		assertTrue(prefs.getBoolean("SLOT0", false));

		// Delete on slot 1 withdraws slot 0's question: the tap on slot 0's agree is its Delete again
		Screens.slotDelete(host, 0);
		Screens.slotDelete(host, 1);
		Screens.slotAgree(host, 0);
		assertTrue(prefs.getBoolean("SLOT0", false));
		// Only now is slot 0 emptied; slot 1 keeps its game.
		Screens.slotAgree(host, 0);
		assertFalse(prefs.getBoolean("SLOT0", true));
		assertTrue(prefs.getBoolean("SLOT1", false));
		assertEquals(GameStats.W_LOADGUI, GameStats.currentWindow);
	}
}
