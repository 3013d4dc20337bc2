package com.ixderen.read.novellink.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.ixderen.read.novellink.R;

/**
 * Tells that the server could not be reached; its one button closes it and retries through the
 * listener. Back and outside touches do not close it.
 */
public class NoNetDialog extends Dialog {
    private final OnListener mListener;

    public interface OnListener {
        void onConfirm();
    }

    public NoNetDialog(Context context, OnListener listener) {
        super(context, R.style.BaseDialogStyle);
        this.mListener = listener;
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_no_net);
        findViewById(R.id.no_net_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                mListener.onConfirm();
            }
        });
    }
}
