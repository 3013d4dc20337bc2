// A stand-in for the RxLife library (com.rxjava.rxlife), written for this project: it covers only
// the members the app calls. Used as observable.as(RxLife.as(scope)).subscribe(observer).
package com.rxjava.rxlife;

import io.reactivex.Observable;
import io.reactivex.ObservableConverter;

public final class RxLife {

    public static <T> ObservableConverter<T, ObservableLife<T>> as(final Scope scope) {
        return new ObservableConverter<T, ObservableLife<T>>() {
            @Override
            public ObservableLife<T> apply(Observable<T> upstream) {
                return new ObservableLife<>(upstream, scope);
            }
        };
    }
}
