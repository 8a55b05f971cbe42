/*
 * Custom view for choosing a share recipient: a contact input with a clear icon, a share button,
 * and a tag flow of earlier recipients. Region decides whether the input expects an 11-digit phone
 * number or an email, both for its hint and input type and for the check run when share is tapped.
 * Clicks pass local validation in onClickListener and are then forwarded to the
 * SharePersonSelectionViewDelegate the controller sets. The controller also drives
 * circleProgressBarView directly and supplies history through showShareHistoryData. The share
 * button is enabled only while the trimmed input is non-empty.
 */
package com.mobile.device.device.share;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.util.CheckInput;
import com.mobile.common.util.KeyBoardUtils;
import com.mobile.common.util.T;
import com.mobile.device.device.share.flowlayout.FlowLayout;
import com.mobile.device.device.share.flowlayout.TagAdapter;
import com.mobile.device.device.share.flowlayout.TagFlowLayout;
import com.mobile.mainframe.main.AreaUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 设备分享，选择人
 *
 */
public class SharePersonSelectionView extends BaseView implements TagFlowLayout.OnTagClickListener{

	private RelativeLayout middleViewRl;
	private ImageView backImg;
	/**
	 * Public so the controller can show and hide it around its background tasks.
	 */
	public CircleProgressBarView circleProgressBarView;
	//phone number or email
	private EditText contactEdit;
	private ImageView deleteImg;
	private ImageView deleteShareImg;
	private RelativeLayout shareRl;
	private RelativeLayout sureRl;
	private TextView shareTxt;
	//标签
	private TagFlowLayout tagFlowLayout;
	private LayoutInflater mInflater;// 渲染器对象
	/**
	 * Reversed copy of the history; tag positions index into this list, so position 0 is the
	 * newest recipient.
	 */
	private List<ShareUserInfo> list;
	/**
	 * Contact type codes passed to onClickSure and on to the lookup task.
	 */
	public final static int CONTACT_PHONENUM = 1;
	public final static int CONTACT_EMAIL = 2;
	public SharePersonSelectionView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		// Inflated with this view as its root; mInflater is kept for building tag views later.
		view = LayoutInflater.from(context).inflate(R.layout.activity_sharepersonselection_view, this);
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public void initData(Object... data) {

	}
	
	 private void setEditHintText(){
		 // Mainland region: phone keypad limited to 11 characters; otherwise only the email hint
		 // is set and the input type is left unchanged.
		 if (AreaUtils.isCN()) {
			contactEdit.setInputType(InputType.TYPE_CLASS_PHONE);
			contactEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
			contactEdit.setHint(R.string.share_input_person_phone);
		} else {
			contactEdit.setHint(R.string.share_input_person_email);;
		}
	 }
	
	@Override
	protected void initViews() {
		backImg = (ImageView)findViewById(R.id.img_back);
		circleProgressBarView = (CircleProgressBarView)findViewById(R.id.share_channel_circle);
		shareTxt = (TextView)findViewById(R.id.text_share);
		contactEdit = (EditText)findViewById(R.id.edt_contact);
		deleteImg = (ImageView)findViewById(R.id.img_phone_num_delete);
		shareRl = (RelativeLayout)findViewById(R.id.rl_share);
		sureRl = (RelativeLayout)findViewById(R.id.rl_sure);
		tagFlowLayout = (TagFlowLayout)findViewById(R.id.tag_flow_layout);
		deleteShareImg = (ImageView)findViewById(R.id.img_history_delete);
		
		// The watcher sets the clear icon's visibility and the share button's state from the input
		// text.
		checkInput(contactEdit, deleteImg);
		setEditHintText();
	}
	
	@SuppressLint("ResourceAsColor")
	private void updateShareColor(boolean flag){
		// true gives the highlighted, clickable button; false the greyed, unclickable one.
		if(flag){
			shareTxt.setTextColor(getResources().getColor(R.color.white));
			shareTxt.setBackgroundResource(R.drawable.login_h);
			shareTxt.setClickable(true);
		}else{
			shareTxt.setTextColor(getResources().getColor(R.color.login_default));
			shareTxt.setBackgroundResource(R.drawable.login);
			shareTxt.setClickable(false);
		}
	}
	/**
	 * 监听输入
	 * @param edit
	 */
	private void checkInput(final EditText edit,final ImageView image){
		edit.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
					
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					if(s.length()>=0){
						// Text is trimmed first, so whitespace-only input counts as empty: clear
						// icon hidden and share disabled.
						String uname = edit.getText().toString().trim();
						if(uname != null && !uname.equals("")){
							image.setVisibility(View.VISIBLE);
							updateShareColor(true);
						}else{
							image.setVisibility(View.GONE);
							updateShareColor(false);
						}
					}
				}
			});
	}
    /**
     * 显示标签
     * @param shareUserInfos
     */
	public void showShareHistoryData(List<ShareUserInfo> shareUserInfos){
		if(shareUserInfos == null || shareUserInfos.size() < 0){
			return;
		}
		// 逆序显示，不改动调用方的列表
		list = new ArrayList<ShareUserInfo>(shareUserInfos);
		Collections.reverse(list);
		if(tagFlowLayout != null){
			// A new adapter is set on every call; each tag shows only the user name.
			tagFlowLayout.setAdapter(new TagAdapter<ShareUserInfo>(list) {
		
				@Override
				public View getView(FlowLayout parent, int position, ShareUserInfo shareUserInfo) {
					RelativeLayout textView = (RelativeLayout)mInflater.inflate(R.layout.tag_flowlayout_tv,
							tagFlowLayout, false);
					TextView text = (TextView) textView.findViewById(R.id.text_channel_caption);
					text.setText(shareUserInfo.getUserName());
					return textView;
				}
			});
		}
	}
	@Override
	protected void addListener() {
		backImg.setOnClickListener(this);
		shareTxt.setOnClickListener(this);
		// setOnClickListener makes a view clickable, so clickability is turned off after it; share
		// stays disabled until text is typed.
		shareTxt.setClickable(false);
		deleteImg.setOnClickListener(this);
		deleteShareImg.setOnClickListener(this);
		tagFlowLayout.setOnTagClickListener(this);
		
	}

	@Override
	protected void onClickListener(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			if (delegate instanceof SharePersonSelectionViewDelegate) {
				((SharePersonSelectionViewDelegate) delegate).onClickBack();
			}
			break;
		case R.id.img_history_delete:
			if(delegate instanceof SharePersonSelectionViewDelegate){
				((SharePersonSelectionViewDelegate)delegate).onClickDelete();
			}
			break;
		case R.id.img_phone_num_delete: //手机号码
			contactEdit.setText("");
			break;
		case R.id.text_share:
			String phoneOrEmail = contactEdit.getText().toString().trim();
			// Placeholder value; each region branch below sets the real type before the delegate
			// is called.
			int contactType = 1;
			if (AreaUtils.isCN()) {
				// Validation failures return before the keyboard is closed, so it stays open for
				// correction.
				if (TextUtils.isEmpty(phoneOrEmail)) {
					T.showShort(context, R.string.share_input_person_phone);
					return;
				} else if (!CheckInput.checkPhoneNum(phoneOrEmail)) {
					T.showShort(context, R.string.login_phone_num_error);
					return;
				}
				contactType = CONTACT_PHONENUM;
			} else {
				if (TextUtils.isEmpty(phoneOrEmail)) {
					T.showShort(context, R.string.share_input_person_email);
					return;
				} else if (!CheckInput.isEmail(phoneOrEmail)) {
					T.showShort(context, R.string.login_email_error);
					return;
				}
				contactType = CONTACT_EMAIL;
			}
			if (delegate instanceof SharePersonSelectionViewDelegate) {
				((SharePersonSelectionViewDelegate) delegate).onClickSure(contactType,phoneOrEmail);
			}
			break;
		default:
			break;
		}
		// Reached after every handled click that does not return early, including back and delete.
		KeyBoardUtils.closeKeybord(contactEdit, context);
	}
	
	
	@Override
	public boolean onTagClick(View view, int position,FlowLayout parent) {
		if(list != null && list.size() > 0){
			// position indexes the reversed list, so tapping the first tag shares with the most
			// recent recipient.
			if(list.size() >= position){
				ShareUserInfo shareUserInfo = list.get(position);
				if(shareUserInfo != null){
					if(delegate instanceof SharePersonSelectionViewDelegate){
						((SharePersonSelectionViewDelegate)delegate).onClickShareByHistoryList(shareUserInfo);
					}
					// true once a non-null entry is found, whether or not a delegate is set.
					return true;
				}
			}
		}
		return false;
	}






	/**
	 * Implemented by the controller; each method matches one user action that passed this view's
	 * checks.
	 */
	public interface SharePersonSelectionViewDelegate {
		public void onClickBack();
		public void onClickSure(int contactType,String content);
		public void onClickShareByHistoryList(ShareUserInfo shareUserInfo);
		public void onClickDelete();
	}



}
