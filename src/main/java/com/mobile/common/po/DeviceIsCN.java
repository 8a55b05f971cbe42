package com.mobile.common.po;

/**
 * Query of a device's isCN flag (command 91). The reply ({"ret":0,"content":{"isCN":n}}) comes
 * in the message callback, so no member is read on the Java side.
 */
public class DeviceIsCN {
}
