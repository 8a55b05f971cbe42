package com.mobile.remotesetting.remotesetting.util;

public class AblitySplitUtils {

	/**
	 * Null or empty input gives {1,1,0,0}. "1:1" has fewer than 7 chars and is padded to
	 * "1:1:0:0". A non-numeric field throws NumberFormatException.
	 */
	public static int[] getAblity(String buf) {
		int max_length = "1:1:0:0".split(":").length;
		if (buf == null || "".equals(buf))
			buf = "1:1:0:0";
		buf = buf.trim();
		// Pad a short value with the tail of the default ability string
		if (buf.length() < max_length * 2 - 1) {
			buf = buf + "1:1:0:0".substring(buf.length());
		}
		String[] mid = buf.split(":");
		int[] inputs = new int[mid.length];
		for (int i = 0; i < inputs.length; i++) {
			inputs[i] = Integer.valueOf(mid[i]);
		}
		return inputs;
	}

}
