package com.mobile.remotesetting.remotesetting.alertball;

/**
 * One guard mode of an alert plan (e.g. "prohibited" or "warning"): its text and whether it is the
 * chosen one (1) or not (0).
 */
public class GuardModel {
    private String modelDesc;
    private int modelEnable;

    public String getModelDesc() {
        return modelDesc;
    }

    public void setModelDesc(String modelDesc) {
        this.modelDesc = modelDesc;
    }

    public int getModelEnable() {
        return modelEnable;
    }

    public void setModelEnable(int modelEnable) {
        this.modelEnable = modelEnable;
    }
}
