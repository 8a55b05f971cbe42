/*
 * Backs a tabbed ViewPager whose two lists are matched by index. The fragments list sets the page
 * count and the page content, and shareTypes sets only the tab titles.
 */
package com.mobile.mainframe.filemanage;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.mobile.device.share.ShareType;

import java.util.List;

/**
 * Pages of the local-file screen (pictures, videos): page i is fragments[i], its tab titled by
 * shareTypes[i] in Chinese or English after the phone's country.
 */
public class FragmentFileManagerAdapter extends FragmentPagerAdapter {
    private final Context context;
    private final List<TabFileManagerFragment> fragments;
    private final List<ShareType> shareTypes;

    public FragmentFileManagerAdapter(Context context, FragmentManager fm, List<TabFileManagerFragment> fragments,
                                      List<ShareType> shareTypes) {
        super(fm);
        this.context = context;
        this.fragments = fragments;
        this.shareTypes = shareTypes;
    }

    @Override
    public Fragment getItem(int position) {
        // The pager asks only for positions below getCount, so a null fragments list gives a count
        // of 0 and is never read here.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // When the title list is shorter than the fragment list, the extra tabs are left blank and
        // nothing is thrown.
        if (shareTypes == null || position >= shareTypes.size()) {
            return "";
        }
        ShareType shareType = shareTypes.get(position);
        // Only the country is checked: China shows getNameCN, and every other country, TW for
        // example, gets the English name.
        if ("CN".equals(context.getResources().getConfiguration().locale.getCountry())) {
            return shareType.getNameCN();
        }
        return shareType.getName();
    }
}
