/*
 * Holds six values of one attached device, two strings and four ints, each behind a getter and
 * setter that store and return it unchanged; being Serializable, it is written along with a Host
 * that lists it.
 */
package com.mobile.common.vo;

import java.io.Serializable;

/**
 * An external device (alarm input/output and the like) attached to a Host.
 */
public class ExternalDeviceInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String strId;
	private int iNum;
	private String strCaption;
	/**
	 * An int, not a boolean; any number set is returned as is.
	 */
	private int isDefault;
	private int iModel;
	private int iType;

	public String getStrId() {
		return strId;
	}

	public void setStrId(String strId) {
		this.strId = strId;
	}

	public int getiNum() {
		return iNum;
	}

	public void setiNum(int iNum) {
		this.iNum = iNum;
	}

	public String getStrCaption() {
		return strCaption;
	}

	public void setStrCaption(String strCaption) {
		this.strCaption = strCaption;
	}

	public int getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(int isDefault) {
		this.isDefault = isDefault;
	}

	public int getiModel() {
		return iModel;
	}

	public void setiModel(int iModel) {
		this.iModel = iModel;
	}

	public int getiType() {
		return iType;
	}

	public void setiType(int iType) {
		this.iType = iType;
	}
}
