/*
 * Singleton controller for a native overlay layout with two buttons: one opens a fixed web page
 * through a VIEW intent, and the other hides the overlay. init must run before showPage or
 * dismiss, which record the overlay state in GameStats and post the visibility change to the
 * layout's handler so it runs on the view's thread.
 */
package pridevik.games.spellcraft;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;

public class BuyNowView
{
	private static BuyNowView view = null;
	private RelativeLayout layout;
	private android.widget.Button amazonBtn;
	private android.widget.Button backBtn;

	private Context mContext;
	
	public static BuyNowView getInstance()
	{
		if (view == null) view = new BuyNowView();
		return view;
	}
	
	public void init(RelativeLayout xlayout, android.widget.Button xamazonBtn, android.widget.Button xbackBtn, Context xContext)
	{
		layout = xlayout;
		amazonBtn = xamazonBtn;
		backBtn = xbackBtn;
		
		mContext = xContext;
		
		amazonBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent app = new Intent("android.intent.action.VIEW", Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=pridevik.games.spellcraft"));
				// Lets the start succeed when the stored context is not an Activity.
				app.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(app);
			}
		});
		
		backBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dismiss();
			}
		});
	}
	
	public void showPage()
	{
		GameStats.isThereLayout = true;
		GameStats.currentLayout = GameStats.W_BUY;
		
		layout.getHandler().post(new Runnable()
		{
			@Override
			public void run()
			{
				layout.setVisibility(View.VISIBLE);
			}
		});
	}
	
	public void dismiss()
	{
		// Only the flag is cleared, and currentLayout keeps its last value.
		GameStats.isThereLayout = false;
		
		layout.getHandler().post(new Runnable()
		{
			@Override
			public void run()
			{
				layout.setVisibility(View.GONE);
			}
		});
	}
}
