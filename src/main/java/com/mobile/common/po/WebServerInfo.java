package com.mobile.common.po;

/**
 * Web server information filled by the SDK. No member is read on the Java side.
 */
public class WebServerInfo {
}
