/*
 * Stand-in for com.daimajia.swipe's RecyclerSwipeAdapter, which no registry here serves. Its item
 * manager remembers which positions are open, so a recycled row shows its own state, and in
 * Mode.Single opening one row closes the others.
 */
package com.daimajia.swipe.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.util.Attributes;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public abstract class RecyclerSwipeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected final ItemManger mItemManger = new ItemManger();
    private Attributes.Mode mode = Attributes.Mode.Multiple;

    public abstract int getSwipeLayoutResourceId(int position);

    public void setMode(Attributes.Mode mode) {
        // The library's setMode also clears the open positions and shown layouts; this stub only
        // stores the mode.
        this.mode = mode;
    }

    public class ItemManger {
        private final Set<Integer> openPositions = new HashSet<>();
        private final Map<SwipeLayout, Integer> positions = new HashMap<>();
        private final Set<SwipeLayout> shownLayouts = new HashSet<>();

        public void bindView(View view, int position) {
            SwipeLayout layout = view.findViewById(getSwipeLayoutResourceId(position));
            if (positions.put(layout, position) == null) {
                layout.addSwipeListener(new SimpleSwipeListener() {
                    @Override
                    public void onOpen(SwipeLayout opened) {
                        if (mode == Attributes.Mode.Single) {
                            for (SwipeLayout shown : new HashSet<>(shownLayouts)) {
                                if (shown != opened) {
                                    shown.close();
                                }
                            }
                        }
                        openPositions.add(positions.get(opened));
                    }

                    @Override
                    public void onClose(SwipeLayout closed) {
                        openPositions.remove(positions.get(closed));
                    }
                });
            }
            shownLayouts.add(layout);
            if (openPositions.contains(position)) {
                layout.open();
            } else {
                layout.close();
            }
        }

        public void removeShownLayouts(SwipeLayout layout) {
            shownLayouts.remove(layout);
        }

        public void closeAllItems() {
            openPositions.clear();
            for (SwipeLayout layout : new HashSet<>(shownLayouts)) {
                layout.close();
            }
        }
    }
}
