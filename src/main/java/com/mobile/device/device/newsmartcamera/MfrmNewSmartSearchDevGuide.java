/*
 * Inflates the camera-naming screen and turns its two button taps into delegate calls. The connect
 * tap passes the trimmed text of the name field, falling back to a string resource when it is
 * blank. The progress circle is shown and hidden only by outside calls. Taps do nothing until
 * setDelegate has been called.
 */
package com.mobile.device.device.newsmartcamera;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.mobile.Eyenor.R;
import com.mobile.common.common.CircleProgressBarView;

/**
 * Screen of the new camera flow shown once the camera was found: the user names the camera and
 * connects it. An empty name gives the default camera name.
 */
public class MfrmNewSmartSearchDevGuide extends LinearLayout implements View.OnClickListener {
    private MfrmSmartFindDevGuideDelegate delegate;
    private EditText captionEdit;
    private CircleProgressBarView circleProgressBarView;

    public MfrmNewSmartSearchDevGuide(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as the parent attaches the layout's content to this LinearLayout, so
        // the findViewById calls below resolve inside it and must come after this line.
        LayoutInflater.from(context).inflate(R.layout.activity_new_smart_finddev_guid, this);
        captionEdit = (EditText) findViewById(R.id.edit_new_smart_device_name);
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.findDevCircleProgressBarView);
        findViewById(R.id.cancelImgBtn).setOnClickListener(this);
        findViewById(R.id.connectionBtn).setOnClickListener(this);
    }

    public void setDelegate(MfrmSmartFindDevGuideDelegate delegate) {
        this.delegate = delegate;
    }

    public void showCircleProgress() {
        // findViewById gives null when the layout lacks that id, so both progress calls check
        // before use.
        if (circleProgressBarView != null) {
            circleProgressBarView.showProgressBar();
        }
    }

    public void hideProgressBar() {
        if (circleProgressBarView != null) {
            circleProgressBarView.hideProgressBar();
        }
    }

    @Override
    public void onClick(View v) {
        // With no delegate a tap is simply dropped; the typed name stays in the field.
        if (delegate == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.cancelImgBtn) {
            delegate.onClickCancle();
        } else if (id == R.id.connectionBtn) {
            // Trimming makes a name of only spaces count as empty: "  " becomes "" and is replaced
            // by the default name.
            String caption = captionEdit.getText().toString().trim();
            if (TextUtils.isEmpty(caption)) {
                caption = getResources().getString(R.string.new_smart_default_name);
            }
            delegate.onClickConnectionCamera(caption);
        }
    }

    public interface MfrmSmartFindDevGuideDelegate {
        void onClickCancle();

        /**
         * Connect the found camera under this name.
         */
        void onClickConnectionCamera(String caption);
    }
}
