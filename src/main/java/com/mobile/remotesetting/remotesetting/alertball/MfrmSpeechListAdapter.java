/*
 * Binds Speech entries to rows with a name label and a play image, and reuses rows through a
 * ViewHolder kept in each row's tag. Both child views carry the row position as their own tag and
 * share the adapter as click listener. onClick picks the delegate call by view id and forwards
 * only the position, so the delegate looks the entry up in its own list. updataList swaps the list
 * reference without redrawing; notifyDataSetChanged is needed for the rows to follow.
 */
package com.mobile.remotesetting.remotesetting.alertball;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.common.po.Speech;
import com.mobile.remotesetting.R;

import java.util.List;

/**
 * Lists the alert ball's recordings by name. Tapping the name opens the recorder for that entry;
 * the play button plays it on the device. Both report the row position to the delegate.
 */
public class MfrmSpeechListAdapter extends BaseAdapter implements View.OnClickListener {
    private Context context;
    private List<Speech> list;
    /**
     * Optional. While it is null, every tap is ignored.
     */
    private MfrmSpeechListAdapterDelegate delegate;

    public MfrmSpeechListAdapter(Context context, List<Speech> list) {
        this.context = context;
        this.list = list;
    }

    public void updataList(List<Speech> list) {
        this.list = list;
    }

    public void setDelegate(MfrmSpeechListAdapterDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.rs_speech_list_item, null);
            holder = new ViewHolder();
            holder.speechNameText = (TextView) view.findViewById(R.id.txt_speech_item_name);
            holder.playImg = (ImageView) view.findViewById(R.id.img_speech_item_play);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Only the name is bound. The play image keeps whatever the layout sets.
        holder.speechNameText.setText(list.get(position).getName());
        // Reset on every bind so that a recycled row reports its current position.
        holder.speechNameText.setTag(position);
        holder.playImg.setTag(position);
        holder.speechNameText.setOnClickListener(this);
        holder.playImg.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Returns before the tag is read, so taps with no delegate have no effect.
        if (delegate == null) {
            return;
        }
        // Not checked against the list size. The delegate gets the position stored at the last
        // bind.
        int position = (Integer) v.getTag();
        int id = v.getId();
        if (id == R.id.txt_speech_item_name) {
            delegate.onClickRecorder(position);
        } else if (id == R.id.img_speech_item_play) {
            delegate.onClickPlaySpeech(position);
        }
    }

    private static class ViewHolder {
        TextView speechNameText;
        ImageView playImg;
    }

    public interface MfrmSpeechListAdapterDelegate {
        void onClickRecorder(int speechListPosition);

        void onClickPlaySpeech(int position);
    }
}
