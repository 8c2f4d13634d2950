/*
 * Shows the end-of-battle score panel. It counts up enemies killed, then HP left, then reward, and
 * once HP is counted it reveals the rank and favourite-spell icons. The constructor builds every
 * sprite once, init loads one battle's results and resets the counters, and show() turns on
 * update() and draw(). update() runs each frame: it slides the panel down and advances the
 * counters. All layout comes from bgHitbox through updateCoords. Taps move through three stages:
 * skip the count, start an ad load, then, after the static setAdDone, raise a one-shot continue
 * flag that isContinued() reads.
 */
package pridevik.games.spellcraft;

import android.view.MotionEvent;

import javax.microedition.khronos.opengles.GL10;

import primeval.games.aor.R;
import primeval.games.aor.rerelease.AORGenesis;

public class ScoresBox
{
  /**
   * Gates both update() and draw(); while false nothing moves or renders.
   */
  private boolean show;
  private Sprite bgSprite;
  /**
   * Centre and size of the panel in screen coordinates, with y growing downward: hiding sets y to
   * minus half the height, and showing increases y toward the screen centre.
   */
  private Rectangle bgHitbox;

  private Sprite vicDefCap;
  private int vicDefTex;
  private Sprite killedCap;
  /**
   * Displayed values that climb toward enemiesKilled, hpPercent and reward; the counters here are
   * compared with == against their targets, so they must never overshoot.
   */
  private int killCounter;
  private int enemiesKilled;
  private int hpCounter;
  private int hpPercent;
  /**
   * Each flag makes its tick sound play only once per battle, the first frame its counter reaches
   * its target.
   */
  private boolean killTicked;
  private boolean hpTicked;
  private boolean rewardTicked;
  private boolean isAdBeginned;
  private Sprite killedTextBg;
  private TextDrawer killedText;
  private Sprite hpLeftCap;
  private Sprite hpLeftTextBg;
  private TextDrawer hpLeftText;
  private Sprite rewCap;
  private int reward;
  private int rankReward;
  private int rewCounter;
  private Sprite rewTextBg;
  private TextDrawer rewText;
  private Sprite favSpellCap;
  private Sprite rankCap;
  private TextDrawer rankText;
  private Sprite tapCont;
  /**
   * Static so setAdDone can be called without an instance; init clears it for each battle.
   */
  private static boolean isAdDone;
  /**
   * One-shot flag set by the third tap stage and cleared when isContinued() reads it.
   */
  private boolean isContinued;
  private Sprite rankSprite;
  private Sprite rankBlowSprite;
  private int rankTex;
  private int favTex;
  /**
   * From 1 to 4, taken from hpPercent in init.
   */
  private int rank;
  private Sprite favSprite;
  private Sprite favBlowSprite;

  /**
   * The hitbox covers the whole screen at its centre, so until hide() is called the panel counts
   * as fully shown. The four text drawers share font, white colour, 1.5 times the skill text size,
   * depth -1 and centring, and start with a single space.
   */
  public ScoresBox()
  {
    this.show = false;
    bgSprite = new Sprite();
    bgSprite.setTextured(true);
    bgHitbox = new Rectangle();
    bgHitbox.w = GameStats.ScreenWidth;
    bgHitbox.h = GameStats.ScreenHeight;
    bgHitbox.x = GameStats.getInstance().getScreenCenter().x;
    bgHitbox.y = GameStats.getInstance().getScreenCenter().y;

    vicDefCap = new Sprite();
    vicDefCap.setTextured(true);

    killedCap = new Sprite();
    killedCap.setTextured(true);
    killedTextBg = new Sprite();
    killedTextBg.setTextured(true);

    hpLeftCap = new Sprite();
    hpLeftCap.setTextured(true);
    hpLeftTextBg = new Sprite();
    hpLeftTextBg.setTextured(true);
    rewCap = new Sprite();
    rewCap.setTextured(true);
    rewTextBg = new Sprite();
    rewTextBg.setTextured(true);

    favSpellCap = new Sprite();
    favSpellCap.setTextured(true);

    rankCap = new Sprite();
    rankCap.setTextured(true);

    killedText = new TextDrawer();
    killedText.setFontId(GameStats.FONT_TEXT3);
    killedText.setColor(1.0f, 1.0f, 1.0f, 1.0f);
    killedText.setSize(GameStats.getInstance().getSkillTextSize() * 1.5f);
    killedText.setZ(-1.0f);
    killedText.setCentered(true);
    killedText.setText(" ");

    hpLeftText = new TextDrawer();
    hpLeftText.setFontId(GameStats.FONT_TEXT3);
    hpLeftText.setColor(1.0f, 1.0f, 1.0f, 1.0f);
    hpLeftText.setSize(GameStats.getInstance().getSkillTextSize() * 1.5f);
    hpLeftText.setZ(-1.0f);
    hpLeftText.setCentered(true);
    hpLeftText.setText(" ");

    rewText = new TextDrawer();
    rewText.setFontId(GameStats.FONT_TEXT3);
    rewText.setColor(1.0f, 1.0f, 1.0f, 1.0f);
    rewText.setSize(GameStats.getInstance().getSkillTextSize() * 1.5f);
    rewText.setZ(-1.0f);
    rewText.setCentered(true);
    rewText.setText(" ");

    rankText = new TextDrawer();
    rankText.setFontId(GameStats.FONT_TEXT3);
    rankText.setColor(1.0f, 1.0f, 1.0f, 1.0f);
    rankText.setSize(GameStats.getInstance().getSkillTextSize() * 1.5f);
    rankText.setZ(-1.0f);
    rankText.setCentered(true);
    rankText.setText(" ");

    tapCont = new Sprite();
    tapCont.setTextured(true);

    rankSprite = new Sprite();
    rankSprite.setTextured(true);
    // Colour is on so update() can fade the icon through addAlpha.
    rankSprite.setIsColored(true);

    rankBlowSprite = new Sprite();
    rankBlowSprite.setTextured(true);
    rankBlowSprite.setIsColored(true);

    favSprite = new Sprite();
    favSprite.setTextured(true);
    favSprite.setIsColored(true);

    favBlowSprite = new Sprite();
    favBlowSprite.setTextured(true);
    favBlowSprite.setIsColored(true);
  }

  /**
   * Must run before show() for each battle. It resets the counters, tick flags and tap stages but
   * does not move the panel.
   */
  public void init(int enemiesKilled, int hpPercent, boolean win,
      String favSpell, float compPercent)
  {
    this.enemiesKilled = enemiesKilled;
    this.hpPercent = hpPercent;

    if (win)
    {
      vicDefTex = R.drawable.caption_victory;
      SfxFactory.getInstance().playSfx(R.raw.sfx_victory);
    }
    else
    {
      vicDefTex = R.drawable.caption_defeat;
      SfxFactory.getInstance().playSfx(R.raw.sfx_defeat);
    }
    SfxFactory.getInstance().stopMusic();

    this.rewCounter = 0;
    this.hpCounter = 0;
    this.killCounter = 0;
    this.rewardTicked = false;
    this.hpTicked = false;
    this.killTicked = false;

    // rank
    if (hpPercent <= 100)
    {
      rank = 4;
      rankTex = R.drawable.rank4;
    }
    if (hpPercent <= 75)
    {
      rank = 3;
      rankTex = R.drawable.rank3;
    }
    if (hpPercent <= 50)
    {
      rank = 2;
      rankTex = R.drawable.rank2;
    }
    if (hpPercent <= 25)
    {
      rank = 1;
      rankTex = R.drawable.rank1;
    }

    // favSpell
    if (favSpell.compareTo("TYPE_FIRE") == 0)
      favTex = R.drawable.caption_attack_fire;
    if (favSpell.compareTo("TYPE_COLD") == 0)
      favTex = R.drawable.caption_attack_cold;
    if (favSpell.compareTo("TYPE_POISON") == 0)
      favTex = R.drawable.caption_attack_poison;
    if (favSpell.compareTo("TYPE_LIGHTNING") == 0)
      favTex = R.drawable.caption_attack_lightning;
    if (favSpell.compareTo("TYPE_SPIRIT") == 0)
      favTex = R.drawable.caption_attack_spirit;

    // Example: level 10, rank 3, win gives 75 + 30 = 105, doubled to 210 because 10 % 10 == 0.
    rankReward = rank * 25 + Player.getInstance().getLevel() * 3;
    if (Player.getInstance().getLevel() % 10 == 0 && win)
      rankReward *= 2;

    // Per-kill pay uses integer division, so level 3 gives 150/100 = 1 and 101 per kill. Level 10,
    // 8 kills: 105 × 8 + 210 = 1050, plus 100 for the win, is 1150; compPercent 0.5 truncates this
    // to 575.
    reward = (Player.getInstance().getLevel() * 50 / 100 + 100)
        * enemiesKilled + rankReward;
    if (Player.getInstance().getLevel() % 10 == 0 && win)
      reward += Player.getInstance().getLevel() * 10;

    reward = (int) (reward * compPercent);

    killedText.setText("0");
    hpLeftText.setText("0 %");
    rewText.setText("0");
    // Every tenth level tints the reward and rank texts instead of white.
    if (Player.getInstance().getLevel() % 10 == 0)
    {
      rewText.setColor(1.0f, 0.68235296f, 0.27058825f, 1.0f);
      rankText.setColor(1.0f, 0.68235296f, 0.27058825f, 1.0f);
    }
    else
    {
      rewText.setColor(1.0f, 1.0f, 1.0f, 1.0f);
      rankText.setColor(1.0f, 1.0f, 1.0f, 1.0f);
    }
    rankText.setText("+" + rankReward);

    this.isContinued = false;
    isAdDone = false;
    this.isAdBeginned = false;

    this.rankSprite.setColor(1.0f, 1.0f, 1.0f, 1.0f);
    this.rankBlowSprite.setColor(1.0f, 1.0f, 1.0f, 1.0f);
    // Resets the burst sprites to a third of the panel width, since update() enlarges them each
    // frame.
    this.rankBlowSprite.setWidth(this.bgHitbox.w / 3.0f);
    this.rankBlowSprite.setHeight(this.bgHitbox.w / 3.0f);

    this.favSprite.setColor(1.0f, 1.0f, 1.0f, 1.0f);
    this.favBlowSprite.setColor(1.0f, 1.0f, 1.0f, 1.0f);
    this.favBlowSprite.setWidth(this.bgHitbox.w / 3.0f);
    this.favBlowSprite.setHeight(this.bgHitbox.w / 3.0f);
  }

  public void hide()
  {
    // Parks the panel above the screen so the next show() slides it back down.
    this.show = false;
    hideScores();
  }

  public void show()
  {
    this.show = true;
  }

  /**
   * Lays out every element from bgHitbox and must run whenever the panel moves. The centre column
   * stacks three caption/value pairs, each h = panel height/10 tall and w = width/3 wide. The rank
   * sits one column left (x − w) and the favourite spell one column right (x + w).
   */
  private void updateCoords()
  {
    // BACKGROUND
    bgSprite.setX(bgHitbox.x);
    bgSprite.setY(bgHitbox.y);
    bgSprite.setWidth(bgHitbox.w);
    bgSprite.setHeight(bgHitbox.h);

    tapCont.setX(bgHitbox.x);
    tapCont.setY(bgHitbox.y + bgHitbox.h / 2.0f - bgHitbox.h / 10.0f);
    tapCont.setWidth(bgHitbox.w / 2.0f);
    tapCont.setHeight(bgHitbox.h / 5.0f);

    vicDefCap.setX(bgHitbox.x);
    vicDefCap.setY(bgHitbox.y - bgHitbox.h / 2.0f + (bgHitbox.h / 6.0f) / 2.0f);
    vicDefCap.setHeight(bgHitbox.h / 5.0f);
    vicDefCap.setWidth(bgHitbox.w / 2.0f);

    final float x = bgHitbox.x;
    final float h = bgHitbox.h / 10.0f;
    final float w = bgHitbox.w / 3.0f;

    killedCap.setX(x);
    // Each value box sits h below its caption, and the next caption starts 2h below the previous
    // one.
    killedCap.setY(vicDefCap.getY() + vicDefCap.getHeight() / 2.0f + h / 2.0f);
    killedCap.setWidth(w);
    killedCap.setHeight(h);
    killedTextBg.setX(x);
    killedTextBg.setY(killedCap.getY() + h);
    killedTextBg.setWidth(w);
    killedTextBg.setHeight(h);
    killedText.setX(x);
    killedText.setY(killedTextBg.getY() + h / 2.0f);

    rankCap.setX(bgHitbox.x - w);
    rankCap.setY(killedTextBg.getY());
    rankCap.setWidth(w);
    rankCap.setHeight(h);
    rankSprite.setX(bgHitbox.x - w);
    // The icon is w/2 square, so offsetting its centre by w/4 puts its top edge at the caption's
    // bottom edge.
    rankSprite.setY(rankCap.getY() + w / 4.0f + rankCap.getHeight() / 2.0f);
    rankSprite.setHeight(w / 2.0f);
    rankSprite.setWidth(w / 2.0f);
    rankText.setX(bgHitbox.x - w);
    rankText.setY(rankSprite.getY() + w / 2.0f);
    rankBlowSprite.setX(rankSprite.getX());
    rankBlowSprite.setY(rankSprite.getY());

    favSpellCap.setX(bgHitbox.x + w);
    favSpellCap.setY(killedTextBg.getY());
    favSpellCap.setWidth(w);
    favSpellCap.setHeight(h);
    favSprite.setX(bgHitbox.x + w);
    favSprite.setY(favSpellCap.getY() + w / 4.0f + favSpellCap.getHeight()
        / 2.0f);
    favSprite.setWidth(w / 2.0f);
    favSprite.setHeight(w / 2.0f);

    favBlowSprite.setX(favSprite.getX());
    favBlowSprite.setY(favSprite.getY());

    hpLeftCap.setX(x);
    hpLeftCap.setY(killedCap.getY() + 2.0f * h);
    hpLeftCap.setWidth(w);
    hpLeftCap.setHeight(h);
    hpLeftTextBg.setX(x);
    hpLeftTextBg.setY(hpLeftCap.getY() + h);
    hpLeftTextBg.setWidth(w);
    hpLeftTextBg.setHeight(h);
    hpLeftText.setX(x);
    hpLeftText.setY(hpLeftTextBg.getY() + h / 2.0f);

    rewCap.setX(x);
    rewCap.setY(hpLeftCap.getY() + 2.0f * h);
    rewCap.setWidth(w);
    rewCap.setHeight(h);
    rewTextBg.setX(x);
    rewTextBg.setY(rewCap.getY() + h);
    rewTextBg.setWidth(w);
    rewTextBg.setHeight(h);
    rewText.setX(x);
    rewText.setY(rewTextBg.getY() + h / 2.0f);
  }

  public static void setAdDone()
  {
    isAdDone = true;
  }

  public void handleEvent(MotionEvent event)
  {
    // Only a finger lift counts, and only once the panel has fully arrived.
    if (event.getAction() == MotionEvent.ACTION_UP
        && this.isTotallyShown()) // ACTION_UP
    {

      // First stage jumps all counters to their targets; the tick flags are still false, so the
      // next update() plays the pending tick sounds in the same frame.
      if (this.rewCounter != this.reward) // 3rd FINE FILA
      {
        this.killCounter = this.enemiesKilled;
        this.hpCounter = this.hpPercent;
        this.rewCounter = this.reward;
      }
      else if (isAdBeginned == false) // 2nd FINE FILA
      {
        AORGenesis.getInstance().loadAd();
        isAdBeginned = true;
      }
      else if (isAdDone == true) // 1st FINE FILA
      {
        this.isContinued = true;
      }

    }
  }

  /**
   * Returns true once per continue tap and clears the flag, so polling each frame acts on it a
   * single time.
   */
  public boolean isContinued()
  {
    boolean isContinued = false;
    if (this.isContinued)
    {
      this.isContinued = false;
      isContinued = true;
    }
    return isContinued;
  }

  public int getReward()
  {
    return reward;
  }

  /**
   * Moves twice the rune speed per call and clamps at the centre, so the exact float equality in
   * isTotallyShown can hold.
   */
  private void bringDownScores()
  {
    if (bgHitbox.y != GameStats.getInstance().getScreenCenter().y)
    {
      bgHitbox.y += GameStats.getInstance().getRuneMovingSpeed() * 2.0f;
      if (bgHitbox.y > GameStats.getInstance().getScreenCenter().y)
        bgHitbox.y = GameStats.getInstance().getScreenCenter().y;
      updateCoords();
    }
  }

  private void hideScores()
  {
    // With the centre at −h/2 the panel's bottom edge lies on the top of the screen.
    bgHitbox.y = -bgHitbox.h / 2.0f;
    updateCoords();
  }

  private boolean isTotallyShown()
  {
    if (bgHitbox.y == GameStats.getInstance().getScreenCenter().y)
      return true;
    else
      return false;
  }

  /**
   * Each frame the panel slides first; counting starts only once the panel is fully shown, and
   * each count begins after the previous one reaches its target.
   */
  public void update()
  {
    if (this.show)
    {
      bringDownScores();

      if (isTotallyShown())
      {
        // Kills go up by one per frame, so 30 kills take 30 frames.
        if (killCounter < enemiesKilled)
          killCounter++;
        killedText.setText(Integer.toString(killCounter));

        if (killCounter == enemiesKilled) // Start counting HP after killCount
        {
          if (!killTicked)
          {
            killTicked = true;
            SfxFactory.getInstance().playSfx(R.raw.sfx_scores_tick);
          }
          if (hpCounter < hpPercent)
            hpCounter++;
        }
        hpLeftText.setText(hpCounter + " %");

        if (hpCounter == hpPercent) // Start counting Reward after hpCounter
        {
          if (!hpTicked)
          {
            hpTicked = true;
            SfxFactory.getInstance().playSfx(R.raw.sfx_scores_tick);
          }
          if (rewCounter < reward)
          {
            // Steps by a tenth of the total, at least 1, and clamps, so 510 arrives in 10 frames
            // and 1005 in 11.
            rewCounter += Math.max(1, reward / 10);
            if (rewCounter > reward)
              rewCounter = reward;
          }
        }
        rewText.setText(Integer.toString(rewCounter));
        if (rewCounter == reward && !rewardTicked)
        {
          rewardTicked = true;
          SfxFactory.getInstance().playSfx(R.raw.sfx_scores_tick);
        }
        // After the HP count, the icons fade in by 0.1 alpha per frame. The burst sprites fade out
        // by 0.05, turn by 1 and grow by 0.1 percent each frame.
        if (hpCounter == hpPercent)
        {
          rankSprite.addAlpha(0.1f);
          rankBlowSprite.addAlpha(-0.05f);
          rankBlowSprite.setRotationZ(rankBlowSprite.getRotationZ() + 1.0f);
          rankBlowSprite.setWidth(rankBlowSprite.getWidth() * 1.001f);
          rankBlowSprite.setHeight(rankBlowSprite.getHeight() * 1.001f);
          favSprite.addAlpha(0.1f);
          favBlowSprite.addAlpha(-0.05f);
          favBlowSprite.setRotationZ(favBlowSprite.getRotationZ() + 1.0f);
          favBlowSprite.setWidth(favBlowSprite.getWidth() * 1.001f);
          favBlowSprite.setHeight(favBlowSprite.getHeight() * 1.001f);
        }
      }
    }
  }

  /**
   * Each bind sets the texture for the draws after it, so each bind must stay just before its
   * draws; later draws cover earlier ones, starting with the background.
   */
  public void draw(GL10 gl)
  {
    if (this.show)
    {
      gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
      Textures.getInstance().bind(R.drawable.scores_bg2);
      bgSprite.draw(gl);

      Textures.getInstance().bind(vicDefTex);
      vicDefCap.draw(gl);

      Textures.getInstance().bind(R.drawable.caption_enemies_killed);
      killedCap.draw(gl);
      Textures.getInstance().bind(R.drawable.caption_hp_left);
      hpLeftCap.draw(gl);
      Textures.getInstance().bind(R.drawable.caption_reward);
      rewCap.draw(gl);
      Textures.getInstance().bind(R.drawable.caption_rank);
      rankCap.draw(gl);

      // Until the HP count finishes, both icon slots draw the crossswords texture instead of the
      // rank and spell images.
      if (hpCounter == hpPercent && isTotallyShown())
      {
        Textures.getInstance().bind(rankTex);
        rankSprite.draw(gl);
        Textures.getInstance().bind(R.drawable.particle_lightning_smoke);
        rankBlowSprite.draw(gl);
        rankText.draw(gl);

        // Puts the GL colour back to white between and after the coloured sprites.
        gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
        Textures.getInstance().bind(favTex);
        favSprite.draw(gl);
        Textures.getInstance().bind(R.drawable.particle_lightning_smoke);
        favBlowSprite.draw(gl);
        gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
      }
      else
      {
        Textures.getInstance().bind(R.drawable.crossswords);
        rankSprite.draw(gl);
        favSprite.draw(gl);
      }
      Textures.getInstance().bind(R.drawable.caption_fav_spell);
      favSpellCap.draw(gl);

      // One bind serves all three value backgrounds; the numbers are drawn after them so they
      // appear on top.
      Textures.getInstance().bind(R.drawable.text_bg2);
      killedTextBg.draw(gl);
      hpLeftTextBg.draw(gl);
      rewTextBg.draw(gl);

      killedText.draw(gl);
      hpLeftText.draw(gl);
      rewText.draw(gl);

      Textures.getInstance().bind(R.drawable.caption_tapcontinue);
      tapCont.draw(gl);
    }
  }
}
