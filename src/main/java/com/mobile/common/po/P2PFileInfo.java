package com.mobile.common.po;

/**
 * One file entry of a P2P file search, filled by the SDK. No member is read on the Java side.
 */
public class P2PFileInfo {
}
