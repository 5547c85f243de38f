/*
 * Gives a ScrollView a bounce: when the content is at its top or bottom edge and the user drags
 * vertically, the single child slides by half the finger movement and springs back on release.
 * dispatchTouchEvent sorts each gesture as vertical or not, and only vertical gestures reach
 * commOnTouchEvent. Every event still goes to super, so scrolling and child clicks keep working.
 * normal holds the child's resting bounds and is empty while the child is in place. isCount and y
 * track the finger between move events. IResult hears each move with the child's top, and hears
 * the release.
 */
package com.dorvalia.common.weight;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

/**
 * 滑动界面时，使之随离手界面弹回。
 */
public class ScrollViewBounce extends ScrollView {
    private static final String TAG = "BounceScrollView";
    /**
     * Set once in onFinishInflate; stays null when the view has no child, and then the bounce is
     * skipped.
     */
    private View inner;// 孩子View

    private float y;// 上一次的y坐标
    /**
     * An empty rect means the child is not displaced, and nothing needs to animate back.
     */
    private Rect normal = new Rect();// 矩形(用于判断是否需要动画，并保存正常的布局位置)
    /**
     * False until the first move of a gesture, whose stored y may be left over from an earlier
     * gesture.
     */
    private boolean isCount = false;// 是否开始计算

    // 观察是否有左右滑动,滑动则不震荡
    private float lastX = 0,lastY = 0;
    private float currentX = 0,currentY = 0;
    private float distanceX = 0,distanceY = 0;
    private boolean upDownSlide = false;

    private IResult iResult;

    public ScrollViewBounce(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 根据 XML 生成视图工作完成.该函数在生成视图的最后调用，在所有子视图添加完之后.
     */
    @Override
    protected void onFinishInflate() {
        if (getChildCount() > 0) {
            inner = getChildAt(0);// 设置视图View
        }
    }

    /**
     * 注：这里一定要用dispatchTouchEvent消费事件，如果用onTouchEvent事件会和子View的点击事件分隔（即子View无法有点击事件效果）。
     * 然而用onInterceptTouchEvent需要完整的点击滑事件来执行震荡效果，
     * 因此用dispatchTouchEvent让自己和子View都就有了点击事件跟震荡效果
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // 如果是左右滑动则不发生震荡
        currentX = ev.getX();
        currentY = ev.getY();

        // A gesture counts as vertical once one move step is more vertical than horizontal and
        // longer than 12 px. The flag then stays set until ACTION_UP or ACTION_CANCEL clears it.
        if(ev.getAction() == MotionEvent.ACTION_MOVE) {
            // Example: from (100, 200) to (103, 215) gives dx 3 and dy 15; 3 < 15 and 15 > 12, so
            // the gesture becomes vertical.
            distanceX = currentX - lastX;
            distanceY = currentY - lastY;
            if(Math.abs(distanceX) < Math.abs(distanceY)) {
                if(Math.abs(distanceY) > 12){
                    upDownSlide = true;
                }
            }
        }
        lastX = currentX;
        lastY = currentY;

        if(upDownSlide) {
            if (inner != null) {
                commOnTouchEvent(ev);
            }
        }
        // Calling super on every event is what lets children still receive clicks while the bounce
        // runs.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Stops an enclosing scroll view or pager from taking over the gesture once it reaches
        // this view.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    /**
     * 触摸时触发
     */
    public void commOnTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // 手指松开.
                if (isNeedAnimation()) {
                    // 开启动画
                    animation();
                }
                isCount = false;

                clear();
                if (iResult != null) {
                    iResult.onMoveUp();
                }

                break;
            case MotionEvent.ACTION_MOVE:
                final float preY = y;// 上一次的y坐标
                float nowY = ev.getY();// 时时y坐标
                // Positive when the finger moves up; the int cast drops fractional pixels.
                int deltaY = (int) (preY - nowY);// 滑动距离
                if (!isCount) {
                    // The first move of each gesture is zeroed so a stale y from before the
                    // gesture cannot jump the child.
                    deltaY = 0; // 在这里要归0.
                }
                y = nowY;
                // 当滚动到最上或者最下时就不会再滚动，这时移动布局
                if (isNeedMove()) {
                    // The resting bounds are captured only once per displacement, before the first
                    // shift.
                    if (normal.isEmpty()) {
                        // 保存正常的布局位置
                        normal.set(inner.getLeft(), inner.getTop(), inner.getRight(), inner.getBottom());
                    }
                    // 移动布局
                    inner.layout(inner.getLeft(), inner.getTop() - deltaY / 2,
                                inner.getRight(), inner.getBottom() - deltaY / 2);
                }
                if (iResult != null) {
                    // Reported on every vertical move, even when the child was not shifted.
                    iResult.onMoving(inner.getTop());
                }
                isCount = true;
                break;
            default:
                break;
        }
    }

    /**
     * 回缩动画
     */
    public void animation() {
        // 开启移动动画
        TranslateAnimation ta = new TranslateAnimation(0, 0, inner.getTop(), normal.top);
        // The child is laid back at its resting bounds straight after the 200 ms animation starts.
        // normal is then cleared, so isNeedAnimation stays false until the next displacement.
        ta.setDuration(200);
        inner.startAnimation(ta);
        // 设置回到正常的布局位置
        inner.layout(normal.left, normal.top, normal.right, normal.bottom);
        normal.setEmpty();
    }

    /**
     * 是否需要开启动画
     */
    public boolean isNeedAnimation() {
        return !normal.isEmpty();
    }

    /**
     * 是否需要移动布局 inner.getMeasuredHeight():获取的是控件的总高度 getHeight()：获取的是ScrollView的高度
     */
    public boolean isNeedMove() {
        // offset is the largest scroll position. A 1500 px child in a 1000 px view gives 500, so
        // the edge test matches at scrollY 0 or 500. If the child is shorter than the view, offset
        // is negative and only the top matches.
        int offset = inner.getMeasuredHeight() - getHeight();
        int scrollY = getScrollY();
        return scrollY == 0 || scrollY == offset;
    }

    /**
     * Resets the vertical-gesture detection so the next touch sequence is judged afresh.
     */
    private void clear(){
        lastX = 0;
        lastY = 0;

        distanceX = 0;
        distanceY = 0;

        upDownSlide = false;
    }

    /**
     * Listener for the child's displaced top while dragging and for the release that sends it
     * back.
     */
    public interface IResult{
        /**
         * 抬起回到原位
         */
        void onMoveUp();

        /**
         * 滑动返回的高度
         */
        void onMoving(int dest);
    }

    public void setiResult(IResult iResult) {
        this.iResult = iResult;
    }
}
