package com.mobile.common.po;

/**
 * Device ability query: for chnNum, count ability ids and the values the device returns.
 */
public class DeviceAbility {
    private int chnNum;
    private int count;
    private int[] id_list;
    private int[] value_list;

    public void setChnNum(int chnNum) {
        this.chnNum = chnNum;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setId_list(int[] id_list) {
        this.id_list = id_list;
    }

    public void setValue_list(int[] value_list) {
        this.value_list = value_list;
    }
}
