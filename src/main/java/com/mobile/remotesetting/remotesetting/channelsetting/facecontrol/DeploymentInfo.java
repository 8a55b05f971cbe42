/*
 * Serializable holder that callers fill through setters. Only the MD5, target name, birth date,
 * card number, company and address can be read back through getters. The library id, channel, file
 * name and size, sex, nation, native id, card type and country id have setters only in this class,
 * so they are reachable only through serialization or reflection. No setter validates or converts
 * its value.
 */
package com.mobile.remotesetting.remotesetting.channelsetting.facecontrol;

import java.io.Serializable;

/**
 * A face to add to a device's face library: the picture file (name, size, MD5), the library and
 * channel, and the person's details.
 */
public class DeploymentInfo implements Serializable {
	/**
	 * A fixed value keeps serialized instances readable across builds as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	private int faceLibId;
	private int channel;
	private String fileName;
	/**
	 * An int, so it holds at most 2147483647.
	 */
	private int fileSize;
	private String cFileMD5;
	/**
	 * Stored as given. Null and empty strings are accepted.
	 */
	private String targetName;
	private int sex;
	private String targetBirthDate;
	private int targetNation;
	private int targetNativeId;
	private int cardType;
	private String cardNum;
	private int countryId;
	private String company;
	private String address;

	public void setFaceLibId(int faceLibId) {
		this.faceLibId = faceLibId;
	}

	public void setChannel(int channel) {
		this.channel = channel;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setFileSize(int fileSize) {
		this.fileSize = fileSize;
	}

	public String getcFileMD5() {
		return cFileMD5;
	}

	public void setcFileMD5(String cFileMD5) {
		this.cFileMD5 = cFileMD5;
	}

	public String getTargetName() {
		return targetName;
	}

	public void setTargetName(String targetName) {
		this.targetName = targetName;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getTargetBirthDate() {
		return targetBirthDate;
	}

	public void setTargetBirthDate(String targetBirthDate) {
		this.targetBirthDate = targetBirthDate;
	}

	public void setTargetNation(int targetNation) {
		this.targetNation = targetNation;
	}

	public void setTargetNativeId(int targetNativeId) {
		this.targetNativeId = targetNativeId;
	}

	public void setCardType(int cardType) {
		this.cardType = cardType;
	}

	public String getCardNum() {
		return cardNum;
	}

	public void setCardNum(String cardNum) {
		this.cardNum = cardNum;
	}

	public void setCountryId(int countryId) {
		this.countryId = countryId;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
