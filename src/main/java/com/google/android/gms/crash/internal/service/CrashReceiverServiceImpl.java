/*
 * Handles save requests: it stores each received crash report in the crash database, trims the
 * stored set by count and age, then starts the sender service to upload what is pending. onCreate
 * must run before onHandleIntent, because it unwraps the host service, loads the settings and
 * opens the database that saving relies on. The enabled setting is checked on every intent, and
 * only the save action is acted on.
 */
package com.google.android.gms.crash.internal.service;

import android.app.Service;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.android.gms.a.ObjectHandle;
import com.google.android.gms.a.ObjectWrapper;
import com.google.android.gms.common.annotation.KeepName;
import com.google.android.gms.internal.CrashDatabase;
import com.google.android.gms.internal.CrashReceiverApi;
import com.google.android.gms.internal.CrashSettings;
import com.google.android.gms.internal.CrashStore;
import com.google.android.gms.internal.StoredCrash;

/**
 * Stores received crash reports and triggers their upload.
 */
@KeepName
public class CrashReceiverServiceImpl extends CrashReceiverApi.Stub
{
  private static final String TAG = CrashReceiverServiceImpl.class.getSimpleName();
  /**
   * Host service unwrapped in onCreate; it is null until then.
   */
  private Service service;
  private CrashDatabase database;

  public CrashReceiverServiceImpl()
  {
    Log.i(TAG, CrashReceiverServiceImpl.class.getSimpleName() + " created by ClassLoader " + getClass().getClassLoader());
  }

  /**
   * Saves the contents of the intent in the database.
   */
  private void saveCrash(Intent intent)
  {
    byte[] crashContent = intent.getByteArrayExtra(CrashReceiverService.EXTRA_REPORT);
    // A missing time extra defaults to 0, which the check below treats as no report.
    long timestamp = intent.getLongExtra(CrashReceiverService.EXTRA_TIME, 0);
    
    //Save the crash in a DB
    SQLiteDatabase db = database.getWritableDatabase();
    CrashStore crashStore = new CrashStore(db);
    // Both a body and a positive time are required; otherwise nothing is stored, but pruning and
    // the upload request still run.
    if (crashContent != null && timestamp > 0) {
      Log.d(TAG, "Saving crash");
      StoredCrash crash = new StoredCrash();
      crash.time = timestamp;
      crash.content = crashContent;
      crashStore.save(crash);
    }
    
    // This runs even when nothing was stored. Example: a time of 1,000,000 and a MAX_AGE_MS of 600,000
    // give a cutoff of 400,000.
    long cutoff = System.currentTimeMillis() - CrashSettings.MAX_AGE_MS.get();
    // Passes the configured report cap and the age cutoff to the store.
    crashStore.prune(CrashSettings.MAX_REPORTS.get(), cutoff);

    //Trigger the send of the crashes to the server
    Intent sendIntent = new Intent(service, CrashSenderService.class);
    sendIntent.setAction(CrashSenderService.ACTION_SEND);
    // The sender is started after every save request, even when nothing new was stored, so any
    // earlier backlog still gets a send attempt.
    service.startService(sendIntent);
  }
  

  @Override
  public void onCreate(ObjectHandle serviceWrapper)
  {
    Log.d(TAG, "onCreate");
    service = (Service) ObjectWrapper.unwrap(serviceWrapper);
    CrashSettings.load(service);
    database = CrashDatabase.getInstance(service);
  }

  @Override
  public void onDestroy()
  {
  }

  @Override
  public void onHandleIntent(ObjectHandle intentWrapper)
  {
    // Checked on each intent rather than once in onCreate.
    if (CrashSettings.ENABLED.get().booleanValue() == false) {
      Log.d(TAG, "SDK is not enabled.");
      return;
    }
    Intent intent = (Intent) ObjectWrapper.unwrap(intentWrapper);
    if (intent == null) return;

    String action = intent.getAction();
    // Intents with any other action are ignored.
    if (CrashReceiverService.ACTION_SAVE.equals(action)) {
      saveCrash(intent);
    }
  }
}
