/*
 * Describes one preset or cruise command for a channel as four set-only ints. No getter exists, so
 * nothing in this class reads them back.
 */
package com.mobile.common.po;

/**
 * Preset/cruise command of a channel.
 */
public class PresetConfig {
    private int result;
    private int index;
    private int chnNum;
    private int cmdType;

    public void setResult(int result) {
        this.result = result;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setChnNum(int chnNum) {
        this.chnNum = chnNum;
    }

    public void setCmdType(int cmdType) {
        this.cmdType = cmdType;
    }
}
