/*
 * Creates a new BillingManager from the given Context on every call; nothing is cached here, so
 * sharing one instance is up to the caller.
 */
package com.cyvotor.pablo.di.billing;

import android.content.Context;

import com.cyvotor.pablo.billingV3.BillingManager;

public class BillingModule {

    /* package */ static BillingManager provideBilling(Context context){
        return new BillingManager(context);
    }
}
