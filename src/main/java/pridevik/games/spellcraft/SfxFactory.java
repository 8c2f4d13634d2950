package pridevik.games.spellcraft;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.Log;

import java.util.HashMap;
import java.util.Random;

/**
 * Process-wide singleton for sound effects through a SoundPool and looping music through one
 * shared MediaPlayer. setContext must be called before anything loads or plays.
 */
public class SfxFactory
{
  private static SfxFactory instance = null;
  private Context context;
  private SoundPool sfxPool;
  private HashMap<Integer, Integer> sfxPoolMap;
  // loop of each effect asked to play while its sample still loads, by sample id
  private HashMap<Integer, Integer> pendingPlays;
  private static MediaPlayer mediaPlayer;
  private boolean playMusic;
  private boolean playSfx;
  private volatile boolean isPlayingMusic;
  private volatile int currentMusicID;

  public static SfxFactory getInstance()
  {
    if (null == instance)
    {
      instance = new SfxFactory();
    }

    return instance;
  }

  private SfxFactory()
  {
    // At most 8 effects play at once.
    sfxPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 100);
    sfxPoolMap = new HashMap<Integer, Integer>();
    pendingPlays = new HashMap<Integer, Integer>();
    // SoundPool loads asynchronously: an effect asked for while loading plays once it is ready.
    sfxPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener()
    {
      public void onLoadComplete(SoundPool pool, int sampleId, int status)
      {
        synchronized (SfxFactory.this)
        {
          Integer loop = pendingPlays.remove(sampleId);
          if (loop != null && status == 0)
            pool.play(sampleId, 1.0f, 1.0f, 1, loop, 1);
        }
      }
    });
    mediaPlayer = null;
    this.isPlayingMusic = false;

    this.playSfx = true;
    this.playMusic = true;
  }

  // choosing engine settings

  public void setContext(Context context)
  {
    this.context = context;
  }

  /**
   * Turning music off also stops what is playing; turning it on restarts nothing.
   */
  public void setPlayMusic(boolean play)
  {
    this.playMusic = play;
    if (!play)
      stopMusic();
  }

  public void setPlaySfx(boolean play)
  {
    this.playSfx = play;

  }

  public boolean isPlayMusic()
  {
    return this.playMusic;
  }

  public boolean isPlaySfx()
  {
    return this.playSfx;
  }

  // sound effect (SOUNDPOOL)

  public synchronized void loadSfx(int sfxId)
  {
    // Keyed by resource id, so each effect loads only once; unloadSfx drops the entry so it can
    // load again.
    if (!sfxPoolMap.containsKey(sfxId))
      sfxPoolMap.put(sfxId, sfxPool.load(context, sfxId, 1));
  }

  public synchronized void unloadSfx(int sfxId)
  {
    if (sfxPoolMap.containsKey(sfxId))
    {
      sfxPool.unload(sfxPoolMap.get(sfxId));
      sfxPoolMap.remove(sfxId);
    }
  }

  public void playSfx(final int sfxId)
  {
    if (playSfx)
      playSfx(sfxId, 0);
  }

  /**
   * loop follows SoundPool: 0 plays once, -1 repeats until stopped. Loading and playing run on a
   * new thread so a first use does not block the caller; a first use plays when its load ends.
   */
  public void playSfx(final int sfxId, final int loop)
  {
    if (playSfx)
      new Thread()
      {
        public void run()
        {
          synchronized (SfxFactory.this)
          {
            if (!sfxPoolMap.containsKey(sfxId)) // if not yet loaded
            {
              loadSfx(sfxId);
              pendingPlays.put(sfxPoolMap.get(sfxId), loop);
            }
            else
              sfxPool.play(sfxPoolMap.get(sfxId), 1.0f, 1.0f, 1, loop, 1);
          }
        }
      }.start();
  }

  /**
   * id must hold at least one entry; Random.nextInt throws on zero.
   */
  public void playSfxRandom(final int... id)
  {
    if (playSfx)
    {
      int i = (new Random()).nextInt(id.length);
      playSfx(id[i]);
    }
  }

  public boolean isPlayingMusic()
  {
    return this.isPlayingMusic;
  }

  public int getCurrentMusicID()
  {
    return this.currentMusicID;
  }

  // music (MEDIAPLAYER)

  public void playMusic(final int musicId)
  {
    // The flag and current id are set at once on the caller's thread, before the worker thread
    // starts the new player. The worker starts nothing if a later play or stop came since.
    if (playMusic)
    {
      this.isPlayingMusic = true;
      this.currentMusicID = musicId;
      new Thread()
      {
        public void run()
        {
          synchronized (SfxFactory.class)
          {
            if (!isPlayingMusic || currentMusicID != musicId)
              return;
            try
            {
              // The old player goes whether it still plays or not.
              if (mediaPlayer != null)
              {
                if (mediaPlayer.isPlaying())
                  mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
              }
            }
            catch (IllegalStateException e)
            {
              Log.e("Mediaplayer", "Illegal state reached");
            }
            mediaPlayer = MediaPlayer.create(context, musicId);
            mediaPlayer.setLooping(true);
            mediaPlayer.start();
          }
        }
      }.start();
    }
  }

  public void playMusicRandom(final int... id)
  {
    if (playMusic)
    {
      int i = (new Random()).nextInt(id.length);
      playMusic(id[i]);
    }
  }

  /**
   * Clears the flag even when nothing is playing. The worker stops nothing if music was played
   * again since.
   */
  public void stopMusic()
  {
    this.isPlayingMusic = false;
    new Thread()
    {
      public void run()
      {
        synchronized (SfxFactory.class)
        {
          if (isPlayingMusic)
            return;
          try
          {
            if (mediaPlayer != null)
            {
              if (mediaPlayer.isPlaying())
                mediaPlayer.stop();
              mediaPlayer.release();
              mediaPlayer = null;
            }
          }
          catch (IllegalStateException e)
          {
            Log.e("Mediaplayer", "Illegal state reached");
          }
        }
      }
    }.start();
  }
}
