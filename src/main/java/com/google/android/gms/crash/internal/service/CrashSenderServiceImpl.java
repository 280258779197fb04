package com.google.android.gms.crash.internal.service;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.android.gms.a.ObjectHandle;
import com.google.android.gms.a.ObjectWrapper;
import com.google.android.gms.common.annotation.KeepName;
import com.google.android.gms.internal.ApplicationIdentity;
import com.google.android.gms.internal.CrashDatabase;
import com.google.android.gms.internal.CrashSenderApi;
import com.google.android.gms.internal.CrashSettings;
import com.google.android.gms.internal.CrashStore;
import com.google.android.gms.internal.StoredCrash;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Random;
import java.util.zip.GZIPOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads stored crash reports to the server in rate-limited bursts.
 */
@KeepName
public class CrashSenderServiceImpl extends CrashSenderApi.Stub
{
  static class TransmissionException extends Exception
  {
    public TransmissionException()
    {
    }
    
    public TransmissionException(String str)
    {
      super(str);
    }
    
    public TransmissionException(String str, Throwable tr)
    {
      super(str, tr);
    }
  }
  
  static class ServerRejectedException extends Exception
  {
    public ServerRejectedException()
    {
    }
    
    public ServerRejectedException(String str)
    {
      super(str);
    }
  }
  
  private static final String TAG = CrashSenderServiceImpl.class.getSimpleName();
  private static final String SERVICE_NAME = CrashSenderService.class.getName();
  private static final String RESTART_ACTION = SERVICE_NAME+".RESTARTSERVICE";

  private Service service;
  private CrashStore crashStore;

  private CrashDatabase database;

  /**
   * Burst state is carried across instances through onCreate and onDestroy. A start time of -1
   * means no burst has begun. alarmPending is 1 while a restart alarm is posted and 0 otherwise.
   */
  private long burstStartTime = -1;
  private int burstRemaining = -1;
  private int alarmPending = 0;
  private static Random random = new Random();

  /**
   * Generates a random value in the specified range.
   */
  private static double randomInRange(double min, double max)
  {
    // Example: min 0 and max 0.5 give a value in [0, 0.5), since nextDouble never returns 1.
    double range = max-min;
    double chunk = random.nextDouble();
    return (range * chunk) + min;
  }
  
  public CrashSenderServiceImpl()
  {
    Log.i(TAG, CrashSenderServiceImpl.class.getSimpleName() + " created by ClassLoader " + getClass().getClassLoader());
  }

  /**
   * Attempts to send pending crash reports, limited by the current burst.
   */
  private void sendPendingCrashes(Intent intent)
  {
    ApplicationIdentity identity = new ApplicationIdentity((Application)service.getApplicationContext());
    String apiKey = identity.getApiKey();
    // Without a key nothing is sent and no restart alarm is posted.
    if (apiKey == null || apiKey.isEmpty()) {
      Log.d(TAG, "No API Key available so unable to send crashes");
      return;
    }
    
    // Time between tries on the initial try and whenever we reach a failure
    long initialRetryTime = (long)(CrashSettings.RETRY_DELAY_MS.get() * (1 + randomInRange(0, 0.5)));
    long currentTime = System.currentTimeMillis();
    long timeSinceLastBurst = currentTime - burstStartTime;
    // A new burst starts on first use or once the BURST_WINDOW_MS window has passed, and refills the
    // budget to BURST_SIZE reports.
    if (burstStartTime == -1 || timeSinceLastBurst > CrashSettings.BURST_WINDOW_MS.get()) {
      burstStartTime = System.currentTimeMillis();
      burstRemaining = CrashSettings.BURST_SIZE.get();
      
      // Reset the alarm pending flag only once the burst window has elapsed
      if (timeSinceLastBurst > CrashSettings.BURST_WINDOW_MS.get() && alarmPending == 1) {
        alarmPending = 0; 
      }
    }
    
    long retryTime = initialRetryTime;
    StoredCrash crash;
    int sendTries = 1;
    // The loop stops when the store is empty or the budget is spent. Only successful sends use up
    // the budget.
    while ((crash=crashStore.oldest()) != null && burstRemaining > 0) {
      try {
        Log.d(TAG, "Sending crash report id="+crash.id);
        sendPayload(crash.content, apiKey);
        crashStore.delete(crash.id);
        
        //Success: reset the retry time, the try counter, and decrease the remaining burst
        sendTries = 1; 
        burstRemaining--;
        retryTime = initialRetryTime;
      } catch (TransmissionException e) {
        Log.e(TAG, "Error sending crash report: " + e.getMessage()); 
        // If we have tried more than X times, we stop, otherwise we wait a bit.
        if (sendTries >= CrashSettings.SEND_TRIES.get()) {
          Log.d(TAG, "Quitting transmission after "+sendTries+" attempts");
          break; 
        }
        // The failed report is not removed, so the loop can fetch it again after the sleep.
        try {
          Thread.sleep(retryTime);
          // The cap is applied before doubling, so the next sleep can be up to twice MAX_RETRY_DELAY_MS.
          retryTime = Math.min(retryTime, CrashSettings.MAX_RETRY_DELAY_MS.get());
          sendTries++;
          retryTime = retryTime * 2; // Exponential back-off policy
        } catch (InterruptedException f) {
          Thread.currentThread().interrupt(); // Set interrupt flag
          break; // Receiving interruption -> stop sending
        }
      } catch (ServerRejectedException e) {
        //Server explicitly refused the report: drop it.
        Log.e(TAG, "Error sending crash report", e); 
        crashStore.delete(crash.id);
        //Reset config values
        retryTime = initialRetryTime;
        sendTries = 1;
      } catch (Exception e) {
        Log.e(TAG, "Error sending crash report", e); 
        crashStore.delete(crash.id);
        //Reset config values
        retryTime = initialRetryTime;
        sendTries = 1;
      }
    }
    
    // Only one restart alarm is kept pending at a time. The restart action clears the flag when
    // the alarm fires.
    if (crashStore.isEmpty() == false && alarmPending != 1) {
      // We are not finished yet, post an alarm so that the service will be restarted later.
      Intent restartIntent = new Intent(service, CrashSenderService.class);
      restartIntent.setAction(RESTART_ACTION);
      // Request code 0 with no flags yields the same PendingIntent each time, so AlarmManager.set
      // replaces an earlier alarm that uses it.
      PendingIntent pendingIntent = PendingIntent.getService(service.getApplicationContext(), 0, restartIntent, 0);
      AlarmManager am = (AlarmManager) service.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
      am.set(AlarmManager.RTC, System.currentTimeMillis() + CrashSettings.BURST_WINDOW_MS.get(), pendingIntent);
      alarmPending = 1;
    }
  }

  private void sendPayload(byte[] data, String apiKey) throws ServerRejectedException, TransmissionException
  {
    Log.d(TAG, "Sending payload size="+data.length);
    try {
      String key = URLEncoder.encode(apiKey, "UTF-8");
      // Any query string in the configured URL is dropped before the key is appended. Example:
      // "a?b=1" becomes "a".
      String url = CrashSettings.UPLOAD_URL.get().split("\\?")[0];
      HttpURLConnection c = (HttpURLConnection)new URL(url + "?key=" + key + "&alt=json").openConnection();
      c.setRequestMethod("POST");
      String pkgName = service.getApplicationContext().getApplicationInfo().packageName;
      c.setRequestProperty("X-Android-Package", pkgName);
      
      try
      {
        // If the signature or digest cannot be read, only the X-Android-Cert header is left out.
        // The request is still sent.
        PackageInfo pkgInfo = service.getApplicationContext().getPackageManager().getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
        MessageDigest sha1;
        sha1 = MessageDigest.getInstance("SHA1");
        // Example: digest bytes 0x0A, 0xFF become "0AFF".
        final byte[] digest = sha1.digest(pkgInfo.signatures[0].toByteArray());
  
        String apkPkgCertFgpt = bytesToStringUppercase(digest);
        c.setRequestProperty("X-Android-Cert", apkPkgCertFgpt);
      } catch (Exception e1)
      {
        Log.d(TAG, "Unable to get Android certificate of application");
      }
      
      c.setRequestProperty("Content-Type", "application/x-protobuf");
      c.setRequestProperty("Content-Encoding", "gzip");
      c.setDoInput(true);
      c.setDoOutput(true);
      //Write the payload
      GZIPOutputStream output = new GZIPOutputStream(c.getOutputStream());
      output.write(data);
      output.flush();
      output.close();
      
      //Get response code (this also sends the request to the server)
      int code = c.getResponseCode();
      Log.d(TAG, "Response code: " + code);
      
      // On a 2xx the method returns. On a 5xx it throws TransmissionException and the caller
      // retries. Any other status throws ServerRejectedException and the caller drops the report.
      switch (code / 100) {
        case 2:
          //Success
          Log.d(TAG, "Report sent");
          c.disconnect();
          return;
        case 5:
          //Server error
          throw new TransmissionException("Server failure: " + c.getHeaderField(0));
      }
      
      //Any other status: the report is rejected and the caller discards it.
      
      //Try reading body of the response to get detailed information 
      int estimatedData = c.getContentLength();
      ByteArrayOutputStream responseData;      
      if (estimatedData > 0) {
        responseData = new ByteArrayOutputStream(estimatedData);
      } else {
        responseData = new ByteArrayOutputStream(512);
      }
      int read;
      byte[] buffer = new byte[4096];
      //Read everything from server
      InputStream is = c.getErrorStream();
      // This reads until read returns -1 at end of stream.
      while ((read = is.read(buffer, 0, buffer.length)) > 0) {
        responseData.write(buffer, 0, read);
      }
      is.close();
      responseData.close();
      
      //Guess encoding
      String[] typeParts = c.getContentType().split(";");
      String charset = "";
      for (String part : typeParts) {
        part = part.trim();
        if (part.startsWith("charset=")) {         
          charset = part.split("=")[1];
        }
      }
      if (charset.isEmpty()) {
        charset = "UTF-8";
      }
      String errorMsg = new String(responseData.toByteArray(), charset);

      //Try to extract error message
      String message = "";
      try {
        JSONObject json = new JSONObject(errorMsg);
        message = json.getJSONObject("error").getString("message");
      } catch (JSONException e) {
        //Unable to extract error message
        Log.d(TAG, "Unable to parse Json response string to get message: "+e.getMessage());
      }
      
      //Send exception
      throw new ServerRejectedException("Server did not receive report: " + c.getHeaderField(0) + " Error message: " + message);
    } catch (IOException e) {
      // Connect, write and read errors become retryable failures. The two exceptions thrown above
      // pass through unchanged, since neither is an IOException.
      throw new TransmissionException("IOException while sending a crash report", e);
    } 
  }
  
  private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
  /** Util method for getting uppercase hex values in byte arrays. */
  public static String bytesToStringUppercase(final byte[] bytes) {
      char[] buffer = new char[bytes.length * 2];
      for (int i = 0, k = 0; i < bytes.length; i++) {
          // Masking with 0xFF avoids sign extension: byte -1 becomes 255 and prints as "FF". The
          // output is always twice the input length.
          int value = bytes[i] & 0xFF;
          buffer[k++] = HEX_DIGITS[value >>> 4];
          buffer[k++] = HEX_DIGITS[value & 0x0F];
      }
      return new String(buffer);
  }

  @Override
  public void onCreate(ObjectHandle serviceWrapper)
  {
    Log.d(TAG, "onCreate");
    service = (Service) ObjectWrapper.unwrap(serviceWrapper);
    CrashSettings.load(service);
    database = CrashDatabase.getInstance(service);
    SQLiteDatabase db = database.getWritableDatabase();
    crashStore = new CrashStore(db);
    // A saved start time later than now is treated as no burst, so a clock change cannot hold back
    // the next burst.
    burstStartTime = crashStore.getValue("burst_start_time", -1L);
    if (burstStartTime > System.currentTimeMillis()) {
      burstStartTime = -1; //Fix future time
    }
    // With no saved value the budget starts full at BURST_SIZE.
    burstRemaining = crashStore.getValue("burst_size", CrashSettings.BURST_SIZE.get());
    alarmPending = crashStore.getValue("alarm_pending", 0);
  }

  @Override
  public void onDestroy()
  {
    // State is saved so the burst limit and pending alarm carry over to the next instance.
    // crashStore stays null if onCreate stopped before opening the store.
    if (crashStore != null) {
      //Save burst values
      crashStore.putValue("burst_size", burstRemaining);
      crashStore.putValue("burst_start_time", burstStartTime);
      crashStore.putValue("alarm_pending", alarmPending);
    }
  }

  @Override
  public void onHandleIntent(ObjectHandle intentWrapper)
  {
    if (CrashSettings.ENABLED.get().booleanValue() == false) {
      Log.d(TAG, "SDK is not enabled.");
      return;
    }
    Intent intent = (Intent) ObjectWrapper.unwrap(intentWrapper);
    if (intent == null) return;

    if (CrashSenderService.ACTION_SEND.equals(intent.getAction())) {
      sendPendingCrashes(intent);
    } else if (RESTART_ACTION.equals(intent.getAction())) {
      // The alarm has fired, so the flag is cleared to let a new one be posted if reports remain.
      alarmPending = 0;
      sendPendingCrashes(intent);
    }
  }
}
