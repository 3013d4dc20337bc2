package com.ixderen.read.novellink.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixderen.read.novellink.R;
import com.ixderen.read.novellink.SplashActivity;
import com.ixderen.read.novellink.http.ReaderParams;
import com.ixderen.read.novellink.utils.AppPrefs;
import com.ixderen.read.novellink.utils.HttpUtils;
import com.ixderen.read.novellink.utils.ToastUtil;
import com.ixderen.read.novellink.utils.Utils;
import com.ixderen.read.novellink.view.BaseAlertDialog;

/**
 * Deletes the account after a confirmation. The stored login is then dropped and the app starts
 * again from the splash screen, as on a fresh install.
 */
public class AccountDeleteActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public int initContentView() {
        return R.layout.activity_account_delete;
    }

    @Override
    public void initViews() {
        ((TextView) findViewById(R.id.titlebar_text)).setText(R.string.delete_account);
        findViewById(R.id.titlebar_back).setOnClickListener(this);
        findViewById(R.id.account_delete_confirm).setOnClickListener(this);
    }

    @Override
    public void initDatas() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.titlebar_back) {
            finish();
        } else if (v.getId() == R.id.account_delete_confirm) {
            new BaseAlertDialog(this, 2, getString(R.string.delete_account), getString(R.string.delete_account_confirm), new BaseAlertDialog.OnListener() {
                @Override
                public void onConfirm() {
                    deleteAccount();
                }
            }).show();
        }
    }

    private void deleteAccount() {
        Utils.showLoadingDialog(this);
        ReaderParams params = new ReaderParams(this);
        HttpUtils.getInstance().sendRequestRequestParams3("https://api.reader.example/user/delete-account", params.generateParamsJson(), true, new HttpUtils.ResponseListener() {
            @Override
            public void onResponse(String response) {
                Utils.hideLoadingDialog();
                AppPrefs.putSharedString(activity, "token", "");
                AppPrefs.putSharedString(activity, "uid", "");
                ToastUtil.showToast(activity, getString(R.string.delete_account_done));
                startActivity(new Intent(activity, SplashActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                finish();
            }

            @Override
            public void onErrorResponse(String error) {
                Utils.hideLoadingDialog();
                ToastUtil.showToast(activity, error);
            }
        });
    }
}
