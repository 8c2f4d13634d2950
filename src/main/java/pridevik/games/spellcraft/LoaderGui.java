/*
 * Draws and drives a three-slot save screen. Each slot's data lives in the shared preferences held
 * by GameStats, keyed by a base name plus the slot index ("SLOT0", "level1", "crystal2" and so
 * on). The constructor lays the slots out in three equal columns, adds any missing SLOT flags and
 * fills the texts. After that the owner passes touches to handleEvent, calls update and draw each
 * frame, and polls hasLoaded to learn when a game was chosen. A per-slot deleteClicked flag swaps
 * the delete button for an agree/cancel pair covering the same area, and choosing an empty slot
 * writes default player values before Player reads that slot.
 */
package pridevik.games.spellcraft;

import android.content.SharedPreferences;
import android.view.MotionEvent;

import javax.microedition.khronos.opengles.GL10;

import primeval.games.aor.R;

public class LoaderGui {
	/**
	 * Marks which slot shows the agree/cancel confirmation instead of its delete button;
	 * handleEvent clears every entry before setting one, so at most one is true at a time.
	 */
	private boolean deleteClicked[] = {false, false, false};
	/**
	 * One-shot flag: loadSavedGame sets it and the hasLoaded() method clears it when it reports
	 * it.
	 */
	private boolean hasLoaded = false;
	/**
	 * Both come from GameStats statics when this object is created, and every slot key is read and
	 * written through them.
	 */
	SharedPreferences sharedPref = GameStats.sharedPrefs;
	SharedPreferences.Editor editor = GameStats.editor;
	
	/**
	 * Index i of each array belongs to slot column i; the slot button is only a textured panel
	 * here, since handleEvent never passes it events.
	 */
	private MenuButton slotButtons[] = new MenuButton[3];
	private MenuButton deleteButtons[] = new MenuButton[3];
	private MenuButton agreeButtons[] = new MenuButton[3];
	private MenuButton cancelButtons[] = new MenuButton[3];
	private TextDrawer textDrawers[] = new TextDrawer[3];
	private MenuButton gameButtons[] = new MenuButton[3];
	
	private Sprite bgSprite;
	private Sprite stripeSprite;
	/**
	 * Centre x of the scrolling stripe; update advances it and draw places two copies from it.
	 */
	private float stripeX;
	private Sprite frameSprites[];
	
	public LoaderGui() {
		//init frames
		float w = GameStats.ScreenWidth/3.0f;
		// Each column is a third of the screen wide and h is two fifths of the height. On a
		// 900x500 screen w is 300 and h is 200, so column 1 spans x 300 to 600: its slot panel y 0
		// to 200, its game button y 200 to 300 and its delete button y 300 to 400.
		float h = (GameStats.ScreenHeight*2.0f)/5.0f;
		
		
		//background
        bgSprite = new Sprite();
        bgSprite.setX(GameStats.getInstance().getScreenCenter().x);
        bgSprite.setY(GameStats.getInstance().getScreenCenter().y);
        bgSprite.setWidth(GameStats.ScreenWidth);
        bgSprite.setHeight(GameStats.ScreenHeight);
        bgSprite.setTextured(true);
        
        //stripe
        stripeX = GameStats.getInstance().getScreenCenter().x;
        stripeSprite = new Sprite();
        stripeSprite.setX(GameStats.getInstance().getScreenCenter().x);
        stripeSprite.setTextured(true);
        stripeSprite.setWidth(GameStats.ScreenWidth);
        stripeSprite.setHeight(GameStats.ScreenHeight/5.0f);
        // Sprite positions are centres, so this puts the stripe, one fifth of the screen tall, at
        // the far end of the y range, from 4/5 of the height to the full height (400 to 500 in the
        // example).
        stripeSprite.setY(GameStats.ScreenHeight - stripeSprite.getHeight()/2.0f);
        
        //frame slot sprites
		frameSprites = new Sprite[3];
		frameSprites[0] = new Sprite();
		frameSprites[0].setX(w/2.0f);
		// Frames are centred at 3/5 of the height and are 2/5 tall, so each covers y from 2/5 to
		// 4/5, the same span as its column's game and delete buttons.
		frameSprites[0].setY(GameStats.ScreenHeight/5.0f + h);
		frameSprites[0].setWidth(w);
		frameSprites[0].setHeight((GameStats.ScreenHeight*2.0f)/5.0f);
		frameSprites[0].setTextured(true);
		
		frameSprites[1] = new Sprite();
		frameSprites[1].setX(w/2.0f + w);
		frameSprites[1].setY(GameStats.ScreenHeight/5.0f + h);
		frameSprites[1].setWidth(w);
		frameSprites[1].setHeight((GameStats.ScreenHeight*2.0f)/5.0f);
		frameSprites[1].setTextured(true);
		
		frameSprites[2] = new Sprite();
		frameSprites[2].setX((2.0f)*w + w/2.0f);
		frameSprites[2].setY(GameStats.ScreenHeight/5.0f + h);
		frameSprites[2].setWidth(w);
		frameSprites[2].setHeight((GameStats.ScreenHeight*2.0f)/5.0f);
		frameSprites[2].setTextured(true);
		
		for (int i=0; i<3; i++) {
			h = (GameStats.ScreenHeight*2.0f)/5.0f;
			slotButtons[i] = new MenuButton();
			slotButtons[i].setCoords(i*w, 0.0f, w, h);
			slotButtons[i].setBackgroundTextureId(R.drawable.text_bg);
			slotButtons[i].setCaptionTextureId(R.drawable.empty);
			slotButtons[i].setSelectedTextureId(R.drawable.text_bg);
			slotButtons[i].setDownTextureId(R.drawable.text_bg);
			
			//game buttons
			gameButtons[i] = new MenuButton();
			gameButtons[i].setCoords(i*w, h, w, GameStats.ScreenHeight/5.0f);
			gameButtons[i].setBackgroundTextureId(R.drawable.wood_button_up);
			gameButtons[i].setSelectedTextureId(R.drawable.wood_button_up);
			gameButtons[i].setDownTextureId(R.drawable.wood_button_down);
	
			
			//delete buttons
			deleteButtons[i] = new MenuButton();
			deleteButtons[i].setCoords(i*w, GameStats.ScreenHeight/5.0f + h, w, GameStats.ScreenHeight/5.0f);
			deleteButtons[i].setBackgroundTextureId(R.drawable.wood_button_up);
			deleteButtons[i].setCaptionTextureId(R.drawable.caption_delete);
			deleteButtons[i].setSelectedTextureId(R.drawable.wood_button_up);
			deleteButtons[i].setDownTextureId(R.drawable.wood_button_down);
			
			//ok, cancel -> buttons
			agreeButtons[i] = new MenuButton();
			// The confirmation pair splits the delete button's hitbox in half: agree takes the
			// left half, and cancel takes the right half after x is shifted by that half width.
			// For column 1 in the example these are x 300 to 450 and 450 to 600.
			Rectangle rect = deleteButtons[i].getHitbox().clone();
			rect.w = rect.w/2.0f;
			agreeButtons[i].setCoords(rect.x, rect.y, rect.w, rect.h);
			agreeButtons[i].setBackgroundTextureId(R.drawable.wood_arrow_left_up);
			agreeButtons[i].setCaptionTextureId(R.drawable.caption_agree);
			agreeButtons[i].setSelectedTextureId(R.drawable.wood_arrow_left_up);
			agreeButtons[i].setDownTextureId(R.drawable.wood_arrow_left_down);
			
			cancelButtons[i] = new MenuButton();
			rect.x += rect.w;
			cancelButtons[i].setCoords(rect.x, rect.y, rect.w, rect.h);
			cancelButtons[i].setBackgroundTextureId(R.drawable.wood_arrow_right_up);
			cancelButtons[i].setCaptionTextureId(R.drawable.caption_cancel);
			cancelButtons[i].setSelectedTextureId(R.drawable.wood_arrow_right_up);
			cancelButtons[i].setDownTextureId(R.drawable.wood_arrow_right_down);
			
			textDrawers[i] = new TextDrawer();
			// Text is inset from the column's left edge and from y 0 by the skill text size,
			// placing it inside the slot panel.
			textDrawers[i].setCoords(i*w + GameStats.getInstance().getSkillTextSize(), GameStats.getInstance().getSkillTextSize(), -1.0f);
			textDrawers[i].setFontId(GameStats.FONT_TEXT3);
			textDrawers[i].setSize(GameStats.getInstance().getSkillTextSize());
			textDrawers[i].setColor(0.9f, 0.9f, 0.9f, 1.0f);
			
		}
		
		//check if we have saved something.. if not -> create
		initSavedGames();
		
		// Fills each slot's text and game-button caption from the stored flags.
		updateTextBoxes();
	}

	//updates text boxes ranks with crystals and stuff
	private void updateTextBoxes() {
		// Re-reads every slot from the preferences on each call. An empty slot shows "Empty." with
		// the new-game caption; a used one shows its level and crystals with the load caption, and
		// a missing level or crystal key shows -1. A freshly created slot reads
		// "Level\n1\n\nCrystals\n200\n\n".
		for (int i=0; i<3; i++) {
			if (sharedPref.getBoolean("SLOT"+i, false) == false) {//empty 
				textDrawers[i].setText("Empty.");
				gameButtons[i].setCaptionTextureId(R.drawable.caption_new);
			} else {
				textDrawers[i].setText("Level\n" + Integer.toString(sharedPref.getInt("level"+i, -1)) + "\n\nCrystals\n" + Integer.toString(sharedPref.getInt("crystal"+i, -1)) + "\n\n");
				gameButtons[i].setCaptionTextureId(R.drawable.caption_load);
			}
		}
	}
	
	/**
	 * Hands the same event to each slot in turn. A game-button click clears every pending
	 * confirmation before loading, so in that same pass the slot's delete button receives the
	 * event. While a slot's confirmation is open, only agree and cancel get events there; agree
	 * clears the slot, and either one closes the confirmation. Texts are refreshed at the end so a
	 * deletion shows at once.
	 */
	public void handleEvent(MotionEvent event) {
		
		for (int i=0; i<3; i++) {
			//handle gamebuttons
			gameButtons[i].handleEvent(event);
			
			if (gameButtons[i].isClicked()) {
				SfxFactory.getInstance().playSfx(R.raw.sfx_button);
				//disable all deletion messages
				for (int j=0; j<3; j++) {
					deleteClicked[j] = false;
				}
				// Loading does not stop the loop, so later slots still process this event.
				loadSavedGame(i);
			}
			
			if (deleteClicked[i]) {
				agreeButtons[i].handleEvent(event);
				cancelButtons[i].handleEvent(event);
				if (agreeButtons[i].isClicked()) {
					SfxFactory.getInstance().playSfx(R.raw.sfx_button);
					deleteSavedGame(i);
					deleteClicked[i] = false;
				}
				if (cancelButtons[i].isClicked()) {
					SfxFactory.getInstance().playSfx(R.raw.sfx_button);
					deleteClicked[i] = false;
				}
			} else {
				//delete button
				deleteButtons[i].handleEvent(event);
				
				if (deleteButtons[i].isClicked()) {
					SfxFactory.getInstance().playSfx(R.raw.sfx_button);
					//disable all deletion messages
					for (int j=0; j<3; j++) {
						deleteClicked[j] = false;
					}
					// Set after all flags are cleared, so opening one confirmation closes any
					// other.
					deleteClicked[i] = true;
				}
			}
		}
		updateTextBoxes();
	}

	/**
	 * Only the SLOT flag is cleared. The level, crystal, skill and tutorial keys stay stored until
	 * createSavedGame overwrites them when the slot is next started.
	 */
	private void deleteSavedGame(int i) {
		editor.putBoolean("SLOT"+i, false);
		editor.commit();
	}

	/**
	 * Writes false only for SLOT keys not yet present, so existing saves keep their flags; one
	 * commit covers all three.
	 */
	private void initSavedGames() {
		for (int i = 0; i<3; i++) {
			if (sharedPref.contains("SLOT"+i) != true) {
				//there's no value, so let's set one
				editor.putBoolean("SLOT"+i, false);
			}
		}
		editor.commit();
	}

	/**
	 * For an empty slot the flag is set and the defaults are committed before Player reads the
	 * slot, so that read sees a complete new save. A used slot is loaded as stored.
	 */
	private void loadSavedGame(int chosenSlot) {
		//if the slot isn't filled -> fill it!
		if (sharedPref.getBoolean("SLOT"+chosenSlot, false) == false) {
			editor.putBoolean("SLOT"+chosenSlot, true);
			editor.commit();
			createSavedGame(chosenSlot);
		}
		//load the player data!
		Player.getInstance().loadSavedGame(chosenSlot);
		hasLoaded = true;
	}

	/**
	 * Writes a new save for the slot and commits it once at the end: 200 crystals as both current
	 * and allcrystal, level 1, every listed skill at 0 and every listed tutorial flag false.
	 */
	private void createSavedGame(int slot) {
		//create default player values
		editor.putInt("crystal"+slot, 200);
		editor.putInt("level"+slot, 1);
		//skills
		editor.putInt("skill_maxhp"+slot		,0);
		editor.putInt("skill_maxmp"+slot		,0);
		editor.putInt("skill_defense"+slot		,0);
		editor.putInt("skill_hpcharge"+slot	,0);
		editor.putInt("skill_dodge"+slot		,0);
		editor.putInt("skill_globaldmg"+slot	,0);
		editor.putInt("skill_critical"+slot	,0);
		editor.putInt("skill_wisdom"+slot		,0);
		editor.putInt("skill_combo"+slot		,0);
		editor.putInt("skill_scombo"+slot		,0);
		editor.putInt("skill_firedmg"+slot		,0);
		editor.putInt("skill_colddmg"+slot		,0);
		editor.putInt("skill_poisondmg"+slot	,0);
		editor.putInt("skill_lightdmg"+slot    ,0);
		editor.putInt("skill_spiritdmg"+slot   ,0);
		editor.putInt("skill_burn"+slot		,0);
		editor.putInt("skill_freeze"+slot		,0);
		editor.putInt("skill_poison"+slot		,0);
		editor.putInt("skill_shock"+slot		,0);
		editor.putInt("skill_drain"+slot		,0);
		editor.putInt("skill_knowledge"+slot	,0);
		editor.putInt("skill_practice"+slot    ,0);
		editor.putInt("skill_heating"+slot		,0);
		editor.putInt("skill_chilly"+slot		,0);
		editor.putInt("skill_acid"+slot		,0);
		editor.putInt("skill_thunder"+slot		,0);
		editor.putInt("skill_essence"+slot		,0);
		editor.putInt("skill_meditation"+slot	,0);
		editor.putInt("allcrystal"+slot		,200);
		//tutorial states
		editor.putBoolean("tut_runegather"+slot,false);
		editor.putBoolean("tut_playerbars"+slot,false);
		editor.putBoolean("tut_enemybars"+slot	,false);
		editor.putBoolean("tut_attack"+slot	,false);
		editor.putBoolean("tut_skilltree"+slot	,false);
		editor.putBoolean("tut_worldmap"+slot	,false);
		editor.putBoolean("tut_shuffle"+slot	,false);
		editor.putBoolean("tut_runeattack"+slot,false);
		
		editor.commit();
	}
	
	
	/**
	 * Reading clears the flag, so each load is reported to a single call.
	 */
	public boolean hasLoaded() {
		//if we have loaded a game returns true, otherwise false
		if (hasLoaded == true) {
			hasLoaded = false;
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Moves the stripe 1.5 units per call and wraps it back one screen width once its centre
	 * passes the screen centre plus a width. With a width of 900 and centre x 450, stripeX climbs
	 * from 450 to just past 1350, then drops by 900 to about 451.5.
	 */
	public void update() {
		//update the stripe position
		stripeX += 1.5f;

		//simulate a stripe belt!
		if (stripeX > GameStats.getInstance().getScreenCenter().x + GameStats.ScreenWidth) {
			stripeX -= GameStats.ScreenWidth;
		}
	}
	
	/**
	 * Refreshes the texts first, then draws back to front: background, stripe, and for each slot
	 * its frame, panel, game button, either the confirmation pair or the delete button, and its
	 * text.
	 */
	public void draw(GL10 gl) {
		updateTextBoxes();
		
		//bg
		Textures.getInstance().bind(R.drawable.skilltreebg);
		bgSprite.draw(gl);
		
		//update stripe
		Textures.getInstance().bind(R.drawable.stripe_load);
		stripeSprite.setX(stripeX);
		stripeSprite.draw(gl);
		
		//simulate a stripe belt!
		stripeSprite.setX(stripeX - GameStats.ScreenWidth);
		// The second copy sits one width behind the first, so the two leave no gap as the first
		// moves past the edge; after the wrap in update they swap roles.
		stripeSprite.draw(gl);
		
		//draw all 3 slots
		for (int i=0; i<3; i++) {
			// Bound on every pass, so each frame gets this texture whatever the previous slot's
			// buttons and text left bound.
			Textures.getInstance().bind(R.drawable.scores_bg);
			frameSprites[i].draw(gl);
			slotButtons[i].draw(gl);
			
			gameButtons[i].draw(gl);
			
			if (deleteClicked[i]) {
				agreeButtons[i].draw(gl);
				cancelButtons[i].draw(gl);
			} else {
				deleteButtons[i].draw(gl);
			}
			textDrawers[i].draw(gl);
		}
		
	}
}
