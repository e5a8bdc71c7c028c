// Stand-in for android.arch.lifecycle:reactivestreams (not served): LiveData as a Reactive Streams Publisher.
package android.arch.lifecycle;

import android.arch.core.executor.ArchTaskExecutor;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 * Only toPublisher is here; the library's class also has fromPublisher, which turns a Publisher
 * into LiveData.
 */
public final class LiveDataReactiveStreams {
    private LiveDataReactiveStreams() {
    }

    /**
     * Values are observed while the lifecycle is at least started and handed on as far as the
     * subscriber requested; while there is no demand only the latest value is kept.
     */
    public static <T> Publisher<T> toPublisher(final LifecycleOwner lifecycle, final LiveData<T> liveData) {
        return new Publisher<T>() {
            @Override
            public void subscribe(Subscriber<? super T> subscriber) {
                subscriber.onSubscribe(new LiveDataSubscription<T>(subscriber, lifecycle, liveData));
            }
        };
    }

    private static final class LiveDataSubscription<T> implements Subscription, Observer<T> {
        final Subscriber<? super T> subscriber;
        final LifecycleOwner lifecycle;
        final LiveData<T> liveData;
        volatile boolean canceled;
        boolean observing;
        long requested;
        T latest;

        LiveDataSubscription(Subscriber<? super T> subscriber, LifecycleOwner lifecycle, LiveData<T> liveData) {
            this.subscriber = subscriber;
            this.lifecycle = lifecycle;
            this.liveData = liveData;
        }

        @Override
        public void onChanged(T t) {
            if (canceled) {
                return;
            }
            if (requested > 0) {
                latest = null;
                subscriber.onNext(t);
                if (requested != Long.MAX_VALUE) {
                    requested--;
                }
            } else {
                latest = t;
            }
        }

        @Override
        public void request(final long n) {
            if (canceled) {
                return;
            }
            ArchTaskExecutor.getInstance().executeOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (canceled) {
                        return;
                    }
                    if (n <= 0L) {
                        canceled = true;
                        if (observing) {
                            liveData.removeObserver(LiveDataSubscription.this);
                            observing = false;
                        }
                        latest = null;
                        subscriber.onError(new IllegalArgumentException("Non-positive request"));
                        return;
                    }
                    requested = requested + n >= requested ? requested + n : Long.MAX_VALUE;
                    if (!observing) {
                        observing = true;
                        liveData.observe(lifecycle, LiveDataSubscription.this);
                    } else if (latest != null) {
                        onChanged(latest);
                        latest = null;
                    }
                }
            });
        }

        @Override
        public void cancel() {
            if (canceled) {
                return;
            }
            canceled = true;
            ArchTaskExecutor.getInstance().executeOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (observing) {
                        liveData.removeObserver(LiveDataSubscription.this);
                        observing = false;
                    }
                    latest = null;
                }
            });
        }
    }
}
