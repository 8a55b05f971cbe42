/*
 * Packs width into the low bits, height shifted 15 bits up, and sets bit 30.
 */
package com.mobile.remotesetting.remotesetting.util;

public class ResolutionChangeUtil {

	public static int resolutionChange(int videoWidth,int videoHeight){
		
		return 0x40000000 | videoHeight<<15 | videoWidth;
	}
	
}
