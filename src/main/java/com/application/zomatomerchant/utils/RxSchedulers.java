/*
 * Supplies a Transformer for compose() that subscribes on the io scheduler and delivers results on
 * the Android main thread.
 */
package com.application.zomatomerchant.utils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RxSchedulers {

    public static <T> Observable.Transformer<T,T> ioToMainTransformer(){
        return tObservable -> applySchedulers(tObservable);
    }

    private static Observable applySchedulers(Observable observable) {
        return observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
