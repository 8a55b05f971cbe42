/*
 * Shows a four-page swipeable intro with a row of indicator dots and a start button that leads to
 * the login screen. onCreate makes the status bar transparent and then calls initView, which
 * builds the page images, the dots and the start-button handler. initViewPager must run after
 * initView, because the adapter and the page listener read the lists that initView fills. As pages
 * scroll, changePointStatus lights the dot for the reported page and shows the start button only
 * on the last one, and onDestroy drops the loaded bitmaps and Glide's memory cache.
 */
package com.mobile.mainframe.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mobile.Eyenor.R;
import com.mobile.common.util.DensityUtil;
import com.mobile.common.util.StatusBarUtil;
import com.mobile.mainframe.userLogin.UserLoginController;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * App引导页面
 */
public class WelcomeActivity extends Activity{

    /**
     * Hidden or shown by changePointStatus, which makes it visible only while the last page is the
     * reported position.
     */
    private ImageView startImg;//引导页的"开始"按钮

    /**
     * Pages in swipe order; the adapter hands out these same instances, so the page count and
     * order come from this list.
     */
    private List<ImageView> list;
    private ImageView imageView1, imageView2, imageView3, imageView4;
    private ViewPager viewPager;//滑动页面

    /**
     * Parallel to list: dot i belongs to page i, and changePointStatus relies on both lists having
     * the same size.
     */
    private List<View> pointViewList;//存放滑动点的集合
    private LinearLayout pointLL;//装载滑动点的控件

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcomepage);

        //4.4及以上设置状态栏颜色为透明色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Clears the translucent flags, lays the content out under the status and navigation
            // bars, and lets the window draw the bar backgrounds, so the transparent colour set
            // next shows the first picture behind the status bar.
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            StatusBarUtil.setStatusBarColor(WelcomeActivity.this, Color.TRANSPARENT);
            StatusBarUtil.StatusBarLightMode(WelcomeActivity.this);
        }

        initView();

        initViewPager();

    }

    private void initView() {
        // FIT_XY stretches each picture to fill the whole page, ignoring its aspect ratio.
        imageView1 = new ImageView(this);
        imageView1.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView2 = new ImageView(this);
        imageView2.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView3 = new ImageView(this);
        imageView3.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView4 = new ImageView(this);
        imageView4.setScaleType(ImageView.ScaleType.FIT_XY);


        pointLL = (LinearLayout) findViewById(R.id.ll_point);

        // Each dot's white or gray look follows its enabled state through the selector background,
        // so the code only ever toggles setEnabled.
        View view1 = new View(this);
        view1.setBackgroundResource(R.drawable.welcome_point_selector);

        View view2 = new View(this);
        view2.setBackgroundResource(R.drawable.welcome_point_selector);

        View view3 = new View(this);
        view3.setBackgroundResource(R.drawable.welcome_point_selector);

        View view4 = new View(this);
        view4.setBackgroundResource(R.drawable.welcome_point_selector);


        startImg = (ImageView) findViewById(R.id.img_start);
        startImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Passes "from" = 1 in the extras; MineController opens the same login screen with
                // 3, so the value tells the login screen which caller opened it.
                Intent intent = new Intent();
                intent.setClass(WelcomeActivity.this,UserLoginController.class);
                Bundle bundle = new Bundle();
                bundle.putInt("from",1);
                intent.putExtras(bundle);
                startActivity(intent);
                // Must come after startActivity to replace that launch's transition; finish
                // removes the intro, so Back from the login screen does not return here.
                overridePendingTransition(R.anim.bottom_in,R.anim.bottom_silent);
                WelcomeActivity.this.finish();
            }
        });

        String country = getResources().getConfiguration().locale.getCountry();
        if (country.equals("CN")) {
            // Each picture loads as a static bitmap with no fade and no disk cache, so the images
            // are held only in memory until onDestroy clears it.
            Glide.with(this).load(R.drawable.help_bg1).asBitmap().dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView1);
            Glide.with(this).load(R.drawable.help_bg2).asBitmap().dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView2);
            Glide.with(this).load(R.drawable.help_bg3).asBitmap().dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView3);
            Glide.with(this).load(R.drawable.help_bg4).asBitmap().dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView4);
        }else{
            Glide.with(this).load(R.drawable.help_bg1).asBitmap().dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView1);
            Glide.with(this).load(R.drawable.help_bg2).asBitmap().dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView2);
            Glide.with(this).load(R.drawable.help_bg3).asBitmap().dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView3);
            Glide.with(this).load(R.drawable.help_bg4).asBitmap().dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView4);
        }

        list = new ArrayList<>();
        list.add(imageView1);
        list.add(imageView2);
        list.add(imageView3);
        list.add(imageView4);

        pointViewList = new ArrayList<>();
        pointViewList.add(view1);
        pointViewList.add(view2);
        pointViewList.add(view3);
        pointViewList.add(view4);

        // Sizes every dot to 8 dp square; each dot after the first gets a 20-pixel left margin and
        // starts gray, so only the first page's dot is white at launch.
        for (int i = 0; i < pointViewList.size(); i++) {
            View tempView = pointViewList.get(i);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dip2px(this, 8), DensityUtil.dip2px(this, 8));
            if (i != 0) {
                params.leftMargin = 20;
                tempView.setEnabled(false);//设置为不可用灰色
            } else {
                tempView.setEnabled(true);//设置为可用的白色
            }
            pointLL.addView(tempView, params);
        }
    }


    private void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // The pages are prebuilt views, so instantiateItem just attaches list.get(position) and
        // returns that same view as the page key, which is why isViewFromObject can compare by
        // identity.
        PagerAdapter adapter = new PagerAdapter() {
            @Override
            public CharSequence getPageTitle(int position) {
                return "";
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // The same ImageView is attached again when its page comes back, and adding a view
                // that still has a parent throws, so it must be detached here.
                container.removeView(list.get(position));
            }


            @Override
            public Object instantiateItem(ViewGroup container, int position) {

                container.addView(list.get(position));
                return list.get(position);
            }
        };
        viewPager.setAdapter(adapter);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // Uses the position given while scrolling, which is the page at the left edge.
                // Dragging back from the last page (3) reports 2 at once, so the dot moves and the
                // start button hides before the page settles, while dragging forward keeps the old
                // position until the next page is fully in view.
                changePointStatus(i);
            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });


    }

    /**
     * Example with four dots: position 3 enables only dot 3 and, since 3 == size - 1, shows the
     * start button; positions 0 to 2 hide it.
     */
    private void changePointStatus(int position) {
        for (int i = 0; i < pointViewList.size(); i++) {
            View tempView = pointViewList.get(i);
            if (i == position) {
                //设置白色
                tempView.setEnabled(true);
            } else {
                //设置灰色
                tempView.setEnabled(false);
            }
        }
        //在最后一个的时候，显示"开始"按钮
        if (position == pointViewList.size() - 1) {
            startImg.setVisibility(View.VISIBLE);
        } else {
            startImg.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The page name must match the one given in onResume so that Umeng pairs the start and end
        // of this page's view.
        MobclickAgent.onPageEnd("欢迎页");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("欢迎页");
        MobclickAgent.onResume(this);
    }

    /**
     * Drops the bitmaps from every page and from the start button, so the views no longer hold
     * them when Glide's memory cache is cleared.
     */
    private void clearImageView() {
        if (imageView1 != null) {
            imageView1.setImageBitmap(null);
        }
        if (imageView2 != null) {
            imageView2.setImageBitmap(null);
        }
        if (imageView3 != null) {
            imageView3.setImageBitmap(null);
        }
        if (imageView4 != null) {
            imageView4.setImageBitmap(null);
        }
        if (startImg != null) {
            startImg.setImageBitmap(null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //onDestroy里面清除页面加载的图片
        clearImageView();
        // Runs after clearImageView, so the pictures are no longer displayed when Glide's
        // in-memory cache is emptied.
        Glide.get(this).clearMemory();
    }
}
