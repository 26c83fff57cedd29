package com.cyreza.team.view.roundiv;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.cyreza.team.R;

/**
 * ImageView drawn with round corners (or as an oval) and an optional border; attrs
 * corner_radius, border_width, border_color, is_oval, and round_background to clip the
 * background too.
 */
public class RoundedImageView extends ImageView {
	private float cornerRadius;
	private float borderWidth;
	private boolean roundBackground;
	private boolean isOval;
	private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Path path = new Path();
	private RectF rect = new RectF();

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView);
		cornerRadius = a.getDimension(R.styleable.RoundedImageView_corner_radius, 0);
		borderWidth = a.getDimension(R.styleable.RoundedImageView_border_width, 0);
		borderPaint.setColor(a.getColor(R.styleable.RoundedImageView_border_color, Color.BLACK));
		roundBackground = a.getBoolean(R.styleable.RoundedImageView_round_background, false);
		isOval = a.getBoolean(R.styleable.RoundedImageView_is_oval, false);
		a.recycle();
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(borderWidth);
	}

	/** The outline, inset by half the border so the border stays inside the view. */
	private Path shape() {
		rect.set(borderWidth / 2, borderWidth / 2, getWidth() - borderWidth / 2, getHeight() - borderWidth / 2);
		path.reset();
		if (isOval) {
			path.addOval(rect, Path.Direction.CW);
		} else {
			path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
		}
		return path;
	}

	@Override
	public void draw(Canvas canvas) {
		if (!roundBackground) {
			super.draw(canvas);
			return;
		}
		int save = canvas.save();
		canvas.clipPath(shape());
		super.draw(canvas);
		canvas.restoreToCount(save);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int save = canvas.save();
		canvas.clipPath(shape());
		super.onDraw(canvas);
		canvas.restoreToCount(save);
		if (borderWidth > 0)
			canvas.drawPath(shape(), borderPaint);
	}
}
