/*
 * Carries everything known about one face alarm. This covers when and on which channel it fired,
 * the small, big and base pictures, the library entry it matched and the recorded person's
 * details. Fields are filled one by one through setters. Only the alarm type and time, the
 * pictures and their file names, the library name, similarity, strName, sex and sId can be read
 * back. The rest are set-only.
 */
package com.mobile.common.po;

import java.io.Serializable;

/**
 * Details of a face alarm: snapshot, background and library pictures, and the matched person.
 * Serializable because it is held by Alarm, which travels in Bundles.
 */
public class FaceAlarmInfo implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialization from checking against a hash computed from the
     * class shape. With it, instances saved before an added field can still be read back, and the
     * new field gets its default value.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Every field is an int or a String, so default Java serialization covers the whole object
     * with no custom writeObject or readObject.
     */
    private int faceAlarmType;
    private String faceAlarmTime;
    private String chnName;
    /**
     * Each of the three pictures has two fields, a string form (smallStrImg, bigStrImg,
     * baseStrImg) and a file name (smlFileName, bigFileName, baseFileName). The pairs are set
     * independently, so one can be present without the other.
     */
    private String smallStrImg;
    private String bigStrImg;
    private String baseStrImg;
    private String smlFileName;
    private String bigFileName;
    private String baseFileName;
    private String baseLibName;
    /**
     * Stored exactly as given; no scale or range is enforced here.
     */
    private int similar;
    /**
     * strName and name are separate fields. Only strName has a getter, so a value set with setName
     * cannot be read back through this class.
     */
    private String strName;
    private String strDesc;
    private String strReserved;
    private String name;
    /** 0 or 1 */
    private int sex;
    /**
     * The birthday is kept as a start and end pair of strings, set separately, with no check that
     * start precedes end.
     */
    private String birthdayStart;
    private String birthdayEnd;
    private int certificateType;
    private String licenseNum;
    private int nation;
    private int place;
    private String faceId;
    private String faceUuid;
    private String faceAttr;
    private int faceAttrSize;
    private int faceFileSize;
    private String libId;
    private String libUuid;
    private String libVersion;
    private String picName;
    private String reserved;
    /**
     * The accessors are named getSId and setSId. JavaBeans introspection therefore reports this
     * property as SId, while tools that map by field name see sId.
     */
    private String sId;
    private int dsp;
    private int lenth;

    public int getFaceAlarmType() {
        return faceAlarmType;
    }

    public void setFaceAlarmType(int faceAlarmType) {
        this.faceAlarmType = faceAlarmType;
    }

    public String getFaceAlarmTime() {
        return faceAlarmTime;
    }

    public void setFaceAlarmTime(String faceAlarmTime) {
        this.faceAlarmTime = faceAlarmTime;
    }

    public void setChnName(String chnName) {
        this.chnName = chnName;
    }

    public String getSmallStrImg() {
        return smallStrImg;
    }

    public void setSmallStrImg(String smallStrImg) {
        this.smallStrImg = smallStrImg;
    }

    public String getBigStrImg() {
        return bigStrImg;
    }

    public void setBigStrImg(String bigStrImg) {
        this.bigStrImg = bigStrImg;
    }

    public String getBaseStrImg() {
        return baseStrImg;
    }

    public void setBaseStrImg(String baseStrImg) {
        this.baseStrImg = baseStrImg;
    }

    public String getSmlFileName() {
        return smlFileName;
    }

    public void setSmlFileName(String smlFileName) {
        this.smlFileName = smlFileName;
    }

    public String getBigFileName() {
        return bigFileName;
    }

    public void setBigFileName(String bigFileName) {
        this.bigFileName = bigFileName;
    }

    public String getBaseFileName() {
        return baseFileName;
    }

    public void setBaseFileName(String baseFileName) {
        this.baseFileName = baseFileName;
    }

    public String getBaseLibName() {
        return baseLibName;
    }

    public void setBaseLibName(String baseLibName) {
        this.baseLibName = baseLibName;
    }

    public int getSimilar() {
        return similar;
    }

    public void setSimilar(int similar) {
        this.similar = similar;
    }

    public String getStrName() {
        return strName;
    }

    public void setStrName(String strName) {
        this.strName = strName;
    }

    public void setStrDesc(String strDesc) {
        this.strDesc = strDesc;
    }

    public void setStrReserved(String strReserved) {
        this.strReserved = strReserved;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setBirthdayStart(String birthdayStart) {
        this.birthdayStart = birthdayStart;
    }

    public void setBirthdayEnd(String birthdayEnd) {
        this.birthdayEnd = birthdayEnd;
    }

    public void setCertificateType(int certificateType) {
        this.certificateType = certificateType;
    }

    public void setLicenseNum(String licenseNum) {
        this.licenseNum = licenseNum;
    }

    public void setNation(int nation) {
        this.nation = nation;
    }

    public void setPlace(int place) {
        this.place = place;
    }

    public void setFaceId(String faceId) {
        this.faceId = faceId;
    }

    public void setFaceUuid(String faceUuid) {
        this.faceUuid = faceUuid;
    }

    public void setFaceAttr(String faceAttr) {
        this.faceAttr = faceAttr;
    }

    public void setFaceAttrSize(int faceAttrSize) {
        this.faceAttrSize = faceAttrSize;
    }

    public void setFaceFileSize(int faceFileSize) {
        this.faceFileSize = faceFileSize;
    }

    public void setLibId(String libId) {
        this.libId = libId;
    }

    public void setLibUuid(String libUuid) {
        this.libUuid = libUuid;
    }

    public void setLibVersion(String libVersion) {
        this.libVersion = libVersion;
    }

    public void setPicName(String picName) {
        this.picName = picName;
    }

    public void setReserved(String reserved) {
        this.reserved = reserved;
    }

    /**
     * Returns null until setSId is called.
     */
    public String getSId() {
        return sId;
    }

    public void setSId(String sId) {
        this.sId = sId;
    }

    public void setDsp(int dsp) {
        this.dsp = dsp;
    }

    public void setLenth(int lenth) {
        this.lenth = lenth;
    }
}
