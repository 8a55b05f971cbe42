/*
 * Shows shared items in a grid, one cell per Public entry with its share name and a rounded
 * thumbnail loaded through Glide. getView reuses cells through a holder kept in each view's tag.
 * If a local jpg named from the item's host id and channel number exists under
 * AppMacro.SHARE_IMAGE_PATH, its path overwrites the item's image url before loading, and the load
 * result is written back through setHaveImage. updateView refreshes one cell that is already on
 * screen, reloading that local file past Glide's caches. updateList swaps the backing list but
 * does not redraw, so the caller has to notify the grid afterwards.
 */
package com.mobile.device.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.StringSignature;
import com.mobile.Eyenor.R;
import com.mobile.common.macro.AppMacro;
import com.mobile.mainframe.filemanage.GlideRoundTransform;

import java.io.File;
import java.util.ArrayList;

public class MfrmPublicManagerGridViewAdapter extends BaseAdapter {

    private Context mContext = null;
    private LayoutInflater mLayoutInflater = null;
    /**
     * Kept by reference, not copied, so changes the caller makes to this list show on the next
     * getView; a null list makes getCount return 0.
     */
    private ArrayList<Public> mList = null;

    public MfrmPublicManagerGridViewAdapter(Context context, ArrayList<Public> listData) {
        mContext = context;
        mList = listData;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        // A position outside the list throws from ArrayList.get; only the null list is handled.
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return mList == null ? 0 : position;
    }

    /**
     * A null argument is ignored, so this method never puts the adapter back into the empty state;
     * it also never calls notifyDataSetChanged.
     */
    public void updateList(ArrayList<Public> listData) {
        if (listData != null)
            mList = listData;
    }

    @Override
    public View getView(final int index, View convertView, ViewGroup parent) {
        View v = convertView;
        MfrmPublicManagerViewHolder lMfrmPublicManagerViewHolder = null;

        // The holder is created once per inflated cell and recovered from the tag on reuse, so
        // findViewById runs only for new cells.
        if (v == null) {
            lMfrmPublicManagerViewHolder = new MfrmPublicManagerViewHolder();
            v = mLayoutInflater.inflate(R.layout.include_main_gridview_item, null);
            lMfrmPublicManagerViewHolder.ItemImage = (ImageView) v.findViewById(R.id.ItemImage);
            lMfrmPublicManagerViewHolder.ItemText = (TextView) v.findViewById(R.id.ItemText);
            v.setTag(lMfrmPublicManagerViewHolder);
        } else {
            lMfrmPublicManagerViewHolder = (MfrmPublicManagerViewHolder) v.getTag();
        }

        // When the list is null or shorter than index, this returns null instead of a cell.
        if (mList == null || mList.size() <= index) {
            return null;
        }

        lMfrmPublicManagerViewHolder.ItemText.setText(mList.get(index).getShareName());
        // Example: host id "H1" and channel 2 give SHARE_IMAGE_PATH + "H1-2.jpg".
        String str = AppMacro.SHARE_IMAGE_PATH + mList.get(index).getHostId() + "-" + mList.get(index).getChannelNum() + ".jpg";
        File lFile = new File(str);
        // When no such file exists the item keeps whatever image url it already had, which Glide
        // then loads.
        if (lFile.exists()) {
            mList.get(index).setImageUrl(str);
        }
        // Corner radius 3, decoded at 117x114, with no disk cache; the default drawable is shown
        // while loading and on failure.
        Glide.with(mContext).load(mList.get(index).getImageUrl()).
                transform(new BitmapTransformation[]{new GlideRoundTransform(mContext, 3)}).placeholder(R.drawable.img_qrcode_default)
                .override(117, 114).diskCacheStrategy(DiskCacheStrategy.NONE).
                error(R.drawable.img_qrcode_default).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean b) {
                // The size check guards against the list having shrunk or been replaced between
                // the request and this callback; returning false lets Glide still apply its error
                // drawable.
                if (mList.size() > index)
                    mList.get(index).setHaveImage(false);
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable glideDrawable, String s, Target<GlideDrawable> target, boolean b, boolean b1) {
                // Returning false leaves Glide to set the loaded drawable into the ImageView
                // itself.
                if (mList.size() > index)
                    mList.get(index).setHaveImage(true);
                return false;
            }
        }).into(lMfrmPublicManagerViewHolder.ItemImage);
        return v;
    }

    public class MfrmPublicManagerViewHolder {
        public ImageView ItemImage;
        public TextView ItemText;
    }

    /**
     * Needs a cell built by getView (holder in its tag) and a non-null mList; a missing view or
     * holder returns without change.
     */
    public void updateView(View convertView, int index) {
        if (convertView == null) {
            return;
        }
        MfrmPublicManagerViewHolder viewHolder = (MfrmPublicManagerViewHolder) convertView.getTag();
        if (viewHolder == null) {
            return;
        }

        if (mList.size() <= index) {
            return;
        }

        viewHolder.ItemText.setText(mList.get(index).getShareName());

        String str = AppMacro.SHARE_IMAGE_PATH + mList.get(index).getHostId() + "-" + mList.get(index).getChannelNum() + ".jpg";
        File lFile = new File(str);
        // Only an existing local file triggers a reload; otherwise the text is refreshed and the
        // old image stays.
        if (lFile.exists()) {
            mList.get(index).setImageUrl(str);
            // skipMemoryCache plus a signature from the current time give each call a fresh cache
            // key, so a file rewritten at the same path is decoded again.
            Glide.with(mContext)//context
                    .load(lFile)
                    .asBitmap()
                    .transform(new GlideRoundTransform(mContext, 3))
                    .skipMemoryCache(true)
                    .override(117, 114)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .signature(new StringSignature(System.currentTimeMillis() + ""))
                    .error(R.drawable.img_qrcode_default)
                    .into(viewHolder.ItemImage);
        }
    }
}
