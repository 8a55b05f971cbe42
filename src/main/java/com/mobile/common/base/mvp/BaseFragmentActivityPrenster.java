/*
 * Holds an activity view for a presenter through a WeakReference. bindView sets the reference and
 * detachView clears and drops it.
 */
package com.mobile.common.base.mvp;

import android.support.annotation.NonNull;

import java.lang.ref.WeakReference;

public class BaseFragmentActivityPrenster<V extends BaseFragmentActivity> {
	    /**
     * 弱引用的viewContract
     */
    private WeakReference<V> viewWeRef;
    
    public void bindView(@NonNull V v){
    	  viewWeRef = new WeakReference<V>(v);
    };

    public boolean isViewAttach() {
        return viewWeRef != null && viewWeRef.get() != null;
    }

    /**
     * Returns the reference object itself, which is null before bindView or after detachView;
     * callers still need get() and null checks.
     */
    public WeakReference<V> getView() {
    	 return viewWeRef;
    }

    public void detachView() {
       if (viewWeRef != null) {
            viewWeRef.clear();
            viewWeRef = null;
        }
    }
}
