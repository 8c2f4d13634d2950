package pridevik.games.spellcraft;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * A video view that fills the space its layout gives it, whatever the video's aspect.
 */
public class StretchedVideoView extends VideoView {

	public StretchedVideoView(Context context) {
		super(context);
	}

	public StretchedVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
	}
}
