/*
 * Turns touches on a RecyclerView into row callbacks through a GestureDetector.
 * onInterceptTouchEvent feeds each event over a row to the detector, and when the detector reports
 * a finished single tap it calls onItemClick and consumes the event. Long presses arrive through
 * the detector's own callback. Both go to the listener given to the constructor, with the adapter
 * position of the row under the finger.
 */
package util;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Reports a tap on a row as onItemClick and a long press as onLongItemClick, with the row's
 * adapter position.
 */
public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
    private OnItemClickListener listener;
    private GestureDetector gestureDetector;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onLongItemClick(View view, int position);
    }

    public RecyclerTouchListener(Context context, final RecyclerView recyclerView, OnItemClickListener listener) {
        this.listener = listener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Only the tap-up returns true, so the detector reports true at the up event of a
                // tap, which is what onInterceptTouchEvent treats as a click.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    // The position is RecyclerView.NO_POSITION (-1) when the row has no adapter
                    // position, such as a row being removed.
                    RecyclerTouchListener.this.listener.onLongItemClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        View child = view.findChildViewUnder(e.getX(), e.getY());
        if (child != null && gestureDetector.onTouchEvent(e)) {
            listener.onItemClick(child, view.getChildAdapterPosition(child));
            // Returning true intercepts the gesture, so the row's own views get a cancel instead
            // of this up event.
            return true;
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
