/*
 * Displays share categories as a swipeable ViewPager of fragments with a MagicIndicator tab strip
 * above it. showData wires both: the fragments go into a FragmentAdapter built on MainActivity's
 * support FragmentManager, and a CommonNavigator draws one tab per ShareType, titled in Chinese or
 * the default language by the device locale. ViewPagerHelper.bind links the strip to the pager, a
 * tab tap moves the pager, and onPageSelected records the index returned by getViewPagerPosition.
 * The cancel icon's click is forwarded to a delegate implementing MfrmPublicManagerDegelte.
 * showData uses views found in initViews, so initViews has to run first.
 */
package com.mobile.device.share;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseView;
import com.mobile.device.share.magicindicator.MagicIndicator;
import com.mobile.device.share.magicindicator.ViewPagerHelper;
import com.mobile.device.share.magicindicator.buildins.UIUtil;
import com.mobile.device.share.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.mobile.device.share.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.mobile.device.share.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.mobile.device.share.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.mobile.device.share.magicindicator.buildins.commonnavigator.indicators.HXLinePagerIndicator;
import com.mobile.device.share.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.mobile.mainframe.main.MainActivity;

import java.util.List;
import java.util.Locale;

public class MfrmPublicManagerView extends BaseView implements ViewPager.OnPageChangeListener {
    private MagicIndicator tablayout;
    private ViewPager viewPager;
    private ImageView titmeCancelTxt;
    private List<Fragment> mFragments;
    private List<ShareType> shareTypes;
    /**
     * Last page reported by onPageSelected; it stays at the int default 0 until the first
     * selection event.
     */
    private int position;

    private FragmentAdapter fragmentAdapter;

    public MfrmPublicManagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void setInflate() {
        LayoutInflater inflater = LayoutInflater.from(context);
        try {
            // Inflating with this as root attaches the layout's children to this view; any
            // inflation failure is rethrown unchecked.
            view = inflater.inflate(R.layout.fragment_public_manager_view, this);
        } catch (Exception mE) {
            throw new RuntimeException(mE);
        }
    }

    @Override
    protected void initViews() {
        tablayout = (MagicIndicator) findViewById(R.id.tablayout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        titmeCancelTxt = (ImageView) findViewById(R.id.txt_title_cancel_public);
    }

    @Override
    public void initData(Object... t) {

    }

    /**
     * Both lists are kept by reference; the tab adapter reads shareTypes by index, so it should
     * have one entry per fragment in the same order.
     */
    public void showData(List<Fragment> fragments, List<ShareType> shareTypes) {
        this.mFragments = fragments;
        this.shareTypes = shareTypes;
        //设置适配器
        fragmentAdapter = new FragmentAdapter(context, MainActivity.getInstanceActivity().getSupportFragmentManager(), mFragments, shareTypes);
        viewPager.setAdapter(fragmentAdapter);
        tablayout.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(context);
        // With adjust mode off, tabs keep their own width rather than being stretched to share the
        // strip.
        commonNavigator.setAdjustMode(false);
        commonNavigator.setAdapter(new MyCommonNavigatorAdapter());
        tablayout.setNavigator(commonNavigator);
        // Binds the indicator to the pager so the tab strip follows swipes as well as taps.
        ViewPagerHelper.bind(tablayout, viewPager);
    }

    public ViewPager getCurrentViewPager() {
        return this.viewPager;
    }

    public FragmentAdapter getFragmentAdapter() {
        return this.fragmentAdapter;
    }

    @Override
    protected void addListener() {
        // This view is the pager's only legacy page listener, which is how position stays current.
        viewPager.setOnPageChangeListener(this);
        titmeCancelTxt.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View paramView) {
        if (paramView.getId() == R.id.txt_title_cancel_public) {
            // Nothing happens when the delegate is null or does not implement the interface.
            if (this.delegate instanceof MfrmPublicManagerDegelte) {
                ((MfrmPublicManagerDegelte) delegate).onClickToMyShare();
            }
        }
    }

    interface MfrmPublicManagerDegelte {
        void onClickToMyShare();
    }

    @Override
    public void onPageScrolled(int i, float var, int i1) {

    }


    @Override
    public void onPageSelected(int position) {
        this.position = position;

    }

    public int getViewPagerPosition() {
        return position;
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    public class MyCommonNavigatorAdapter extends CommonNavigatorAdapter {

        @Override
        public int getCount() {
            // Zero tabs when showData has not been given share types yet.
            return shareTypes == null ? 0 : shareTypes.size();
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int index) {
            SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
            String name = "";
            Configuration config = context.getResources().getConfiguration();
            Locale locale = config.locale;
            // Example: a zh_CN locale has country "CN" and shows getNameCN; zh_TW has "TW" and
            // falls back to getName.
            if (locale.getCountry().equals("CN")) {
                name = shareTypes.get(index).getNameCN();
            } else {
                name = shareTypes.get(index).getName();
            }
            simplePagerTitleView.setText(name);
            simplePagerTitleView.setNormalColor(getResources().getColor(R.color.tab_un_select_color));
            simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.black));
            // index is final so each tab's listener opens its own page.
            simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    viewPager.setCurrentItem(index);
                }
            });
            return simplePagerTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            HXLinePagerIndicator indicator = new HXLinePagerIndicator(context);
            // The indicator line is sized exactly: 3dp high, 30dp wide, 3dp corner radius, drawn
            // at the bottom edge with no Y offset.
            indicator.setMode(HXLinePagerIndicator.MODE_EXACTLY);
            indicator.setYOffset(0.0F);
            indicator.setLineHeight(UIUtil.dip2px(context, 3));
            indicator.setLineWidth(UIUtil.dip2px(context, 30));
            indicator.setRoundRadius(UIUtil.dip2px(context, 3));
            // Accelerating the start and decelerating the end (factor 2) stretches the line as it
            // moves between tabs.
            indicator.setStartInterpolator(new AccelerateInterpolator());
            indicator.setEndInterpolator(new DecelerateInterpolator(2f));
            return indicator;
        }
    }
}
