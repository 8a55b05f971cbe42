/*
 * Feedback form view with a text box and live length counter, a contact field, a problem-module
 * selector and a submit button, all reporting to an MfrmFeedBackDelegate. Tapping the module row
 * opens a DlgFunctionalModuleView popup. Choosing an entry writes it into the module label, which
 * the controller later reads back with getfuctionalModuleText. Submit passes the text on only when
 * it has content, and a TextWatcher keeps the counter current and caps the trimmed length at 300.
 */
package com.mobile.mainframe.about;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.Eyenor.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.util.L;
import com.mobile.common.util.LanguageUtil;
import com.mobile.common.util.T;

import java.util.List;

public class MfrmFeedBack extends BaseView implements
        DlgFunctionalModuleView.DlgFunctionalModuleViewDelegate
{
    private ImageView backImgBtn;

    private EditText ideaText,userContactEdit;

    private TextView ideaNumText;

    private TextView problemModuleTxt;

    private Button submitBtn;

    private RelativeLayout problemModuleRl;

    public CircleProgressBarView circleProgressBarView;

    private DlgFunctionalModuleView dlgFunctionalModuleView;

    public MfrmFeedBack(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void setInflate()
    {
        view = LayoutInflater.from(context).inflate(R.layout.activity_feedback_view,this);
    }

    @Override
    public void initData(Object... arg0)
    {

    }
    @Override
    protected void initViews()
    {
        backImgBtn=(ImageView) view.findViewById(R.id.img_feed_back_back);
        ideaText=(EditText) view.findViewById(R.id.etxt_feed_back_ideatext);
        submitBtn=(Button) view.findViewById(R.id.btn_feed_back_submit);
        problemModuleRl=(RelativeLayout) view.findViewById(R.id.rl_problem_module);
        problemModuleTxt=(TextView) view.findViewById(R.id.txt_problem_module);
        ideaNumText=(TextView) view.findViewById(R.id.text_feed_back_ideatext);
        userContactEdit=(EditText) view.findViewById(R.id.edit_user_contact);
        // The popup is built here because addListener sets its delegate, so initViews must run
        // before addListener.
        dlgFunctionalModuleView=new DlgFunctionalModuleView(context);
        circleProgressBarView =(CircleProgressBarView) view.findViewById(R.id.circleProgressBarView);

        // Sets the counter for any text already in the box, e.g. "0/80" when it is empty.
        initValues();
    }
    @Override
    protected void addListener()
    {
        backImgBtn.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
        problemModuleRl.setOnClickListener(this);
        dlgFunctionalModuleView.setDelegate(this);

        // Registers the watcher that updates the counter after each edit of the text box.
        checkInputData();
    }

    @Override
    protected void onClickListener(View arg0)
    {
        switch (arg0.getId())
        {
            case R.id.img_feed_back_back:
                if (delegate instanceof MfrmFeedBackDelegate)
                {
                    ((MfrmFeedBackDelegate) delegate).onClickBack();
                }
                break;
            case R.id.btn_feed_back_submit:
                String content = ideaText.getText().toString();
                // An empty or whitespace-only field is rejected. Other text is sent trimmed.
                if ("".equals(content.trim()))
                {
                    // A rejected submit shows this toast and returns without calling the delegate.
                    T.showShort(context, R.string.feed_back_enter_details);
                    return;
                }
                if (delegate instanceof MfrmFeedBackDelegate)
                {
                    ((MfrmFeedBackDelegate) delegate).onClicksubmit(ideaText
                            .getText().toString().trim());
                }
                break;
            case R.id.rl_problem_module:
                // The popup opens first with whatever list it last had. The delegate's
                // onClickArrow then supplies the list, which MfrmFeedBackController fills or
                // refreshes through showFuctionalModuleView.
                dlgFunctionalModuleView.showPopuwindow(problemModuleRl);
                if (delegate instanceof MfrmFeedBackDelegate)
                {
                    ((MfrmFeedBackDelegate) delegate).onClickArrow();
                }
                break;
            default:
                break;
        }
    }

    public void closeSoftKeyBoard(){
        InputMethodManager imm =(InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the back button's window token, so the keyboard is hidden for the window that holds
        // this form.
        imm.hideSoftInputFromWindow(backImgBtn.getWindowToken(),0);
    }
    public String getUserContact(){
        return userContactEdit.getText().toString().trim();
    }

    public interface MfrmFeedBackDelegate
    {
        void onClickBack();
        void onClicksubmit(String ideaStr);
        void onClickArrow();
    }
    /**
     * A null list is logged and ignored by updatelist, leaving the popup's entries as they were.
     */
    public void showFuctionalModuleView(List<String> list){
        dlgFunctionalModuleView.updatelist(list);
    }

    private void checkInputData(){
        ideaText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count){}
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s)
            {
                if (ideaText == null){
                    L.e("ideaText == null");
                    return;
                }

                String str=ideaText.getText().toString();
                int length=str.trim().length();
                // Past 300 trimmed characters, the last character is deleted. That edit fires
                // afterTextChanged again, so pasting 305 non-space characters loses the last 5 one
                // call at a time before the counter updates.
                if(length > 300){
                    s.delete(s.length() - 1, s.length());
                    return;
                }
                String str1 = getResources().getString(R.string.feed_back_enter_num);
                // The counter shows the trimmed length over 80, e.g. "  hello world! " trims to 12
                // characters and shows "12/80".
                str = String.valueOf(length)+"/80";
                updateIdeaNumText(str);
            }
        });
    }

    private void updateIdeaNumText(String text){
        // Null or empty text leaves the counter as it was.
        if (text == null || "".equals(text)){
            L.e("text == null");
            return;
        }

        if (ideaNumText == null){
            L.e("ideaNumText == null");
            return;
        }

        ideaNumText.setText(text);
    }

    private void initValues(){
        if (ideaText == null){
            L.e("ideaText == null");
            return;
        }

        String str=ideaText.getText().toString();
        int length=str.trim().length();
        String str1 = getResources().getString(R.string.feed_back_enter_num);
        str = String.valueOf(length)+"/80";
        updateIdeaNumText(str);
    }

    public String getfuctionalModuleText(){
        return problemModuleTxt.getText().toString().trim();
    }
    public void setfuctionalModuleText(String  moduleStr){
        problemModuleTxt.setText(moduleStr);
        // When the language needs turning, the module label is set right-to-left and aligned to
        // the view's end.
        if (LanguageUtil.isNeedTurn(getContext()))
        {
            problemModuleTxt.setTextDirection(View.TEXT_DIRECTION_RTL);
            problemModuleTxt.setTextAlignment(TEXT_ALIGNMENT_VIEW_END);
        }
    }

    @Override
    public void onClickItem(final String fuctionalModuleStr)
    {
        // The popup is dismissed here and again by DlgFunctionalModuleView once this returns.
        setfuctionalModuleText(fuctionalModuleStr);
        dlgFunctionalModuleView.dissPopupWindow();
    }
}
