/*
 * A vertical scroll view that, once its content is at the top or bottom limit, drags its only
 * child by half the finger movement and slides it back when released. dispatchTouchEvent decides
 * whether the gesture is vertical and only then passes events to commOnTouchEvent, which moves the
 * child and restores it. The fields y, isCount and normal carry the drag state between events, and
 * an optional IResult listener receives the child's top on each move and a call on release.
 */
package com.dorvalia.common.widght;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

public class ScrollViewBounce extends ScrollView {
    private static final String TAG = "BounceScrollView";

    private View inner;// 孩子View
    private float y;// 上一次移动时的y坐标
    private Rect normal = new Rect();// 矩形(这里只是个形式, 只是用于判断是否需要动画.);

    private boolean isCount = false;// 是否开始计算

    private float lastX = 0;
    private float lastY = 0;
    private float currentX = 0;
    private float currentY = 0;
    private float distanceX = 0;
    private float distanceY = 0;
    private boolean upDownSlide = false;
    private IResult iResult;

    public ScrollViewBounce(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        if (getChildCount() > 0) {
            // Only the first child is tracked; if there is none, inner stays null and the drag
            // logic is skipped.
            inner = getChildAt(0);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //获取当前坐标
        currentX = ev.getX();
        currentY = ev.getY();

        // A move counts as vertical when |dy| > |dx| and |dy| > 12px, for example dx=5 and dy=20.
        // The flag stays set until ACTION_UP or ACTION_CANCEL clears it, and only then does
        // commOnTouchEvent receive events.
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {

            // 获得x轴方向的偏移量
            distanceX = currentX - lastX;

            // 获得y轴方向的偏移量
            distanceY = currentY - lastY;

            // 判断是否为上下滑动（y轴偏移量大于x轴偏移量且超过12时，认为用户进行的是上下的滑动）
            if (Math.abs(distanceX) < Math.abs(distanceY) && Math.abs(distanceY) > 12) {
                upDownSlide = true;
            }
        }
        // 记录坐标信息
        lastX = currentX;
        lastY = currentY;
        if (upDownSlide && inner != null)
            commOnTouchEvent(ev);
        // The normal scroll handling always runs as well, so the bounce adds to scrolling rather
        // than replacing it.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // On each intercept check, ancestors are told not to take over the gesture, so an
        // enclosing scrolling parent does not steal vertical drags.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    /***
     * 触摸事件
     *
     * @param ev
     */
    public void commOnTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // 手指松开.
                if (isNeedAnimation()) {
                    animation();
                }
                // Resetting isCount makes the next gesture's first move a zero delta again.
                isCount = false;
                //数据还原
                clear();
                if (iResult != null) {
                    iResult.onMoveUp();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // 用上一次的y坐标与当前y坐标计算偏移量
                float preY = y;
                float nowY = ev.getY();
                // deltaY is positive when the finger moves up; for example, y = 300 and nowY = 280
                // give deltaY = 20, and the child then moves up by 20 / 2 = 10.
                int deltaY = (int) (preY - nowY);
                if (!isCount) {
                    // On the first move of a gesture y still holds the old value, so the delta is
                    // zeroed to keep the child from jumping.
                    deltaY = 0; // 在这里要做初始化
                }

                y = nowY;
                // 当滚动到最上或者最下时就会不再滚动，这时移动布局
                if (isNeedMove()) {
                    // 初始化头部矩形
                    if (normal.isEmpty()) {
                        // 保存正常的布局位置
                        normal.set(inner.getLeft(), inner.getTop(),
                                inner.getRight(), inner.getBottom());
                    }
                    // 移动布局
                    inner.layout(inner.getLeft(), inner.getTop() - deltaY / 2,
                            inner.getRight(), inner.getBottom() - deltaY / 2);
                }
                // The child's top is reported on every move, even when the child did not move.
                if (iResult != null)
                    iResult.onMoving(inner.getTop());
                isCount = true;
                break;

            default:
                break;
        }

    }

    // 回缩动画
    public void animation() {
        // 开启移动动画
        TranslateAnimation ta = new TranslateAnimation(0, 0, inner.getTop(), normal.top);
        // The animation is built from the dragged top before the layout is reset to the saved
        // rectangle.
        ta.setDuration(200);
        inner.startAnimation(ta);
        // 设置回到正常的布局位置
        inner.layout(normal.left, normal.top, normal.right, normal.bottom);
        // Emptying normal makes isNeedAnimation false until a new drag captures a position again.
        normal.setEmpty();

    }

    // 是否需要开启动画
    public boolean isNeedAnimation() {
        return !normal.isEmpty();
    }

    // 是否需要移动布局
    public boolean isNeedMove() {
        // offset is the largest scroll position; for example, a 1500px child in a 1000px view
        // gives 500. If the child is shorter than the view, offset is negative, scrollY stays 0
        // and this returns true.
        int offset = inner.getMeasuredHeight() - getHeight();
        int scrollY = getScrollY();
        if (scrollY == 0 || scrollY == offset) {
            return true;
        }
        return false;
    }

    /**
     * 还原
     */
    private void clear() {
        lastX = 0;
        lastY = 0;
        distanceX = 0;
        distanceY = 0;
        upDownSlide = false;
    }

    public interface IResult {
        /**
         * The argument is inner.getTop(), not a height.
         */
        void onMoving(int height);

        void onMoveUp();
    }

    public void setiResult(IResult iResult) {
        // May be null; every callback call is guarded.
        this.iResult = iResult;
    }
}
