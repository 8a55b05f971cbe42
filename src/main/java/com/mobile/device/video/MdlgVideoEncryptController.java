/*
 * Password prompt dialog whose confirm and cancel buttons pass their results to a decrypt
 * delegate, with an eye icon that switches the field between masked and plain text. Views are
 * found and listeners attached in onCreate, so they exist only once the dialog has been shown.
 * setDecryptDelegate must be called before any button is pressed, because onClick calls the
 * delegate directly. Neither button dismisses the dialog here; that is left to the delegate.
 */
package com.mobile.device.video;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.Eyenor.R;

public class MdlgVideoEncryptController extends Dialog implements View.OnClickListener
{
	private RelativeLayout encrpyPsdRL;
	private ImageView encrpyPsdImgView;
	private EditText encrpyPsdEdtText;
	private TextView remainTextView;
	private ImageView newPsdImgBtn;
	private ImageView oldPsdImgBtn;
	/**
	 * Receives the typed text on confirm and a call on cancel; it is null until setDecryptDelegate
	 * is called.
	 */
	private MdlgVideoDecryptDelegate decryDelegate;

	public void setDecryptDelegate(MdlgVideoDecryptDelegate decryptDelegate)
	{
		this.decryDelegate = decryptDelegate;
	}

	private Button sureBtn;

	private Button cancelBtn;
	private int type;

	private LinearLayout newPsdLL;

	private LinearLayout oldPsdLL;

	/**
	 * Starts false, so the first tap on the eye icon switches the field to plain text.
	 */
	private boolean showPassWord;

	public MdlgVideoEncryptController(Context context)
	{

		super(context);

	}

	public MdlgVideoEncryptController(Context context, int theme)
	{
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// A transparent window background lets only the inflated layout's own shapes show.
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setContentView(R.layout.activity_smart_password_dialog);
		// Outside touches do not cancel the dialog, so it stays open until code dismisses it or a
		// back event gets through.
		setCanceledOnTouchOutside(false);
		initViews();
		addListener();

	}

	private void initViews()
	{
		sureBtn = (Button) findViewById(R.id.sureBtn);
		cancelBtn = (Button) findViewById(R.id.cancelBtn);

		encrpyPsdEdtText = (EditText) findViewById(R.id.encrpyPsdEdtText);

		encrpyPsdImgView = (ImageView) findViewById(R.id.img_password);

		encrpyPsdRL = (RelativeLayout) findViewById(R.id.encrpyPsdRL);

		encrpyPsdImgView.setOnClickListener(this);
		
		// The eye icon is visible only while the password field has focus.
		encrpyPsdEdtText.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				if (hasFocus)
				{
					encrpyPsdImgView.setVisibility(View.VISIBLE);
				}
				else
				{
					encrpyPsdImgView.setVisibility(View.INVISIBLE);
				}
			}
		});


	}

	public void addListener()
	{
		cancelBtn.setOnClickListener(this);
		sureBtn.setOnClickListener(this);
	}

	/* Shows the dialog and blocks in a nested message loop until a RuntimeException ends it. */
	public void showDialog()
	{
		super.show();
		try
		{
			Looper.getMainLooper();
			Looper.loop();
		}
		catch (RuntimeException ex)
		{
			Log.d("----rename----", "over");
		}

	}

	@Override
	public void onClick(View v)
	{
		// The empty default is used only by the confirm branch, which overwrites it with the field
		// text.
		String pwd = "";

		switch (v.getId())
		{
		case R.id.cancelBtn:
			this.decryDelegate.onClickDialogCancel();
			break;

		case R.id.img_password:

			// HideReturnsTransformationMethod shows the characters plainly and
			// PasswordTransformationMethod masks them; showPassWord records which of the two is
			// active.
			if (showPassWord)
			{
				encrpyPsdEdtText.setTransformationMethod(PasswordTransformationMethod.getInstance());
				showPassWord = false;
				encrpyPsdImgView.setBackgroundResource(R.drawable.device_pwd_apper);
			}
			else
			{
				encrpyPsdEdtText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				showPassWord = true;
				encrpyPsdImgView.setBackgroundResource(R.drawable.device_pwd_hide);
			}
			break;

	

		case R.id.sureBtn:
				 // The text is passed as typed, possibly empty, with no trimming or checks here.
				 pwd = encrpyPsdEdtText.getText().toString();
				 decryDelegate.onClickDialogConfirm(pwd);

		}
	}

public interface MdlgVideoDecryptDelegate
	{
		 public void onClickDialogConfirm(String pwd);
		 public void onClickDialogCancel();
	}

	/* The first back key press is swallowed so the dialog stays open. */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Only repeated back events, with a repeat count above zero, reach the default
			// handling.
			return event.getRepeatCount() == 0 ? false : super.onKeyDown(keyCode, event);
		}

		return super.onKeyDown(keyCode, event);
	}

}
