/*
 * Holds a channel's alert plan configuration, filled through setters only. Each list has a count
 * field beside it: planCount with planList, modelCount with modelType and setenableCount with
 * setEnable. The setters do not check that a count matches its array's length, so callers must
 * keep each pair in step.
 */
package com.mobile.common.po;

/**
 * Alert (warning light/speaker) plan configuration of a channel: the chosen plan, the plan list,
 * the guard model of each plan and the set-enable list.
 */
public class AlertConfig {
    private int result;
    private int enable;
    /** zero-based channel number */
    private int chanNo;
    private int selectType;
    private int selectIndex;
    private int planCount;
    /**
     * The array is stored by reference, as are modelType and setEnable.
     */
    private int[] planList;
    private int modelCount;
    private int[] modelType;
    private int setenableCount;
    private int[] setEnable;

    public void setResult(int result) {
        this.result = result;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public void setChanNo(int chanNo) {
        this.chanNo = chanNo;
    }

    public void setSelectType(int selectType) {
        this.selectType = selectType;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    public void setPlanCount(int planCount) {
        this.planCount = planCount;
    }

    public void setPlanList(int[] planList) {
        this.planList = planList;
    }

    public void setModelCount(int modelCount) {
        this.modelCount = modelCount;
    }

    public void setModelType(int[] modelType) {
        this.modelType = modelType;
    }

    public void setSetenableCount(int setenableCount) {
        this.setenableCount = setenableCount;
    }

    public void setSetEnable(int[] setEnable) {
        this.setEnable = setEnable;
    }
}
