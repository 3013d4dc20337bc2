package com.ixderen.read.novellink.http;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import ixderen.read.lib_common.net.BaseResponse;

/**
 * Sorts an envelope answer: code 0 goes to onSuccess; 331 and 332 (the account is already bound
 * elsewhere) go to onResultError with the answer, whose data names the accounts; any other code,
 * and a failed request, go to onFailure.
 */
public abstract class BaseObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        if (t instanceof BaseResponse) {
            BaseResponse<?> response = (BaseResponse<?>) t;
            int code = response.getCode();
            if (code == 331 || code == 332) {
                onResultError(null, String.valueOf(code), t);
                return;
            } else if (code != 0) {
                onFailure(null, String.valueOf(code), response.getMsg());
                return;
            }
        }
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        onFailure(e, "-1", e.getMessage());
    }

    @Override
    public void onComplete() {
    }

    protected abstract void onSuccess(T t);

    protected abstract void onFailure(Throwable e, String code, String message);

    /** Observers that handle the account-switch codes override this; the others ignore them. */
    protected void onResultError(Throwable e, String code, T t) {
    }
}
