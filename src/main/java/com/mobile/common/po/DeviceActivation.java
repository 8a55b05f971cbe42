package com.mobile.common.po;

/**
 * Activation state query of a device (command 90). The reply comes as JSON in the message
 * callback, so no member is read on the Java side.
 */
public class DeviceActivation {
}
