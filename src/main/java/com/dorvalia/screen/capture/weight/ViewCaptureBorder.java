/*
 * Draws a capture frame in the app's main style colour: a thin stroked rectangle around the whole
 * view plus a thicker L-shaped mark at each corner. onMeasure caches the measured size and builds
 * both paints, and onDraw uses those cached values, so drawing relies on the measure pass the
 * framework runs first. The size and colour fields are set by field initialisers, which run after
 * the View constructor returns, so getResources is already usable there.
 */
package com.dorvalia.screen.capture.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.px.dimen.R;

public class ViewCaptureBorder extends View {

    private Context context;

    //控件高度
    private int mHeight;
    //控件宽度
    private int mWidth;

    // 边框画笔
    private Paint borderPaint;
    // 边框宽度
    private int borderWidth = (int) getResources().getDimension(R.dimen.x6);

    // 边角画笔
    private Paint borderCornerPaint;
    // 边角宽度
    private int borderCornerWidth = (int) getResources().getDimension(R.dimen.x20);

    // 边框颜色
    private int borderColor = getResources().getColor(com.dorvalia.screen.capture.R.color.main_style_color);
    // 边角颜色
    private int borderCornerColor = getResources().getColor(com.dorvalia.screen.capture.R.color.main_style_color);

    // 边角长度
    private int borderCornerSize = (int) getResources().getDimension(R.dimen.x80);


    public ViewCaptureBorder(Context context) {
        this(context, null);
    }

    public ViewCaptureBorder(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // A stroke is centred on its path, so insetting by half the border width keeps the whole
        // border inside the view. With a 6 px border in a 200 x 100 view the rect is (3, 3, 197,
        // 97); a 7 px border also insets by 3 because of integer division.
        RectF rect = new RectF();
        rect.left = (borderWidth / 2);
        rect.top = (borderWidth / 2);
        rect.right = (mWidth - borderWidth / 2);
        rect.bottom = (mHeight - borderWidth / 2);
        canvas.drawRect(rect, borderPaint);

        // left top
        canvas.drawLine(0, 0, borderCornerSize, 0, borderCornerPaint);
        // With the line above, this forms one corner mark: two lines of length borderCornerSize
        // meeting at the view's corner point, one along each edge. The other three corners repeat
        // the pattern.
        canvas.drawLine(0, 0, 0, borderCornerSize, borderCornerPaint);

        // right top
        canvas.drawLine(mWidth - borderCornerSize, 0, mWidth, 0, borderCornerPaint);
        canvas.drawLine(mWidth, 0, mWidth, borderCornerSize, borderCornerPaint);

        // left bottom
        canvas.drawLine(0, mHeight - borderCornerSize, 0, mHeight, borderCornerPaint);
        canvas.drawLine(0, mHeight, borderCornerSize, mHeight, borderCornerPaint);

        // right bottom
        canvas.drawLine(mWidth - borderCornerSize, mHeight, mWidth, mHeight, borderCornerPaint);
        canvas.drawLine(mWidth, mHeight - borderCornerSize, mWidth, mHeight, borderCornerPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 宽度
        mWidth = getMeasuredWidth();
        // 高度
        mHeight = getMeasuredHeight();

        // The paints are created here, not in the constructor, so they stay null until the first
        // measure pass and are rebuilt on every later one.
        initPaint();
    }

    private void initPaint() {
        // 边框
        borderPaint = new Paint();
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        // 边角
        borderCornerPaint = new Paint();
        borderCornerPaint.setColor(borderCornerColor);
        borderCornerPaint.setStrokeWidth(borderCornerWidth);
        // Canvas.drawLine ignores the paint style, so FILL does not change the corner lines; their
        // thickness comes from the stroke width.
        borderCornerPaint.setStyle(Paint.Style.FILL);
        borderCornerPaint.setAntiAlias(true);
    }

}
