/*
 * Dialog that shows the per-device add results in a list, with one confirm text. onCreate inflates
 * the layout, finds the views and wires the click. updateList depends on the list view found
 * there, so it must only be called after the dialog has been created. Pressing confirm calls the
 * listener and then dismisses the dialog.
 */
package com.mobile.device.device.autoSearch;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.Eyenor.R;

import java.util.List;

public class AddSuccessDialog extends Dialog implements View.OnClickListener{
	
	private Context mContext;
	private TextView sureText;
	private String sureStr;
	private OnSureListener listener;
	private List<HostAddState> hostAddStates;
	private ListView listView;
	private AddSuccessDeviceAdapter addSuccessDeviceAdapter;
	

	public AddSuccessDialog(Context context, int theme, OnSureListener listener) {
		super(context, theme);
		mContext = context;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_device_lan_add_success);
		intView();
		addListener();
	}

	private void intView(){
		sureText = (TextView) findViewById(R.id.txt_share_to_public_sure);
		listView = (ListView) findViewById(R.id.list_add_success);
	}

	/**
	 * The first call builds the adapter and binds it to the list view; later calls reuse it, swap
	 * in the new list and ask for a redraw.
	 */
	public void updateList(List<HostAddState> hostAddStateList) {
		if (addSuccessDeviceAdapter == null) {
			addSuccessDeviceAdapter = new AddSuccessDeviceAdapter(mContext, hostAddStateList);
			listView.setAdapter(addSuccessDeviceAdapter);
		} else {
			addSuccessDeviceAdapter.updataList(hostAddStateList);
			addSuccessDeviceAdapter.notifyDataSetChanged();
		}
	}
	
	private void addListener(){
		sureText.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.txt_share_to_public_sure:
			// The listener is optional, and the dialog is dismissed whether or not one was given.
			if(listener != null)
			listener.onClick(this);
			dismiss();
			break;
		}
	}
	
	/**
	 * The callback receives this dialog itself.
	 */
	public interface OnSureListener{
		void onClick(Dialog dialog);
	}
}
