/*
 * Offers two ways to judge camera access: cameraIsCanUse actually opens the default camera, while
 * isHasCameraPermission asks the Acp library to request the CAMERA permission with localized
 * dialog texts. Neither method caches its result, so each call repeats the check.
 */
package com.mobile.common.util;

import android.Manifest;
import android.content.Context;
import android.hardware.Camera;

import com.mobile.Eyenor.R;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;

import java.util.List;

/**
 * 用来检查相机是否可以被调用
 */
public class CameraPermissionCompat {
    /**
     * 通过尝试能否正常打开相机来判断是否有权限
     */
    public static boolean cameraIsCanUse()
    {
        boolean isCanUse = true;
        Camera mCamera = null;
        try
        {
            // Camera.open() returns null on a device without a back-facing camera; getParameters
            // then throws, the catch runs and the result is false. Round-tripping the parameters
            // means a camera that opens but cannot be configured also counts as unusable.
            mCamera = Camera.open();
            Camera.Parameters mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
        }
        catch(Exception e)
        {
            isCanUse = false;
        }

        // The camera is released whether or not the parameter step failed, so it is not held after
        // the check; a failure to release is printed but does not change the result.
        if(mCamera != null)
        {
            try
            {
                mCamera.release();
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
        return isCanUse;
    }

    /**
     * 通过请求依申请拿到权限
     */
    public static Boolean isHasCameraPermission(Context context){
        // A one-element array lets the listener callbacks write the result. The method returns
        // whatever the array holds when request returns, which is false unless onGranted has run
        // by then.
        final boolean[] isHasPermession = {false};
        Acp.getInstance(context).request(new AcpOptions.Builder()
                        .setPermissions(Manifest.permission.CAMERA)
                        .setDeniedMessage(context.getResources().getString(R.string.permission_reason))
                        .setDeniedCloseBtn(context.getResources().getString(R.string.permission_close))
                        .setDeniedSettingBtn(context.getResources().getString(R.string.permission_setting))
                        .setRationalMessage(context.getResources().getString(R.string.permission_refuse))
                        .setRationalBtn(context.getResources().getString(R.string.permission_reason_i_know)).build(),
                new AcpListener() {
                    @Override
                    public void onGranted() {
                        isHasPermession[0] = true;
                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                        isHasPermession[0] = false;
                    }
                });

        return isHasPermession[0] ;
    }

}
