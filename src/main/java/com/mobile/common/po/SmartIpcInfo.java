package com.mobile.common.po;

import java.io.Serializable;

/**
 * A smart camera found on the LAN during set-up. Serializable because it travels in Bundles.
 */
public class SmartIpcInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String ip;
    private int port;
    private String qrcode;
    /** task handle, -1 when none */
    private int fd;
    private int status;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public int getFd() {
        return fd;
    }

    public void setFd(int fd) {
        this.fd = fd;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
