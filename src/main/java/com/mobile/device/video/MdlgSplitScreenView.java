/*
 * Shows a popup below an anchor view that offers one, four, nine or sixteen panes and reports the
 * choice to a delegate. The constructor inflates the layout, connects each row and its image to
 * this object's onClick, and wraps the layout in a PopupWindow that each showPartScreen call
 * reuses. Each tap calls the matching delegate method and then closes the popup.
 */
package com.mobile.device.video;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.mobile.Eyenor.R;
import com.mobile.common.util.LanguageUtil;
import com.mobile.common.util.ScreenUtils;

public class MdlgSplitScreenView implements View.OnClickListener {

    private Context context;
    private PopupWindow partScreenPopupWindow;

    private LinearLayout oneSplitScreenLL;
    private LinearLayout fourSplitScreenLL;
    private LinearLayout nineSplitScreenLL;
    private LinearLayout sixteenSplitScreenLL;
    private LinearLayout partScreenLl;
    private ImageView oneSplitScreenImg;
    private ImageView fourSplitScreenImg;
    private ImageView nineSplitScreenImg;
    private ImageView sixteenSplitScreenImg;

    /**
     * Must be set before the popup can be tapped. Every onClick branch calls it without a null
     * check, so a missing delegate throws NullPointerException.
     */
    private MdlgSplitScreenViewDelegate delegate;

    public MdlgSplitScreenView(Context context) {
        this.context = context;
        initViews();
    }

    private void initViews() {
        partScreenLl = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dlg_videoplay_splittscreen_view, null);
        oneSplitScreenLL = (LinearLayout) partScreenLl.findViewById(R.id.Ll_videoplay_onesplitscreen);
        fourSplitScreenLL = (LinearLayout) partScreenLl.findViewById(R.id.Ll_videoplay_foursplitscreen);
        nineSplitScreenLL = (LinearLayout) partScreenLl.findViewById(R.id.Ll_videoplay_ninesplitscreen);
        sixteenSplitScreenLL = (LinearLayout) partScreenLl.findViewById(R.id.Ll_videoplay_sixteensplitscreen);
        oneSplitScreenImg = (ImageView) partScreenLl.findViewById(R.id.btn_videoplay_onesplitscreen);
        fourSplitScreenImg = (ImageView) partScreenLl.findViewById(R.id.btn_videoplay_foursplitscreen);
        nineSplitScreenImg = (ImageView) partScreenLl.findViewById(R.id.btn_videoplay_ninesplitscreen);
        sixteenSplitScreenImg = (ImageView) partScreenLl.findViewById(R.id.btn_videoplay_sixteensplitscreen);
        oneSplitScreenLL.setOnClickListener(this);
        fourSplitScreenLL.setOnClickListener(this);
        nineSplitScreenLL.setOnClickListener(this);
        sixteenSplitScreenLL.setOnClickListener(this);
        oneSplitScreenImg.setOnClickListener(this);
        fourSplitScreenImg.setOnClickListener(this);
        nineSplitScreenImg.setOnClickListener(this);
        sixteenSplitScreenImg.setOnClickListener(this);
        partScreenPopupWindow = new PopupWindow(partScreenLl);
    }

    /**
     * 功能：设置弹框大小并显示
     * 参数：
     *        view  参照View
     *        height  高度
     *        width 宽度
     *        x  偏移量x
     *        y  偏移量y
     * 返回值：无
     */
    public void showPartScreen(View view, int height, int width, int x, int y) {
        // The root only wraps its content, while the window itself gets the explicit height and
        // width passed in.
        partScreenLl.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        partScreenPopupWindow.setHeight(height);
        partScreenPopupWindow.setWidth(width);
        partScreenPopupWindow.setFocusable(true);
        // The background is fully transparent, so only the layout's own drawing shows.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        partScreenPopupWindow.setBackgroundDrawable(dw);
        // The horizontal offset is the screen width minus x. For example, a 1080 px screen with x
        // of 300 places the window 780 px right of the anchor's left edge.
        int xs = ScreenUtils.getScreenWidth(context) - x;
        // When LanguageUtil.isNeedTurn is true, the offset is dropped and the window lines up with
        // the anchor's left edge.
        if (LanguageUtil.isNeedTurn(context)) {
            xs = 0;
        }
        partScreenPopupWindow.showAsDropDown(view, xs, y);
    }

    /**
     * 功能：隐藏弹框
     * 参数：无
     * 返回值：无
     */
    public void hidePartScreen() {
        // Closes the popup without calling the delegate.
        partScreenPopupWindow.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A row and its image both pick the same pane count. The delegate is called before
            // dismiss, so it runs while the window is still showing.
            case R.id.Ll_videoplay_onesplitscreen:
            case R.id.btn_videoplay_onesplitscreen:
                delegate.onClick1SplitScreen();
                partScreenPopupWindow.dismiss();
                break;
            case R.id.Ll_videoplay_foursplitscreen:
            case R.id.btn_videoplay_foursplitscreen:
                delegate.onClick4SplitScreen();
                partScreenPopupWindow.dismiss();
                break;
            case R.id.Ll_videoplay_ninesplitscreen:
            case R.id.btn_videoplay_ninesplitscreen:
                delegate.onClick9SplitScreen();
                partScreenPopupWindow.dismiss();
                break;
            case R.id.Ll_videoplay_sixteensplitscreen:
            case R.id.btn_videoplay_sixteensplitscreen:
                delegate.onClick16SplitScreen();
                partScreenPopupWindow.dismiss();
                break;
        }
    }

    /**
     * There is one callback per pane count, and none takes an argument, so the method called tells
     * which count was chosen.
     */
    public interface MdlgSplitScreenViewDelegate {

        void onClick1SplitScreen();

        void onClick4SplitScreen();

        void onClick9SplitScreen();

        void onClick16SplitScreen();
    }

    public void setDelegate(MdlgSplitScreenViewDelegate delegate) {
        this.delegate = delegate;
    }
}
