package com.cyvotor.pablo.api;

import io.reactivex.ab;
import io.reactivex.h_2;
import io.reactivex.l;
import io.reactivex.p;
import io.reactivex.r;
import io.reactivex.u;
import io.reactivex.x;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.adapter.rxjava2.g;
import retrofit2.c;
import retrofit2.m;

class RxCallAdapterFactory extends c.a_2 {

    private final g rxFactory;

    /**
     * Always passes true, so the async delegate is the one used.
     */
    public static c.a_2 create() {
        return new RxCallAdapterFactory(true);
    }

    private RxCallAdapterFactory(final boolean isAsync) {
        if(isAsync){
            rxFactory = g.b();
        }else {
            rxFactory = g.a();
        }
    }

    /**
     * The first matched type is adapted without any code check, while the four others go through
     * unwrapResponse. Any other return type gets null, meaning this factory does not handle it.
     */
    @Override
    public c a(final Type returnType, final Annotation[] annotations,
                                        final m retrofit) {
        final c original;
        final Class<?> rawType = a(returnType);
        if (rawType == io.reactivex.b_2.class) {
            original = rxFactory.a(returnType, annotations, retrofit);
            return new RxCallAdapter(original);
        }
        final boolean isFlowable = rawType == h_2.class;
        final boolean isSingle = rawType == x.class;
        final boolean isMaybe = rawType == l.class;
        if (rawType == r.class || isFlowable ||isSingle || isMaybe) {
            original = rxFactory.a(returnType, annotations, retrofit);
            return new RxCallAdapter(original);
        }

        return null;
    }

    private static class RxCallAdapter implements c {

        private final c delegate;

        RxCallAdapter(c delegate) {
            this.delegate = delegate;
        }

        @Override
        public Type a() {
            return delegate.a();
        }

        @SuppressWarnings({"unchecked"})
        @Override
        public Object a(final retrofit2.b_2 call) {
            Object rxObservable = delegate.a(call);
            // Each result is flat-mapped so that a Response with a non-zero code becomes an error

            if(rxObservable instanceof io.reactivex.b_2){
                return rxObservable;
            }
            if(rxObservable instanceof x){
                return ((x) rxObservable).a(item ->
                        toSingleResult(item));
            }
            if(rxObservable instanceof l){
                return ((l)rxObservable).b(item->
                        toMaybeResult(item));
            }
            if(rxObservable instanceof r){
                return ((r)rxObservable).b(item ->
                        toObservableResult(item));

            }
            if(rxObservable instanceof h_2){
                return ((h_2)rxObservable).c(item ->
                        unwrapResponse(item));

            }

            // Reached only when the delegate returns a type none of the checks above match, and it
            // throws as the call is adapted.
            throw new RuntimeException("Observable Type not supported");
        }

        private ab toSingleResult(Object item) {
            return unwrapResponse(item).f();
        }

        private p toMaybeResult(Object item) {
            return unwrapResponse(item).e();
        }

        private u toObservableResult(Object item) {
            return unwrapResponse(item).n();
        }

        /**
         * Only Response instances are checked. A nonzero code is logged and replaced by a
         * HolicApiException carrying that code and message. Code 0 and non-Response items pass
         * through unchanged.
         */
        private h_2 unwrapResponse(Object item){
            h_2 resultObservable;
            if (item instanceof Response) {
                Response wrapper = (Response) item;
                if (wrapper.getCode() != 0) {
                    com.g.a.a.g.b_2.a("apiconnecError", wrapper.getCode()+ " / "+ wrapper.getMessage());

                    resultObservable = h_2.a(new HolicApiException(wrapper.getCode(), wrapper.getMessage()));
                } else {
                    resultObservable = h_2.a(item);                }
            } else {
                resultObservable = h_2.a(item);            }

            return resultObservable;
        }

    }
}
