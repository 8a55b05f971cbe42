package com.mobile.common.base.mvp;

/**
 * Marker of the view side of a screen built on the mvp base classes.
 */
public interface BaseViewContract {
}
