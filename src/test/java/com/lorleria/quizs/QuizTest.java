/*
 * Drives the quiz screens under Robolectric and checks what each screen passes to the next, what
 * the result screen shows, and what its send and close buttons do. Each activity is built from the
 * intent the previous screen started, so answers typed once travel as string extras to the result
 * screen. One answer table supplies both the typed values and the extras used to build the result
 * screen directly. Send tests run the main looper until the progress dialog closes, and one
 * listens with a local HTTP server at the quizs.url_add address to capture the posted form.
 */
package com.lorleria.quizs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.Permission;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class QuizTest {

    /**
     * Each pair is an extra key and the value typed for it; value() and hasil() take the first
     * pair with a matching key, so keys must stay unique. The walk test also expects exactly these
     * 13 extras on the result intent.
     */
    private static final String[][] ANSWERS = {
        {"nama", "Budi"}, {"noemail", "6281234"}, {"1", "3"}, {"2", "7"}, {"3", "Ani"}, {"7", "Rina"},
        {"4", "Ibu"}, {"5", "Ayah"}, {"6", "Dodi"}, {"8", "Lagu A"}, {"9", "Lagu B"}, {"10", "Lagu C"}, {"11", "Lagu D"}};

    /**
     * Result lines in display order; shownMessage and the walk test read them by index 0 to 9.
     */
    private static final int[] LINES = {R.id.data1, R.id.data2, R.id.data3, R.id.data4, R.id.data5,
        R.id.data6, R.id.data7, R.id.data8, R.id.data9, R.id.data10};

    /** Types the answers for the given extras into the fields, presses the button, returns the started intent. */
    private static Intent answer(Activity a, Class<?> next, int button, int[] fields, String... keys) {
        // Fields and keys are paired by index, so keys needs at least fields.length entries; any
        // further keys are ignored.
        for (int i = 0; i < fields.length; i++) {
            ((EditText) a.findViewById(fields[i])).setText(value(keys[i]));
        }
        // The click must start the next screen, and comparing class names checks that it targets
        // the expected activity.
        a.findViewById(button).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(next.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String value(String key) {
        for (String[] kv : ANSWERS) if (kv[0].equals(key)) return kv[1];
        // An unknown key fails the test with the key as its message instead of typing a null.
        throw new AssertionError(key);
    }

    private static appHasil hasil(String noemail) {
        Intent intent = new Intent();
        for (String[] kv : ANSWERS) intent.putExtra(kv[0], kv[0].equals("noemail") ? noemail : kv[1]);
        return Robolectric.buildActivity(appHasil.class, intent).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The message as the screen shows it: the ten lines between the heading and the thank-you line. */
    private static String shownMessage(Activity a) {
        StringBuilder lines = new StringBuilder();
        for (int id : LINES) {
            lines.append(text(a, id)).append("\n");
        }
        // The expected message is the heading, a blank line, each of the ten lines plus a newline,
        // a blank line, then the closing line. The WhatsApp text, the email body and the posted
        // message are all compared with it, so a layout change must be mirrored here.
        return "Ini Hasil Dari Quiz Funny : \n\n" + lines + "\nTerimakasih : \ud83e\udd73 \ud83e\udd73 \ud83e\udd73 \n";
    }

    /** Runs the main looper until the upload's progress dialog is dismissed. */
    private static void awaitUpload() throws InterruptedException {
        // Polls at most 1000 times with 10 ms sleeps, about ten seconds, idling the main looper
        // each pass so queued work, including the dismissal, can run; it assumes the latest dialog
        // is the upload's.
        for (int i = 0; i < 1000 && ShadowDialog.getLatestDialog().isShowing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void walkingTheFiveScreensReachesTheResults() {
        Activity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent i = answer(a, appAngka.class, R.id.btnmasuk, new int[] {R.id.editText, R.id.editText2}, "nama", "noemail");
        a = Robolectric.buildActivity(appAngka.class, i).setup().get();
        i = answer(a, appLawanJenis.class, R.id.btnangka, new int[] {R.id.angka1, R.id.angka2}, "1", "2");
        a = Robolectric.buildActivity(appLawanJenis.class, i).setup().get();
        i = answer(a, appKeluarga.class, R.id.btnlawan, new int[] {R.id.nama1, R.id.nama2}, "3", "7");
        a = Robolectric.buildActivity(appKeluarga.class, i).setup().get();
        i = answer(a, appLagu.class, R.id.btnkeluarga, new int[] {R.id.nama1, R.id.nama2, R.id.nama3}, "4", "5", "6");
        a = Robolectric.buildActivity(appLagu.class, i).setup().get();
        i = answer(a, appHasil.class, R.id.btnjudul,
                new int[] {R.id.judul1, R.id.judul2, R.id.judul3, R.id.judul4}, "8", "9", "10", "11");
        // The result intent must carry exactly the 13 extras, each with its typed value, for
        // example key "7" holding "Rina".
        assertEquals(ANSWERS.length, i.getExtras().size());
        for (String[] kv : ANSWERS) assertEquals(kv[0], kv[1], i.getStringExtra(kv[0]));

        a = Robolectric.buildActivity(appHasil.class, i).setup().get();
        assertEquals("Pengirim : Budi", text(a, R.id.nama));
        assertEquals("Penerima : 6281234", text(a, R.id.email));
        // Keys "7" (Rina) and "3" (Ani) each appear twice, keys "4" to "6" and "8" to "11" once,
        // and the values of keys "1" and "2" appear in no line.
        String[] expected = {
            "1. Anda harus memberitahu ke Rina tentang psikotest ini.",
            "2. Orang yang anda tulis Ani adalah orang yang kamu cintai.",
            "3. Orang yang anda tulis Rina adalah orang yang kamu suka, tetapi bertepuk sebelah tangan.",
            "4. Orang yang anda tulis Ibu adalah orang yang anda rasa paling penting bagi anda.",
            "5. Orang yang anda tulis Ayah adalah orang yang paling mengerti tentang anda.",
            "6. Orang yang anda tulis Dodi adalah orang yang membawa keberuntungan pada anda.",
            "7. Lagu yang anda tulis Lagu A adalah lagu yang ditujukan untuk Ani",
            "8. Lagu yang anda tulis Lagu B adalah lagu yang ditujukan untuk Rina",
            "9. Lagu yang anda tulis Lagu C adalah lagu yang melukiskan apa yang ada di hati anda.",
            "10. Terakhir, lagu yang anda tulis Lagu D adalah lagu yang melukiskan hidup anda."};
        for (int n = 0; n < LINES.length; n++) assertEquals(expected[n], text(a, LINES[n]));
    }

    /** Also: with no server at the upload address, the send still goes out and the screen stays. */
    @Test
    public void sendToADigitsOnlyContactOpensWhatsapp() throws Exception {
        // A contact of only digits is expected to go to the WhatsApp link, with the message passed
        // through Uri.encode.
        appHasil a = hasil("6281234");
        a.findViewById(R.id.btnsend).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://api.whatsapp.com/send?phone=6281234&text=" + Uri.encode(shownMessage(a)), intent.getDataString());
        // Waiting for the dialog checks that a failed post still closes it, and the screen must
        // not finish.
        awaitUpload();
        assertFalse(a.isFinishing());
    }

    @Test
    public void sendToAnyOtherContactOpensAnEmailChooser() throws Exception {
        // "+62 812345" has a plus sign and a space, so like a mail address it is expected to get
        // the email chooser.
        for (String contact : new String[] {"budi@mail.com", "+62 812345"}) {
            appHasil a = hasil(contact);
            a.findViewById(R.id.btnsend).performClick();
            Intent chooser = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, mail.getAction());
            assertEquals("message/rfc822", mail.getType());
            assertArrayEquals(new String[] {contact}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
            assertEquals("Ini dari Budi", mail.getStringExtra(Intent.EXTRA_SUBJECT));
            assertEquals(shownMessage(a), mail.getStringExtra(Intent.EXTRA_TEXT));
            awaitUpload();
        }
    }

    @Test
    public void sendPostsTheResultToTheMessageServer() throws Exception {
        BlockingQueue<String> bodies = new ArrayBlockingQueue<>(4);
        // The server takes the host, port and path from the quizs.url_add system property, so the
        // build must set it.
        URI url = URI.create(System.getProperty("quizs.url_add"));
        HttpServer server = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
        server.createContext(url.getPath(), exchange -> {
            bodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // Length 2 matches the two bytes of "ok" that follow.
            exchange.sendResponseHeaders(200, 2);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write("ok".getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        try {
            appHasil a = hasil("budi@mail.com");
            a.findViewById(R.id.btnsend).performClick();
            // Waits at most ten seconds for the handler to queue the body.
            String body = bodies.poll(10, TimeUnit.SECONDS);
            Map<String, String> form = new HashMap<>();
            // Mirrors getPostDataString in RequestHandler: pairs joined by "&", key and value
            // URL-encoded, and the split limit of 2 keeps any "=" inside a value.
            for (String pair : body.split("&")) {
                String[] kv = pair.split("=", 2);
                form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
            }
            // Exactly five fields, with sender holding the contact and sender_type holding the
            // name.
            assertEquals(5, form.size());
            assertEquals("budi@mail.com", form.get("sender"));
            assertEquals("Budi", form.get("sender_type"));
            assertEquals(shownMessage(a), form.get("message"));
            // Both dates must be a four-digit year then two-digit fields, split by "-", a space
            // and ":".
            assertTrue(form.get("create_date").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
            assertTrue(form.get("update_date").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
            awaitUpload();
            // An empty queue after the dialog closes means one click made only one post.
            assertTrue(bodies.isEmpty());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void closeFinishesTheQuizAndExits() {
        appHasil a = hasil("6281234");
        // A one-element array lets the anonymous manager write the exit code back.
        int[] status = {-1};
        // checkPermission allows everything, so only checkExit acts: it records the code and
        // throws, keeping the test JVM alive and unwinding the click into the catch.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit");
            }
        });
        try {
            a.findViewById(R.id.btnclose).performClick();
            // Reached only if the click returns without calling System.exit.
            fail("System.exit was not called");
        } catch (SecurityException expected) {
            assertEquals(0, status[0]);
        } finally {
            // Removed in every case so later tests run without the manager.
            System.setSecurityManager(null);
        }
        // The activity must have been finished before the exit call.
        assertTrue(a.isFinishing());
    }
}
