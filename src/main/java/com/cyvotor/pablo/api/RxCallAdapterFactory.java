/*
 * A Retrofit call-adapter factory that lets RxJava 2's adapter build the Rx type and then checks
 * each emitted item. Items of the package's Response type whose getCode is non-zero become
 * HolicApiException errors. Return types that are not Rx types get null, so Retrofit tries its
 * other factories.
 */
package com.cyvotor.pablo.api;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.SingleSource;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

class RxCallAdapterFactory extends CallAdapter.Factory {

    private final RxJava2CallAdapterFactory rxFactory;

    public static CallAdapter.Factory create() {
        // createAsync makes the delegate run calls with enqueue, so requests run on OkHttp's
        // dispatcher threads rather than on the subscribing thread.
        return new RxCallAdapterFactory(true);
    }

    private RxCallAdapterFactory(final boolean isAsync) {
        if(isAsync){
            rxFactory = RxJava2CallAdapterFactory.createAsync();
        }else {
            rxFactory = RxJava2CallAdapterFactory.create();
        }
    }

    @Override
    public CallAdapter get(final Type returnType, final Annotation[] annotations,
                                        final Retrofit retrofit) {
        final CallAdapter original;
        final Class<?> rawType = getRawType(returnType);
        // Completable emits no item, so there is nothing to check; it still goes through
        // RxCallAdapter, whose adapt returns it unchanged.
        if (rawType == Completable.class) {
            original = rxFactory.get(returnType, annotations, retrofit);
            return new RxCallAdapter(original);
        }
        final boolean isFlowable = rawType == Flowable.class;
        final boolean isSingle = rawType == Single.class;
        final boolean isMaybe = rawType == Maybe.class;
        if (rawType == Observable.class || isFlowable ||isSingle || isMaybe) {
            original = rxFactory.get(returnType, annotations, retrofit);
            return new RxCallAdapter(original);
        }

        // Null tells Retrofit this factory does not handle the return type.
        return null;
    }

    private static class RxCallAdapter implements CallAdapter {

        private final CallAdapter delegate;

        RxCallAdapter(CallAdapter delegate) {
            this.delegate = delegate;
        }

        @Override
        public Type responseType() {
            return delegate.responseType();
        }

        @SuppressWarnings({"unchecked"})
        @Override
        public Object adapt(final Call call) {
            // The delegate's stream emits the converted body; an HTTP or network failure is
            // already an error here and never reaches unwrapResponse.
            Object rxObservable = delegate.adapt(call);
            // Each result is flat-mapped so that a Response with a non-zero code becomes an error

            if(rxObservable instanceof Completable){
                return rxObservable;
            }
            if(rxObservable instanceof Single){
                // For example, a Single emitting a Response with code 0 still emits it, while code
                // 401 becomes an error carrying HolicApiException(401, message).
                return ((Single) rxObservable).flatMap(item ->
                        toSingleResult(item));
            }
            if(rxObservable instanceof Maybe){
                return ((Maybe)rxObservable).flatMap(item->
                        toMaybeResult(item));
            }
            if(rxObservable instanceof Observable){
                return ((Observable)rxObservable).flatMap(item ->
                        toObservableResult(item));

            }
            if(rxObservable instanceof Flowable){
                return ((Flowable)rxObservable).flatMap(item ->
                        unwrapResponse(item));

            }

            throw new RuntimeException("Observable Type not supported");
        }

        private SingleSource toSingleResult(Object item) {
            // unwrapResponse yields either one item or an error, so firstOrError returns that item
            // or passes the error on.
            return unwrapResponse(item).firstOrError();
        }

        private MaybeSource toMaybeResult(Object item) {
            return unwrapResponse(item).firstElement();
        }

        private ObservableSource toObservableResult(Object item) {
            return unwrapResponse(item).toObservable();
        }

        private Flowable unwrapResponse(Object item){
            Flowable resultObservable;
            // Only items of the package's Response type are checked; other bodies, or Retrofit's
            // own Response/Result wrappers if a service declares them, pass through unchanged.
            if (item instanceof Response) {
                Response wrapper = (Response) item;
                // Zero is the only code treated as success; any other value, negative ones
                // included, becomes an error.
                if (wrapper.getCode() != 0) {
                    com.tencent.mm.opensdk.utils.Log.d("apiconnecError", wrapper.getCode()+ " / "+ wrapper.getMessage());

                    resultObservable = Flowable.error(new HolicApiException(wrapper.getCode(), wrapper.getMessage()));
                } else {
                    resultObservable = Flowable.just(item);                }
            } else {
                resultObservable = Flowable.just(item);            }

            return resultObservable;
        }

    }
}
