/*
 * Hosts the game as a single Activity. onCreate sets up interstitial and rewarded-video ads, fills
 * the static fields GameStats and the game code share, inflates the layout and hands its views to
 * the overlay singletons and the GL view. Game code reaches this Activity through the static
 * instance to request ads. The ad listeners report back through ScoresBox and SkillTreeGui. The
 * back key is routed first to open info panels and overlays, then to the GL view, and lifecycle
 * calls are forwarded to the GL view and the resource singletons.
 */
package primeval.games.aor.rerelease;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import primeval.games.aor.R;
import pridevik.games.spellcraft.BuyNowView;
import pridevik.games.spellcraft.CreditsLayout;
import pridevik.games.spellcraft.EnemyInfoView;
import pridevik.games.spellcraft.Engine;
import pridevik.games.spellcraft.FontFactory;
import pridevik.games.spellcraft.GLView;
import pridevik.games.spellcraft.GameStats;
import pridevik.games.spellcraft.HeroInfoView;
import pridevik.games.spellcraft.ParticleSystem;
import pridevik.games.spellcraft.ScoresBox;
import pridevik.games.spellcraft.SfxFactory;
import pridevik.games.spellcraft.SkillTreeGui;
import pridevik.games.spellcraft.StretchedVideoView;
import pridevik.games.spellcraft.Textures;
import pridevik.games.spellcraft.TutorialView;
import pridevik.games.spellcraft.VideoPlayer;

public class AORGenesis extends Activity {
	/**
	 * Set in onCreate; getInstance returns null before that.
	 */
	public static AORGenesis instance;
	private InterstitialAd mInterstitialAd;
	private RewardedVideoAd mRewardedVideoAd;

	private ProgressBar progressBar;
	public static AORGenesis getInstance(){
		return instance;
	}
	static {
	        // A failure to load the native library is caught, so class loading and startup go on
	        // without it.
	        try {
	            System.loadLibrary("pridevik-games-spellcraft");
	        } catch (UnsatisfiedLinkError e) {
	        
	        }
	    }
	private GLView glView;
	
	/**
	 * Can be called from any thread because the work is posted to the UI thread. It shows the
	 * spinner and starts a load; the listener set in onCreate shows the ad as soon as it loads and
	 * hides the spinner.
	 */
	public void loadAd(){
		runOnUiThread(new Runnable(){
			@Override
			public void run(){
				progressBar.setVisibility(View.VISIBLE);
				progressBar.invalidate();
				progressBar.setIndeterminate(true);
				
				AdRequest adRequest = new AdRequest.Builder().build();
				mInterstitialAd.loadAd(adRequest);
				
			}
		});
	}
/**
 * Same pattern as loadAd for the rewarded video; the listener shows it on load and reports back to
 * SkillTreeGui.
 */
public void loadRewardedAd(){
		
		runOnUiThread(new Runnable(){
			@Override
			public void run(){
				progressBar.setVisibility(View.VISIBLE);
				progressBar.invalidate();
				progressBar.setIndeterminate(true);
				 String REWARDED_AD_UNIT_ID = "YOUR_REWARDED_AD_UNIT_ID";
				mRewardedVideoAd.loadAd(REWARDED_AD_UNIT_ID,
			             new AdRequest.Builder().build());
				 
				
			}
		});
	}
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");

        // Create an InterstitialAd object.
        mInterstitialAd = new InterstitialAd(this);

        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        // The listener refers to progressBar, which is assigned later in onCreate; it only runs
        // after a load has been requested.
        mInterstitialAd.setAdListener(new AdListener() {
          @Override
          public void onAdLoaded() {
               mInterstitialAd.show();
               Log.i("Ads","onAdLoaded");
          }
          @Override
          public void onAdOpened() {
               progressBar.setVisibility(View.GONE);
          }
          @Override
          public void onAdClosed() {
              progressBar.setVisibility(View.GONE);
              // Reached on both close and load failure, so ScoresBox is told the ad is finished
              // either way.
              ScoresBox.setAdDone();
              Log.i("Ads","onAdClosed");
          }
          @Override
        public void onAdFailedToLoad(int errorCode) {
              progressBar.setVisibility(View.GONE);
              ScoresBox.setAdDone();
              Log.i("Ads","onAdFailedToLoad");
        }
      });

        // The rewarded callbacks below all call SkillTreeGui.setAdDone and hide the spinner, so
        // every outcome ends the wait.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        
        mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener(){
            @Override
            public void onRewardedVideoAdLoaded() {
               mRewardedVideoAd.show();
            }
            @Override
            public void onRewardedVideoAdOpened() {
               SkillTreeGui.setAdDone();
               progressBar.setVisibility(View.GONE);
                
             }
            @Override
            public void onRewardedVideoStarted() {
               SkillTreeGui.setAdDone();
               progressBar.setVisibility(View.GONE);
               
             }
            @Override
            public void onRewardedVideoAdClosed() {
               SkillTreeGui.setAdDone();
               progressBar.setVisibility(View.GONE);
            }
            @Override
          public void onRewarded(RewardItem rewardedItem) {
        	  Log.e("REWARDED", "REWARDED");
              // Only this callback grants the reward, and it does so before marking the ad done.
              SkillTreeGui.reward();
              SkillTreeGui.setAdDone();
              progressBar.setVisibility(View.GONE);
          }
            @Override
          public void onRewardedVideoAdLeftApplication(){
              SkillTreeGui.setAdDone();
              progressBar.setVisibility(View.GONE);
        }
            @Override
        public void onRewardedVideoAdFailedToLoad(int errorCode) {
            SkillTreeGui.setAdDone();
            progressBar.setVisibility(View.GONE);
          }
        });
        
        
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Set before the layout is inflated and the singletons are initialised.
        instance = this;
        GameStats.assetManager = this.getAssets();
        // Both the preferences and the editor come from the same private preferences file.
        GameStats.sharedPrefs = this.getSharedPreferences("spsharedprefs",MODE_PRIVATE);
        GameStats.editor = this.getSharedPreferences("spsharedprefs",MODE_PRIVATE).edit();
        // Resets shared static flags, which can outlive a previous Activity instance in the same
        // process.
        GameStats.calledShutdown = false;
        GameStats.isThereLayout = false;
        this.setContentView(R.layout.spellcraft);
        // The spinner starts hidden and indeterminate; loadAd and loadRewardedAd show it.
        progressBar = (ProgressBar)findViewById(R.id.progressbar);
        progressBar.setIndeterminate(true);
        progressBar.setVisibility(View.GONE);
        
        glView = (GLView)findViewById(R.id.glView);
        glView.setEngine(new Engine());
        
        // These singletons take views from the inflated layout, so they must run after
        // setContentView; the video and tutorial views also get the GL view.
        VideoPlayer.getInstance().init((StretchedVideoView)findViewById(R.id.videoView)
        		, (ImageButton)findViewById(R.id.skipButton)
        		, glView, this.getPackageName());
        TutorialView.getInstance().init((RelativeLayout)findViewById(R.id.tutorialLayout)
        		, (ImageView)findViewById(R.id.tutorialCaption)
        		, (TextView)findViewById(R.id.tutorialText)
        		, (ImageView)findViewById(R.id.tutorialImage)
        		, (ImageButton)findViewById(R.id.tutorialButton)
        		, glView);
        CreditsLayout.getInstance().init((RelativeLayout)findViewById(R.id.creditsLayout)
        		, (ImageButton)findViewById(R.id.creditsBack));
        EnemyInfoView.getInstance().init((LinearLayout)findViewById(R.id.enemy_info_layout));
        HeroInfoView.getInstance().init((LinearLayout)findViewById(R.id.hero_info_layout));
        // Makes the hardware volume keys control the music stream while this Activity is in front.
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }
    
    @Override  
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
	        // Back closes the first open item in this order: enemy info, hero info, then the
	        // current overlay layout. Only when none is open does it reach the game view.
	        switch (keyCode) {
	        case KeyEvent.KEYCODE_BACK:
	        	if(EnemyInfoView.getInstance().isToggled()){
	        		EnemyInfoView.getInstance().dismiss();
	        	}
	        	else if(HeroInfoView.getInstance().isToggled()){
	        		HeroInfoView.getInstance().dismiss();
	        	}
	        	else{
		        	if(GameStats.isThereLayout){
		        		// A currentLayout value not listed here does nothing, but the key is still
		        		// consumed.
		        		switch(GameStats.currentLayout){
		        		//TUTORIAL
		        		case GameStats.W_TUTORIAL:
		        			TutorialView.getInstance().dismiss();
		        			break;
		        		//CREDITS
		        		case GameStats.W_CREDITS:
		        			CreditsLayout.getInstance().dismiss();
		        			break;
		        		//BUYNOW
		        		case GameStats.W_BUY:
		        			BuyNowView.getInstance().dismiss();
		        			break;
		        			
		        		}
		        	}
		            else if(glView.getVisibility() == View.VISIBLE){
		                if(GameStats.currentWindow == GameStats.W_MAINMENU){
		                    return super.onKeyDown(keyCode, event);
		                }
		                else{
		                    return glView.onKeyDown(keyCode, event);
		                }
		            }
	        	}
	        	// Consumed in every other case, including when the GL view is hidden and no layout
	        	// is open.
	        	return true;
	        default:
	            return super.onKeyDown(keyCode, event);
	        }
	    }
	    
	public void onPause(){
		super.onPause();
		// Pauses the GL view after the Activity itself.
		glView.onPause();
		System.gc();
	}
	
	public void onResume(){
		super.onResume();
		glView.onResume();
		System.gc();
		
		// The texture, particle and font singletons are renewed after the GL view has resumed.
		Textures.getInstance().renew();
		ParticleSystem.getInstance().renew();
		FontFactory.getInstance().renew();
	}
	
	public void onRestart(){
		super.onRestart();
		System.gc();
	}
	
	@Override
	public void onStop(){
		// Music is stopped before the Activity stops.
		SfxFactory.getInstance().stopMusic();
		super.onStop();
		System.gc();
	}
	
	public void onDestroy(){
		this.finish();
		super.onDestroy();
		System.gc();
	}
	
}
