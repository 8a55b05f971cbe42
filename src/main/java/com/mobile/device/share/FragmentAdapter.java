/*
 * Adapts two parallel lists from the caller to a FragmentPagerAdapter. The page count comes only
 * from the fragment list. Each title is looked up at the same position in the share-type list,
 * using the Chinese name when the device locale's country is CN.
 */
package com.mobile.device.share;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager adapter of the public-view pages: page i is fragments[i], titled by shareTypes[i].
 */
public class FragmentAdapter extends FragmentPagerAdapter {
    private final Context context;
    private final List<Fragment> fragments;
    private final List<ShareType> shareTypes;

    public FragmentAdapter(Context context, FragmentManager fm, List<Fragment> fragments, List<ShareType> shareTypes) {
        super(fm);
        this.context = context;
        this.fragments = fragments;
        this.shareTypes = shareTypes;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null fragment list gives zero pages instead of throwing.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // If the title list is null or shorter than the fragment list, the extra pages get an
        // empty title instead of an index error.
        if (shareTypes == null || position >= shareTypes.size()) {
            return "";
        }
        ShareType shareType = shareTypes.get(position);
        // The country is read again on every call. For example, zh_CN gives getNameCN, while zh_TW
        // or en_US gives getName.
        if ("CN".equals(context.getResources().getConfiguration().locale.getCountry())) {
            return shareType.getNameCN();
        }
        return shareType.getName();
    }
}
