package com.mobile.common.po;

/**
 * Factory id query of a Wi-Fi camera. The reply comes as JSON in the message callback, so no
 * member is read on the Java side.
 */
public class DeviceFactoryInfo {
}
