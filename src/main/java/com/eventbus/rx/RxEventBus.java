/*
 * Process-wide event bus: post() pushes a name/event pair into one shared subject, and observe()
 * filters that stream by name and type.
 */
package com.eventbus.rx;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * 按名字收发事件的总线
 */
public class RxEventBus {

    /**
     * toSerialized lets post() be called from several threads at once, and being a PublishSubject
     * it gives subscribers only events posted after they subscribe.
     */
    private static final Subject<Object[]> bus = PublishSubject.<Object[]>create().toSerialized();

    public static void post(String name, Object event) {
        bus.onNext(new Object[]{name, event});
    }

    /**
     * 名字相同且类型相符的事件
     */
    public static <T> Observable<T> observe(String name, Class<T> type) {
        return bus.filter(e -> name.equals(e[0]) && type.isInstance(e[1])).map(e -> type.cast(e[1]));
    }
}
