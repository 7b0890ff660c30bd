/*
 * Stand-in for com.daimajia.swipe's SwipeLayout, which no registry here serves. The last child is
 * the surface, the first the bottom view at its end: a drag to the start slides the surface open
 * over the bottom view, and letting go opens or closes it. A double tap is reported.
 */
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SwipeLayout extends FrameLayout {
    public enum ShowMode {
        LayDown, PullOut
    }

    /**
     * This stub's listener has only onOpen and onClose; the library's SwipeListener also has calls
     * for starting to open or close, each drag update and the hand release.
     */
    public interface SwipeListener {
        void onOpen(SwipeLayout layout);

        void onClose(SwipeLayout layout);
    }

    public interface DoubleClickListener {
        void onDoubleClick(SwipeLayout layout, boolean surface);
    }

    private final List<SwipeListener> swipeListeners = new ArrayList<>();
    private DoubleClickListener doubleClickListener;
    private ShowMode showMode = ShowMode.PullOut;
    private final GestureDetector gestureDetector;
    private final int touchSlop;
    private float downX, startX;
    private boolean dragging, open;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (doubleClickListener != null) {
                    doubleClickListener.onDoubleClick(SwipeLayout.this, e.getX() < getWidth() + getSurfaceView().getTranslationX());
                }
                return true;
            }
        });
    }

    public void setShowMode(ShowMode showMode) {
        this.showMode = showMode;
    }

    public void addSwipeListener(SwipeListener listener) {
        swipeListeners.add(listener);
    }

    public void setOnDoubleClickListener(DoubleClickListener listener) {
        doubleClickListener = listener;
    }

    private View getSurfaceView() {
        return getChildAt(getChildCount() - 1);
    }

    private View getBottomView() {
        return getChildAt(0);
    }

    private void slide(float x) {
        getSurfaceView().setTranslationX(x);
        // PullOut drags the bottom view in beside the surface; LayDown leaves it where it lies.
        getBottomView().setTranslationX(showMode == ShowMode.PullOut ? getBottomView().getWidth() + x : 0);
    }

    /**
     * The surface jumps into place here with no animation, unlike the library's open() and
     * close(), which slide it smoothly.
     */
    public void open() {
        slide(-getBottomView().getWidth());
        if (!open) {
            open = true;
            for (SwipeListener listener : new ArrayList<>(swipeListeners)) {
                listener.onOpen(this);
            }
        }
    }

    public void close() {
        slide(0);
        if (open) {
            open = false;
            for (SwipeListener listener : new ArrayList<>(swipeListeners)) {
                listener.onClose(this);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            startX = getSurfaceView().getTranslationX();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop) {
            dragging = true;
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (dragging || Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    slide(Math.max(-getBottomView().getWidth(), Math.min(0, startX + ev.getX() - downX)));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    if (getSurfaceView().getTranslationX() < -getBottomView().getWidth() / 2f) {
                        open();
                    } else {
                        close();
                    }
                }
                dragging = false;
                break;
        }
        return true;
    }
}
