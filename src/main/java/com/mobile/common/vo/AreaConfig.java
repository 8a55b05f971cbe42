package com.mobile.common.vo;

import java.io.Serializable;

/**
 * One server area the app can talk to: its type id, display name, domain, the address it
 * resolves to and whether TLS is on (1) or off (0).
 */
public class AreaConfig implements Serializable {
	private static final long serialVersionUID = 1L;
	private int type;
	private String areaName;
	private String domain;
	private String domainIp;
	private int tls;
	private boolean isSelect;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public String getDomainIp() {
		return domainIp;
	}

	public void setDomainIp(String domainIp) {
		this.domainIp = domainIp;
	}

	public int getTls() {
		return tls;
	}

	public void setTls(int tls) {
		this.tls = tls;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
}
