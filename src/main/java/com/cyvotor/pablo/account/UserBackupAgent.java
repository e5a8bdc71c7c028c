/*
 * Backup agent that carries the used-coupon JSON string through Android key-value backup as a
 * single entity under the key used_coupon_infos. The state files hold one long, the preferences
 * timestamp, so onBackup writes the entity only when that timestamp differs from the one recorded
 * last time. onRestore writes the restored string back into the shared preferences and records the
 * current timestamp as the new state.
 */
package com.cyvotor.pablo.account;

import android.app.backup.BackupAgent;
import android.app.backup.BackupDataInput;
import android.app.backup.BackupDataOutput;
import android.content.Context;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.cyvotor.pablo.util.CharSequenceUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class UserBackupAgent extends BackupAgent {

  private static final String TAG = UserBackupAgent.class.getSimpleName();
  private AccountBO.AccountBackupPrefs prefs;

  @Override public void onBackup(ParcelFileDescriptor oldState, BackupDataOutput data,
      ParcelFileDescriptor newState) {
    Log.d(TAG, "onBackup");
    FileInputStream oldStream = new FileInputStream(oldState.getFileDescriptor());
    DataInputStream dataInputStream = new DataInputStream(oldStream);
    FileOutputStream out = new FileOutputStream(newState.getFileDescriptor());
    DataOutputStream dataOutput = new DataOutputStream(out);
    AccountBO.AccountBackupPrefs accountBackupPrefs = getPrefs(getApplicationContext());
    String usedCoupons = accountBackupPrefs.getUsedCoupons().get();
    long newModified = accountBackupPrefs.getTimestamp().get();
    try {
      long oldModified = 0L;
      try {
        // On the first backup the old state is empty, readLong hits end of file, and oldModified
        // stays 0, so the data is written.
        oldModified = dataInputStream.readLong();
      } catch (EOFException e) {
        e.printStackTrace();
      }
      Log.d(TAG, "onBackup: old modified "+oldModified+" newModified "+ newModified);
      // Only write a new backup entity when the stored data changed since the last backup.
      if (oldModified != newModified) {
        StringBuffer usedCouponsBuffer = new StringBuffer();
        usedCouponsBuffer.append(usedCoupons);

        ByteArrayOutputStream bufStream =
            new ByteArrayOutputStream();
        DataOutputStream dataStream =
            new DataOutputStream(bufStream);
        String usedCouponsData = usedCouponsBuffer.toString();
        Log.d(TAG, "writeData: key "+"used_coupon_infos"+" data "+usedCouponsData);
        // writeUTF prefixes a two-byte length, matching readUTF in onRestore; "[]" becomes 4
        // bytes. It throws for strings encoding past 65535 bytes, and the catch below then also
        // skips writing the new state.
        dataStream.writeUTF(usedCouponsData);
        byte[] usedCouponsBytes = bufStream.toByteArray();
        int len = usedCouponsBytes.length;
        data.writeEntityHeader("used_coupon_infos", len);
        data.writeEntityData(usedCouponsBytes, len);
      }

      // The timestamp is written to the new state even when unchanged, so the next backup compares
      // against it.
      dataOutput.writeLong(newModified);

    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  @Override public void onRestore(BackupDataInput data, int appVersionCode, ParcelFileDescriptor newState)
      throws IOException {
    Log.d(TAG, "onRestore: appversioncode "+ appVersionCode);
    StringBuffer usedCouponsBuffer = new StringBuffer();
    // Entries with the matching key are appended to one buffer; all other entities are skipped so
    // the reader advances to the next header.
    while (data.readNextHeader()) {
      String key = data.getKey();
      int dataSize = data.getDataSize();
      Log.d(TAG, "onRestore: key "+key);
      if("used_coupon_infos".equals(key)) {
        byte[] dataBuffer = new byte[dataSize];
        data.readEntityData(dataBuffer, 0, dataSize);
        ByteArrayInputStream baStream =
            new ByteArrayInputStream(dataBuffer);
        DataInputStream inStream =
            new DataInputStream(baStream);
        String usedCouponsData = inStream.readUTF();
        usedCouponsBuffer.append(usedCouponsData);

      } else {
        data.skipEntityData();
      }
    }

    String usedCoupons = usedCouponsBuffer.toString();

    Log.d(TAG, "onRestore: "+usedCoupons);

    // An empty restored string leaves the stored coupons untouched.
    if(CharSequenceUtils.isNotEmpty(usedCoupons)) {
      getPrefs(getApplicationContext()).getUsedCoupons().set(usedCoupons);
    }

    FileOutputStream outFileStream = new FileOutputStream(newState.getFileDescriptor());
    DataOutputStream out = new DataOutputStream(outFileStream);
    out.writeLong(getPrefs(getApplicationContext()).getTimestamp().get());
  }

  /**
   * Uses AccountBO's shared static wrapper, creating it there on first use.
   */
  private AccountBO.AccountBackupPrefs getPrefs(Context context) {
    if(prefs == null) {
      AccountBO.initPrefs(context);
      prefs = AccountBO.prefs;
    }
    return prefs;
  }

}
