package com.mobile.common.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Base of the screens' views. The constructor runs the hooks in order: setInflate (inflate the
 * layout into this view and keep it in view), initViews (look up the children), addListener
 * (attach listeners). Clicks on children that got this view as listener go to onClickListener.
 * The owning controller sets itself as delegate and fills the view through initData.
 */
public abstract class BaseView extends FrameLayout implements View.OnClickListener {

    protected Context context;
    /**
     * The layout inflated in setInflate.
     */
    protected View view;
    /**
     * Receiver of this view's callbacks, normally the controller; subclasses cast it to their
     * delegate interface.
     */
    protected Object delegate;

    public BaseView(Context context) {
        this(context, null);
    }

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setInflate();
        initViews();
        addListener();
    }

    public void setDelegate(Object delegate) {
        this.delegate = delegate;
    }

    public Object getDelegate() {
        return delegate;
    }

    @Override
    public void onClick(View v) {
        onClickListener(v);
    }

    /**
     * Inflates the layout into this view and keeps it in view.
     */
    protected abstract void setInflate();

    /**
     * Looks up the child views.
     */
    protected abstract void initViews();

    /**
     * Attaches the listeners.
     */
    protected abstract void addListener();

    /**
     * Fills the view with the controller's data.
     */
    public abstract void initData(Object... data);

    /**
     * Click on a child view that has this view as its listener.
     */
    protected abstract void onClickListener(View v);
}
