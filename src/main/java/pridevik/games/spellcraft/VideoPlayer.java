/*
 * Plays a video resource in a StretchedVideoView while the GLView is hidden, then restores the
 * GLView. The single shared instance needs init, which stores the views and package name and wires
 * the listeners, before playVideo. Natural completion and the skip button run the same steps:
 * notify the stored listener, hide the video and skip button, show the GLView. Touching the video
 * shows the skip button for one second. All visibility changes are posted through each view's
 * Handler.
 */
package pridevik.games.spellcraft;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

public class VideoPlayer {
	private static VideoPlayer instance = null;
	private String packageName;
	private StretchedVideoView videoView;
	private ImageButton skipButton;
	private GLView glView;
	/**
	 * Replaced on every playVideo call and left in place afterwards, so both completion and skip
	 * notify the most recently passed listener.
	 */
	private OnVideoCompleteListener onCompleteListener;
	
	private VideoPlayer(){
		this.onCompleteListener = null;
	}
	
	public static VideoPlayer getInstance(){
		if(instance==null){
			instance = new VideoPlayer();
		}
		return instance;
	}

	public void init(StretchedVideoView videoView, ImageButton skipButton, GLView glView, String packageName){
		this.videoView = videoView;
		this.skipButton = skipButton;
		this.glView = glView;
		this.packageName = packageName;
		initViews();
	}
	
	private void initViews(){
		videoView.setOnTouchListener(new View.OnTouchListener() {	
			// Each touch queues its own hide one second later, so an earlier touch's hide can
			// remove the button sooner than a second after a later touch.
			public boolean onTouch(View v, MotionEvent event) {
				skipButton.getHandler().post(new Runnable() {
					public void run() {
						skipButton.setVisibility(View.VISIBLE);					
					}
				});
				skipButton.getHandler().postDelayed(new Runnable() {
					public void run() {
						skipButton.setVisibility(View.GONE);
					}
				}, 1000);
				// Returning false leaves the touch unconsumed, so the video view still handles it.
				return false;
			}
		});
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {			
			// The listener is notified before the view swaps are queued, so they run after it
			// returns.
			public void onCompletion(MediaPlayer mp) {
				if(onCompleteListener!=null)
					onCompleteListener.onComplete();
				videoView.getHandler().post(new Runnable() {			
					public void run() {
						videoView.setVisibility(View.GONE);
					}
				});
				skipButton.getHandler().post(new Runnable() {
					public void run() {
						skipButton.setVisibility(View.GONE);
					}
				});
				glView.getHandler().post(new Runnable() {			
					public void run() {
						glView.setVisibility(View.VISIBLE);				
					}
				});
			}
		});
		skipButton.setOnClickListener(new View.OnClickListener() {			
			// Skipping only hides the view and does not call any stop method on the video view.
			public void onClick(View v) {
				if(onCompleteListener!=null)
					onCompleteListener.onComplete();
				videoView.getHandler().post(new Runnable() {				
					public void run() {
						videoView.setVisibility(View.GONE);					
					}
				});
				skipButton.getHandler().post(new Runnable() {				
					public void run() {
						skipButton.setVisibility(View.GONE);					
					}
				});
				glView.getHandler().post(new Runnable() {				
					public void run() {
						glView.setVisibility(View.VISIBLE);					
					}
				});
				
			}
		});
	}


	/**
	 * The GLView hide and the video start are posted to two handlers, each running on its own
	 * view's thread.
	 */
	public void playVideo(final int videoId, OnVideoCompleteListener onCompleteListener){
		this.onCompleteListener = onCompleteListener;
		glView.getHandler().post(new Runnable() {
			public void run() {
				glView.setVisibility(View.GONE);				
			}
		});
		videoView.getHandler().post(new Runnable() {
		
			public void run() {
				videoView.setVisibility(View.VISIBLE);
				// Builds an android.resource URI from the package name and the raw resource id.
				Uri uri = Uri.parse("android.resource://"+packageName+"/"+videoId);
				videoView.setVideoURI(uri);
				videoView.requestFocus();
				videoView.start();
			}
		});
		
	}
		
}
