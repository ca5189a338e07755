package com.belnelix.android.traxstar.customs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView drawn as a circle. The drawable is kept as given; only the drawing is clipped.
 */
public class RoundedImageView extends ImageView {

	public RoundedImageView(Context context) {
		super(context);
	}

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Path path = new Path();
		// The radius is half the shorter side, so a 100×60 view draws a circle 60 wide in its
		// centre. The corners stay unpainted.
		path.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f,
				Path.Direction.CW);
		// The clip must be set before super.onDraw paints the drawable.
		canvas.clipPath(path);
		super.onDraw(canvas);
	}
}
