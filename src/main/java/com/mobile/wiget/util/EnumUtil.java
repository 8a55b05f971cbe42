package com.mobile.wiget.util;

import com.mobile.common.macro.Enum;

/**
 * Enumerations read by the live-view and remote-setting screens; the values are those of
 * com.mobile.common.macro.Enum, so both can be compared with a host's fields.
 */
public class EnumUtil {

    /**
     * How a host is reached.
     */
    public enum ConnType {
        DDNS(Enum.ConnType.DDNS.getValue()),
        P2P(Enum.ConnType.P2P.getValue());

        private final int value;

        ConnType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
