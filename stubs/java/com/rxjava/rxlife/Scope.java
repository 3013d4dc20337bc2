// A stand-in for the RxLife library (com.rxjava.rxlife), written for this project: it covers only
// the members the app calls. The scope that a subscription made through RxLife.as lives in.
package com.rxjava.rxlife;

import io.reactivex.disposables.Disposable;

public interface Scope {

    /** A subscription has started in this scope; it is disposed when the scope ends. */
    void onScopeStart(Disposable disposable);

    /** A subscription of this scope has terminated. */
    void onScopeEnd();
}
