/*
 * Builds a remote-playback picker that shows hosts in a ListView and, once a host is chosen, swaps
 * that list for a scrollable grid of the host's channels. Every way of choosing a host (a list
 * tap, showDefault, or a replayed layout) goes through onClickHostItem. That method stores the
 * host and its cloud enable array, rebuilds the grid through showChannelList, applies channel
 * enable states and then tells the delegate. The grid has three styles chosen by channelStyle, and
 * each builder fills channelViewMap (plus the image and border maps in the thumbnail style), keyed
 * by channel number, for the later state-setting methods to look up. Host-caption, close and
 * channel clicks are forwarded to a HostChannelSelectViewDelegate installed with setDelegate.
 */
package com.mobile.device.remoteplay;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mobile.Eyenor.R;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.util.DensityUtil;
import com.mobile.common.util.L;
import com.mobile.remotesetting.remotesetting.util.LocalSettingSaveUtils;
import com.mobile.common.util.ScreenUtils;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.CloudAccount;
import com.mobile.common.vo.Host;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Inflates its own layout and serves as the host list's item-click listener. Grid cell sizes come
 * from the container's measured width when the grid is built, which is why a rebuild can be armed
 * to run after layout.
 */
public class HostChannelSelectView extends LinearLayout implements AdapterView.OnItemClickListener {

    private Context context;
    private HostChannelSelectViewDelegate delegate;
    private RemoteplayHostListAdapter hostListAdapter;

    private List<Host> hosts;
    private Host host;
    /**
     * Value of Host.getIsOnline() that counts as online; any other value makes onItemClick refuse
     * the host with a toast.
     */
    private static final int IS_ONLINE = 1;

    private TextView replayHostNameEdtTxt;
    private TextView noDeviceTxt;

    private ImageButton closeImgBtn;
    private LinearLayout replayChannelViewLL;

    /**
     * Cell width and height for the named and thumbnail styles; channelBtnWH is the square side of
     * number-style buttons. All three are recomputed by the builders on every rebuild.
     */
    private int channelBtnW;
    private int channelBtnH;
    private int channelBtnWH;

    /**
     * Spacing values in pixels, recomputed by each builder from the container width or set to
     * fixed numbers.
     */
    private int channelBtnMarginLL;
    private int channelBtnMarginLM;
    private int channelBtnMarginT;

    /**
     * Cells per row; every builder starts a new row whenever the list index is a multiple of this
     * value.
     */
    private int channelBtnCol;
    /**
     * Last cloud enable array passed to onClickHostItem (may be null), kept so updateChannelLayout
     * can redraw with the same array.
     */
    private int[] channelsEnable;
    private int channelBtnTextSize = 12;

    //屏幕适配
    private LinearLayout replayChannelListLV = null;
    /**
     * When set through setUpdate, the next global layout pass rebuilds the grid and then clears
     * this flag.
     */
    private boolean isUpdate = false;
    //每个通道的view
    private Map<Integer, View> channelViewMap = new HashMap<Integer, View>();
    /**
     * Style-2 overlay LinearLayout per channel, laid over the thumbnail; its background is
     * switched to draw a selection border.
     */
    private Map<Integer, View> channelBordeMap = new HashMap<>();
    /**
     * Style-2 thumbnail ImageView per channel, used by updateImage to reload the picture.
     */
    private Map<Integer, View> channelImageMap = new HashMap<>();
    private ListView listView;
    private ScrollView scrollView;
    //是否显示文字，图片，是否。
    public int channelStyle = 2;
    /**
     * Chooses in setCloudChannelsViewState between applying the cloud enable array and applying
     * each channel's own status.
     */
    private boolean isCloudPlayback;

    /**
     * Inflates the layout into this view, hooks the global-layout listener, binds child views and
     * click listeners, then reads the stored style and tries a first build. At that point host is
     * still null, so the build does nothing.
     */
    public HostChannelSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        try {
            // An inflate failure is printed and swallowed, and initViews then looks up ids in
            // whatever was inflated.
            inflater.inflate(R.layout.include_remoteplay_hostlistmenu_view, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The listener fires after every layout pass. Rebuilding only while isUpdate is set, and
        // clearing it right after, stops the rebuild's own new layout from triggering yet another
        // rebuild.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if(isUpdate){
                    updateChannelLayout();
                    isUpdate = false;
                }
            }
        });
        initViews();
        addListener();
        resetShowChannelName();
    }

    /**
     * Re-reads the channel style from local settings and redraws the current host's grid in that
     * style; it changes no views when no host is set.
     */
    public void resetShowChannelName(){
        channelStyle = LocalSettingSaveUtils.getChannelStyle(getContext());
        updateChannelLayout();
    }
    private void initViews() {
        replayHostNameEdtTxt = (TextView) findViewById(R.id.text_remoteplay_selecthost);
        closeImgBtn = (ImageButton) findViewById(R.id.img_replay_colsehostlist);
        replayChannelViewLL = (LinearLayout) findViewById(R.id.ll_replay_hostlistmenu);
        replayChannelListLV = (LinearLayout) findViewById(R.id.ll_reemoteplay_channellist);

        listView = (ListView) this.findViewById(R.id.ltv_select_hostlist);
        scrollView = (ScrollView) this.findViewById(R.id.channel_scrollview);
        noDeviceTxt = (TextView) this.findViewById(R.id.txt_remoteplay_no_device);
        // 70dp bottom padding matches the padded case in setChannelListLayoutRe.
        noDeviceTxt.setPadding(0,0,0,DensityUtil.dip2px(context,70));
    }

    /**
     * Both clickable headers share OnClickEvent, which tells them apart by view id.
     */
    private void addListener() {
        replayHostNameEdtTxt.setOnClickListener(new OnClickEvent());
        closeImgBtn.setOnClickListener(new OnClickEvent());
        listView.setOnItemClickListener(this);
    }

    /**
     * A null list is logged and ignored. An empty list shows the no-device text and returns, so in
     * both cases the previous hosts and adapter stay in place.
     */
    public void initHostData(List<Host> hosts) {
        if (hosts == null) {
            L.e("hosts == null");
            return;
        } else if (hosts.size() <= 0) {
            noDeviceTxt.setVisibility(VISIBLE);
            return;
        } else {
            noDeviceTxt.setVisibility(GONE);
        }
        this.hosts = hosts;

        // Toggles which panel is shown: if the host list was visible, it is hidden and the channel
        // scroll view is shown; otherwise the host list is shown and the scroll view is hidden.
        if(listView.getVisibility()==VISIBLE) {
            scrollView.setVisibility(VISIBLE);
            listView.setVisibility(View.GONE);
        }else{
            scrollView.setVisibility(GONE);
            listView.setVisibility(View.VISIBLE);
        }

        // A fresh adapter is made on each call, wrapping the list passed in.
        hostListAdapter = new RemoteplayHostListAdapter(context, hosts);
        listView.setAdapter(hostListAdapter);
        // The footer-count check keeps repeated calls from stacking extra footers. The footer is a
        // 15dp full-width spacer whose touch listener returns true, consuming every touch on it.
        if (listView.getFooterViewsCount() == 0) {
            RelativeLayout linearLayout = new RelativeLayout(context);
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(-1, DensityUtil.dip2px(context, 15));
            linearLayout.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return true;
                }
            });
            linearLayout.setLayoutParams(lp);
            listView.addFooterView(linearLayout);
            listView.setFooterDividersEnabled(false);
        }
    }

    /**
     * Passes a new list to the existing adapter; before initHostData has created one, the call is
     * ignored. The hosts field that onItemClick indexes is not changed here.
     */
    public void updateList(List<Host>list){
        if(hostListAdapter!=null){
            hostListAdapter.upDataView(list);
        }
    }

    /**
     * Returns to the empty state and drops both host references, so updateChannelLayout and
     * channel clicks do nothing until a host is chosen again.
     */
    public void clearHostText() {
        noDeviceTxt.setVisibility(VISIBLE);
        scrollView.setVisibility(GONE);
        listView.setVisibility(GONE);
        hosts = null;
        host =null;
        replayHostNameEdtTxt.setText(R.string.filemanage_select_device_please);
    }

    /**
     * Hides all three panels and resets the caption but, unlike clearHostText, keeps hosts and the
     * selected host.
     */
    public void clearHostChannelTextInfo() {
        noDeviceTxt.setVisibility(GONE);
        scrollView.setVisibility(GONE);
        listView.setVisibility(GONE);
        replayHostNameEdtTxt.setText(R.string.filemanage_select_device_please);
    }

    public boolean isUpdate() {
        return isUpdate;
    }

    /**
     * Arms a grid rebuild on the next global layout pass, so cell sizes are recomputed from the
     * width that pass produces.
     */
    public void setUpdate(boolean update) {
        isUpdate = update;
    }

    /**
     * Checks in order: the position must be inside hosts, the host must be online, the logged-on
     * copy must allow recording, and then the cloud lookup supplies the enable array or null.
     * Example: with 3 hosts the footer spacer sits at position 3, and 3 >= 3 returns at the first
     * check.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int poistion, long id) {
        if (this.hosts == null || poistion >= this.hosts.size()) {
            L.e("hosts == null || poistion >= this.hosts.size()");
            return;
        }
        if (hosts.get(poistion).getIsOnline() != IS_ONLINE) {
            T.showShort(context, R.string.device_notonline);
        } else {
            // Record capability is read from LogonController's copy of the host, found by id, not
            // from the list item; a missing copy counts as not enabled.
            Host logonHost = LogonController.getInstance().getHostById(hosts.get(poistion).getStrId());
            boolean recordEnable = logonHost != null && logonHost.isRecordEnable();
            if (!recordEnable) {
                T.showShort(context, R.string.device_nosupport_record);
            } else {
                CloudAccount cloudAccount = BusinessController.getInstance().getHostCloudInfo(hosts.get(poistion).getStrProductId());
                if (cloudAccount == null) {
                    onClickHostItem(hosts.get(poistion), null);
                } else {
                    int[] channelsEnable = cloudAccount.getChannelsEnable();
                    onClickHostItem(hosts.get(poistion), channelsEnable);
                }

            }
        }
    }

    /**
     * Replays onClickHostItem with the stored host and array, so each redraw also fires the
     * delegate's onClickHostItem again.
     */
    public void updateChannelLayout(){
       if(host!=null){
           onClickHostItem(host,channelsEnable);
       }
    }

    /**
     * Fields are set before the grid is built, because the thumbnail builder reads this.host for
     * its URLs and the enable pass reads host. A null host is logged and nothing changes.
     */
    public void onClickHostItem(Host host, int[] channelsEnable) {
        if (host == null) {
            L.e("host == null");
            return;
        }
        listView.setVisibility(GONE);
        scrollView.setVisibility(VISIBLE);
        this.host = host;
        this.channelsEnable = channelsEnable;
        replayHostNameEdtTxt.setText(host.getStrCaption());

        showChannelList(host.getChannels());


        // Must run after showChannelList, because it looks up the views the builder just put in
        // the maps; with a null array it returns without changes.
        setCloudChannelsViewState(channelsEnable, isCloudPlayback);

        if (delegate != null) {
            delegate.onClickHostItem(host);
        }
    }

    /**
     * Sets the host and builds its grid without changing panel visibility, the stored enable
     * array, the channel states or the delegate.
     */
    public void initChannelListView(Host host) {
        if (host == null) {
            L.e("host == null");
            return;
        }
        this.host = host;
        replayHostNameEdtTxt.setText(host.getStrCaption());
        showChannelList(host.getChannels());

    }

    /**
     * Style 0 builds numbered square buttons, 1 builds named buttons and 2 builds thumbnails. Any
     * other value builds nothing, returns false and leaves the old views in place.
     */
    private boolean showChannelList(List<Channel> channelList) {
        boolean flag = false;
        switch (channelStyle) {
            case 0:
                flag = showChannelListWithoutChannelName(channelList);
                break;
            case 1:
                flag = showChannelListAndChannelName(channelList);
                break;
            case 2:
                flag = showChannelListAndImg(channelList);
                break;
        }
        return flag;
    }

    /**
     * Landscape uses one full-width column; portrait uses two columns of half width. Height is a
     * quarter of the width. Example: a 720px container in portrait gives 360x90 buttons. Returns
     * false only for a null list.
     */
    public boolean showChannelListAndChannelName(List<Channel> list) {
        boolean flag = false;
        if (list == null) {
            L.e("list == null");
        } else {
            channelViewMap.clear();
            Button channelBtn = null;
            LinearLayout layoutChannelItem = null;
            replayChannelListLV.removeAllViews();
            View bottomView= null;
            // Read straight from the container; before its first layout this is 0, which makes
            // zero-sized cells until a rebuild after layout.
            int iWidth = replayChannelViewLL.getWidth();
            boolean hp;
            if (ScreenUtils.getScreenWidth(context) > ScreenUtils.getScreenHeight(context)) {
                hp=true;
            } else {
                hp= false;
            }
            if (hp) {
                channelBtnW = iWidth ;
                channelBtnCol = 1;
            } else {
                channelBtnW = iWidth / 2;
                channelBtnCol = 2;
            }
                channelBtnH = channelBtnW / 4;
                channelBtnMarginLL = 10;
                channelBtnMarginLM = 10;
                channelBtnMarginT = 10;

            channelBtnTextSize = 12;

            for (int i = 0; i < list.size(); i++) {
                final Channel channel = list.get(i);
                if (channel == null) {
                    L.e("channel == null)");
                    continue;
                }

                // A row starts whenever the index is a multiple of channelBtnCol; following cells
                // are added to that row.
                if (i % channelBtnCol == 0) {
                    layoutChannelItem = new LinearLayout(context);
                    layoutChannelItem.setOrientation(LinearLayout.HORIZONTAL);
                    replayChannelListLV.addView(layoutChannelItem);
                }
                channelBtn = new Button(context);
                channelBtn.setMinEms(6);
                channelBtn.setBackgroundDrawable(null);
                channelBtn.setText(channel.getStrCaption());
                channelBtn.setGravity(Gravity.CENTER_VERTICAL);
                channelBtn.setTextSize(16);
                // The id is the channel number and the tag is the Channel; ChannelOnClickListener
                // reads the tag to report which channel was clicked.
                channelBtn.setId(channel.getiNum());
                channelBtn.setTag(channel);
                channelBtn.setTextColor(getResources().getColor(R.color.videoplay_more_txt));
                channelBtn.setPadding(30,0,30,0);
                channelBtn.setOnClickListener(new ChannelOnClickListener());
                View view  = new View(context);
                LinearLayout.LayoutParams viewParamsline = new LinearLayout.LayoutParams(iWidth-60, 1);
                view.setBackgroundColor(Color.parseColor("#dddddd"));
                view.setLayoutParams(viewParamsline);

                // The 1px separator, 60px shorter than the container with 30px start and end
                // margins, is added only before each row's first cell, so it sits between rows.
                if(i%channelBtnCol ==0){
                    viewParamsline.setMarginStart(30);
                    viewParamsline.setMarginEnd(30);
                    replayChannelListLV.addView(view);
                }
                LinearLayout chAndchLayout = new LinearLayout(context);
                chAndchLayout.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(channelBtnW, channelBtnH);
                viewParams.width = channelBtnW;
                viewParams.height = channelBtnH;
                if (i % channelBtnCol == 0) {
                    viewParams.setMargins(0, channelBtnMarginT, 0, 10);
                } else {
                    viewParams.setMargins(0, channelBtnMarginT, 0, 10);
                }

                View chview  = new View(context);
                LinearLayout.LayoutParams viewParamsch = new LinearLayout.LayoutParams(1,  channelBtnH);
                chview.setBackgroundColor(Color.parseColor("#dddddd"));
                viewParamsch.setMargins(0,10,0,10);
                chview.setLayoutParams(viewParamsch);
               chAndchLayout.addView(channelBtn, viewParams);
               // Every cell except the one at the last index gets a trailing 1px vertical divider,
               // including the cell that ends a row.
               if(list.size()>=1&&i<list.size()-1) {
                   chAndchLayout.addView(chview);
               }
                layoutChannelItem.addView(chAndchLayout);
                // Keyed by channel number rather than list index, so later lookups by getiNum()
                // find this button.
                channelViewMap.put(channel.getiNum(), channelBtn);

            }
            // In portrait a blank view one button tall is added after the last row.
            if(!hp){
                bottomView=new View(context);
                LinearLayout.LayoutParams viewParamsVerticalLineView = new LinearLayout.LayoutParams(iWidth,channelBtnH);
                bottomView.setLayoutParams(viewParamsVerticalLineView);
                replayChannelListLV.addView(bottomView);
            }
            flag = true;
        }
        return flag;
    }

    /**
     * Also needs host, because each thumbnail URL is built from the host id. Landscape uses two
     * columns of half width; portrait uses three of a third. Example: a 720px container in
     * portrait gives 240px cells with a 224x135 image box; cell height wraps the image plus
     * caption.
     */
    public boolean showChannelListAndImg(List<Channel> list) {
        boolean flag = false;
        if (list == null) {
            L.e("list == null");
        }else if(host==null){
            L.e("list == null");
        } else {
            channelViewMap.clear();
            channelImageMap.clear();
            channelBordeMap.clear();
            LinearLayout linearLayout = null;
            LinearLayout layoutChannelItem = null;
            replayChannelListLV.removeAllViews();
            View bottomView= null;
            int iWidth = replayChannelViewLL.getWidth();
            boolean hp;
            if (ScreenUtils.getScreenWidth(context) > ScreenUtils.getScreenHeight(context)) {
               hp=true;
            } else {
                hp= false;
            }
            if (hp) {
                channelBtnW = iWidth / 2;
                channelBtnCol = 2;
            } else {
                channelBtnW = iWidth / 3;
                channelBtnCol = 3;
            }
            int imageInset;
            imageInset = 16;
            // 0.5625 is 9/16, so the image box keeps a 16:9 shape at whatever width the cell gets.
            channelBtnH = (int) (channelBtnW * 0.5625) + 150;
            channelBtnMarginT = 10;
            channelBtnMarginLM = 0;
            channelBtnTextSize = 13;
            for (int i = 0; i < list.size(); i++) {
                final Channel channel = list.get(i);
                if (channel == null) {
                    L.e("channel == null)");
                    continue;
                }
                if (i % channelBtnCol == 0) {
                    layoutChannelItem = new LinearLayout(context);
                    layoutChannelItem.setOrientation(LinearLayout.HORIZONTAL);
                    replayChannelListLV.addView(layoutChannelItem);
                }
                linearLayout = new LinearLayout(context);
                LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(channelBtnW, ViewGroup.LayoutParams.WRAP_CONTENT);
                viewParams.width = channelBtnW;
                viewParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                viewParams.topMargin = channelBtnMarginT;
                viewParams.bottomMargin = channelBtnMarginLM;
                linearLayout.setLayoutParams(viewParams);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                // The RelativeLayout holds the image and then a same-sized, empty LinearLayout.
                // That overlay is added second so it draws above the image, and its background is
                // later set to the selection border.
                RelativeLayout relativeLayout = new RelativeLayout(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(channelBtnW - imageInset, (int) (channelBtnW * 0.5625));
                params.width = channelBtnW - imageInset;
                params.height = (int) (channelBtnW * 0.5625);
                params.gravity = Gravity.CENTER_HORIZONTAL;
                relativeLayout.setLayoutParams(params);
                ImageView imageView = new ImageView(context);
                LinearLayout.LayoutParams  params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                imageView.setLayoutParams(params1);
                imageView.bringToFront();
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // Path is CHANNEL_IMAGE_PATH/<host id>/<host id>-<channel number>-thumbnail.jpg.
                // Example: host id "A1" and channel 2 give .../A1/A1-2-thumbnail.jpg.
                String url = AppMacro.CHANNEL_IMAGE_PATH + "/" + host.getStrId() + "/" + host.getStrId() + "-" + channel.getiNum() + "-thumbnail.jpg";
                // Disk caching is turned off so a thumbnail rewritten at the same path is not
                // served from Glide's disk cache; the default image shows while loading and on
                // error.
                Glide.with(context).load(url).placeholder(R.mipmap.img_channel_default).diskCacheStrategy(DiskCacheStrategy.NONE).error(R.mipmap.img_channel_default).into(imageView);
                relativeLayout.addView(imageView);

                LinearLayout linearLayout1 = new LinearLayout(context);
                linearLayout1.setLayoutParams(params1);
                linearLayout1.setTag(channel);
                relativeLayout.addView(linearLayout1);
                linearLayout.addView(relativeLayout);
                TextView channelText = new TextView(context);

                LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                textParams.topMargin =  DensityUtil.dip2px(context,4);
                textParams.bottomMargin =  DensityUtil.dip2px(context,5);
                textParams.leftMargin =  DensityUtil.dip2px(context,5);
                textParams.rightMargin = DensityUtil.dip2px(context,5);
                channelText.setLayoutParams(textParams);
                channelText.setEllipsize(TextUtils.TruncateAt.END);
                // The caption is fixed at two lines and ellipsized at the end, so all cells in a
                // row keep the same height.
                channelText.setLines(2);
                channelText.setText(channel.getStrCaption());
                channelText.setTextSize(channelBtnTextSize);
                channelText.setTag(channel);
                linearLayout.addView(channelText);

                View view  = new View(context);
                LinearLayout.LayoutParams viewParamsline = new LinearLayout.LayoutParams(iWidth, 1);
                view.setBackgroundColor(Color.parseColor("#dddddd"));
                view.setLayoutParams(viewParamsline);
                // A full-width separator is added before each row's first cell.
                if(i%channelBtnCol ==0) {
                    replayChannelListLV.addView(view);
                }
                layoutChannelItem.addView(linearLayout);
                linearLayout.setTag(channel);
                // The whole cell is the click target, with the Channel as its tag; enable states
                // later toggle this cell's clickability through the caption's parent.
                linearLayout.setOnClickListener(new ChannelOnClickListener());
                // All three maps use the channel number, so the style-2 state methods can find the
                // caption, image and overlay for one channel.
                channelViewMap.put(channel.getiNum(), channelText);
                channelImageMap.put(channel.getiNum(), imageView);
                channelBordeMap.put(channel.getiNum(),linearLayout1);
            }
            // In portrait a 50px blank view is added after the last row.
            if(!hp){
                bottomView=new View(context);
                LinearLayout.LayoutParams viewParamsVerticalLineView = new LinearLayout.LayoutParams(iWidth,50);
                bottomView.setLayoutParams(viewParamsVerticalLineView);
                replayChannelListLV.addView(bottomView);
            }
            flag = true;
        }
        return flag;
    }


    /**
     * Builds square buttons labeled with channel numbers. Landscape: 3 columns with side width/5.
     * Portrait: 5 columns with side width*4/30. Example: a 750px container in portrait gives side
     * 100, LL 37, LM 18 and T 30. Text size is only set in landscape; in portrait it keeps the
     * value the last builder left.
     */
    public boolean showChannelListWithoutChannelName(List<Channel> List) {

        boolean flag = false;
        if (List == null) {
            L.e("list == null");
        } else {
            channelViewMap.clear();
            Button channelBtn = null;
            LinearLayout layoutChannelItem = null;
            replayChannelListLV.removeAllViews();

            int iWidth = replayChannelViewLL.getWidth();


            if (ScreenUtils.getScreenWidth(context) > ScreenUtils.getScreenHeight(context)) {
                channelBtnWH = iWidth / 5;
                channelBtnMarginLL = (iWidth / 8);
                channelBtnMarginLM = (iWidth * 3 / 40);
                channelBtnMarginT = (iWidth / 20);
                channelBtnTextSize = 12;
                channelBtnCol = 3;
            } else {

                channelBtnCol = 5;
                channelBtnWH = (iWidth * 4 / 30);
                channelBtnMarginLL = (iWidth / 20);
                channelBtnMarginLM = (iWidth / 40);
                channelBtnMarginT = (iWidth / 25);
            }

            for (int i = 0; i < List.size(); i++) {
                final Channel channel = List.get(i);
                if (channel == null) {
                    L.e("channel == null)");
                    continue;
                }

                if (i % channelBtnCol == 0) {
                    layoutChannelItem = new LinearLayout(context);

                    // Portrait pads each row by 15px on both sides and the container by 15px sides
                    // and 40px bottom; landscape clears both paddings.
                    if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)) {
                        layoutChannelItem.setPadding(15, 0, 15, 0);
                        replayChannelListLV.setPadding(15, 0, 15, 40);
                    } else {
                        layoutChannelItem.setPadding(0, 0, 0, 0);
                        replayChannelListLV.setPadding(0, 0, 0, 0);
                    }

                    layoutChannelItem.setOrientation(LinearLayout.HORIZONTAL);
                    replayChannelListLV.addView(layoutChannelItem);
                }
                channelBtn = new Button(context);
                channelBtn.setPadding(10, 10, 10, 10);
                channelBtn.setMinEms(6);
                channelBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.video_btn_channelitem_normal));
                // The label is the channel number plus one, so channel 0 shows "1".
                channelBtn.setText(String.valueOf(channel.getiNum() + 1));
                channelBtn.setGravity(Gravity.CENTER);
                channelBtn.setTextSize(channelBtnTextSize);
                channelBtn.setId(channel.getiNum());
                channelBtn.setTag(channel);
                channelBtn.setOnClickListener(new ChannelOnClickListener());

                LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(channelBtnWH, channelBtnWH);
                viewParams.setMargins(0, 0, 0, 10);
                // The first cell of a row and the following cells get different start and end
                // margins, split again by orientation; every cell gets top margin T.
                if (i % channelBtnCol == 0) {

                    if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)) {
                        viewParams.setMarginStart(channelBtnMarginLM);
                        viewParams.setMarginEnd(channelBtnMarginLL);
                        viewParams.setMargins(0, channelBtnMarginT, 0, 0);
                    } else {
                        viewParams.setMarginStart(channelBtnMarginLL);
                        viewParams.setMargins(0, channelBtnMarginT, 0, 0);
                    }
                } else {

                    if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)) {
                        viewParams.setMarginEnd(channelBtnMarginLL);
                        viewParams.setMargins(0, channelBtnMarginT, 0, 0);
                    } else {
                        viewParams.setMarginStart(channelBtnMarginLM);
                        viewParams.setMargins(0, channelBtnMarginT, 0, 0);
                    }
                }
                layoutChannelItem.addView(channelBtn, viewParams);
                channelViewMap.put(channel.getiNum(), channelBtn);

            }
            flag = true;
        }

        return flag;
    }

    /**
     * Reports the clicked view's tagged Channel together with the currently selected host. Views
     * that the enable passes made unclickable do not reach this listener.
     */
    private class ChannelOnClickListener implements OnClickListener {
        @Override
        public void onClick(View view) {
            if (host == null) {
                L.e("host == null");
                return;
            }
            if (delegate != null) {
                Channel channel = (Channel) view.getTag();
                delegate.onClickItemsChannelName(host, channel);
            }
        }
    }

    /**
     * Host-caption clicks are stopped when hosts is a non-empty-checked empty list, which shows
     * the no-device text; a null list still reaches the delegate. The close button asks the
     * delegate to hide the device list.
     */
    private class OnClickEvent implements OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.text_remoteplay_selecthost:
                    if (hosts != null && hosts.size() <= 0) {
                        noDeviceTxt.setVisibility(VISIBLE);
                        return;
                    }
                    noDeviceTxt.setVisibility(GONE);
                    if (delegate != null) {
                        delegate.onClickHostChannelSelect();
                    }
                    break;
                case R.id.img_replay_colsehostlist:
                    if (delegate != null) {
                        delegate.hideDeviceListView();
                    }
                    break;
            }
        }
    }

    /**
     * May stay null; every callback site checks for a delegate before calling it.
     */
    public void setDelegate(HostChannelSelectViewDelegate mdelegate) {
        this.delegate = mdelegate;
    }

    /**
     * 接口回调实现点击事件
     */
    public interface HostChannelSelectViewDelegate {

        /**
         * 点击设备
         *
         * @param host
         */
        void onClickHostItem(Host host);

        /**
         * 点击设备选择
         */
        void onClickHostChannelSelect();

        /**
         * 点击通道
         *
         * @param host
         * @param channel
         */
        void onClickItemsChannelName(Host host, Channel channel);

        /**
         * 隐藏设备列表
         */
        void hideDeviceListView();

    }

    /**
     * 设置某个通道的播放状态
     *
     * @param host
     * @param channel
     * @param flag
     */
    public void setChannelViewState(Host host, Channel channel, boolean flag) {
        // Chooses the state setter that matches the built style; any unknown value is treated as
        // the thumbnail style.
        switch (channelStyle){
            case 0:
                setChannelViewStateWithoutName(host,channel,flag);
                break;
            case 1:
                setChannelViewStateAndName(host,channel,flag);
                break;
            case 2:
                setChannelViewStateAndImage(host,channel,flag);
                break;
            default:
                setChannelViewStateAndImage(host,channel,flag);
                break;
        }
    }

    /**
     * The channel number must not exceed the map size. Example: with buttons keyed 0..3, number 4
     * passes the check, but get() returns null, which is logged. Updates are applied only when the
     * host id matches the selected host, so updates for another host are ignored.
     */
    public void setChannelViewStateAndName(Host host, Channel channel, boolean flag){
        if (channel.getiNum() <= channelViewMap.size()) {
            Button channelbtn = (Button) channelViewMap.get(channel.getiNum());
            if (channelbtn == null) {
                L.e("channelbtn == null");
                return;
            }
            if (host == null || this.host == null) {
                return;
            }
            if (host.getStrId().equals(this.host.getStrId())) {
                if (flag) {
                    channelbtn.setTextColor(Color.parseColor("#76bd22"));
                } else {
                    channelbtn.setTextColor(getResources().getColor(R.color.videoplay_more_txt));
                }
            }
        }
    }
    /**
     * Scans the map keys for the channel number, using -1 as the not-found marker, then swaps
     * between the pressed and normal backgrounds when the host id matches the selected host.
     */
    public void setChannelViewStateWithoutName(Host host, Channel channel, boolean flag) {

        int channelTemp = -1;
        Iterator<Integer> it = channelViewMap.keySet().iterator();
        Integer channelNum = null;
        while (it.hasNext()) {
            channelNum = it.next();
            if (channelNum == channel.getiNum()) {
                channelTemp = channelNum;
                break;
            }
        }
            if (channelTemp != -1) {
            Button channelbtn = (Button) channelViewMap.get(channelTemp);
            if (channelbtn == null) {
                L.e("channelbtn == null");
                return;
            }
            if (host == null) {
                return;
            }
            if (host.getStrId().equals(this.host.getStrId())) {
                if (flag) {
                    channelbtn.setBackgroundResource(R.drawable.video_btn_channelitem_press);
                } else {
                    channelbtn.setBackgroundResource(R.drawable.video_btn_channelitem_normal);
                }
            }
        }
    }

    /**
     * Playing puts the border on the overlay, brings it to front and colors the caption. Stopped
     * clears the image tag, makes the overlay translucent and restores the caption color. Both are
     * applied only for the selected host.
     */
    public void setChannelViewStateAndImage(Host host, Channel channel, boolean flag) {
        if (channel.getiNum() <= channelViewMap.size()) {
            TextView channelText = (TextView) channelViewMap.get(channel.getiNum());
            ImageView channelImg = (ImageView) channelImageMap.get(channel.getiNum());
            LinearLayout channelBorde = (LinearLayout)channelBordeMap.get(channel.getiNum());
            if (channelText == null) {
                L.e("channelText == null");
                return;
            } else if(channelImg==null){
                L.e("channelImg == null");
                return;
            }
            if (host == null) {
                return;
            }
            if (host.getStrId().equals(this.host.getStrId())) {
                if (flag) {
                    channelBorde.setBackgroundResource(R.drawable.channel_border);
                    channelBorde.bringToFront();
                    channelText.setTextColor(Color.parseColor("#76bd22"));
                } else {
                    channelImg.setTag(null);
                    channelBorde.setBackgroundResource(R.color.translucent);
                    channelText.setTextColor(getResources().getColor(R.color.videoplay_more_txt));
                }
            }
        }
    }


    /**
     * Reloads one thumbnail for the selected host, and only in style 2. The image's current
     * drawable is the placeholder, so the old picture stays visible while the new one loads.
     */
    public void updateImage(Host host,Channel channel){
        if (host == null || channel==null) {
            L.e("connectHost == null || channel == null");
            return;
        }
        if (host.getStrId().equals(this.host.getStrId())) {
            ImageView channelImg = (ImageView) channelImageMap.get(channel.getiNum());
            if(channelStyle==2) {
                String  url= AppMacro.CHANNEL_IMAGE_PATH + "/" + this.host.getStrId() + "/" + this.host.getStrId() + "-" + channel.getiNum() + "-thumbnail.jpg";
                Glide.with(context).load(url).placeholder(channelImg.getDrawable()).diskCacheStrategy(DiskCacheStrategy.NONE).into(channelImg);
            }
        }
    }

    /**
     * 是否可用通道列表
     *
     * @param channelsEnable
     * @param isCloudPlayBack
     */
    public void setCloudChannelsViewState(int[] channelsEnable, boolean isCloudPlayBack) {
        if (host == null || channelsEnable == null) {
            return;
        }
        if (isCloudPlayBack) {
            for (int i = 0; i < channelsEnable.length; i++) {
                int enable = channelsEnable[i];
                if (channelStyle == 0 || channelStyle == 1) {
                    changeCloudChannelViewState(enable, i);
                } else {
                    changeCloudChannelViewStateImg(enable, i);
                }
            }
        } else {
            setAllChannelStatus(host.getChannels());
        }
    }

    /**
     * Status 1 makes a channel black and clickable; any other status turns it grey, gives it the
     * normal button background and makes it unclickable. In style 2 the clickable flag goes on the
     * caption's parent, which is the cell carrying the click listener.
     */
    public void setAllChannelStatus(List<Channel> channelList){
        if(channelList==null||channelList.size()==0){
            L.e("channelList == null || channelList.size() == 0");
            return;
        }
        for(int i =0;i<channelList.size();i++){
            Channel channel =channelList.get(i);
            if(channelStyle==1|| channelStyle==0) {
                Button channelBtn  = (Button) channelViewMap.get(channel.getiNum());
                if (channelBtn == null) {
                    L.e("channelBtn == null");
                    continue;
                }
            if(channel.getStatus()==1) {
                    channelBtn.setTextColor(getResources().getColor(R.color.black));
                    channelBtn.setClickable(true);
                }else{

                    channelBtn.setTextColor(getResources().getColor(R.color.gray));
                    channelBtn.setBackgroundResource(R.drawable.video_btn_channelitem_normal);
                    channelBtn.setClickable(false);
                }
            }else{
                TextView channelText = (TextView) channelViewMap.get(channel.getiNum());
                if(channel.getStatus()==1){
                    channelText.setTextColor(getResources().getColor(R.color.black));
                    ((View) channelText.getParent()).setClickable(true);
                }else{
                    channelText.setTextColor(getResources().getColor(R.color.gray));
                    channelText.setBackgroundResource(R.drawable.video_btn_channelitem_normal);
                    ((View) channelText.getParent()).setClickable(false);
                }
            }
        }
    }

    /**
     * 更改通道状态
     *
     * @param enable
     * @param i
     */
    private void changeCloudChannelViewState(int enable, int i) {
        // Both branches reset the background to the normal drawable, which clears a pressed look
        // from style 0 and gives style-1 buttons, built with no background, the same drawable.
        Button channelBtn = (Button) channelViewMap.get(i);
        if (channelBtn == null) {
            L.e("channelView == null");
            return;
        }
        if (enable == 1) {
            channelBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.video_btn_channelitem_normal));
            channelBtn.setTextColor(getResources().getColor(R.color.black));
            channelBtn.setClickable(true);
        } else {
            channelBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.video_btn_channelitem_normal));
            channelBtn.setTextColor(getResources().getColor(R.color.gray));
            channelBtn.setClickable(false);
        }
    }

    /**
     * The image is looked up only to check it exists; enabling changes the caption color and the
     * clickability of the caption's parent cell.
     */
    private void changeCloudChannelViewStateImg(int enable, int i) {
        TextView channelText = (TextView) channelViewMap.get(i);
        ImageView channelImage = (ImageView) channelImageMap.get(i);
        if (channelText == null) {
            L.e("channelText == null");
            return;
        } else if(channelImage==null){
            L.e("channelImage == null");
            return;
        }
        if (enable == 1) {
            channelText.setTextColor(getResources().getColor(R.color.black));
            ((View) channelText.getParent()).setClickable(true);
        } else {
            channelText.setTextColor(getResources().getColor(R.color.gray));
            ((View) channelText.getParent()).setClickable(false);
        }
    }

    /**
     * Stores the mode only; it takes effect on the next onClickHostItem and does not redraw by
     * itself.
     */
    public void setCloudPlayback(boolean isCloudPlayback) {
        this.isCloudPlayback = isCloudPlayback;
    }

    public Host getHost() {
        return this.host;
    }

    public void setNoDeviceTxt(boolean flag) {
        if (flag) {
            noDeviceTxt.setVisibility(VISIBLE);
        } else {
            noDeviceTxt.setVisibility(GONE);
        }
    }

    /**
     * Shows the no-device text when the logged-on host list is empty and hides it otherwise. It
     * then auto-selects the first host only if its logged-on copy allows recording and its
     * connection state is 0; otherwise the view is left as it is.
     */
    public void showDefault() {
        List<Host> allHostList = null;
        if (LogonController.getInstance().getAllHostList() != null) {
            allHostList = LogonController.getInstance().getAllHostList();
            if(allHostList.size()<=0){
            this.noDeviceTxt.setVisibility(VISIBLE);
            }else{
                noDeviceTxt.setVisibility(GONE);
            }
        }else{
            noDeviceTxt.setVisibility(GONE);
        }

        if(allHostList==null){
            return;
        }
        if (allHostList != null && allHostList.size() >= 1) {
            Host hostdefault = allHostList.get(0);
            int connectStatus = LogonController.getInstance().getLogonConnectState(hostdefault.getStrId());
            Host logonHost = LogonController.getInstance().getHostById(hostdefault.getStrId());
            if (hostdefault != null && logonHost!=null&& logonHost.isRecordEnable() && connectStatus == 0) {
                CloudAccount cloudAccount = BusinessController.getInstance().getHostCloudInfo(hostdefault.getStrProductId());
                if (cloudAccount == null) {
                    onClickHostItem(hostdefault, null);
                } else {
                    int[] channelsEnable = cloudAccount.getChannelsEnable();
                    onClickHostItem(hostdefault, channelsEnable);
                }
            }
        }
    }

    /**
     * Hides the host list without showing the channel scroll view.
     */
    public void closeMdlgHostListView() {
        listView.setVisibility(GONE);
    }

    /**
     * True adds 50dp bottom padding to the list and scroll view and 70dp to the no-device text;
     * false removes all three. One MATCH_PARENT RelativeLayout params object is then assigned to
     * both the list and the scroll view.
     */
    public void setChannelListLayoutRe(boolean REChildVisible){
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        if(REChildVisible){

            listView.setPadding(0,0,0, DensityUtil.dip2px(context,50));
            scrollView.setPadding(0,0,0, DensityUtil.dip2px(context,50));
            noDeviceTxt.setPadding(0,0,0,DensityUtil.dip2px(context,70));
        }else{

            listView.setPadding(0,0,0,0);
            scrollView.setPadding(0,0,0,0);
            noDeviceTxt.setPadding(0,0,0,0);

        }
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        listView.setDivider(null);
        listView.setLayoutParams(lp);

        scrollView.setVerticalFadingEdgeEnabled(false);
        scrollView.setVerticalScrollBarEnabled(false);
        scrollView.setLayoutParams(lp);

    }
}
