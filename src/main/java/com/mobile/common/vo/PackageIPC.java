/*
 * Carries a package header as plain int fields plus the output path, each with a getter and setter
 * and no checks, so any int, negatives included, passes through unchanged. All fields start at 0
 * or null. iIsReboot is an int rather than a boolean, and nothing here ties iFileCount to any list
 * of file entries.
 */
package com.mobile.common.vo;

import java.io.Serializable;

/**
 * Header of a package file for a camera (type, company, versions, file count, reboot flag and the
 * path the package is written to), handed to the native packer.
 */
public class PackageIPC implements Serializable {
	/**
	 * Fixed at 1, so objects written before a field is added still read back, with that field as 0
	 * or null.
	 */
	private static final long serialVersionUID = 1L;
	private int iPackageType;
	private int iCompany;
	private int iMainVersion;
	private int iSubVerSion;
	private int iIsReboot;
	private int iFileCount;
	private int iMainVerification;
	private int iChipVersion;
	/**
	 * Null until set; nothing here checks that the path exists or can be written.
	 */
	private String cPackagePath;

	public int getiPackageType() {
		return iPackageType;
	}

	public void setiPackageType(int iPackageType) {
		this.iPackageType = iPackageType;
	}

	public int getiCompany() {
		return iCompany;
	}

	public void setiCompany(int iCompany) {
		this.iCompany = iCompany;
	}

	public int getiMainVersion() {
		return iMainVersion;
	}

	public void setiMainVersion(int iMainVersion) {
		this.iMainVersion = iMainVersion;
	}

	public int getiSubVerSion() {
		return iSubVerSion;
	}

	public void setiSubVerSion(int iSubVerSion) {
		this.iSubVerSion = iSubVerSion;
	}

	public int getiIsReboot() {
		return iIsReboot;
	}

	public void setiIsReboot(int iIsReboot) {
		this.iIsReboot = iIsReboot;
	}

	public int getiFileCount() {
		return iFileCount;
	}

	public void setiFileCount(int iFileCount) {
		this.iFileCount = iFileCount;
	}

	public int getiMainVerification() {
		return iMainVerification;
	}

	public void setiMainVerification(int iMainVerification) {
		this.iMainVerification = iMainVerification;
	}

	public int getiChipVersion() {
		return iChipVersion;
	}

	public void setiChipVersion(int iChipVersion) {
		this.iChipVersion = iChipVersion;
	}

	public String getcPackagePath() {
		return cPackagePath;
	}

	public void setcPackagePath(String cPackagePath) {
		this.cPackagePath = cPackagePath;
	}
}
