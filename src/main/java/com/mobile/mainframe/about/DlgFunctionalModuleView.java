/*
 * Shows a drop-down popup that lists strings and reports the one the user taps. updatelist fills
 * the list, creating the adapter on first use and refreshing it afterwards. showPopuwindow sizes
 * the popup and anchors it below a view. A tap passes the chosen string to the delegate and then
 * dismisses the popup. The list field is shared by updatelist and onItemClick, so a tap position
 * indexes the same data the adapter shows.
 */
package com.mobile.mainframe.about;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.mobile.Eyenor.R;
import com.mobile.common.util.L;
import com.mobile.common.util.LanguageUtil;
import com.mobile.common.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class DlgFunctionalModuleView implements AdapterView.OnItemClickListener
{
    private Context context;

    private LinearLayout linearLayout;

    private ListView listView;

    private FunctionalModuleAdapter adapter;

    private PopupWindow popupWindow;

    private DlgFunctionalModuleViewDelegate delegate;

    private List<String> list=new ArrayList<String>();

    public DlgFunctionalModuleView(Context context)
    {
        this.context = context;
        initViews();
        addListener();
    }


    private void initViews()
    {
        linearLayout=(LinearLayout) LayoutInflater.from(context).inflate(R.layout.dlg_fuctional_module_view, null);
        listView=(ListView) linearLayout.findViewById(R.id.lv_fuction_module);
        popupWindow= new PopupWindow(linearLayout,LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
    }

    private void addListener()
    {
        listView.setOnItemClickListener(this);
    }


    public void showPopuwindow(View view)
    {
        // The size is taken from the screen on each show: on a 1080 by 1920 screen the popup is
        // 720 wide and 930 high (1920/2 - 30).
        popupWindow.setWidth(ScreenUtils.getScreenWidth(context)*2/3);
        popupWindow.setHeight((ScreenUtils.getScreenHeight(context)/2-30));
        // The popup is shifted right by a third of the anchor's width, e.g. 120 for a 360-wide
        // anchor, or by 0 when LanguageUtil.isNeedTurn reports the layout must be turned.
        int hpos=view.getWidth()/3;
        if(LanguageUtil.isNeedTurn(context))
        {
            hpos=0;
        }
        popupWindow.showAsDropDown(view,hpos,0);
    }


    public void updatelist(List<String> list)
    {
        if (list==null)
        {
            L.e("hostlist == null");
            return;
        }
        this.list=list;
        // The adapter is created only once, with the first list; later lists go through updataList
        // and then notifyDataSetChanged.
        if (adapter==null)
        {
            adapter=new FunctionalModuleAdapter(context, list);
            listView.setAdapter(adapter);
        }else
        {
            adapter.updataList(list);
            adapter.notifyDataSetChanged();
        }

    }



    public void dissPopupWindow()
    {
        if (popupWindow!=null)
        {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
       if (list==null||position>=this.list.size())
       {
           L.e("list == null || poistion >= this.list.size()");
            return;
       }
        // delegate is used without a null check, so setDelegate must be called before the user can
        // tap an item.
        delegate.onClickItem(this.list.get(position));
        dissPopupWindow();
    }

    public interface DlgFunctionalModuleViewDelegate
    {
        void onClickItem(String  fuctionalModuleStr);
    }

    public void setDelegate(DlgFunctionalModuleViewDelegate delegate)
    {
        this.delegate = delegate;
    }
}
