/*
 * Stand-in for com.daimajia.swipe, which no registry here serves: the adapter's open modes.
 */
package com.daimajia.swipe.util;

public class Attributes {
    public enum Mode {
        Single, Multiple
    }
}
