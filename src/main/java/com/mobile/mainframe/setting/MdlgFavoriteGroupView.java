/*
 * Shows a full-height popup with edit and delete options for one favourite group, and turns the
 * chosen option into a dialog whose result goes to a delegate. showFavoriteGroupView must run
 * first, because it stores the group list and the row index. Both dialogs read those stored fields
 * when they are built and again when their confirm button is pressed. Edit checks that the trimmed
 * new name is not empty, then passes on the group id and the new name. Delete asks for
 * confirmation and passes only the row index, so the receiver must resolve that index against the
 * same list order. Tapping the background area or choosing either option closes the popup.
 */
package com.mobile.mainframe.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.Eyenor.R;
import com.mobile.common.util.ScreenUtils;
import com.mobile.common.vo.FavouriteGroup;
import com.mobile.device.video.mvp.VideoPlayViewController;

import java.util.List;

public class MdlgFavoriteGroupView extends LinearLayout implements View.OnClickListener{
	private PopupWindow favoriteGroupPopupWindow;
	private TextView editNameTxt;
	private TextView deleteNameTxt;
	private RelativeLayout editDeleteLl;
	private List<FavouriteGroup> favouriteGroups;
	private MdlgFavoriteGroupViewDelegate delegate;
	private Context context;
	/**
	 * Index of the group the popup acts on. It is set by showFavoriteGroupView and read when a
	 * dialog opens and again when its confirm button is pressed.
	 */
	private int position;
	public MdlgFavoriteGroupView(List<FavouriteGroup> favouriteGroups, Context context) {
		super(context);
		this.context = context;
		this.favouriteGroups = favouriteGroups;
		initViews();
	}
	
	private void initViews() {
		// Inflated with no parent, so the root starts without layout params; showFavoriteGroupView
		// supplies them on its first call.
		editDeleteLl = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.dlg_localsetting_favoritegroup_view, null);
		this.editNameTxt = (TextView) editDeleteLl.findViewById(R.id.txt_favoritegroup_edit);
		this.deleteNameTxt = (TextView) editDeleteLl.findViewById(R.id.txt_favoritegroup_delete);
		
		// 点击背景区域关闭弹窗
		editDeleteLl.findViewById(R.id.img_bg_alpha).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				favoriteGroupPopupWindow.dismiss();
			}
		});
		
		addListener();
		
		// Created without a size; width and height are set on every showFavoriteGroupView call
		// before the popup is shown.
		this.favoriteGroupPopupWindow = new PopupWindow(editDeleteLl);
	}
	
	public void addListener() {
		editNameTxt.setOnClickListener(this);
		deleteNameTxt.setOnClickListener(this);
	}
	
	/**
	 * The argument is cast to the delegate interface, so any other non-null object throws
	 * ClassCastException here. A null value is stored and later makes editGroupName and
	 * deleteGroupName do nothing.
	 */
	public void setDelegate(Object delegate) {
		this.delegate = (MdlgFavoriteGroupViewDelegate)delegate;
	}
	
	public void showFavoriteGroupView(List<FavouriteGroup> favouriteGroups, View view, int position) {
		this.favouriteGroups = favouriteGroups;
		this.position = position;
		
		// Usable height below the status bar. For example, a 1920 px screen with a 72 px status
		// bar gives 1848 px for both the content view and the popup.
		int height = ScreenUtils.getScreenHeight(context) - ScreenUtils.getStatusHeight(context);
		
		ViewGroup.LayoutParams params = editDeleteLl.getLayoutParams();
		// Only the first call builds params; later calls reuse the ones already set, so the
		// content view keeps the height computed on that first call.
		if(params==null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,  height);
		}
		editDeleteLl.setLayoutParams(params);
		
		favoriteGroupPopupWindow.setHeight(height);
		favoriteGroupPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// Focusable lets the popup receive key events such as back.
		favoriteGroupPopupWindow.setFocusable(true);
		favoriteGroupPopupWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
		
		// Anchored at the bottom of the anchor view's window with no offset, so with the height
		// above it covers the area below the status bar.
		favoriteGroupPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}
	
	/**
	 * Sets the alpha of the window of the activity held by VideoPlayViewController, where 1.0 is
	 * opaque and smaller values make the whole window more transparent. That controller must
	 * already hold an activity.
	 */
	public void backgroundAlpha(float bgAlpha) {

        WindowManager.LayoutParams lp = VideoPlayViewController.getInstance()
	        .getActivity()
	        .getWindow()
	        .getAttributes();
        lp.alpha = bgAlpha;
        VideoPlayViewController.getInstance()
	        .getActivity()
	        .getWindow()
	        .setAttributes(lp);
    }

	@Override
	public void onClick(View v) {
		// Each option opens its dialog first and then closes the popup. The dialogs are built on
		// context, not on the popup, so they stay up after the dismiss.
		switch (v.getId()) {
		case R.id.txt_favoritegroup_delete:
			showDleteDialog();
			favoriteGroupPopupWindow.dismiss();
			break;
		case R.id.txt_favoritegroup_edit:
			showDialog();
			favoriteGroupPopupWindow.dismiss();
			
			break;

		default:
			break;
		}
		
	}
	
	private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(getResources().getString(R.string.setting_edit_favorite_group));
        final View view = View.inflate(context,
                R.layout.dlg_ptedit_favoritegroupname, null);
        builder.setView(view);
        final EditText groupName = (EditText) view
                .findViewById(R.id.dlg_edit_groupname);
        // Precondition: position must be a valid index into favouriteGroups, or get throws; a null
        // entry opens no dialog.
        if (null != favouriteGroups.get(position)) {
            String groupNewNameStr = null;
            groupNewNameStr = favouriteGroups.get(position)
                .getGroupName();
            groupName.setText(groupNewNameStr);
            builder.setPositiveButton(getResources().getString(R.string.local_setting_confirm),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                            int which) {
                        // Reads the field at click time, so the text the user typed is used rather
                        // than the prefilled name.
                        EditText groupName = (EditText) view
                                .findViewById(R.id.dlg_edit_groupname);
                        String groupNewNameStr = null;
                        groupNewNameStr = groupName.getText()
                                .toString()
                                .trim();
                        // Whitespace-only input trims to an empty string and only shows a toast.
                        // AlertDialog still closes on the button press, so the user must reopen
                        // the menu to try again.
                        if (TextUtils.isEmpty(groupNewNameStr)) {
                            Toast.makeText(context, 
                                    getResources().getString(R.string.device_input_can_not_be_empty),
                                    Toast.LENGTH_SHORT)
                                    .show();
                        } else {
                        	// The group id is looked up at confirm time, using the index stored
                        	// when the popup was shown.
                        	editGroupName(favouriteGroups.get(position).getGroupId(), groupNewNameStr);
                        }
                    }
                });
            builder.setNegativeButton(getResources().getString(R.string.local_setting_cancel),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                            int which) {
                        dialog.dismiss();
                    }
                });
            builder.show();
        }
    }
	
	private void showDleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(getResources().getString(R.string.device_remotesetting_delete_sure_or_cancel));
        if (null != favouriteGroups.get(position)) {
            builder.setNegativeButton(getResources().getString(R.string.local_setting_cancel),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
            builder.setPositiveButton(getResources().getString(R.string.local_setting_confirm),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                            int which) {
                        // Passes only the stored index; the receiving controller looks the group
                        // id up in its own list.
                        deleteGroupName();
                    }
                });
            builder.show();
        }
    }
	
	// delegate
	public interface MdlgFavoriteGroupViewDelegate {
		/**
		 * Called with the group id and the trimmed, non-empty new name.
		 */
		public void onClickEditName(String groupId, String groupNewNameStr);
		/**
		 * Receives the index of the long-pressed row, not a group id.
		 */
		public void onClickDelete(int position);
	}
	
	private void editGroupName(String groupId, String groupNewNameStr) {
        // instanceof is false for null, so with no delegate set the edit is dropped silently.
        if (this.delegate instanceof MdlgFavoriteGroupViewDelegate) {
            this.delegate.onClickEditName(groupId, groupNewNameStr);
        }
    }
    
    private void deleteGroupName() {
        if (this.delegate instanceof MdlgFavoriteGroupViewDelegate) {
            this.delegate.onClickDelete(position);
        }
    }
}
