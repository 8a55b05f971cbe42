package com.mobile.common.po;

/**
 * Ability query of one channel by major and minor type.
 */
public class AbilityAssemble {
    private int iChn;
    private int iMajorType;
    private int iMinorType;

    public void setiChn(int iChn) {
        this.iChn = iChn;
    }

    public void setiMajorType(int iMajorType) {
        this.iMajorType = iMajorType;
    }

    public void setiMinorType(int iMinorType) {
        this.iMinorType = iMinorType;
    }
}
