package com.mobile.common.po;

/**
 * A switch command (cmd) with one status per channel, e.g. face alarm enable.
 */
public class CommonSwitch {
    private int chnNum;
    private int cmd;
    private int count;
    private int[] status;

    public void setChnNum(int chnNum) {
        this.chnNum = chnNum;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setStatus(int[] status) {
        this.status = status;
    }
}
