package com.mobile.common.util;

import java.security.SecureRandom;

/**
 * Random MAC addresses, e.g. for a phone that cannot read its own.
 */
public class RandomMacAddress {

    private static final SecureRandom RANDOM = new SecureRandom();

    private RandomMacAddress() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * A random locally administered unicast MAC address, its six bytes in upper-case hex joined
     * by separator, e.g. "2A:7F:03:C1:9E:44" for ":".
     */
    public static String getMacAddrWithFormat(String separator) {
        byte[] mac = new byte[6];
        RANDOM.nextBytes(mac);
        // Locally administered (bit 1 set), unicast (bit 0 clear).
        mac[0] = (byte) ((mac[0] & 0xFC) | 0x02);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < mac.length; i++) {
            if (i > 0 && separator != null) {
                sb.append(separator);
            }
            sb.append(String.format("%02X", mac[i] & 0xFF));
        }
        return sb.toString();
    }
}
