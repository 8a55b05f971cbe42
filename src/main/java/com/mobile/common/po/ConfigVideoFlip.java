package com.mobile.common.po;

/**
 * Video flip/mirror setting of a channel.
 */
public class ConfigVideoFlip {
    private long flip;

    public void setFlip(long flip) {
        this.flip = flip;
    }
}
