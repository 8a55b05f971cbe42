package com.mobile.common.po;

/**
 * One linkage of an external-device alarm (type 4 is a prompt sound, whose name is the sound).
 */
public class LinkInfo {
    private int id;
    private int type;
    /** 1 on, 0 off */
    private int enable;
    private String name;

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
