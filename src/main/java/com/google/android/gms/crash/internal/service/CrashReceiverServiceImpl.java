package com.google.android.gms.crash.internal.service;

import android.app.Service;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.android.gms.a.b;
import com.google.android.gms.common.annotation.KeepName;
import com.google.android.gms.internal.ax;
import com.google.android.gms.internal.ba;
import com.google.android.gms.internal.bb;
import com.google.android.gms.internal.bc;
import com.google.android.gms.internal.bd;

/**
 * Stores received crash reports and triggers their upload.
 */
@KeepName
public class CrashReceiverServiceImpl extends ax.a_2
{
  private static final String TAG = CrashReceiverServiceImpl.class.getSimpleName();
  private Service service;
  private bd database;

  public CrashReceiverServiceImpl()
  {
    Log.i(TAG, CrashReceiverServiceImpl.class.getSimpleName() + " created by ClassLoader " + getClass().getClassLoader());
  }

  /**
   * Saves the contents of the intent in the database.
   */
  private void saveCrash(Intent intent)
  {
    byte[] crashContent = intent.getByteArrayExtra(CrashReceiverService.b_3);
    long timestamp = intent.getLongExtra(CrashReceiverService.c, 0);
    
    //Save the crash in a DB
    SQLiteDatabase db = database.getWritableDatabase();
    bb dbHelper = new bb(db);
    // A report is stored only when it has both content and a positive timestamp. A missing
    // timestamp extra reads as 0 and is skipped.
    if (crashContent != null && timestamp > 0) {
      Log.d(TAG, "Saving crash");
      bc crash = new bc();
      crash.b = timestamp;
      crash.c = crashContent;
      dbHelper.a(crash);
    }
    
    // This runs even when nothing was stored. Example: a time of 1,000,000 and ba.f.c() of 600,000
    // give a cutoff of 400,000.
    long cutoff = System.currentTimeMillis() - ba.f.c();
    dbHelper.a(ba.e.c(), cutoff);

    //Trigger the send of the crashes to the server
    Intent sendIntent = new Intent(service, CrashSenderService.class);
    // The sender is started after every save attempt, whether or not a report was stored.
    sendIntent.setAction(CrashSenderService.a);
    service.startService(sendIntent);
  }
  

  @Override
  public void onCreate(com.google.android.gms.a.a_2 serviceWrapper)
  {
    Log.d(TAG, "onCreate");
    service = (Service) b.a(serviceWrapper);
    ba.a(service);
    database = bd.a(service);
  }

  @Override
  public void onDestroy()
  {
  }

  @Override
  public void onHandleIntent(com.google.android.gms.a.a_2 intentWrapper)
  {
    // The flag is checked before the intent is unwrapped, so nothing is read while disabled.
    if (ba.a.c().booleanValue() == false) {
      Log.d(TAG, "SDK is not enabled.");
      return;
    }
    Intent intent = (Intent) b.a(intentWrapper);
    if (intent == null) return;

    String action = intent.getAction();
    // Intents with any other action are ignored.
    if (CrashReceiverService.a.equals(action)) {
      saveCrash(intent);
    }
  }
}
