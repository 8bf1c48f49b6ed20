package com.application.zomatomerchant.utils;

public class RxSchedulers {

    /**
     * Subscribes on the io scheduler and observes on the Android main thread.
     */
    public static <T> rx.e_2.c_2<T,T> ioToMainTransformer(){
        return tObservable -> applySchedulers(tObservable);
    }

    private static rx.e_2 applySchedulers(rx.e_2 observable) {
        return observable
                .b(rx.f.a_2.a())
                .a(rx.a.b.a_2.a());
    }
}
