/*
 * Shows a favourite group's channels in a list and switches it between browsing and editing.
 * refreshList copies the group's channels into the view's own list, but the Channel objects are
 * shared, so ticking sets isSelect on the group's channels themselves. A long press enters edit
 * mode through setBtnView(true), and later taps toggle rows. The delete, cancel, add and back
 * buttons are only forwarded to the delegate, and the view leaves edit mode only when
 * setBtnView(false) is called.
 */
package com.mobile.mainframe.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.FavouriteGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Channels of one favourite group. A long press starts editing: rows get a tick box, taps tick
 * channels (Channel.isSelect), and the bar at the bottom deletes the ticked ones or cancels. The
 * add button asks for more channels.
 */
public class MfrmEditFGChannelView extends BaseView implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {
    private View backImg;
    private View addImg;
    private TextView titleTxt;
    private ListView channelListView;
    private View editBarLl;
    private View deleteTxt;
    private View cancelTxt;
    private List<Channel> channels;
    private ChannelAdapter adapter;
    /**
     * True between setBtnView(true) and setBtnView(false); decides whether taps tick rows and
     * whether rows show tick boxes.
     */
    private boolean isEditing;

    public MfrmEditFGChannelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.activity_edit_fg_channel_view, this);
    }

    @Override
    protected void initViews() {
        backImg = findViewById(R.id.img_edit_fg_channel_back);
        addImg = findViewById(R.id.img_edit_fg_channel_add);
        titleTxt = (TextView) findViewById(R.id.txt_edit_fg_channel_title);
        channelListView = (ListView) findViewById(R.id.lv_edit_fg_channel);
        editBarLl = findViewById(R.id.ll_edit_fg_channel_btn);
        deleteTxt = findViewById(R.id.txt_edit_fg_channel_delete);
        cancelTxt = findViewById(R.id.txt_edit_fg_channel_cancel);
        // BaseView's constructor calls initViews before this class's field initialisers run
        channels = new ArrayList<Channel>();
        // The adapter reads channels and isEditing live, so any change followed by
        // notifyDataSetChanged is enough to redraw.
        adapter = new ChannelAdapter();
        channelListView.setAdapter(adapter);
        editBarLl.setVisibility(GONE);
    }

    @Override
    protected void addListener() {
        backImg.setOnClickListener(this);
        addImg.setOnClickListener(this);
        deleteTxt.setOnClickListener(this);
        cancelTxt.setOnClickListener(this);
        channelListView.setOnItemClickListener(this);
        channelListView.setOnItemLongClickListener(this);
    }

    /**
     * data[0] is the FavouriteGroup to show.
     */
    @Override
    public void initData(Object... data) {
        if (data != null && data.length > 0 && data[0] instanceof FavouriteGroup) {
            refreshList((FavouriteGroup) data[0]);
        }
    }

    /**
     * Shows the group's channels; a null group keeps the rows shown and only redraws them.
     */
    public void refreshList(FavouriteGroup favourite) {
        if (favourite != null) {
            titleTxt.setText(favourite.getGroupName());
            channels.clear();
            // A group with no channel list leaves the view with no rows.
            if (favourite.getChannels() != null) {
                channels.addAll(favourite.getChannels());
            }
            // Ticks left on the shared Channel objects from earlier editing are cleared, so a
            // freshly shown list starts unticked.
            for (Channel channel : channels) {
                channel.setSelect(false);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * true starts editing, false ends it and unticks every row.
     */
    public void setBtnView(boolean isEditing) {
        this.isEditing = isEditing;
        editBarLl.setVisibility(isEditing ? VISIBLE : GONE);
        // The add button is hidden while editing, so only the delete/cancel bar acts on the list.
        addImg.setVisibility(isEditing ? GONE : VISIBLE);
        if (!isEditing) {
            for (Channel channel : channels) {
                channel.setSelect(false);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onClickListener(View v) {
        // Clicks are dropped unless the delegate implements this interface.
        if (!(delegate instanceof MfrmEditFGChannelViewDelegate)) {
            return;
        }
        MfrmEditFGChannelViewDelegate viewDelegate = (MfrmEditFGChannelViewDelegate) delegate;
        int id = v.getId();
        if (id == R.id.img_edit_fg_channel_back) {
            viewDelegate.onClickBack();
        } else if (id == R.id.img_edit_fg_channel_add) {
            viewDelegate.onClickAddBtn();
        } else if (id == R.id.txt_edit_fg_channel_delete) {
            // The delegate gets a copy of every row, ticked or not, and tells the ticked ones
            // apart by isSelect; later changes to this view's list do not reach that copy.
            viewDelegate.onClickDeleteBtn(new ArrayList<Channel>(channels));
        } else if (id == R.id.txt_edit_fg_channel_cancel) {
            viewDelegate.onClickCancel();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // Outside edit mode a plain tap does nothing.
        if (isEditing) {
            Channel channel = channels.get(position);
            channel.setSelect(!channel.isSelect());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
        if (!isEditing) {
            setBtnView(true);
            // The pressed row becomes the first ticked one.
            channels.get(position).setSelect(true);
            adapter.notifyDataSetChanged();
        }
        // Returning true consumes the long press, so no item click follows that would flip the row
        // just ticked.
        return true;
    }

    private class ChannelAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return channels.size();
        }

        @Override
        public Object getItem(int position) {
            return channels.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_multiple_choice,
                        parent, false);
            }
            Channel channel = channels.get(position);
            CheckedTextView text = (CheckedTextView) convertView.findViewById(android.R.id.text1);
            // Rows read "host - channel", or the channel caption alone when the host caption is
            // null or empty.
            String hostCaption = channel.getHostCaption();
            text.setText(hostCaption == null || hostCaption.length() == 0
                    ? channel.getStrCaption() : hostCaption + " - " + channel.getStrCaption());
            // Ticks show only in edit mode, even if isSelect is still set on a channel.
            text.setChecked(isEditing && channel.isSelect());
            // The tick box is removed outside edit mode so rows look like plain text; a recycled
            // row gets it added or removed on each bind.
            text.setCheckMarkDrawable(isEditing ? getCheckMark() : null);
            return convertView;
        }

        private android.graphics.drawable.Drawable getCheckMark() {
            // The theme's standard multiple-choice indicator is read afresh for each row, and the
            // TypedArray is recycled right after, as the platform requires.
            android.content.res.TypedArray array = context.obtainStyledAttributes(
                    new int[]{android.R.attr.listChoiceIndicatorMultiple});
            android.graphics.drawable.Drawable drawable = array.getDrawable(0);
            array.recycle();
            return drawable;
        }
    }

    public interface MfrmEditFGChannelViewDelegate {
        void onClickBack();

        void onClickAddBtn();

        /**
         * Delete the channels of the list that are ticked (Channel.isSelect).
         */
        void onClickDeleteBtn(List<Channel> channelsDelete);

        void onClickCancel();
    }
}
