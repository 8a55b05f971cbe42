/*
 * Binds favourite groups to list rows and routes each row's play, rename and delete buttons to a
 * delegate. Each row shows either a play button or rename and delete buttons, depending on an edit
 * flag set by the constructor or updateFavouriteView. Every button's tag stores the row position.
 * onClick reads that tag, checks it against the current list, and picks the group that the
 * delegate call refers to.
 */
package com.mobile.device.video.mvp.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.FavouriteGroup;

import java.util.List;

public class MdlgFavoriteViewAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    private MdlgFavoriteViewAdapterDelegate delegate;
    private List<FavouriteGroup> list;
    private boolean isEditable = false;        //是否处于编辑状态
    /**
     * Holds only the holder of the row bound most recently. Click handling does not use it; it
     * uses the view tags instead.
     */
    private ViewHolder viewHolder;

    public MdlgFavoriteViewAdapter(Context context, List<FavouriteGroup> lists, boolean flag) {
        this.context = context;
        list = lists;
        this.isEditable = flag;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the ListView shows nothing instead of failing.
        if (list == null) {
            L.e("list == null");
            return 0;
        }
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        if (list == null) {
            L.e("list == null");
            return null;
        }
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids change when groups are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        View view = null;
        // Returns a null view when the list is null or empty. getCount is 0 in those cases, so
        // data rows are normally not requested.
        if (list == null || !(list.size() > 0)) {
            L.e("list == null || list.size() <= 0");
        } else {
            viewHolder = new ViewHolder();
            // A fresh row is inflated and its holder stored as the tag. A recycled row reuses its
            // stored holder.
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(R.layout.dlg_videoplay_favorite_item, null);
                viewHolder.groupName = (TextView) view.findViewById(R.id.txt_groupname);
                viewHolder.renameFavoriteGroupImg = (ImageView) view.findViewById(R.id.img_rename_favorite_group);
                viewHolder.groupPlayImgBtn = (ImageView) view.findViewById(R.id.imgbtn_groupplay);
                viewHolder.groupDeleteImgBtn = (ImageView) view.findViewById(R.id.imgbtn_delete);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }

            // The adapter is the listener for every row button. It tells them apart by view id and
            // by the position tag.
            viewHolder.groupPlayImgBtn.setOnClickListener(this);
            viewHolder.groupDeleteImgBtn.setOnClickListener(this);
            viewHolder.renameFavoriteGroupImg.setOnClickListener(this);

            // Visibility is set on every bind, so recycled rows never keep the other mode's
            // buttons.
            if (isEditable) {    //处于编辑状态
                viewHolder.groupPlayImgBtn.setVisibility(View.GONE);
                viewHolder.groupDeleteImgBtn.setVisibility(View.VISIBLE);
                viewHolder.renameFavoriteGroupImg.setVisibility(View.VISIBLE);
            } else {    //未处于编辑状态
                viewHolder.groupPlayImgBtn.setVisibility(View.VISIBLE);
                viewHolder.groupDeleteImgBtn.setVisibility(View.GONE);
                viewHolder.renameFavoriteGroupImg.setVisibility(View.GONE);
            }

            //填充数据
            viewHolder.groupName.setText(list.get(position).getGroupName());
            // The tags are refreshed on every bind because recycled rows move to new positions.
            viewHolder.groupPlayImgBtn.setTag(position);
            viewHolder.groupDeleteImgBtn.setTag(position);
            viewHolder.renameFavoriteGroupImg.setTag(position);
        }

        return view;
    }

    //子项里面的各控件
    public class ViewHolder {
        private TextView groupName;
        private ImageView renameFavoriteGroupImg;
        private ImageView groupPlayImgBtn;
        private ImageView groupDeleteImgBtn;
    }

    //按钮点击事件
    @Override
    public void onClick(View view) {
        if (list == null) {
            L.e("list == null");
        } else {
            // Guards against stale tags. For example, if the list shrinks to 2 groups while a row
            // still tagged 3 is clicked, the click is only logged.
            if (!(list.size() > 0) || (Integer) view.getTag() >= list.size()) {
                L.e("list.size<=0");
            } else {
                switch (view.getId()) {
                    case R.id.imgbtn_groupplay:
                        // A group with no channels shows a toast instead of asking the delegate to
                        // play.
                        if (list.get((Integer) view.getTag()).getChannelCount() > 0) {
                            delegate.onClickStartPlayFavoutite(list.get((Integer) view.getTag()).getChannels(),
                                    list.get((Integer) view.getTag()).getScreencount());
                        } else {
                            T.showShort(context, R.string.videoplay_menulist_favorite_null);
                        }
                        break;
                    case R.id.img_rename_favorite_group:
                        //提示用户修改收藏夹的名称
                        delegate.onclickEditGroupName(list.get((Integer) view.getTag()));
                        break;
                    case R.id.imgbtn_delete:
                        //提示用户删除指定位置的收藏夹
                        delegate.onClickDelete((Integer) view.getTag());
                        break;
                }
            }
        }
    }

    /**
     * 更新界面
     */
    public void updateFavouriteView(List<FavouriteGroup> lists, boolean b) {
        // Only stores the new state. The caller must call notifyDataSetChanged for visible rows to
        // redraw.
        list = lists;
        isEditable = b;
    }

    //---弹框的委托----
    public interface MdlgFavoriteViewAdapterDelegate {
        //判断是否是在线状态
        boolean keepOnLine();

        //点击播放此场景的视频
        void onClickStartPlayFavoutite(List<Channel> channels, int screencount);

        //删除指定位置的收藏夹
        void onClickDelete(int position);

        //修改收藏夹名称
        void onclickEditGroupName(FavouriteGroup favouriteGroup);
    }

    /**
     * 设置委托
     */
    public void setDelegate(MdlgFavoriteViewAdapterDelegate delegate) {
        this.delegate = delegate;
    }
}
