package com.mobile.remotesetting.remotesetting.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * An image that can be zoomed with two fingers or a double tap and moved while zoomed (the
 * PhotoView library does the gestures). A single tap is reported to the delegate.
 */
public class TouchImageView extends PhotoView {
    private TouchImageViewDelegate delegate;

    public TouchImageView(Context context) {
        super(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDelegate(TouchImageViewDelegate delegate) {
        this.delegate = delegate;
        setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                if (TouchImageView.this.delegate != null) {
                    TouchImageView.this.delegate.onClickSingle();
                }
            }
        });
    }

    /**
     * Back to the unzoomed, whole-image view.
     */
    public void resetZoom() {
        setScale(getMinimumScale());
    }

    public interface TouchImageViewDelegate {
        void onClickSingle();
    }
}
