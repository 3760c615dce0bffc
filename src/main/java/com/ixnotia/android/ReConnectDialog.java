/*
 * A reusable single-button notice dialog. It shows a centred message over an 80% dim, and a click
 * on its commit button passes the button's text to the registered listener. setContent changes the
 * message and must follow onCreate, where tvContent is found.
 */
package com.ixnotia.android;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melteno.shell.bytedance.R;

public class ReConnectDialog extends Dialog implements View.OnClickListener {

    public View mDialogView;
    private TextView tvContent;

    public OnItemClickListener mOnItemClickListener;

    /**
     * Created on the first getInstance call with the Context given then; any Context passed on
     * later calls is ignored.
     */
    private static ReConnectDialog mInstance = null;

    public static synchronized ReConnectDialog getInstance(Context context) {
        if(mInstance == null) {
            mInstance = new ReConnectDialog(context);
        }
        return mInstance;
    }

    public ReConnectDialog(@NonNull Context context) {
        this(context, 0);
    }

    public ReConnectDialog(@NonNull Context context, int themeResId) {
        super(context, R.style.alert_dialog);
    }

    @Override
    protected void onStart() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reconnect_dialog);
        this.mDialogView = getWindow().getDecorView().findViewById(android.R.id.content);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        getWindow().setDimAmount(0.8f);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        getWindow().setAttributes(layoutParams);

        // Only the commit button is wired, so a click reports just that one label.
        mDialogView.findViewById(R.id.tv_commit).setOnClickListener(this);

        tvContent = mDialogView.findViewById(R.id.tv_content);
    }

    public void setContent(String content) {
        // Posted so the text is set on the UI thread. tvContent is null before onCreate, so call
        // this only after the dialog has been shown. A null content shows as "null".
        tvContent.post(new Runnable() {
            @Override
            public void run() {
                tvContent.setText("" + content);
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (mOnItemClickListener != null) {
            // With no listener set, a click does nothing and the dialog stays open.
            mOnItemClickListener.onClick(((TextView) view).getText().toString());
        }
    }

    @Override
    public void cancel() {
    }

    public interface OnItemClickListener {
        void onClick(String data);
    }

    /**
     * 注册点击响应事件
     * param onItemClickListener 实现接口接听事件
     */
    public ReConnectDialog setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
        return this;
    }


}
