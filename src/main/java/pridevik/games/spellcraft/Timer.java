/*
 * Measures milliseconds since start and freezes the count while paused.
 */
package pridevik.games.spellcraft;

public class Timer {

	private long ticks;
	private long pausedTicks;
	private boolean paused;
	private boolean started=false;;

	public void start()
	{
		ticks = System.currentTimeMillis();
		started = true;
		paused = false;
	}

	public boolean isStarted() {
		return started;
	}

	public void stop()
	{
		started = false;
	}

	public void pause()
	{
		pausedTicks = getTicks();
		paused = true;
	}

	public void unPause()
	{
		// Shifts the start back by the frozen count: paused at 1500 ms and resumed at clock T
		// gives ticks=T-1500, so counting continues from 1500.
		ticks = System.currentTimeMillis() - pausedTicks;
		paused = false;
	}

	public int getTicks()
	{
		return ( !paused ) ? (int) (System.currentTimeMillis() - ticks) : (int) pausedTicks;
	}

	public int getSecs()
	{
		return getTicks() / 1000;
	}
}
