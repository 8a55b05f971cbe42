package com.mobile.common.po;

/**
 * DDNS log-on state query (command 59). The reply comes as JSON in the message callback, so no
 * member is read on the Java side.
 */
public class DDNSEnable {
}
