/*
 * Bundles everything the app keeps about one device in private fields behind getters and setters,
 * plus one public field; most accessors store and return values unchanged with no checks. Several
 * fields have two accessor names that reach one field, and publicStatus is the only field with a
 * derived view: isPublic and the boolean setPublicStatus translate between it and a boolean. Lists
 * start empty (channels) or null (extDevInfos, authority), and counts such as iChannelCount are
 * kept apart from the lists they describe. Serializing a Host writes its lists along with it.
 */
package com.mobile.common.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable value object for one device (recorder or camera) as the device list, the cloud account
 * and the native SDK describe it: identity, how it is reached, login data, capabilities and
 * version state.
 */
public class Host implements Serializable {
	/**
	 * Fixed at 1, so Java serialization accepts streams written by any build of this class that
	 * kept the same value.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Local id of the device: the product id for P2P devices, a random 32-character hex id otherwise.
	 */
	private String strId;
	/**
	 * Display name as given; nothing here falls back to strId or the address when it is null.
	 */
	private String strCaption;
	/**
	 * Held apart from strId; no setter copies one into the other, so any link between them is kept
	 * by whoever fills the object.
	 */
	private String strProductId;
	private String strQrcode;
	/**
	 * Owner id and its display name are set separately; changing one does not touch the other.
	 */
	private String strOwnerId;
	private String ownerCaption;
	private String strDevTypeCaption;
	/**
	 * Enum.DevType value.
	 */
	private int iDevTypeId;
	/**
	 * Enum.ConnType value the device was added with.
	 */
	private int iConnType;
	/**
	 * Enum.ConnType value of the connection in use.
	 */
	private int iCurConntype;
	/**
	 * Enum.SubConnType value of a DDNS device.
	 */
	private int iSubConnType;
	/**
	 * IP address or domain. getStrAddress/setStrAddress are the same field under its other name.
	 */
	private String address;
	/**
	 * Port of the address above; an int with no range check, 0 until set.
	 */
	private int iPort;
	/**
	 * Device login name; getStrUsername/setStrUsername are the same field.
	 */
	private String username;
	/**
	 * Device login password; getStrPassword/setStrPassword are the same field.
	 */
	private String password;
	/**
	 * Account on the directory/domain server; getStrServerUsername/setStrServerUsername are the same field.
	 */
	private String serverUsername;
	/**
	 * Password on the directory/domain server; getStrServerPassword/setStrServerPassword are the same field.
	 */
	private String serverPassword;
	/**
	 * Id of the P2P server the device is registered on (key of LogonController's server map).
	 */
	private String serverId;
	/**
	 * Count kept as its own field: setChannels does not change it and setiChannelCount does not
	 * resize channels, so it can differ from channels.size().
	 */
	private int iChannelCount;
	/**
	 * Likewise held apart from extDevInfos; nothing here derives one from the other.
	 */
	private int iAlarmInCount;
	/**
	 * Starts as an empty ArrayList, so getChannels on a new Host is not null; setChannels can
	 * still put null or a shared list here.
	 */
	private List<Channel> channels = new ArrayList<>();
	/**
	 * No initializer, so getExtDevInfos returns null until set, and code iterating it must first
	 * test for null.
	 */
	private List<ExternalDeviceInfo> extDevInfos;
	/**
	 * Also null until setAuthority; the list is stored and returned by reference, not copied.
	 */
	private List<Integer> authority;
	/**
	 * 1 online; other values (0, 2) offline.
	 */
	private int isOnline;
	/**
	 * Stored as given; unlike publicStatus it has no boolean view.
	 */
	private int bindStatus;
	/**
	 * 1 when the device is shared to the public.
	 */
	private int publicStatus;
	/**
	 * True for a device shared to this account by another user.
	 */
	private boolean isShare;
	/**
	 * isAdmin and isShare are independent booleans, so the class allows both to be true at once.
	 */
	private boolean isAdmin;
	/**
	 * Selection flags, all false on a new Host; each changes only through its own setter.
	 */
	private boolean isSelect;
	private boolean isChoose;
	private boolean isDeleteSelect;
	private boolean isFind;
	/**
	 * A plain flag; it does not make access to this object synchronized, and no accessor here
	 * holds a lock.
	 */
	private boolean isSynchronized;
	private int smartIpcType;
	private int lightEnable;
	private int secretType;
	/**
	 * An int despite its is-prefix; getIsUseTcp returns whatever number was stored rather than a
	 * boolean.
	 */
	private int isUseTcp;
	/**
	 * A counter stored as given; nothing here increments or resets it, so it changes only through
	 * setTryUdpTimes.
	 */
	private int tryUdpTimes;
	private boolean isFirstTcpLogonSuccess;
	private boolean isConnectionChange;
	private boolean isNewWgProtocol;
	/**
	 * Capability and function text are kept raw and not parsed here, so any query on them needs
	 * its own parsing.
	 */
	private String strAblity;
	private String strFuncList;
	/**
	 * wgType with wgVersion, ieType with strIeVersion and uiType with strUIVersion each pair a
	 * type number with a version string, and each half is set independently.
	 */
	private int wgType;
	private String wgVersion;
	private int devPMValue;
	private String strKernelVersion;
	private int ieType;
	private String strIeVersion;
	private int uiType;
	private String strUIVersion;
	/**
	 * isLatestVersion, isNeedUpdate, isUpdateForce and hasUpdateForce are separate fields; setting
	 * one does not clear or set the others.
	 */
	private boolean isLatestVersion;
	private boolean isNeedUpdate;
	private boolean isUpdateForce;
	private boolean hasUpdateForce;
	/**
	 * The only flag that starts true, so a new Host reports recording enabled until
	 * setRecordEnable(false); a Host read back by Java serialization takes the stored value
	 * instead, since field initializers do not run then.
	 */
	private boolean isRecordEnable = true;
	/**
	 * The feature switches from here on start false on a new Host.
	 */
	private boolean isTalkEnable;
	private boolean isVcEnable;
	private boolean isOneHoleEnable;
	private boolean isChannelAlarmTypeEnable;
	private boolean isIntelAlarmEnable;
	/**
	 * Whether the device can format its SD card.
	 */
	public boolean sdFormatEnable;
	/**
	 * Talk audio parameters; 0 means not reported, and callers fall back to their defaults.
	 */
	private int channelAudioSample;
	/**
	 * bit_per_sample and samples_per_sec sit beside channelAudioSample as separate ints; each
	 * getter returns its own field with no default substituted here.
	 */
	private int bit_per_sample;
	private int samples_per_sec;

	public String getStrId() {
		return strId;
	}

	/**
	 * Stored as given, with no check of length or form.
	 */
	public void setStrId(String strId) {
		this.strId = strId;
	}

	public String getStrCaption() {
		return strCaption;
	}

	public void setStrCaption(String strCaption) {
		this.strCaption = strCaption;
	}

	public String getStrProductId() {
		return strProductId;
	}

	public void setStrProductId(String strProductId) {
		this.strProductId = strProductId;
	}

	public String getStrQrcode() {
		return strQrcode;
	}

	public void setStrQrcode(String strQrcode) {
		this.strQrcode = strQrcode;
	}

	public String getStrOwnerId() {
		return strOwnerId;
	}

	public void setStrOwnerId(String strOwnerId) {
		this.strOwnerId = strOwnerId;
	}

	public String getOwnerCaption() {
		return ownerCaption;
	}

	public void setOwnerCaption(String ownerCaption) {
		this.ownerCaption = ownerCaption;
	}

	public String getStrDevTypeCaption() {
		return strDevTypeCaption;
	}

	public void setStrDevTypeCaption(String strDevTypeCaption) {
		this.strDevTypeCaption = strDevTypeCaption;
	}

	public int getiDevTypeId() {
		return iDevTypeId;
	}

	public void setiDevTypeId(int iDevTypeId) {
		this.iDevTypeId = iDevTypeId;
	}

	public int getiConnType() {
		return iConnType;
	}

	public void setiConnType(int iConnType) {
		this.iConnType = iConnType;
	}

	public int getiCurConntype() {
		return iCurConntype;
	}

	/**
	 * iCurConntype is separate from iConnType, so setting the type in use leaves the type the
	 * device was added with unchanged.
	 */
	public void setiCurConntype(int iCurConntype) {
		this.iCurConntype = iCurConntype;
	}

	public int getiSubConnType() {
		return iSubConnType;
	}

	public void setiSubConnType(int iSubConnType) {
		this.iSubConnType = iSubConnType;
	}

	public String getAddress() {
		return address;
	}

	public String getStrAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * Writes the field setAddress writes; whichever of the two runs last wins.
	 */
	public void setStrAddress(String address) {
		this.address = address;
	}

	public int getiPort() {
		return iPort;
	}

	public void setiPort(int iPort) {
		this.iPort = iPort;
	}

	public String getUsername() {
		return username;
	}

	public String getStrUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	/**
	 * A value set with setUsername is what getStrUsername returns, and the last write through
	 * either setter wins.
	 */
	public void setStrUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public String getStrPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setStrPassword(String password) {
		this.password = password;
	}

	public String getServerUsername() {
		return serverUsername;
	}

	public String getStrServerUsername() {
		return serverUsername;
	}

	public void setServerUsername(String serverUsername) {
		this.serverUsername = serverUsername;
	}

	public void setStrServerUsername(String serverUsername) {
		this.serverUsername = serverUsername;
	}

	public String getServerPassword() {
		return serverPassword;
	}

	public String getStrServerPassword() {
		return serverPassword;
	}

	public void setServerPassword(String serverPassword) {
		this.serverPassword = serverPassword;
	}

	/**
	 * Same field as setServerPassword; the later of the two calls decides what both getters
	 * return.
	 */
	public void setStrServerPassword(String serverPassword) {
		this.serverPassword = serverPassword;
	}

	public String getServerId() {
		return serverId;
	}

	/**
	 * Only the id string is kept; no lookup in a server map happens here, so an unknown id is
	 * stored as well.
	 */
	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	/**
	 * Returns the stored count, not channels.size(); after setChannels with three channels it
	 * still returns whatever was last set, 0 by default.
	 */
	public int getiChannelCount() {
		return iChannelCount;
	}

	public void setiChannelCount(int iChannelCount) {
		this.iChannelCount = iChannelCount;
	}

	public int getiAlarmInCount() {
		return iAlarmInCount;
	}

	public void setiAlarmInCount(int iAlarmInCount) {
		this.iAlarmInCount = iAlarmInCount;
	}

	/**
	 * Returns the live list, so adding or removing channels through it changes this Host.
	 */
	public List<Channel> getChannels() {
		return channels;
	}

	/**
	 * Keeps the given reference; passing null makes getChannels return null, and iChannelCount is
	 * left as it was.
	 */
	public void setChannels(List<Channel> channels) {
		this.channels = channels;
	}

	public List<ExternalDeviceInfo> getExtDevInfos() {
		return extDevInfos;
	}

	public void setExtDevInfos(List<ExternalDeviceInfo> extDevInfos) {
		this.extDevInfos = extDevInfos;
	}

	public List<Integer> getAuthority() {
		return authority;
	}

	public void setAuthority(List<Integer> authority) {
		this.authority = authority;
	}

	/**
	 * Raw status number: test for equality with 1, not for non-zero, since 2 is non-zero yet
	 * offline.
	 */
	public int getIsOnline() {
		return isOnline;
	}

	/**
	 * Accepts any int; nothing limits it to 0, 1 or 2.
	 */
	public void setIsOnline(int isOnline) {
		this.isOnline = isOnline;
	}

	public int getBindStatus() {
		return bindStatus;
	}

	public void setBindStatus(int bindStatus) {
		this.bindStatus = bindStatus;
	}

	/**
	 * Stores any int as is: setPublicStatus(2) makes isPublic() return false, while the boolean
	 * overload writes only 1 or 0.
	 */
	public void setPublicStatus(int publicStatus) {
		this.publicStatus = publicStatus;
	}

	public boolean isShare() {
		return isShare;
	}

	public void setShare(boolean isShare) {
		this.isShare = isShare;
	}

	public boolean isAdmin() {
		return isAdmin;
	}

	public void setAdmin(boolean isAdmin) {
		this.isAdmin = isAdmin;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	public boolean isChoose() {
		return isChoose;
	}

	public void setChoose(boolean isChoose) {
		this.isChoose = isChoose;
	}

	public boolean isDeleteSelect() {
		return isDeleteSelect;
	}

	public void setDeleteSelect(boolean isDeleteSelect) {
		this.isDeleteSelect = isDeleteSelect;
	}

	public void setFind(boolean isFind) {
		this.isFind = isFind;
	}

	public boolean isSynchronized() {
		return isSynchronized;
	}

	public void setSynchronized(boolean isSynchronized) {
		this.isSynchronized = isSynchronized;
	}

	public int getSmartIpcType() {
		return smartIpcType;
	}

	public void setSmartIpcType(int smartIpcType) {
		this.smartIpcType = smartIpcType;
	}

	public int getLightEnable() {
		return lightEnable;
	}

	public void setLightEnable(int lightEnable) {
		this.lightEnable = lightEnable;
	}

	public int getSecretType() {
		return secretType;
	}

	public void setSecretType(int secretType) {
		this.secretType = secretType;
	}

	public int getIsUseTcp() {
		return isUseTcp;
	}

	public void setIsUseTcp(int isUseTcp) {
		this.isUseTcp = isUseTcp;
	}

	public int getTryUdpTimes() {
		return tryUdpTimes;
	}

	public void setTryUdpTimes(int tryUdpTimes) {
		this.tryUdpTimes = tryUdpTimes;
	}

	public boolean isFirstTcpLogonSuccess() {
		return isFirstTcpLogonSuccess;
	}

	public void setFirstTcpLogonSuccess(boolean isFirstTcpLogonSuccess) {
		this.isFirstTcpLogonSuccess = isFirstTcpLogonSuccess;
	}

	public boolean isConnectionChange() {
		return isConnectionChange;
	}

	public void setConnectionChange(boolean isConnectionChange) {
		this.isConnectionChange = isConnectionChange;
	}

	public boolean isNewWgProtocol() {
		return isNewWgProtocol;
	}

	public void setNewWgProtocol(boolean isNewWgProtocol) {
		this.isNewWgProtocol = isNewWgProtocol;
	}

	public String getStrAblity() {
		return strAblity;
	}

	public void setStrAblity(String strAblity) {
		this.strAblity = strAblity;
	}

	public String getStrFuncList() {
		return strFuncList;
	}

	public void setStrFuncList(String strFuncList) {
		this.strFuncList = strFuncList;
	}

	public int getWgType() {
		return wgType;
	}

	public void setWgType(int wgType) {
		this.wgType = wgType;
	}

	public String getWgVersion() {
		return wgVersion;
	}

	public void setWgVersion(String wgVersion) {
		this.wgVersion = wgVersion;
	}

	public int getDevPMValue() {
		return devPMValue;
	}

	public void setDevPMValue(int devPMValue) {
		this.devPMValue = devPMValue;
	}

	public String getStrKernelVersion() {
		return strKernelVersion;
	}

	public void setStrKernelVersion(String strKernelVersion) {
		this.strKernelVersion = strKernelVersion;
	}

	public int getIeType() {
		return ieType;
	}

	public void setIeType(int ieType) {
		this.ieType = ieType;
	}

	public String getStrIeVersion() {
		return strIeVersion;
	}

	public void setStrIeVersion(String strIeVersion) {
		this.strIeVersion = strIeVersion;
	}

	public int getUiType() {
		return uiType;
	}

	public void setUiType(int uiType) {
		this.uiType = uiType;
	}

	public String getStrUIVersion() {
		return strUIVersion;
	}

	public void setStrUIVersion(String strUIVersion) {
		this.strUIVersion = strUIVersion;
	}

	public boolean isLatestVersion() {
		return isLatestVersion;
	}

	public void setLatestVersion(boolean isLatestVersion) {
		this.isLatestVersion = isLatestVersion;
	}

	public boolean isNeedUpdate() {
		return isNeedUpdate;
	}

	public void setNeedUpdate(boolean isNeedUpdate) {
		this.isNeedUpdate = isNeedUpdate;
	}

	public boolean isUpdateForce() {
		return isUpdateForce;
	}

	public void setUpdateForce(boolean isUpdateForce) {
		this.isUpdateForce = isUpdateForce;
	}

	/**
	 * Getter for hasUpdateForce, kept apart from isUpdateForce; it returns false until
	 * setHasUpdateForce(true).
	 */
	public boolean isHasUpdateForce() {
		return hasUpdateForce;
	}

	public void setHasUpdateForce(boolean hasUpdateForce) {
		this.hasUpdateForce = hasUpdateForce;
	}

	public boolean isRecordEnable() {
		return isRecordEnable;
	}

	public void setRecordEnable(boolean isRecordEnable) {
		this.isRecordEnable = isRecordEnable;
	}

	public boolean isTalkEnable() {
		return isTalkEnable;
	}

	public void setTalkEnable(boolean isTalkEnable) {
		this.isTalkEnable = isTalkEnable;
	}

	public boolean isVcEnable() {
		return isVcEnable;
	}

	public void setVcEnable(boolean isVcEnable) {
		this.isVcEnable = isVcEnable;
	}

	public boolean isOneHoleEnable() {
		return isOneHoleEnable;
	}

	public void setOneHoleEnable(boolean isOneHoleEnable) {
		this.isOneHoleEnable = isOneHoleEnable;
	}

	public boolean isChannelAlarmTypeEnable() {
		return isChannelAlarmTypeEnable;
	}

	public void setChannelAlarmTypeEnable(boolean isChannelAlarmTypeEnable) {
		this.isChannelAlarmTypeEnable = isChannelAlarmTypeEnable;
	}

	public void setIntelAlarmEnable(boolean isIntelAlarmEnable) {
		this.isIntelAlarmEnable = isIntelAlarmEnable;
	}

	public int getChannelAudioSample() {
		return channelAudioSample;
	}

	public void setChannelAudioSample(int channelAudioSample) {
		this.channelAudioSample = channelAudioSample;
	}

	public int getBit_per_sample() {
		return bit_per_sample;
	}

	public void setBit_per_sample(int bit_per_sample) {
		this.bit_per_sample = bit_per_sample;
	}

	public int getSamples_per_sec() {
		return samples_per_sec;
	}

	public void setSamples_per_sec(int samples_per_sec) {
		this.samples_per_sec = samples_per_sec;
	}

	/**
	 * True only for exactly 1: values 0, 2 or -1 all read as not public. There is no int getter,
	 * so this is the only read of publicStatus.
	 */
	public boolean isPublic() {
		return publicStatus == 1;
	}

	/**
	 * true stores 1 and false stores 0, so isPublic returns what was passed. Java picks this
	 * overload for a boolean argument, and a literal call such as setPublicStatus(1) goes to the
	 * int version instead.
	 */
	public void setPublicStatus(boolean isPublic) {
		this.publicStatus = isPublic ? 1 : 0;
	}
}
