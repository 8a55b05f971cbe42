package com.mobile.common.po;

/**
 * Audio sample-rate query for a range of channels.
 */
public class AdecConfig {
    private int chnStart;
    private int chnNum;

    public void setChnStart(int chnStart) {
        this.chnStart = chnStart;
    }

    public void setChnNum(int chnNum) {
        this.chnNum = chnNum;
    }
}
