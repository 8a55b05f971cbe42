/*
 * Serializable share category. FragmentAdapter shows name or nameCN as a pager title depending on
 * the locale. isSelect is a mutable selection flag stored next to the names, false until set.
 */
package com.mobile.device.share;

import java.io.Serializable;

/**
 * A category a public share can be filed under (oid, English and Chinese names).
 */
public class ShareType implements Serializable {
	private static final long serialVersionUID = 1L;
	private String oid;
	private String name;
	private String nameCN;
	private boolean isSelect;

	public String getOid() {
		return oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNameCN() {
		return nameCN;
	}

	public void setNameCN(String nameCN) {
		this.nameCN = nameCN;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
}
