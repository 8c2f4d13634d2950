/*
 * Runs the title screen: a scrolling background, the logo, start and credits buttons in a centred
 * column, and two corner toggles for music and sound effects. The owner passes touches to
 * handleEvent, calls update and draw each frame, and polls isStarted, which reports a start click
 * once. The music and sfx settings are kept in the SfxFactory singleton; this class only flips
 * them and swaps the button captions to match.
 */
package pridevik.games.spellcraft;

import android.view.MotionEvent;

import javax.microedition.khronos.opengles.GL10;

import primeval.games.aor.R;

public class MainMenuGui {
	
	private boolean credits = false;
	/**
	 * One-shot flag set by a start click and cleared by isStarted.
	 */
	private boolean started = false;

	//the menu buttons
	private MenuButton startGameButton;
	private MenuButton creditsButton;
	
	private MenuButton musicButton;
	private MenuButton sfxButton;
	
	private Sprite logoSprite;
	private Sprite bgSprite;
	
	/**
	 * Centre x of the first background copy; update scrolls it and draw places a second copy one
	 * width to its right.
	 */
	private float bgX;
	
	public MainMenuGui() {
		float w = GameStats.ScreenWidth/3.0f; 
		float h = GameStats.ScreenHeight/5.0f;
		// Buttons are a third of the width and a fifth of the height, centred horizontally. On a
		// 900x500 screen w is 300, h is 100 and x is 300, so start covers y 300 to 400 and credits
		// y 400 to 500.
		float x = (GameStats.ScreenWidth - w)/2.0f;
		
		this.logoSprite = new Sprite();
		this.logoSprite.setTextured(true);
		this.logoSprite.setHeight(GameStats.ScreenHeight - 2*h);
		// The logo fills the 3/5 of the height above the buttons and is twice as wide as it is
		// tall; centring it at half its height makes it start at y 0. In the example it is 600 by
		// 300, centred at (450, 150).
		this.logoSprite.setWidth(this.logoSprite.getHeight() * 2.0f);
		this.logoSprite.setX(GameStats.ScreenWidth/2.0f);
		this.logoSprite.setY(logoSprite.getHeight()/2.0f);
		
		this.bgSprite = new Sprite();
		this.bgSprite.setTextured(true);
		this.bgSprite.setX(GameStats.ScreenWidth/2.0f);
		this.bgSprite.setY(GameStats.ScreenHeight/2.0f);
		this.bgSprite.setWidth(GameStats.ScreenWidth);
		this.bgSprite.setHeight(GameStats.ScreenHeight);
		
		bgX = GameStats.ScreenWidth/2.0f;
		
		//start game
		this.startGameButton = new MenuButton();
		this.startGameButton.setCoords(x, GameStats.ScreenHeight - 2*h, w, h);
		this.startGameButton.setBackgroundTextureId(R.drawable.wood_button_up);
		this.startGameButton.setSelectedTextureId(R.drawable.wood_button_up);
		this.startGameButton.setDownTextureId(R.drawable.wood_button_down);
		this.startGameButton.setCaptionTextureId(R.drawable.caption_start);
		
		//credits
		this.creditsButton = new MenuButton();
		this.creditsButton.setCoords(x, GameStats.ScreenHeight - h, w, h);
		this.creditsButton.setBackgroundTextureId(R.drawable.wood_button_up);
		this.creditsButton.setSelectedTextureId(R.drawable.wood_button_up);
		this.creditsButton.setDownTextureId(R.drawable.wood_button_down);
		this.creditsButton.setCaptionTextureId(R.drawable.caption_credits);
		
		//sound & sfx control
		float sw = GameStats.ScreenWidth/10.0f; 
		// Both toggles are squares a tenth of the screen width on a side (90 in the example), at y
		// 0 in the left and right corners.
		this.musicButton = new MenuButton();
		this.musicButton.setCoords(0.0f, 0.0f, sw, sw);
		this.musicButton.setBackgroundTextureId(R.drawable.sound_button_bg);
		this.musicButton.setSelectedTextureId(R.drawable.sound_button_bg);
		this.musicButton.setDownTextureId(R.drawable.sound_button_bg);
		this.musicButton.setCaptionTextureId(R.drawable.music_on);
		
		this.sfxButton = new MenuButton();
		this.sfxButton.setCoords(GameStats.ScreenWidth - sw, 0.0f, sw, sw);
		this.sfxButton.setBackgroundTextureId(R.drawable.sound_button_bg);
		this.sfxButton.setSelectedTextureId(R.drawable.sound_button_bg);
		this.sfxButton.setDownTextureId(R.drawable.sound_button_bg);
		this.sfxButton.setCaptionTextureId(R.drawable.sfx_on);
		
	}
	
	/**
	 * Every button receives the event before any click is checked.
	 */
	public void handleEvent(MotionEvent event) {
		this.startGameButton.handleEvent(event);
		this.creditsButton.handleEvent(event);
		musicButton.handleEvent(event);
		sfxButton.handleEvent(event);
		
		if (startGameButton.isClicked()) {
			SfxFactory.getInstance().playSfx(R.raw.sfx_button);
			started = true;
		}
		if (creditsButton.isClicked()) {
			SfxFactory.getInstance().playSfx(R.raw.sfx_button);
			//shows the full screen credits view
			CreditsLayout.getInstance().show();
		}
		
		if (musicButton.isClicked()) {
			// The caption follows the value read back after the flip. Turning music on also starts
			// the menu track, while turning it off only changes the caption here.
			SfxFactory.getInstance().setPlayMusic(!SfxFactory.getInstance().isPlayMusic());
			if (SfxFactory.getInstance().isPlayMusic()) {
				musicButton.setCaptionTextureId(R.drawable.music_on);
				SfxFactory.getInstance().playMusic(R.raw.ms_menus);
			} else {
				musicButton.setCaptionTextureId(R.drawable.music_off);
			}
		}
		
		if (sfxButton.isClicked()) {
			SfxFactory.getInstance().setPlaySfx(!SfxFactory.getInstance().isPlaySfx());
			if (SfxFactory.getInstance().isPlaySfx()) {
				sfxButton.setCaptionTextureId(R.drawable.sfx_on);
			} else {
				sfxButton.setCaptionTextureId(R.drawable.sfx_off);
			}
		}
	}
	
	private void showBuyPage() {		
		BuyNowView.getInstance().showPage();
	}
	
	/**
	 * 
	 * @return true if game has started
	 */
	public boolean isStarted() {
		if (started == true) {
			started = false;
			return true;
		}
		return false;
	}
	

	public void update() {
		// Scrolls one unit per call and wraps forward a full width once the centre passes -W/2.
		// With W 900 it runs from 450 down to just below -450, then jumps to about 449.
		bgX -= 1.0f;
		
		if (bgX < -GameStats.ScreenWidth/2.0f) {
			bgX += GameStats.ScreenWidth;
		}
	}
	
	public void draw(GL10 gl) {
		
		Textures.getInstance().bind(R.drawable.menu_bg);
		this.bgSprite.setX(bgX);
		this.bgSprite.draw(gl);
		// The second copy sits one width to the right, so together the two copies keep the screen
		// covered as the first slides off.
		this.bgSprite.setX(bgX + GameStats.ScreenWidth);
		this.bgSprite.draw(gl);
		
		Textures.getInstance().bind(R.drawable.game_logo);
		this.logoSprite.draw(gl);
		
		this.startGameButton.draw(gl);
		this.creditsButton.draw(gl);
		
		this.musicButton.draw(gl);
		this.sfxButton.draw(gl);
		
	}

}
