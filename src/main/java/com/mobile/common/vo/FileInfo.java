package com.mobile.common.vo;

import java.io.Serializable;

/**
 * Search condition of a file search, handed to the native SDK.
 */
public class FileInfo implements Serializable {
	private static final long serialVersionUID = 1L;
}
