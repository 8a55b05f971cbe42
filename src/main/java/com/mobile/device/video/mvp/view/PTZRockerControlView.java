package com.mobile.device.video.mvp.view;

import android.content.Context;
import android.util.AttributeSet;

import com.mobile.common.util.RockerView;

/**
 * The PTZ joystick over a live window. Its eight sectors go to the delegate as PTZ direction
 * codes (1 left, 2 up, 3 right, 4 down, 5 up-left, 6 up-right, 7 down-right, 8 down-left), the
 * numbering of MfrmPTZRockerView; code 0 stops the camera when the direction changes and when
 * the finger lifts.
 */
public class PTZRockerControlView extends RockerView {

    private static final int PTZ_STOP = 0;
    private static final int PTZ_SPEED = 3;

    private PTZRockerControlViewDelegate delegate;
    /**
     * The direction the camera is moving in now, 0 when it stands still.
     */
    private int oritation = PTZ_STOP;

    public PTZRockerControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCallBackMode(CallBackMode.CALL_BACK_MODE_STATE_CHANGE);
        setOnShakeListener(DirectionMode.DIRECTION_8, new OnShakeListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void direction(Direction direction) {
                int code = getPTZCode(direction);
                if (code == oritation) {
                    return;
                }
                if (oritation != PTZ_STOP) {
                    sendPTZ(PTZ_STOP);
                }
                if (code != PTZ_STOP) {
                    sendPTZ(code);
                }
            }

            @Override
            public void onFinish() {
                sendPTZ(PTZ_STOP);
            }
        });
    }

    public void setDelegate(PTZRockerControlViewDelegate delegate) {
        this.delegate = delegate;
    }

    public void setOritation(int oritation) {
        this.oritation = oritation;
    }

    public void hidePTZControlView() {
        oritation = PTZ_STOP;
    }

    private void sendPTZ(int code) {
        oritation = code;
        if (delegate != null) {
            delegate.onMoveEventPTZ(code, PTZ_SPEED);
        }
    }

    private static int getPTZCode(Direction direction) {
        switch (direction) {
            case DIRECTION_LEFT:
                return 1;
            case DIRECTION_UP:
                return 2;
            case DIRECTION_RIGHT:
                return 3;
            case DIRECTION_DOWN:
                return 4;
            case DIRECTION_UP_LEFT:
                return 5;
            case DIRECTION_UP_RIGHT:
                return 6;
            case DIRECTION_DOWN_RIGHT:
                return 7;
            case DIRECTION_DOWN_LEFT:
                return 8;
            default:
                return PTZ_STOP;
        }
    }

    public interface PTZRockerControlViewDelegate {
        void onMoveEventPTZ(int oritation, int speed);
    }
}
