/*
 * Draws the ImageView's content through a circular clip that is rebuilt from the current size on
 * every draw.
 */
package com.telrerex.telrerex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose picture is clipped to the largest circle centred in the view.
 */
public class CircleImageView extends ImageView {
	/**
	 * Kept as a field and reset on each draw, so onDraw allocates no new Path.
	 */
	private Path path = new Path();

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		path.reset();
		// The radius is half the shorter side: a 200 by 100 view gives centre (100, 50) and radius
		// 50.
		path.addCircle(cx, cy, Math.min(cx, cy), Path.Direction.CW);
		// The clip comes first because super.onDraw paints the picture, and only what is drawn
		// after clipPath is cut to the circle.
		canvas.clipPath(path);
		super.onDraw(canvas);
	}
}
