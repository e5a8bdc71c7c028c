/*
 * Declares the Room database, schema version 1, whose only table is FreePurchase, and exposes the
 * DAO used to read and write that table.
 */
package com.cyvotor.pablo.billingV3;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;

import com.cyvotor.pablo.billingV3.freepurchase.FreePurchase;
import com.cyvotor.pablo.billingV3.freepurchase.FreePurchaseDao;

@Database(entities = FreePurchase.class, version = 1)
public abstract class BillingDatabase extends RoomDatabase
{
    public abstract FreePurchaseDao getPurchaseDao();
}
