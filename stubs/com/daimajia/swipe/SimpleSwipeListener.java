/*
 * Stand-in for com.daimajia.swipe, which no registry here serves: a listener that ignores what it
 * is not given.
 */
package com.daimajia.swipe;

/**
 * The library's class also has empty onStartOpen, onStartClose, onUpdate and onHandRelease.
 */
public class SimpleSwipeListener implements SwipeLayout.SwipeListener {
    @Override
    public void onOpen(SwipeLayout layout) {
    }

    @Override
    public void onClose(SwipeLayout layout) {
    }
}
