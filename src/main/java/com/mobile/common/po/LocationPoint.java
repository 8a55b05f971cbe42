/*
 * Stores an integer point as X and Y.
 */
package com.mobile.common.po;

public class LocationPoint {  
    private int XP;  
    private int YP;

	/**
	 * Returns XP widened to double, while getYP returns an int.
	 */
	public double getXP() {
		return XP;
	}

	public void setXP(int xP) {
		this.XP = xP;
	}

	public int getYP() {
		return YP;
	}

	public void setYP(int yP) {
		this.YP = yP;
	}  
    
    
}
