/*
 * Adapts a flat list of recorded files into an expandable list: each group holds the files that
 * share one start date, and each child row shows up to three of them side by side. update regroups
 * the input into the nested data list, and every getter, bind method and selection helper reads
 * that list by group index, row index and slot 0 to 2. Bound views carry small tag objects that
 * record their group and row, so the single onClick and onLongClick handlers can find the file
 * behind a tapped view and then either open its details or flip its select flag. Selection lives
 * in each RecodeFile's select flag, and after a tap the delegate is told whether all files or any
 * file is selected. Indexes passed to the delegate and the order of getSelectList both follow the
 * flattened order of groups, then rows, then slots.
 */
package com.mobile.mainframe.filemanage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mobile.Eyenor.R;
import com.mobile.common.util.CommonUtil;
import com.mobile.common.vo.RecodeFile;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click, long-click and group-click listener, so this one instance handles input
 * from every view it binds.
 */
public class ListViewAdapter extends BaseExpandableListAdapter
        implements ExpandableListView.OnGroupClickListener, View.OnClickListener, View.OnLongClickListener {
    /**
     * Used to inflate the group and row layouts and as the Glide context for every image load.
     */
    private Context context;
    private LayoutInflater layoutInflater;

    /**
     * Groups, newest date first; each group is a list of rows and each row is an array of one to
     * three files. It starts empty and is replaced only by update, which always assigns a non-null
     * list.
     */
    private ArrayList<ArrayList<RecodeFile[]>> data = new ArrayList<>();

    /**
     * File type value compared with getiFileType; any other type shows the video marker on its
     * thumbnail.
     */
    private final int PIC = 0x1;

    /**
     * When true, bind methods show group and file checkboxes, and thumbnail taps toggle selection
     * instead of opening details.
     */
    private boolean isEdit;

    /**
     * Time in milliseconds of the last accepted tap or long press. onClick and onLongClick share
     * it to drop repeats that come within 500 ms.
     */
    private long mill = 0;

    /**
     * Optional; every callback is guarded by a null check. Without a delegate, edit-mode taps
     * still toggle selection, but opening details and long-press selection do nothing.
     */
    private ListViewAdapterDelegate delegate;

    public void setDelegate(ListViewAdapterDelegate delegate) {
        this.delegate = delegate;
    }

    public ListViewAdapter(Context context) {
        this.context = context;
        // Created once here and reused by both getGroupView and getChildView.
        layoutInflater = LayoutInflater.from(context);
    }

    // Groups the files by start date and splits each group into rows of up to three files.
    private ArrayList<ArrayList<RecodeFile[]>> transForData(List<RecodeFile> list) {
        // A null input gives an empty list rather than null, so getGroupCount reports zero.
        ArrayList<ArrayList<RecodeFile[]>> returnData = new ArrayList<>();
        if (list != null) {
            // Keyed by the start date string exactly as stored, so dates that differ only in
            // formatting become separate groups. Files keep their input order within a key.
            Map<String, List<RecodeFile>> midMap = new HashMap<>();
            for (RecodeFile recodeFile : list) {
                if (midMap.get(recodeFile.getStrStartDate()) == null) {
                    List<RecodeFile> recodeFileList = new ArrayList<>();
                    midMap.put(recodeFile.getStrStartDate(), recodeFileList);
                }
                midMap.get(recodeFile.getStrStartDate()).add(recodeFile);
            }

            // HashMap iteration order is arbitrary, which is why the groups are sorted afterwards.
            for (String str : midMap.keySet()) {
                List<RecodeFile> recodeFiles = midMap.get(str);

                ArrayList<RecodeFile[]> result = new ArrayList<>();
                // The bound is rounded up so that a trailing partial row is still visited, and the
                // branches below build a row of one, two or three files depending on how many
                // remain. For 5 files the bound is 6: i=0 yields files 0-2, then i=3 equals size-2
                // and yields the pair 3-4. For 4 files the bound is 5, and i=3 equals size-1,
                // giving a single. For 6 the bound stays 6, so the loop stops after i=3.
                for (int i = 0; i < (recodeFiles.size() % 3 == 0 ? recodeFiles.size() : (recodeFiles.size() + 1)); i += 3) {
                    RecodeFile[] mid;
                    RecodeFile recodeFile1 = recodeFiles.get(i);
                    if (i == recodeFiles.size() - 1) {
                        mid = new RecodeFile[]{recodeFile1};
                        result.add(mid);
                    } else if (i == recodeFiles.size() - 2) {
                        RecodeFile recodeFile2 = recodeFiles.get(i + 1);
                        mid = new RecodeFile[]{recodeFile1, recodeFile2};
                        result.add(mid);
                    } else {
                        RecodeFile recodeFile2 = recodeFiles.get(i + 1);
                        RecodeFile recodeFile3 = recodeFiles.get(i + 2);
                        mid = new RecodeFile[]{recodeFile1, recodeFile2, recodeFile3};
                        result.add(mid);
                    }
                }

                // Each group holds at least one row with at least one file; getGroupView and the
                // comparator rely on this when they read get(0)[0].
                returnData.add(result);
            }

            // After sorting, group 0 is the most recent date.
            Collections.sort(returnData, new MyComparator());
        }
        return returnData;
    }

    // Sorts groups by date, newest first.
    private class MyComparator implements Comparator<ArrayList<RecodeFile[]>> {

        /**
         * Compares the start dates of the two groups' first files, parsed as yyyy-MM-dd; the later
         * date returns -1, so it sorts first. If either date fails to parse, the trace is printed
         * and the pair is reported equal (0).
         */
        @Override
        public int compare(ArrayList<RecodeFile[]> o1, ArrayList<RecodeFile[]> o2) {
            int result = 0;
            try {
                if (o1 != null && o2 != null) {
                    String time1 = o1.get(0)[0].getStrStartDate();
                    String time2 = o2.get(0)[0].getStrStartDate();
                    DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                    long a = df.parse(time1).getTime();
                    long b = df.parse(time2).getTime();
                    if (a > b) {
                        result = -1;
                    } else if (a == b) {
                        result = 0;
                    } else {
                        result = 1;
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    /**
     * A long press on one of the three thumbnails marks that slot's file as selected and calls
     * onLongClickRecodeFile, then reports the select-all and has-selection state. The slot comes
     * from the view id and the row from the Tag_Child_Image set in getChildView. Returning true
     * consumes the press, so Android does not also deliver a click for it.
     */
    @Override
    public boolean onLongClick(View view) {
        switch (view.getId()) {
            case R.id.img_item_listview_filemanager_child1: {
                long now = new Date().getTime();
                // Unlike in onClick, an ignored long press leaves mill unchanged, so the window is
                // measured from the last accepted press.
                if (now - mill < 500) {
                    return true;
                }

                mill = now;

                Tag_Child_Image tag_child_image_4 = (Tag_Child_Image) view.getTag(R.id.tag_child_image);
                if (delegate != null) {
                    // The flag is set only when a delegate exists, and it is set to true rather
                    // than toggled, so repeating the long press keeps the file selected.
                    data.get(tag_child_image_4.groupPosition).get(tag_child_image_4.childPosition)[0].setSelect(true);
                    delegate.onLongClickRecodeFile();
                }
                break;
            }
            case R.id.img_item_listview_filemanager_child2: {
                long now = new Date().getTime();
                if (now - mill < 500) {
                    return true;
                }

                mill = now;

                Tag_Child_Image tag_child_image_5 = (Tag_Child_Image) view.getTag(R.id.tag_child_image);
                if (delegate != null) {
                    data.get(tag_child_image_5.groupPosition).get(tag_child_image_5.childPosition)[1].setSelect(true);
                    delegate.onLongClickRecodeFile();
                }
                break;
            }
            case R.id.img_item_listview_filemanager_child3: {
                long now = new Date().getTime();
                if (now - mill < 500) {
                    return true;
                }

                mill = now;

                Tag_Child_Image tag_child_image_6 = (Tag_Child_Image) view.getTag(R.id.tag_child_image);
                if (delegate != null) {
                    data.get(tag_child_image_6.groupPosition).get(tag_child_image_6.childPosition)[2].setSelect(true);
                    delegate.onLongClickRecodeFile();
                }
                break;
            }
        }

        // Reached after any long press that passed the 500 ms check, including ids not handled
        // above; a press dropped by that check returns earlier and reports nothing.
        if (delegate != null) {
            delegate.onClickChangeSelectStatus(getIsAllSelect());
            delegate.onClickChangeDeleteStatus(getIsHasSelect());
        }

        return true;
    }

    /**
     * Does not call notifyDataSetChanged; the list must be refreshed before checkboxes appear or
     * hide.
     */
    public void setIsEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    public boolean getEdit() {
        return isEdit;
    }

    // Flattens the grouped rows back into a single list.
    private ArrayList<RecodeFile> transForBackData(ArrayList<ArrayList<RecodeFile[]>> listData) {
        // Walks groups, then rows, then slots 0 to 2, which matches the display order, so entry i
        // is the i-th visible file. onClick uses this order to compute the index sent to
        // onClickRecodeFileDetails, and getSelectList uses it to order its result.
        ArrayList<RecodeFile> returnList = new ArrayList<>();

        for (int i = 0; i < listData.size(); i++) {
            for (int j = 0; j < listData.get(i).size(); j++) {
                returnList.add(listData.get(i).get(j)[0]);
                if (listData.get(i).get(j).length > 1) {
                    returnList.add(listData.get(i).get(j)[1]);
                }

                if (listData.get(i).get(j).length > 2) {
                    returnList.add(listData.get(i).get(j)[2]);
                }
            }
        }
        return returnList;
    }

    public void update(ArrayList<RecodeFile> list) {
        // Rebuilds the nested rows without notifying the view. Selection flags live on the
        // RecodeFile objects, so files passed in again keep their select state. Groups added here
        // are expanded only when openGroup runs again.
        this.data = transForData(list);
    }

    @Override
    public int getGroupCount() {
        return data.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Counts rows of up to three files, not files: a group of 7 files has 3 children.
        return data.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return data.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the whole RecodeFile[] row, not a single file.
        return data.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids repeat across groups; hasStableIds below returns false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Tag stored on the group checkbox: the group index, and whether the group was fully selected
     * when it was last bound. onClick reads selectAll to decide whether a tap clears or fills the
     * whole group.
     */
    private class Tag_Group_Select {
        private int position;
        private boolean selectAll;

        public Tag_Group_Select(int position, boolean selectAll) {
            this.position = position;
            this.selectAll = selectAll;
        }
    }

    /**
     * View holder cached on a recycled group view, so findViewById runs only when the view is
     * first inflated.
     */
    private class Tag_Group {
        private TextView textGroup;
        private ImageView imgGroup;
    }

    /**
     * Labels the group as today, yesterday or its raw date string by comparing the first file's
     * start date with CommonUtil's current and previous date strings, then draws the group
     * checkbox in edit mode.
     */
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        Tag_Group tag_group;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_listview_filemanager_group, null);
            tag_group = new Tag_Group();
            tag_group.textGroup = convertView.findViewById(R.id.text_item_listview_filemanager_group);
            tag_group.imgGroup = convertView.findViewById(R.id.img_item_listview_filemanager_group);

            convertView.setTag(tag_group);
        } else {
            tag_group = (Tag_Group) convertView.getTag();
        }

        // Every file in a group shares the same start date, so the first file stands for the
        // group.
        RecodeFile recodeFile = data.get(groupPosition).get(0)[0];
        if (recodeFile.getStrStartDate().equals(CommonUtil.getCurrentData())) {
            tag_group.textGroup.setText(R.string.filemanage_today);
        } else {
            try {
                // getYesterdayData can throw ParseException; in that case the text set by an
                // earlier bind of this recycled view stays.
                if (recodeFile.getStrStartDate().equals(CommonUtil.getYesterdayData())) {
                    tag_group.textGroup.setText(R.string.filemanage_yesterday);
                } else {
                    tag_group.textGroup.setText(recodeFile.getStrStartDate());
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        if (isEdit) {
            ArrayList<RecodeFile[]> midList = data.get(groupPosition);
            // The group counts as fully selected only if no file in any row is unselected; the
            // loop stops at the first unselected file.
            boolean isSelectAll = true;
            for (RecodeFile[] files : midList) {
                if (!files[0].getSelect()) {
                    isSelectAll = false;
                    break;
                }
                if (files.length > 1) {
                    if (!files[1].getSelect()) {
                        isSelectAll = false;
                        break;
                    }
                }
                if (files.length > 2) {
                    if (!files[2].getSelect()) {
                        isSelectAll = false;
                        break;
                    }
                }
            }

            // The tag is rebuilt on every bind because a recycled view may now show a different
            // group, and its selectAll snapshot must match the icon drawn below.
            tag_group.imgGroup.setTag(R.id.tag_group_select, new Tag_Group_Select(groupPosition, isSelectAll));
            if (isSelectAll) {
                Glide.with(context).load(R.drawable.device_select_choice).thumbnail(0.1f).into(tag_group.imgGroup);
            } else {
                Glide.with(context).load(R.drawable.device_select_choice_no).thumbnail(0.1f).into(tag_group.imgGroup);
            }
            // Taps arrive in onClick under the group image id.
            tag_group.imgGroup.setOnClickListener(this);
            tag_group.imgGroup.setVisibility(View.VISIBLE);
        } else {
            tag_group.imgGroup.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Tag on a per-file checkbox that gives its group and row; onClick takes the slot (0, 1 or 2)
     * from which checkbox view was tapped.
     */
    private class Tag_Child_Select {
        private int groupPosition;
        private int childPosition;
        private boolean isRight;

        public Tag_Child_Select(int groupPosition, int childPosition, boolean isRight) {
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
            this.isRight = isRight;
        }
    }

    /**
     * View holder for one child row with three slots. Slots 2 and 3 also keep their container
     * layouts so they can be hidden when the row has fewer files.
     */
    private class Tag_Child {
        private ImageView imgChild1;
        private TextView textChild1;
        private TextView textTimeChild1;
        private ImageView imgSelect1;
        private ImageView imgVideo1;

        private ImageView imgChild2;
        private TextView textChild2;
        private TextView textTimeChild2;
        private ImageView imgSelect2;
        private ImageView imgVideo2;
        private LinearLayout layoutChild2;

        private ImageView imgChild3;
        private TextView textChild3;
        private TextView textTimeChild3;
        private ImageView imgSelect3;
        private ImageView imgVideo3;
        private LinearLayout layoutChild3;
    }

    /**
     * Tag on each thumbnail that gives its group and row to onClick and onLongClick, which pick
     * the slot from the view id.
     */
    private class Tag_Child_Image {
        private int groupPosition;
        private int childPosition;
        private boolean isRight;
        private String strId;

        public Tag_Child_Image(int groupPosition, int childPosition, boolean isRight, String strId) {
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
            this.isRight = isRight;
            this.strId = strId;
        }
    }

    /**
     * Binds one row of up to three files. Slot 1 is always filled; slots 2 and 3 are filled when
     * the row array is long enough and are made INVISIBLE otherwise, which keeps their space in
     * the layout.
     */
    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        Tag_Child tag_child;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_listview_filemanager_child, null);
            tag_child = new Tag_Child();
            tag_child.imgChild1 = convertView.findViewById(R.id.img_item_listview_filemanager_child1);
            tag_child.textChild1 = convertView.findViewById(R.id.text_item_listview_filemanager_child1);
            tag_child.textTimeChild1 = convertView.findViewById(R.id.text_item_listview_filemanager_time_child1);
            tag_child.imgSelect1 = convertView.findViewById(R.id.img_item_listview_filemanager_select1);
            tag_child.imgVideo1 = convertView.findViewById(R.id.img_item_listview_filemanager_video1);

            tag_child.imgChild2 = convertView.findViewById(R.id.img_item_listview_filemanager_child2);
            tag_child.textChild2 = convertView.findViewById(R.id.text_item_listview_filemanager_child2);
            tag_child.textTimeChild2 = convertView.findViewById(R.id.text_item_listview_filemanager_time_child2);
            tag_child.imgSelect2 = convertView.findViewById(R.id.img_item_listview_filemanager_select2);
            tag_child.imgVideo2 = convertView.findViewById(R.id.img_item_listview_filemanager_video2);
            tag_child.layoutChild2 = convertView.findViewById(R.id.layout_item_listview_filemanager_child2);

            tag_child.imgChild3 = convertView.findViewById(R.id.img_item_listview_filemanager_child3);
            tag_child.textChild3 = convertView.findViewById(R.id.text_item_listview_filemanager_child3);
            tag_child.textTimeChild3 = convertView.findViewById(R.id.text_item_listview_filemanager_time_child3);
            tag_child.imgSelect3 = convertView.findViewById(R.id.img_item_listview_filemanager_select3);
            tag_child.imgVideo3 = convertView.findViewById(R.id.img_item_listview_filemanager_video3);
            tag_child.layoutChild3 = convertView.findViewById(R.id.layout_item_listview_filemanager_child3);

            convertView.setTag(tag_child);
        } else {
            tag_child = (Tag_Child) convertView.getTag();
        }

        String fileName;
        // The row array holds one to three files, as built by transForData.
        RecodeFile[] recodeFile = data.get(groupPosition).get(childPosition);
        String recodeFile0FileName = recodeFile[0].getStrFileName();
        // Shows the file name up to its first "(". The name must contain "(": otherwise indexOf
        // returns -1 and substring(0, -1) throws StringIndexOutOfBoundsException. For a name
        // "clip(1).mp4" the label is "clip".
        recodeFile0FileName = recodeFile0FileName.substring(0, recodeFile0FileName.indexOf("("));
        tag_child.textChild1.setText(recodeFile0FileName);

        tag_child.textTimeChild1.setText(recodeFile[0].getStrStartTime());

        // Tags are set on every bind because a recycled row may now show other positions; the
        // handlers read them back under R.id.tag_child_image.
        tag_child.imgChild1.setTag(R.id.tag_child_image, new Tag_Child_Image(groupPosition, childPosition, false, recodeFile[0].getStrId()));
        // A null image path, or the value "HW", gets the default placeholder. Any other value is
        // loaded by Glide, with the same placeholder as the error fallback. Both requests are
        // sized to 100 by 100 pixels, with animation turned off.
        if (recodeFile[0].getStrImage() == null || "HW".equals(recodeFile[0].getStrImage())) {
            Glide.with(context).load(R.drawable.img_qrcode_default)
                    .transform(new GlideRoundTransform(context, 3)).dontAnimate()
                    .override(100, 100)
                    .into(tag_child.imgChild1);
        } else {
            Glide.with(context).load(recodeFile[0].getStrImage())
                    .transform(new GlideRoundTransform(context, 3)).dontAnimate()
                    .error(R.drawable.img_qrcode_default)
                    .override(100, 100)
                    .into(tag_child.imgChild1);
        }
        // Both listeners point to this adapter, which tells the three thumbnails apart by view id.
        tag_child.imgChild1.setOnClickListener(this);
        tag_child.imgChild1.setOnLongClickListener(this);

        tag_child.imgSelect1.setTag(R.id.tag_child_select, new Tag_Child_Select(groupPosition, childPosition, false));
        // In edit mode the checkbox shows device_select_choice for a selected file and
        // device_select_choice_no_lucency otherwise.
        if (isEdit) {
            if (recodeFile[0].getSelect()) {
                Glide.with(context).load(R.drawable.device_select_choice).thumbnail(0.1f).into(tag_child.imgSelect1);
            } else {
                Glide.with(context).load(R.drawable.device_select_choice_no_lucency).thumbnail(0.1f).into(tag_child.imgSelect1);
            }
            tag_child.imgSelect1.setOnClickListener(this);
            tag_child.imgSelect1.setVisibility(View.VISIBLE);
        } else {
            tag_child.imgSelect1.setVisibility(View.GONE);
        }

        // Any file type other than PIC shows the video marker.
        if (recodeFile[0].getiFileType() != PIC) {
            tag_child.imgVideo1.setVisibility(View.VISIBLE);
        } else {
            tag_child.imgVideo1.setVisibility(View.GONE);
        }

        // Slot 2 repeats the slot 1 binding for index 1. Its container is made visible again
        // because a recycled row may have hidden it.
        if (recodeFile.length > 1) {
            tag_child.layoutChild2.setVisibility(View.VISIBLE);
            fileName = recodeFile[1].getStrFileName();
            fileName = fileName.substring(0, fileName.indexOf("("));
            tag_child.textChild2.setText(fileName);

            tag_child.textTimeChild2.setText(recodeFile[1].getStrStartTime());

            tag_child.imgChild2.setTag(R.id.tag_child_image, new Tag_Child_Image(groupPosition, childPosition, true, recodeFile[1].getStrId()));
            if (recodeFile[1].getStrImage() == null || "HW".equals(recodeFile[1].getStrImage())) {
                Glide.with(context).load(R.drawable.img_qrcode_default)
                        .transform(new GlideRoundTransform(context, 3)).dontAnimate()
                        .override(100, 100)
                        .into(tag_child.imgChild2);
            } else {
                Glide.with(context).load(recodeFile[1].getStrImage())
                        .transform(new GlideRoundTransform(context, 3)).dontAnimate()
                        .error(R.drawable.img_qrcode_default)
                        .override(100, 100)
                        .into(tag_child.imgChild2);
            }
            if (recodeFile[1].getiFileType() != PIC) {
                tag_child.imgVideo2.setVisibility(View.VISIBLE);
            }
            tag_child.imgChild2.setOnClickListener(this);
            tag_child.imgChild2.setOnLongClickListener(this);

            tag_child.imgSelect2.setTag(R.id.tag_child_select, new Tag_Child_Select(groupPosition, childPosition, true));
            if (isEdit) {
                if (recodeFile[1].getSelect()) {
                    Glide.with(context).load(R.drawable.device_select_choice).thumbnail(0.1f).into(tag_child.imgSelect2);
                } else {
                    Glide.with(context).load(R.drawable.device_select_choice_no_lucency).thumbnail(0.1f).into(tag_child.imgSelect2);
                }
                tag_child.imgSelect2.setOnClickListener(this);
                tag_child.imgSelect2.setVisibility(View.VISIBLE);
            } else {
                tag_child.imgSelect2.setVisibility(View.GONE);
            }

            if (recodeFile[1].getiFileType() != PIC) {
                tag_child.imgVideo2.setVisibility(View.VISIBLE);
            } else {
                tag_child.imgVideo2.setVisibility(View.GONE);
            }
        } else {
            // INVISIBLE rather than GONE keeps the empty slot's space in the row.
            tag_child.layoutChild2.setVisibility(View.INVISIBLE);
        }

        // Slot 3 repeats the same binding for index 2.
        if (recodeFile.length > 2) {
            tag_child.layoutChild3.setVisibility(View.VISIBLE);
            fileName = recodeFile[2].getStrFileName();
            fileName = fileName.substring(0, fileName.indexOf("("));
            tag_child.textChild3.setText(fileName);

            tag_child.textTimeChild3.setText(recodeFile[2].getStrStartTime());

            tag_child.imgChild3.setTag(R.id.tag_child_image, new Tag_Child_Image(groupPosition, childPosition, true, recodeFile[2].getStrId()));
            if (recodeFile[2].getStrImage() == null || "HW".equals(recodeFile[2].getStrImage())) {
                Glide.with(context).load(R.drawable.img_qrcode_default)
                        .transform(new GlideRoundTransform(context, 3)).dontAnimate()
                        .override(100, 100)
                        .into(tag_child.imgChild3);
            } else {
                Glide.with(context).load(recodeFile[2].getStrImage())
                        .transform(new GlideRoundTransform(context, 3)).dontAnimate()
                        .error(R.drawable.img_qrcode_default)
                        .override(100, 100)
                        .into(tag_child.imgChild3);
            }
            if (recodeFile[2].getiFileType() != PIC) {
                tag_child.imgVideo3.setVisibility(View.VISIBLE);
            }
            tag_child.imgChild3.setOnClickListener(this);
            tag_child.imgChild3.setOnLongClickListener(this);

            tag_child.imgSelect3.setTag(R.id.tag_child_select, new Tag_Child_Select(groupPosition, childPosition, true));
            if (isEdit) {
                if (recodeFile[2].getSelect()) {
                    Glide.with(context).load(R.drawable.device_select_choice).thumbnail(0.1f).into(tag_child.imgSelect3);
                } else {
                    Glide.with(context).load(R.drawable.device_select_choice_no_lucency).thumbnail(0.1f).into(tag_child.imgSelect3);
                }
                tag_child.imgSelect3.setOnClickListener(this);
                tag_child.imgSelect3.setVisibility(View.VISIBLE);
            } else {
                tag_child.imgSelect3.setVisibility(View.GONE);
            }

            if (recodeFile[2].getiFileType() != PIC) {
                tag_child.imgVideo3.setVisibility(View.VISIBLE);
            } else {
                tag_child.imgVideo3.setVisibility(View.GONE);
            }
        } else {
            tag_child.layoutChild3.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    /**
     * Rows are not selectable as list items; all interaction goes through the thumbnail and
     * checkbox listeners set in getChildView.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * Expands every group currently in data and installs this adapter as the group-click listener;
     * call it after update so that new groups are expanded.
     */
    public void openGroup(ExpandableListView expandableListView) {
        for (int i = 0; i < getGroupCount(); i++) {
            expandableListView.expandGroup(i);
        }

        expandableListView.setOnGroupClickListener(this);
    }

    /**
     * Returning true consumes taps on group headers, so a group opened by openGroup cannot be
     * collapsed.
     */
    @Override
    public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
        return true;
    }

    /**
     * Routes every tap by view id. Thumbnails toggle their file's selection in edit mode and open
     * details otherwise; group checkboxes select or clear a whole group; file checkboxes toggle
     * one file. Each path that does not return early ends by reporting the select-all and
     * has-selection state to the delegate.
     */
    @Override
    public void onClick(View v) {
        // Read once before the switch, so the 500 ms check compares against the mill value left by
        // the previous tap.
        long currentTime = new Date().getTime();
        switch (v.getId()) {
            case R.id.img_item_listview_filemanager_child1:
                if (isEdit) {
                    Tag_Child_Image tag_child_image = (Tag_Child_Image) v.getTag(R.id.tag_child_image);
                    RecodeFile recodeFile = data.get(tag_child_image.groupPosition).get(tag_child_image.childPosition)[0];
                    if (!recodeFile.getSelect()) {
                        Glide.with(context).load(R.drawable.device_select_choice).thumbnail(0.1f).into((ImageView) v);
                    } else {
                        Glide.with(context).load(R.drawable.device_select_choice_no).thumbnail(0.1f).into((ImageView) v);
                    }
                    // Flips the flag; notifyDataSetChanged then rebinds the visible views,
                    // redrawing the checkboxes and the group's select-all icon from the new state.
                    data.get(tag_child_image.groupPosition).get(tag_child_image.childPosition)[0].setSelect(!recodeFile.getSelect());
                    notifyDataSetChanged();
                } else {
                    // Ignore repeated taps within 500 ms
                    if (currentTime - mill < 500) {
                        // mill is updated even for an ignored tap, so a burst of taps keeps
                        // extending the window. Taps at 0, 300 and 700 ms open details only for
                        // the first, because 700 - 300 = 400 is under 500.
                        mill = currentTime;
                        return;
                    }

                    mill = currentTime;

                    Tag_Child_Image tag_child_image = (Tag_Child_Image) v.getTag(R.id.tag_child_image);
                    RecodeFile recodeFile = data.get(tag_child_image.groupPosition).get(tag_child_image.childPosition)[0];
                    // Flattens data in display order and finds the tapped file by its id. The
                    // first file with an equal id wins, and choiceIndex stays 0 if none matches.
                    // Each id checked must be non-null, because equals is called on it. For the
                    // middle file of the second row in the newest group, the index is 4: three
                    // files in row one, then slots 0 and 1 of row two.
                    ArrayList<RecodeFile> dataList = transForBackData(data);
                    int choiceIndex = 0;
                    for (int i = 0; i < dataList.size(); i++) {
                        RecodeFile tempTecodeFile = dataList.get(i);
                        if (tempTecodeFile.getStrId().equals(recodeFile.getStrId())) {
                            choiceIndex = i;
                            break;
                        }
                    }

                    if (delegate != null) {
                        delegate.onClickRecodeFileDetails(choiceIndex);
                    }
                }
                break;
            // Same as the first thumbnail, but for slot 1 of the row.
            case R.id.img_item_listview_filemanager_child2:
                if (isEdit) {
                    Tag_Child_Image tag_child_image_2 = (Tag_Child_Image) v.getTag(R.id.tag_child_image);
                    RecodeFile recodeFile_2 = data.get(tag_child_image_2.groupPosition).get(tag_child_image_2.childPosition)[1];
                    if (!recodeFile_2.getSelect()) {
                        Glide.with(context).load(R.drawable.device_select_choice).thumbnail(0.1f).into((ImageView) v);
                    } else {
                        Glide.with(context).load(R.drawable.device_select_choice_no).thumbnail(0.1f).into((ImageView) v);
                    }
                    data.get(tag_child_image_2.groupPosition).get(tag_child_image_2.childPosition)[1].setSelect(!recodeFile_2.getSelect());
                    notifyDataSetChanged();
                } else {
                    if (currentTime - mill < 500) {
                        mill = currentTime;
                        return;
                    }

                    mill = currentTime;
                    Tag_Child_Image tag_child_image = (Tag_Child_Image) v.getTag(R.id.tag_child_image);
                    RecodeFile recodeFile = data.get(tag_child_image.groupPosition).get(tag_child_image.childPosition)[1];
                    ArrayList<RecodeFile> dataList = transForBackData(data);
                    int choiceIndex = 0;
                    for (int i = 0; i < dataList.size(); i++) {
                        RecodeFile tempTecodeFile = dataList.get(i);
                        if (tempTecodeFile.getStrId().equals(recodeFile.getStrId())) {
                            choiceIndex = i;
                            break;
                        }
                    }

                    if (delegate != null) {
                        delegate.onClickRecodeFileDetails(choiceIndex);
                    }
                }

                break;
            // Same again, for slot 2.
            case R.id.img_item_listview_filemanager_child3:
                if (isEdit) {
                    Tag_Child_Image tag_child_image_3 = (Tag_Child_Image) v.getTag(R.id.tag_child_image);
                    RecodeFile recodeFile_3 = data.get(tag_child_image_3.groupPosition).get(tag_child_image_3.childPosition)[2];
                    if (!recodeFile_3.getSelect()) {
                        Glide.with(context).load(R.drawable.device_select_choice).thumbnail(0.1f).into((ImageView) v);
                    } else {
                        Glide.with(context).load(R.drawable.device_select_choice_no).thumbnail(0.1f).into((ImageView) v);
                    }
                    data.get(tag_child_image_3.groupPosition).get(tag_child_image_3.childPosition)[2].setSelect(!recodeFile_3.getSelect());
                    notifyDataSetChanged();
                } else {
                    if (currentTime - mill < 500) {
                        mill = currentTime;
                        return;
                    }

                    mill = currentTime;
                    Tag_Child_Image tag_child_image = (Tag_Child_Image) v.getTag(R.id.tag_child_image);
                    RecodeFile recodeFile = data.get(tag_child_image.groupPosition).get(tag_child_image.childPosition)[2];
                    ArrayList<RecodeFile> dataList = transForBackData(data);
                    int choiceIndex = 0;
                    for (int i = 0; i < dataList.size(); i++) {
                        RecodeFile tempTecodeFile = dataList.get(i);
                        if (tempTecodeFile.getStrId().equals(recodeFile.getStrId())) {
                            choiceIndex = i;
                            break;
                        }
                    }

                    if (delegate != null) {
                        delegate.onClickRecodeFileDetails(choiceIndex);
                    }
                }
                break;
            case R.id.img_item_listview_filemanager_group:
                Tag_Group_Select tag_group_select = (Tag_Group_Select) v.getTag(R.id.tag_group_select);
                // selectAll is the snapshot from the last getGroupView bind. A fully selected
                // group is cleared, and any other group is fully selected, so a group with two of
                // three files selected becomes all selected.
                if (tag_group_select.selectAll) {
                    for (int j = 0; j < data.get(tag_group_select.position).size(); j++) {
                        data.get(tag_group_select.position).get(j)[0].setSelect(false);

                        if (data.get(tag_group_select.position).get(j).length > 1) {
                            data.get(tag_group_select.position).get(j)[1].setSelect(false);
                        }
                        if (data.get(tag_group_select.position).get(j).length > 2) {
                            data.get(tag_group_select.position).get(j)[2].setSelect(false);
                        }
                    }
                } else {
                    for (int j = 0; j < data.get(tag_group_select.position).size(); j++) {
                        data.get(tag_group_select.position).get(j)[0].setSelect(true);
                        if (data.get(tag_group_select.position).get(j).length > 1) {
                            data.get(tag_group_select.position).get(j)[1].setSelect(true);
                        }
                        if (data.get(tag_group_select.position).get(j).length > 2) {
                            data.get(tag_group_select.position).get(j)[2].setSelect(true);
                        }
                    }
                }
                // Rebinding refreshes every file checkbox and the group icon, and rebuilds the
                // group's tag with the new selectAll value.
                notifyDataSetChanged();
                break;
            // Checkbox taps toggle regardless of isEdit; the checkboxes are only visible and wired
            // up in edit mode.
            case R.id.img_item_listview_filemanager_select1:
                Tag_Child_Select tag_child_select = (Tag_Child_Select) v.getTag(R.id.tag_child_select);
                RecodeFile recodeFile_0 = data.get(tag_child_select.groupPosition).get(tag_child_select.childPosition)[0];
                if (!recodeFile_0.getSelect()) {
                    Glide.with(context).load(R.drawable.device_select_choice).thumbnail(0.1f).into((ImageView) v);
                } else {
                    Glide.with(context).load(R.drawable.device_select_choice_no).thumbnail(0.1f).into((ImageView) v);
                }
                data.get(tag_child_select.groupPosition).get(tag_child_select.childPosition)[0].setSelect(!recodeFile_0.getSelect());
                notifyDataSetChanged();
                break;
            case R.id.img_item_listview_filemanager_select2:
                Tag_Child_Select tag_child_select_2 = (Tag_Child_Select) v.getTag(R.id.tag_child_select);
                RecodeFile recodeFile_1 = data.get(tag_child_select_2.groupPosition).get(tag_child_select_2.childPosition)[1];
                if (!recodeFile_1.getSelect()) {
                    Glide.with(context).load(R.drawable.device_select_choice).thumbnail(0.1f).into((ImageView) v);
                } else {
                    Glide.with(context).load(R.drawable.device_select_choice_no).thumbnail(0.1f).into((ImageView) v);
                }
                data.get(tag_child_select_2.groupPosition).get(tag_child_select_2.childPosition)[1].setSelect(!recodeFile_1.getSelect());
                notifyDataSetChanged();
                break;
            case R.id.img_item_listview_filemanager_select3:
                Tag_Child_Select tag_child_select_3 = (Tag_Child_Select) v.getTag(R.id.tag_child_select);
                RecodeFile recodeFile_2 = data.get(tag_child_select_3.groupPosition).get(tag_child_select_3.childPosition)[2];
                if (!recodeFile_2.getSelect()) {
                    Glide.with(context).load(R.drawable.device_select_choice).thumbnail(0.1f).into((ImageView) v);
                } else {
                    Glide.with(context).load(R.drawable.device_select_choice_no).thumbnail(0.1f).into((ImageView) v);
                }
                data.get(tag_child_select_3.groupPosition).get(tag_child_select_3.childPosition)[2].setSelect(!recodeFile_2.getSelect());
                notifyDataSetChanged();
                break;
        }

        // Reached after every handled tap; ignored repeat taps returned earlier and skip this
        // step.
        if (delegate != null) {
            delegate.onClickChangeSelectStatus(getIsAllSelect());
            delegate.onClickChangeDeleteStatus(getIsHasSelect());
        }
    }

    /**
     * Sets the same flag on every file in every group, then redraws.
     */
    public void setSelectAll(boolean isAll) {
        if (data != null) {
            for (int i = 0; i < getGroupCount(); i++) {
                for (int j = 0; j < data.get(i).size(); j++) {
                    data.get(i).get(j)[0].setSelect(isAll);

                    if (data.get(i).get(j).length > 1) {
                        data.get(i).get(j)[1].setSelect(isAll);
                    }
                    if (data.get(i).get(j).length > 2) {
                        data.get(i).get(j)[2].setSelect(isAll);
                    }
                }
            }

            notifyDataSetChanged();
        }
    }

    /**
     * Returns true only if no file is unselected, so with no files at all it returns true. It
     * stops at the first unselected file.
     */
    public boolean getIsAllSelect() {
        if (data != null) {
            for (int i = 0; i < getGroupCount(); i++) {
                for (int j = 0; j < data.get(i).size(); j++) {
                    if (!data.get(i).get(j)[0].getSelect()) {
                        return false;
                    }

                    if (data.get(i).get(j).length > 1) {
                        if (!data.get(i).get(j)[1].getSelect()) {
                            return false;
                        }
                    }
                    if (data.get(i).get(j).length > 2) {
                        if (!data.get(i).get(j)[2].getSelect()) {
                            return false;
                        }
                    }
                }
            }
        } else {
            return false;
        }

        return true;
    }

    /**
     * Returns true at the first selected file found, and false for empty data.
     */
    public boolean getIsHasSelect() {
        if (data != null) {
            for (int i = 0; i < getGroupCount(); i++) {
                for (int j = 0; j < data.get(i).size(); j++) {
                    if (data.get(i).get(j)[0].getSelect()) {
                        return true;
                    }

                    if (data.get(i).get(j).length > 1) {
                        if (data.get(i).get(j)[1].getSelect()) {
                            return true;
                        }
                    }
                    if (data.get(i).get(j).length > 2) {
                        if (data.get(i).get(j)[2].getSelect()) {
                            return true;
                        }
                    }
                }
            }
        } else {
            return false;
        }

        return false;
    }

    /**
     * Flips each file's flag on its own: if 2 of 5 files were selected beforehand, the other 3 are
     * selected afterwards.
     */
    public void selectInvert() {
        if (data != null) {
            for (int i = 0; i < getGroupCount(); i++) {
                for (int j = 0; j < data.get(i).size(); j++) {
                    data.get(i).get(j)[0].setSelect(!data.get(i).get(j)[0].getSelect());
                    if (data.get(i).get(j).length > 1) {
                        data.get(i).get(j)[1].setSelect(!data.get(i).get(j)[1].getSelect());
                    }
                    if (data.get(i).get(j).length > 2) {
                        data.get(i).get(j)[2].setSelect(!data.get(i).get(j)[2].getSelect());
                    }
                }
            }

            notifyDataSetChanged();
        }
    }

    /**
     * Selected files in display order, taken from the flattened list. The RecodeFile objects
     * themselves are returned, so changing them changes the adapter's data.
     */
    public List<RecodeFile> getSelectList() {
        List<RecodeFile> list = new ArrayList<>();
        List<RecodeFile> daList = transForBackData(data);
        for (int i = 0; i < daList.size(); i++) {
            if (daList.get(i).getSelect()) {
                list.add(daList.get(i));
            }
        }

        return list;
    }

    /**
     * Callbacks raised by taps: the selection state after each change, the flattened index of a
     * file to show, and a long press that selected a file.
     */
    public interface ListViewAdapterDelegate {
        /**
         * True when at least one file is selected; reported after each accepted tap or long press.
         */
        void onClickChangeDeleteStatus(boolean isHasSelect);

        /**
         * choiceIndex indexes the flattened display order built by transForBackData.
         */
        void onClickRecodeFileDetails(int choiceIndex);

        void onClickChangeSelectStatus(boolean isAllSelect);

        /**
         * Called after the long-pressed file has been marked selected.
         */
        void onLongClickRecodeFile();
    }
}
