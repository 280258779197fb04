/*
 * Robolectric tests that drive crash reports from capture to upload. Running the init provider
 * installs the handler. Reported errors become intents to CrashReceiverService, which stores them,
 * and it then starts CrashSenderService, which posts them to a local HttpServer. That server
 * records each ungzipped body and answers with statuses queued by the test. Settings go into
 * default shared preferences before the code under test reads them, and setUp nulls two static
 * singletons so each test starts from scratch.
 */
package com.google.android.gms.crash;

import android.app.AlarmManager;
import android.app.Application;
import android.app.IntentService;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;

import com.garviria.android.piccollage.logging.ErrorReporter;
import com.google.android.gms.crash.internal.provider.CrashInitContentProvider;
import com.google.android.gms.crash.internal.service.CrashReceiverService;
import com.google.android.gms.crash.internal.service.CrashSenderService;
import com.google.android.gms.internal.CrashApi;
import com.google.android.gms.internal.CrashApiLoader;
import com.google.android.gms.internal.CrashDatabase;
import com.google.android.gms.internal.CrashExceptionHandler;
import com.google.android.gms.internal.CrashStore;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CrashReportingTest {

    /**
     * The server's handler runs on the HttpServer dispatcher thread while the test reads these,
     * hence the concurrent collections.
     */
    private final List<String> bodies = new CopyOnWriteArrayList<>();
    /**
     * Statuses the fake server answers with, in order; once the queue is empty every request gets
     * 200.
     */
    private final Queue<Integer> codes = new ConcurrentLinkedQueue<>();
    private String query;
    private Application app;
    private HttpServer server;
    private Thread.UncaughtExceptionHandler handler;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Saved so tearDown can restore it, because init replaces the default handler (the first
        // test asserts it becomes a CrashExceptionHandler).
        handler = Thread.getDefaultUncaughtExceptionHandler();
        // Crash reporting is set up once a process; each test is a new app in the same process.
        for (Field f : new Field[] {CrashReporting.class.getDeclaredField("api"),
                CrashDatabase.class.getDeclaredField("instance")}) {
            f.setAccessible(true);
            f.set(null, null);
        }
        set("crash_retry_delay_ms", 1);
        set("crash_send_tries", 2);
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(handler);
        // Only tests that called serve() have a server; stop(0) does not wait for open exchanges.
        if (server != null) server.stop(0);
    }

    private void set(String key, Object value) {
        // Every setting is stored as a string, so 1 becomes "1". commit is synchronous, so the
        // value is in place before init or a service reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(key, "" + value).commit();
    }

    private void serve() throws Exception {
        // Port 0 lets the OS pick a free port, which is then read back into crash_upload_url.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", ex -> {
            query = ex.getRequestURI().getQuery();
            // Decoding as ISO-8859-1 maps each byte to exactly one char, so tests can look for raw
            // bytes such as "(\0" in the body.
            bodies.add(new String(new GZIPInputStream(ex.getRequestBody()).readAllBytes(), ISO_8859_1));
            // The same JSON error goes with every status; its message is what the 400 test expects
            // to find logged as "Error message: rejected".
            byte[] out = "{\"error\":{\"message\":\"rejected\"}}".getBytes();
            ex.getResponseHeaders().set("Content-Type", "application/json");
            // With codes holding 500, 200, 400, the first three requests get those statuses in
            // that order and any later ones get 200.
            ex.sendResponseHeaders(codes.isEmpty() ? 200 : codes.poll(), out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        server.start();
        set("crash_upload_url", "http://localhost:" + server.getAddress().getPort() + "/crashes?x=1");
    }

    private void init() {
        // Creating the provider runs its onCreate, which is what installs the crash handler and
        // schedules the receiver.
        Robolectric.setupContentProvider(CrashInitContentProvider.class);
    }

    private Intent next() {
        // Removes and returns the oldest intent the app has started as a service, or null if there
        // is none.
        return shadowOf(app).getNextStartedService();
    }

    private static void run(Class<? extends IntentService> service, Intent intent) {
        // Runs the service's intent handling synchronously on the test thread, so its effects are
        // visible once this returns.
        Robolectric.buildIntentService(service, intent).create().handleIntent().destroy();
    }

    /**
     * Set once per test, since JUnit makes a new instance for each test method.
     */
    private final long now = System.currentTimeMillis();

    private void send(String action) {
        run(CrashSenderService.class, new Intent(app, CrashSenderService.class).setAction(action));
    }

    private static String report(Intent intent) {
        // ISO-8859-1 keeps a 0 or 1 byte as the single char "\0" or "\1", which the assertions
        // search for.
        return new String(intent.getByteArrayExtra(CrashReceiverService.EXTRA_REPORT), ISO_8859_1);
    }

    private CrashStore store() {
        return new CrashStore(CrashDatabase.getInstance(app).getWritableDatabase());
    }

    private void save(long time) {
        // A one-byte dummy report whose only varying field is its time, so the store's ordering
        // and pruning depend on time alone.
        run(CrashReceiverService.class, new Intent(app, CrashReceiverService.class)
                .setAction(CrashReceiverService.ACTION_SAVE).putExtra(CrashReceiverService.EXTRA_REPORT, new byte[] {1})
                .putExtra(CrashReceiverService.EXTRA_TIME, time));
    }

    private ShadowAlarmManager alarms() {
        return shadowOf(app.getSystemService(AlarmManager.class));
    }

    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CrashSenderServiceImpl")) {
            // Matches against both the message and the throwable's text, because the sender's
            // failure details may be in either.
            if ((item.msg + item.throwable).contains(text)) return true;
        }
        return false;
    }

    @Test
    public void providerInstallsHandlerAndSchedulesReceiver() {
        init();
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashExceptionHandler);
        // The receiver's start is only expected after main-looper tasks due within 15 seconds of
        // fake time have run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals(CrashReceiverService.ACTION_SAVE, next().getAction());
    }

    @Test
    public void caughtErrorIsStoredThenUploaded() throws Exception {
        serve();
        init();
        ErrorReporter.report(new IllegalStateException("caught boom"));
        // The receiver stores the report and then starts the sender, whose intent is read next.
        run(CrashReceiverService.class, next());
        Intent send = next();
        assertEquals(CrashSenderService.ACTION_SEND, send.getAction());
        run(CrashSenderService.class, send);
        String body = bodies.get(0);
        // The caught and uncaught tests differ in the byte after "(": 0 here, 1 in the uncaught
        // test.
        assertTrue(body.contains("local-app-id") && body.contains("java.lang.IllegalStateException")
                && body.contains("caught boom") && body.contains("(\0"));
        // The configured URL carried x=1, but the posted query holds only key and alt.
        assertEquals("key=local-crash-key&alt=json", query);
        assertTrue(store().isEmpty());
    }

    @Test
    public void uncaughtIsReportedFatalThenHandedOn() {
        Throwable[] seen = new Throwable[1];
        // Installed before init, so the crash handler has a previous handler to pass the throwable
        // on to; seen records what reaches it.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> seen[0] = e);
        init();
        RuntimeException boom = new RuntimeException("uncaught boom");
        // Calls the handler directly rather than throwing, so the test thread keeps running.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), boom);
        assertSame(boom, seen[0]);
        String report = report(next());
        assertTrue(report.contains("uncaught boom") && report.contains("(\1"));
    }

    @Test
    public void newestLogLinesTravelInNextReport() {
        set("crash_log_size", 2);
        // With crash_log_size 2, three lines are logged and only the newest two travel in the
        // report. Lines logged with and without logcat both count.
        init();
        CrashApi api = CrashApiLoader.getInstance().getApi();
        api.logWithoutLogcat("line one");
        api.logWithLogcat(Log.INFO, "Test", "line two");
        api.logWithoutLogcat("line three");
        ErrorReporter.report(new Exception());
        String report = report(next());
        assertFalse(report.contains("line one"));
        assertTrue(report.contains("line two") && report.contains("line three"));
    }

    @Test
    public void receiverDropsOldReportsThenAllButNewest() {
        set("crash_max_reports", 2);
        set("crash_max_age_ms", 60000);
        // Max age 60000 ms drops the report from 120 s ago, so now-3000 is oldest. Then max 2
        // reports: saving now-2000 and now-1000 pushes out now-3000.
        save(now - 120000);
        save(now - 3000);
        assertEquals(now - 3000, store().oldest().time);
        save(now - 2000);
        save(now - 1000);
        CrashStore store = store();
        assertEquals(now - 2000, store.oldest().time);
        store.delete(store.oldest().id);
        assertEquals(now - 1000, store.oldest().time);
        store.delete(store.oldest().id);
        assertTrue(store.isEmpty());
    }

    @Test
    public void senderRetriesServerErrorAndDropsRejectedReport() throws Exception {
        serve();
        // Two reports, three posts. One post gets 500 and is retried (crash_send_tries is 2) and
        // then succeeds with 200. The other gets 400 and is dropped without a retry, so the store
        // ends empty and no alarm is set.
        codes.add(500);
        codes.add(200);
        codes.add(400);
        save(now - 2);
        save(now - 1);
        send(CrashSenderService.ACTION_SEND);
        assertEquals(3, bodies.size());
        assertTrue(store().isEmpty());
        assertTrue(logged("Error message: rejected"));
        assertNull(alarms().peekNextScheduledAlarm());
    }

    @Test
    public void senderKeepsReportAfterIoErrorsAndPostsAlarm() throws Exception {
        serve();
        // With the server stopped every connection fails. After two tries the sender keeps the
        // report and sets an alarm to try again.
        server.stop(0);
        save(now);
        send(CrashSenderService.ACTION_SEND);
        assertTrue(logged("Quitting transmission after 2 attempts"));
        assertFalse(store().isEmpty());
        assertNotNull(alarms().getNextScheduledAlarm());
    }

    @Test
    public void senderKeepsBurstAcrossInstancesAndPostsOneAlarm() throws Exception {
        serve();
        set("crash_burst_size", 1);
        // With crash_burst_size 1, the first send posts one report and schedules a restart alarm.
        // getNextScheduledAlarm removes that alarm and its intent is kept.
        save(now - 2);
        save(now - 1);
        send(CrashSenderService.ACTION_SEND);
        assertEquals(1, bodies.size());
        Intent restart = shadowOf(alarms().getNextScheduledAlarm().operation).getSavedIntent();
        // A second send inside the same burst posts nothing and sets no new alarm.
        send(CrashSenderService.ACTION_SEND);
        assertEquals(1, bodies.size());
        assertNull(alarms().peekNextScheduledAlarm());
        // The restart action inside the burst only sets the alarm again.
        send(restart.getAction());
        assertNotNull(alarms().getNextScheduledAlarm());
        // Moving burst_start_time back just over 600000 ms makes the next restart post the
        // remaining report and empty the store.
        store().putValue("burst_start_time", System.currentTimeMillis() - 600001);
        send(restart.getAction());
        assertEquals(2, bodies.size());
        assertTrue(store().isEmpty());
    }
}
