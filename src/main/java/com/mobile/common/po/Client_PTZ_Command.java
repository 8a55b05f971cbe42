package com.mobile.common.po;

/**
 * PTZ command sent to a channel: the command code, the speed and a parameter (e.g. a preset
 * number). The fields are public because callers fill them directly.
 */
public class Client_PTZ_Command {
    public int cmd;
    public int speed;
    public int param;
}
