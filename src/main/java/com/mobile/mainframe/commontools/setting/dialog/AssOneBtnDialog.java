/*
 * Shows a one-button confirmation dialog built from an optional title, a message and an optional
 * button label. Each constructor stores the texts by position in contents and then calls init.
 * init inflates the layout into a plain Dialog and fills the views from that list. Tapping the
 * button dismisses the dialog before calling the listener's onOk.
 */
package com.mobile.mainframe.commontools.setting.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.mobile.Eyenor.R;

import java.util.ArrayList;
import java.util.List;

public class AssOneBtnDialog {

    private Context context;
    private Dialog dialog;

    private TextView title;
    private TextView sub;
    private Button ok;

    /**
     * Fixed positions: 0 is the title, 1 the message and 2 the button label, which is present only
     * when the five-argument constructor is used.
     */
    private List<String> contents = new ArrayList<>();

    public AssOneBtnDialog(Context context, DialogListener listener, String sub) {
        this.context = context;
        this.listener = listener;
        // A null placeholder keeps the message at index 1 and makes init hide the title.
        contents.add(null);
        contents.add(sub);
        init();
    }

    public AssOneBtnDialog(Context context, DialogListener listener, String title,
                           String sub) {
        this.context = context;
        this.listener = listener;
        contents.add(title);
        contents.add(sub);
        init();
    }

    public AssOneBtnDialog(Context context, DialogListener listener, String title,
                           String sub, String okMsg) {
        this.context = context;
        this.listener = listener;
        contents.add(title);
        contents.add(sub);
        contents.add(okMsg);
        init();
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void init() {
        dialog = new Dialog(context, R.style.Translucent_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_ass_one_btn,null);
        title = view.findViewById(R.id.title);
        sub = view.findViewById(R.id.sub);
        ok = view.findViewById(R.id.ok);

        // A null or empty title is set to GONE rather than left blank, so it takes no space in the
        // layout.
        if (contents.get(0) == null || contents.get(0).equals("")) {
            title.setVisibility(View.GONE);
        } else {
            title.setVisibility(View.VISIBLE);
            title.setText(contents.get(0));
        }
        sub.setText(contents.get(1));
        // With only two entries the button keeps the label the layout gives it.
        if (contents.size() == 3) {
            ok.setText(contents.get(2));
        }

        dialog.setContentView(view);
        // The back key does not close the dialog, so the button is the only way out apart from
        // calling dismiss.
        dialog.setCancelable(false);
        ok.setOnClickListener(onClickListener);
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * init attaches it.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dialog.dismiss();
            // The dialog is closed before onOk runs, so onOk can open another dialog without this
            // one staying on screen.
            if (listener != null && R.id.ok == v.getId()) {
                listener.onOk();
            }
        }
    };

    private DialogListener listener;

    public interface DialogListener {
        void onOk();
    }

}
