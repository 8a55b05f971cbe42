package com.mobile.common.util;

/**
 * Inner edges (in px) inside which the points of a drawn area are kept.
 */
public class RcPermeter {
    public int lift;
    public int right;
    public int top;
    public int bottom;
}
