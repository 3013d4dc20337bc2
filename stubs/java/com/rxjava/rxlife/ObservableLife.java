// A stand-in for the RxLife library (com.rxjava.rxlife), written for this project: it covers only
// the members the app calls. An Observable bound to a scope: its subscription is disposed with it.
package com.rxjava.rxlife;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class ObservableLife<T> {

    private final Observable<T> upstream;
    private final Scope scope;

    ObservableLife(Observable<T> upstream, Scope scope) {
        this.upstream = upstream;
        this.scope = scope;
    }

    public void subscribe(final Observer<? super T> observer) {
        upstream.subscribe(new Observer<T>() {
            @Override
            public void onSubscribe(Disposable d) {
                scope.onScopeStart(d);
                observer.onSubscribe(d);
            }

            @Override
            public void onNext(T t) {
                observer.onNext(t);
            }

            @Override
            public void onError(Throwable e) {
                scope.onScopeEnd();
                observer.onError(e);
            }

            @Override
            public void onComplete() {
                scope.onScopeEnd();
                observer.onComplete();
            }
        });
    }
}
