/*
 * Singleton that shows and hides a credits overlay the same way BuyNowView does. init wires the
 * close button to dismiss, show marks the credits as the current overlay in GameStats, and both
 * post the visibility change to the layout's handler.
 */
package pridevik.games.spellcraft;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

public class CreditsLayout
{
	private RelativeLayout layout;
	private ImageButton button;

	private static CreditsLayout instance = null;

	public static CreditsLayout getInstance()
	{
		if (instance == null)
			instance = new CreditsLayout();

		return instance;
	}

	public void init(RelativeLayout l, ImageButton b)
	{
		layout = l;
		button = b;

		button.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dismiss();
			}
		});
	}

	public void show()
	{
		GameStats.isThereLayout = true;
		GameStats.currentLayout = GameStats.W_CREDITS;
		
		// getHandler returns null until the layout is attached to a window, so show needs an
		// attached layout.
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
