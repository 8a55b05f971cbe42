/*
 * Feeds an ExpandableListView of share channels: each group is a ShareChannelInfo, and its single
 * child row is a TagFlowLayout that shows that channel's users as tags. In edit mode, group rows
 * show a select box and tags show select icons. Tapping either one updates the User and
 * ShareChannelInfo select flags, redraws the list and reports to a MyShareChannelAdapterDelegate.
 * A tag tap marks its group selected only when all of the group's users are selected, and
 * isHaveSelect reports whether any user at all is selected. The delegate must be set before the
 * list draws, since both row builders call it without a null check.
 */
package com.mobile.device.device.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.po.User;
import com.mobile.common.util.L;
import com.mobile.device.device.share.flowlayout.FlowLayout;
import com.mobile.device.device.share.flowlayout.TagAdapter;
import com.mobile.device.device.share.flowlayout.TagFlowLayout;

import java.util.List;

public class MyShareChannelAdapter extends BaseExpandableListAdapter {

    private Context                        context;
    protected MyShareChannelAdapterDelegate delegate;
    private LayoutInflater mInflater;
    private List<ShareChannelInfo> groupEntities;
    private TagFlowLayout tagFlowLayout;
    /**
     * Edit mode shows the select controls and lets tag taps toggle users; rows already drawn only
     * pick up a change made through setIsEdit after the list is refreshed.
     */
    private boolean isEditting;

    public void setIsEdit(boolean value){
        isEditting = value;
    }

    public boolean getIsEdit(){
        return isEditting;
    }

    /**
     * The list is kept by reference, so changes the caller makes to it later are seen by the
     * adapter.
     */
    public MyShareChannelAdapter(Context context, List<ShareChannelInfo> groupDeviceInfos) {
        super();
        this.context = context;
        this.groupEntities = groupDeviceInfos;
        mInflater = LayoutInflater.from(context);
    }


    /**
     * Checks only the group flags, not the users; an empty list gives true.
     */
    public boolean isSelectAll (){
        boolean result=true;
        for(int i=0;i<groupEntities.size();i++){
            if(!groupEntities.get(i).isSelect()){
                result= false;
                break;
            }
        }
        return result;
    }

    /**
     * Sets every group flag and every user flag to the same value, so each group stays selected
     * exactly when all its users are. The rows are not redrawn here, so callers must call
     * notifyDataSetChanged.
     */
    public void setIsSelectAll(boolean isSelect){
        for (int i = 0; i< groupEntities.size();i++){
            groupEntities.get(i).setSelect(isSelect);
            for(int j = 0; j<groupEntities.get(i).getShareUserArray().size();j++){
                groupEntities.get(i).getShareUserArray().get(j).setShareSelect(isSelect);
            }
        }
    }

    @Override
    public int getGroupCount() {
        return groupEntities.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // There is always one child per group: that child is the TagFlowLayout holding all of the
        // group's users, built in getChildView.
        return 1;
    }

    @Override
    public ShareChannelInfo getGroup(int groupPosition) {
        return groupEntities.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // With one child per group, the list only asks for position 0, which maps to the group's
        // first user, not to the whole tag row.
        return groupEntities.get(groupPosition).getShareUserArray().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions, which is why hasStableIds reports false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Swaps in the new list by reference without redrawing; callers must call notifyDataSetChanged
     * afterwards.
     */
    public void updataList(List<ShareChannelInfo> list) {
        groupEntities = list;
    }

    public List<ShareChannelInfo> getData() {
        return groupEntities;
    }



    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        if (convertView == null) {
            // A new row gets a holder stored in its tag, and a recycled row reuses that holder
            // instead of looking its views up again.
            convertView = LayoutInflater.from(context).inflate(R.layout.share_device_group_item, null);
            groupViewHolder = new GroupViewHolder();
            groupViewHolder.groupCaption = (TextView) convertView.findViewById(R.id.tv_publichost_name);
            groupViewHolder.groupItemSelectStateRl = (RelativeLayout) convertView.findViewById(R.id.rl_publuichost_select_state);
            groupViewHolder.groupStatus = (ImageView) convertView.findViewById(R.id.img_state);
            groupViewHolder.groupItemLl = (LinearLayout) convertView.findViewById(R.id.ll_group_item);
            groupViewHolder.groupDrop = (ImageView) convertView.findViewById(R.id.img_public_drop_state);
            convertView.setTag(groupViewHolder);

        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }

        // A fresh listener is attached on each bind so it captures the current groupPosition; a
        // recycled row would otherwise act on the group it first showed. The users are set to the
        // opposite of the group's current flag before the flag flips. For example, an unselected
        // group with three users makes all three selected and then marks the group selected. The
        // delegate is then told to refresh its select-all state and whether anything is selected.
        groupViewHolder.groupItemSelectStateRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareChannelInfo groupEntity = groupEntities.get(groupPosition);
                for(int i = 0; i<groupEntity.getShareUserArray().size();i++){
                    groupEntity.getShareUserArray().get(i).setShareSelect(!groupEntity.isSelect());
                }

                groupEntity.setSelect(groupEntity.isSelect()?false:true);
                delegate.setIsSelectAll();
                delegate.isHasSelected(isHaveSelect());
                notifyDataSetChanged();
            }
        });


        ShareChannelInfo groupEntity = groupEntities.get(groupPosition);

        // Outside edit mode the select box is hidden and its icon is left unchanged.
        if (isEditting) {
            groupViewHolder.groupItemSelectStateRl.setVisibility(View.VISIBLE);
            if (groupEntity.isSelect()) {
                groupViewHolder.groupStatus.setImageResource(R.drawable.share_select);
            } else {
                groupViewHolder.groupStatus.setImageResource(R.drawable.share_select_normal);
            }
        } else {
            groupViewHolder.groupItemSelectStateRl.setVisibility(View.GONE);
        }
        // The arrow points up only when the group has users and its showDetail flag is set.
        if (isShowDetil(groupEntity)) {
            groupViewHolder.groupDrop.setImageResource(R.drawable.drop_up);
        } else {
            groupViewHolder.groupDrop.setImageResource(R.drawable.drop_down);
        }
        String groupCaption = groupEntity.getChannelName();

        groupViewHolder.groupCaption.setText(groupCaption);
        // Reported on every bind, so the delegate gets the current selection state each time a row
        // is drawn.
        delegate.isHasSelected(isHaveSelect());
        return convertView;
    }

    private class GroupViewHolder {
        TextView groupCaption;// 通道名称
        RelativeLayout groupItemSelectStateRl;
        ImageView groupStatus;
        ImageView groupDrop;
        LinearLayout groupItemLl;
    }

    /**
     * An empty user list also clears the group's showDetail flag, so the arrow points down for
     * that group. A null list returns false and leaves the flag unchanged.
     */
    private boolean isShowDetil(ShareChannelInfo groupEntity) {
        if (groupEntity.getShareUserArray() != null) {
            if (groupEntity.getShareUserArray().size() == 0) {
                groupEntity.setShowDetail(false);
                return false;
            } else {
                return groupEntity.isShowDetail();
            }
        } else {
            return false;
        }
    }



    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The child layout's root must be a TagFlowLayout, since convertView is cast to it. A
            // new TagAdapter is built on every bind over the group's user list.
            convertView = LayoutInflater.from(context).inflate(R.layout.share_device_child_item, null);
        }
        tagFlowLayout = (TagFlowLayout) convertView;
        tagFlowLayout.setAdapter(new TagAdapter<User>(groupEntities.get(groupPosition).getShareUserArray()) {

            @Override
            public View getView(FlowLayout parent, int position, User user) {
                RelativeLayout tv = (RelativeLayout) mInflater.inflate(R.layout.tag_flowlayout_tv,
                        tagFlowLayout, false);
                TextView channelCaption = (TextView) tv.findViewById(R.id.text_channel_caption);
                ImageView selectStateImg = (ImageView) tv.findViewById(R.id.img_my_share_channel);
                // In edit mode each tag shows a selected or unselected icon, taken from the User's
                // share flag; otherwise the icon is hidden.
                if (isEditting) {
                    selectStateImg.setVisibility(View.VISIBLE);
                    if(user.isShareSelect()){
                        selectStateImg.setImageResource(R.drawable.img_my_share_channel_select);
                    }else{
                        selectStateImg.setImageResource(R.drawable.img_my_share_channel_unselect);
                    }
                }else{
                    selectStateImg.setVisibility(View.GONE);
                }
                channelCaption.setText(user.getUserName());
                return tv;
            }
        });


        // Outside edit mode a tap changes nothing but is still consumed by returning true. In edit
        // mode it flips the tapped user, then sets the group flag to true only if every user in
        // the group is now selected. For example, tapping the last unselected user of three
        // selects the group.
        tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                if(isEditting){
                    User user = groupEntities.get(groupPosition).getShareUserArray().get(position);
                    boolean select = groupEntities.get(groupPosition).getShareUserArray().get(position).isShareSelect();
                    user.setShareSelect(!select);
                    if(isChildSelectAll(groupEntities.get(groupPosition))){
                        groupEntities.get(groupPosition).setSelect(true);
                    }else{
                        groupEntities.get(groupPosition).setSelect(false);
                    }
                    notifyDataSetChanged();
                    delegate.setIsSelectAll();
                }
                return true;
            }
        });
        // As in getGroupView, the selection state is reported on every child bind as well.
        delegate.isHasSelected(isHaveSelect());
        return convertView;
    }


    /**
     * 判断Adapter中是否有任何选择项
     * @return true：Adapter中有选择项，false：adapter中没有选择项
     */
    private boolean isHaveSelect(){
        // A selected user found in one group stops the scan of that group only; later groups are
        // still walked, but the result stays true. Null groups and null users are skipped.
        boolean isHaveSelect=false;
        if(groupEntities!=null){
            for(ShareChannelInfo childEntitys:groupEntities){
                if(childEntitys!=null){
                    for(User childEntity:childEntitys.getShareUserArray()){
                        if((childEntity!=null)&&(childEntity.isShareSelect())){
                            isHaveSelect=true;
                            break;
                        }
                    }
                }
            }
        }else{
            // A null list is logged and reported as having no selection.
            L.i("groupEntities == null");
        }
        return isHaveSelect;
    }

    /**
     * An empty user list counts as all selected, so this returns true.
     */
    private boolean isChildSelectAll(ShareChannelInfo groupEntity){
        boolean result=true;
        for(int i= 0; i<groupEntity.getShareUserArray().size();i++){
            if(!groupEntity.getShareUserArray().get(i).isShareSelect()){
                result = false;
                break;
            }
        }
        return result;
    }


    @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * 设置代理
     */
    public void setDelegate(MyShareChannelAdapterDelegate delegate) {
        // Must be set before the list draws, because row binding calls the delegate directly.
        this.delegate = delegate;
    }
    public interface MyShareChannelAdapterDelegate {

        /**
         * Receives whether at least one user in any group is selected, after each row bind and
         * each group select-box tap.
         */
        void isHasSelected(boolean hasSelect);
        /**
         * Called after each selection change made in edit mode. It carries no state, so the owner
         * must recompute any select-all display from the adapter itself.
         */
        void setIsSelectAll();

    }
}
