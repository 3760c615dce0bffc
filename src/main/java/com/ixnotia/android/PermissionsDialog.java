/*
 * A reusable two-button confirmation dialog. onCreate inflates the layout, dims and centres the
 * window and wires the cancel and commit buttons. A click on either button passes that button's
 * visible text to the registered listener. setContent changes the message and depends on onCreate
 * having run first, because tvContent is found there.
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

public class PermissionsDialog extends Dialog implements View.OnClickListener {

    public View mDialogView;
    private TextView tvContent;

    public OnItemClickListener mOnItemClickListener;

    /**
     * Created on the first getInstance call with the Context given then and kept for the life of
     * the process; any Context passed on later calls is ignored.
     */
    private static PermissionsDialog mInstance = null;

    public static synchronized PermissionsDialog getInstance(Context context) {
        if(mInstance == null) {
            mInstance = new PermissionsDialog(context);
        }
        return mInstance;
    }

    public PermissionsDialog(@NonNull Context context) {
        this(context, 0);
    }

    public PermissionsDialog(@NonNull Context context, int themeResId) {
        super(context, R.style.alert_dialog);
    }

    @Override
    protected void onStart() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.permissons_dialog);
        this.mDialogView = getWindow().getDecorView().findViewById(android.R.id.content);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        // The window spans the full width, wraps its content height and dims what lies behind it
        // to 60%.
        getWindow().setDimAmount(0.6f);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        getWindow().setAttributes(layoutParams);

        mDialogView.findViewById(R.id.tv_cancel).setOnClickListener(this);
        mDialogView.findViewById(R.id.tv_commit).setOnClickListener(this);

        tvContent = mDialogView.findViewById(R.id.tv_content);
    }

    public void setContent(String content) {
        // Posting defers the update to the view's message queue, so the text is set on the UI
        // thread. tvContent is null until onCreate, so call this only after the dialog has been
        // shown. A null content shows as the text "null".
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
            // The listener can tell the two buttons apart only by their displayed text. With no
            // listener set, clicks do nothing and the dialog stays open.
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
    public PermissionsDialog setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
        return this;
    }


}
