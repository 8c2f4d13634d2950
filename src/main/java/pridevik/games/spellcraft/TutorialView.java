/*
 * Shows a tutorial panel with a caption, text and image in place of the game's GLView, and swaps
 * them back when its button is pressed. A single shared instance needs init before any show call.
 * While a tutorial is up, GameStats.isThereLayout is true and GameStats.currentLayout is
 * W_TUTORIAL. Every view change is posted through the view's own Handler, so it runs on that
 * view's thread whichever thread asks for it.
 */
package pridevik.games.spellcraft;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import primeval.games.aor.R;

public class TutorialView {
	private static TutorialView instance = null;
	private RelativeLayout tutorialLayout;
	private ImageView tutorialCaption;
	private TextView tutorialText;
	private ImageView tutorialImage;
	private ImageButton tutorialButton;
	/**
	 * Set only by showTutorialPaused and cleared by dismiss; showTutorial alone leaves it
	 * unchanged. getPaused reads it.
	 */
	private boolean paused;
	
	private GLView glView;
	
	private TutorialView(){
		
	}
	
	public static TutorialView getInstance(){
		if(instance==null)
			instance = new TutorialView();
		return instance;
	}

	public void init(RelativeLayout tutorialLayout, ImageView tutorialCaption, TextView tutorialText, ImageView tutorialImage, ImageButton tutorialButton, GLView glView) {
		this.tutorialLayout = tutorialLayout;
		this.tutorialCaption = tutorialCaption;
		this.tutorialText = tutorialText;
		this.tutorialImage = tutorialImage;
		this.tutorialButton = tutorialButton;
		this.glView = glView;
		initViews();
	}
	
	private void initViews() {
		// The button is the only way shown here to close a tutorial.
		this.tutorialButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
	}
	
	public boolean getPaused(){
		return paused;
	}
	
	/**
	 * Raises the flag before showing, so getPaused already returns true by the time the panel is
	 * queued.
	 */
	public void showTutorialPaused(int tutId){
		this.paused = true;
		showTutorial(tutId);
	}
	
	/**
	 * The GameStats flags change at once, while visibility changes run later on the views'
	 * handler.
	 */
	public void showTutorial(int tutId){
		GameStats.isThereLayout = true;
		GameStats.currentLayout = GameStats.W_TUTORIAL;
		setTutorialTextAndImage(tutId);
		this.tutorialLayout.getHandler().post(new Runnable() {			
			public void run() {
				tutorialLayout.setVisibility(View.VISIBLE);
			}
		});
		this.glView.getHandler().post(new Runnable() {			
			public void run() {
				glView.setVisibility(View.GONE);
			}
		});
	}
	
	/**
	 * Clears the paused flag together with the layout flag, so the next showTutorial starts
	 * unpaused.
	 */
	public void dismiss(){
		GameStats.isThereLayout = false;
		paused=false;
		this.tutorialLayout.getHandler().post(new Runnable() {			
			public void run() {
				tutorialLayout.setVisibility(View.GONE);
			}
		});
		this.glView.getHandler().post(new Runnable() {			
			public void run() {
				glView.setVisibility(View.VISIBLE);
			}
		});
	}

	private void setTutorialTextAndImage(int tutId) {
		// Defaults used when tutId matches no case: the default string with the shuffle image.
		int textResource = R.string.defaultString;
		int imageResource = R.drawable.tut_shuffle_image;
		switch(tutId){
			case GameStats.TUT_RUNEGATHER:
				textResource = R.string.TUT_RUNEGATHER_TEXT;
				imageResource = R.drawable.tut_runegather_image;
				break;
			case GameStats.TUT_PLAYERBARS:
				textResource = R.string.TUT_PLAYERBARS_TEXT;
				imageResource = R.drawable.tut_playerbars_image;
				break;
			case GameStats.TUT_ENEMYBARS:
				textResource = R.string.TUT_ENEMYBARS_TEXT;
				imageResource = R.drawable.tut_enemybars_image;
				break;	
			case GameStats.TUT_ATTACK:
				textResource = R.string.TUT_ATTACK_TEXT;
				imageResource = R.drawable.tut_attack_image;
				break;				
			case GameStats.TUT_SKILLTREE:
				textResource = R.string.TUT_SKILLTREE_TEXT;
				imageResource = R.drawable.tut_skilltree_image;
				break;
			case GameStats.TUT_WORLDMAP:
				textResource = R.string.TUT_WORLDMAP_TEXT;
				imageResource = R.drawable.tut_worldmap_image;
				break;
			case GameStats.TUT_SHUFFLE:
				textResource = R.string.TUT_SHUFFLE_TEXT;
				imageResource = R.drawable.tut_shuffle_image;
				break;
			case GameStats.TUT_ATTACK_RUNE:
				textResource = R.string.TUT_RUNEATTACK;
				imageResource = R.drawable.tut_runeattack;
				break;
			}
		// Final copies are needed for the anonymous Runnables to capture the chosen ids.
		final int textRes = textResource;
		this.tutorialText.getHandler().post(new Runnable() {
			public void run() {
				tutorialText.setText(textRes);
			}
		});
		final int imageRes = imageResource;
		this.tutorialImage.getHandler().post(new Runnable() {
			public void run() {
				tutorialImage.setImageResource(imageRes);
			}
		});
	}

}
