/*
 * Draws text taken from drawText or, when none is set, from the TextCallBack at each draw, centred
 * on the thumb x with its baseline one text size below the top. setOnSeekBarChangeListener wraps
 * the given listener, so one that implements OnSeekBarAndTextChangeListener also gets onProgress
 * with that x after its normal onProgressChanged.
 */
package com.dorvalia.screen.capture.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * SeekBar that draws a text above its thumb and reports the thumb's x position with the progress.
 */
public class ViewSeekBar extends SeekBar {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextCallBack textCallBack;
    private String text;

    public ViewSeekBar(Context context) {
        this(context, null);
    }

    public ViewSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Converts 12sp to pixels using the font scale, so the label follows the user's text size
        // setting.
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setTextCallBack(TextCallBack textCallBack) {
        this.textCallBack = textCallBack;
    }

    public void drawText(String text) {
        // A set text takes priority over the callback in onDraw, and setting null falls back to
        // the callback again.
        this.text = text;
        invalidate();
    }

    private float getThumbX() {
        // Thumb bounds are measured from the padded track, so left padding minus the thumb offset
        // plus the bounds' centre gives view x; for example, padding 32, offset 16 and centre 100
        // give 116.
        return getThumb() == null ? getPaddingLeft() : getPaddingLeft() - getThumbOffset() + getThumb().getBounds().exactCenterX();
    }

    @Override
    public void setOnSeekBarChangeListener(final OnSeekBarChangeListener l) {
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                l.onProgressChanged(seekBar, progress, fromUser);
                // Only listeners implementing the extended interface receive the thumb position;
                // plain listeners see ordinary SeekBar behaviour.
                if (l instanceof OnSeekBarAndTextChangeListener) {
                    ((OnSeekBarAndTextChangeListener) l).onProgress(seekBar, progress, getThumbX());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                l.onStartTrackingTouch(seekBar);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                l.onStopTrackingTouch(seekBar);
            }
        });
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String s = text != null ? text : (textCallBack != null ? textCallBack.getDrawText() : null);
        if (s != null && !s.isEmpty()) {
            // The y argument is the baseline, so a 36px text size puts the baseline 36px below the
            // view's top.
            canvas.drawText(s, getThumbX(), textPaint.getTextSize(), textPaint);
        }
    }

    public interface TextCallBack {
        String getDrawText();
    }

    public interface OnSeekBarAndTextChangeListener extends OnSeekBarChangeListener {
        void onProgress(SeekBar seekBar, int progress, float thumbX);
    }
}
