/*
 * ImageView that clips its drawing to a rounded rectangle covering the view's bounds. The radius
 * is read once from the riv_corner_radius attribute.
 */
package com.dorvalia.common.weight.roundimage;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dorvalia.common.R;

/**
 * 圆角图片：内容按 riv_corner_radius 裁成圆角
 */
public class RoundedImageView extends ImageView {
    private float cornerRadius;
    /**
     * Path and rect are reused on every draw so that onDraw allocates nothing.
     */
    private final Path path = new Path();
    private final RectF rect = new RectF();

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView);
        // Without the attribute the radius is 0 and onDraw skips clipping.
        cornerRadius = a.getDimension(R.styleable.RoundedImageView_riv_corner_radius, 0);
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (cornerRadius > 0) {
            rect.set(0, 0, getWidth(), getHeight());
            path.reset();
            path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
            // The clip must be set before super.onDraw so that the image itself is drawn inside
            // the rounded shape.
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }
}
