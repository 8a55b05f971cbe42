/*
 * Abstract base for MVP activities. onCreate runs the subclass hooks getBundleData, onCreateFunc,
 * initViews and addListener in that order. The presenter is built lazily by getPresenter and
 * detached in onDestroy. When the system restores saved state, the activity sends the user back to
 * MfrmWelcome instead of resuming where it was.
 */
package com.mobile.common.base.mvp;

import android.app.TaskStackBuilder;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.mobile.common.util.ViewUtils;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.mainframe.main.MfrmWelcome;

public abstract class BaseFragmentActivity<P extends BaseFragmentPrenster> extends FragmentActivity
        implements View.OnClickListener, BaseViewContract {
    private P mPresenter;

    protected abstract void getBundleData();

    protected abstract void onCreateFunc(Bundle savedInstanceState);

    protected abstract void initViews();

    protected abstract void addListener();

    protected abstract void onClickListener(View v);

    public abstract P onBindPresenter();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bundle data is read before onCreateFunc and initViews so both can rely on it; the
        // presenter is not created here.
        getBundleData();
        onCreateFunc(savedInstanceState);
        initViews();
        addListener();
    }

    public P getPresenter() {
        if (mPresenter == null) {
            // onBindPresenter runs only on first access. If nothing ever calls getPresenter,
            // onDestroy finds mPresenter null and skips detaching.
            mPresenter = onBindPresenter();
        }
        return mPresenter;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //mPresenter不为空，就解绑
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * After state is restored, the app goes back to MfrmWelcome: with CLEAR_TOP when MainActivity
     * is already launched (startActivity), otherwise in a new task on top of a rebuilt parent stack
     * (the stack builder alone).
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Intent intent = new Intent(this, MfrmWelcome.class);
        if (ViewUtils.isLaunchedActivity(this, MainActivity.class)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
            // addParentStack adds the parent activities declared in the manifest for MfrmWelcome's
            // component, so back navigation from it has a task to return to.
            stackBuilder.addParentStack(intent.getComponent());
            stackBuilder.addNextIntent(intent);
            stackBuilder.startActivities();
            // Returning here keeps the startActivity below from launching MfrmWelcome a second
            // time.
            return;
        }
        startActivity(intent);
    }
}
