/*
 * Orders Channel objects by ascending getiNum; any other element type fails with
 * ClassCastException.
 */
package com.mobile.remotesetting.remotesetting.util;

import com.mobile.common.vo.Channel;

import java.util.Comparator;

@SuppressWarnings("rawtypes")
public class SortComparatorUtil implements Comparator {

	@Override
	public int compare(Object o1, Object o2) {

		Channel e1 = (Channel) o1;
		Channel e2 = (Channel) o2;
		return e1.getiNum() - e2.getiNum();
	}

}
