/*
 * A settings panel for choosing one of four screenshot-count options. It inflates its layout under
 * itself, finds the four option rows, makes itself their click listener and passes each click to a
 * delegate. The delegate is the one held in BaseView's field and is set from outside; a click does
 * nothing unless that delegate implements the nested interface. Rows must be looked up before
 * listeners are attached, since addListener uses the fields that initViews fills.
 */
package com.mobile.mainframe.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseView;

public class MfrmNumberOfScreenshotsView extends BaseView {

	private LinearLayout llNumberOfScreenshotsOne;
	private LinearLayout llNumberOfScreenshotsTwo;
	private LinearLayout llNumberOfScreenshotsThree;
	private LinearLayout llNumberOfScreenshotsFour;
	MfrmNumberOfScreenshotsDalegate delegate;

	public MfrmNumberOfScreenshotsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		// Inflating with this as the root attaches the layout's rows directly under this view, so
		// findViewById in initViews can locate them.
		view = LayoutInflater.from(context).inflate(
				R.layout.activity_number_of_screenshots_view, this);
	}

	@Override
	protected void initViews() {
		llNumberOfScreenshotsOne = (LinearLayout) findViewById(R.id.ll_number_of_screenshots_one);
		llNumberOfScreenshotsTwo = (LinearLayout) findViewById(R.id.ll_number_of_screenshots_two);
		llNumberOfScreenshotsThree = (LinearLayout) findViewById(R.id.ll_number_of_screenshots_three);
		llNumberOfScreenshotsFour = (LinearLayout) findViewById(R.id.ll_number_of_screenshots_four);
	}

	@Override
	protected void addListener() {
		llNumberOfScreenshotsOne.setOnClickListener(this);
		llNumberOfScreenshotsTwo.setOnClickListener(this);
		llNumberOfScreenshotsThree.setOnClickListener(this);
		llNumberOfScreenshotsFour.setOnClickListener(this);
	}

	@Override
	public void initData(Object... params) {

	}

	@Override
	protected void onClickListener(View v) {
		// Each row id maps to one delegate method. The instanceof test guards the cast, so a
		// delegate of any other type makes the click do nothing.
		switch (v.getId()) {
		case R.id.ll_number_of_screenshots_one:
			if (super.delegate != null && super.delegate instanceof MfrmNumberOfScreenshotsDalegate) {
				((MfrmNumberOfScreenshotsDalegate) super.delegate).onClickNumberOne();
			}
			break;
		case R.id.ll_number_of_screenshots_two:
			if (super.delegate != null && super.delegate instanceof MfrmNumberOfScreenshotsDalegate) {
				((MfrmNumberOfScreenshotsDalegate) super.delegate).onClickNumberTwo();
			}
			break;
		case R.id.ll_number_of_screenshots_three:
			if (super.delegate != null && super.delegate instanceof MfrmNumberOfScreenshotsDalegate) {
				((MfrmNumberOfScreenshotsDalegate) super.delegate).onClickNumberThree();
			}
			break;
		case R.id.ll_number_of_screenshots_four:
			if (super.delegate != null && super.delegate instanceof MfrmNumberOfScreenshotsDalegate) {
				((MfrmNumberOfScreenshotsDalegate) super.delegate).onClickNumberFour();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Callback contract for the screenshot-count choice; the hosting screen implements it and acts
	 * on the chosen row.
	 */
	public interface MfrmNumberOfScreenshotsDalegate {
		public void onClickNumberOne();

		public void onClickNumberTwo();

		public void onClickNumberThree();

		public void onClickNumberFour();
	}
}
