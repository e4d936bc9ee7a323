/*
 * Final quiz screen: it builds ten result sentences from the extras gathered by earlier screens,
 * shows them with the sender and recipient, and joins them into the message field. Pressing send
 * first posts that message, the two identity extras and two timestamps to the server in a
 * background task. It then opens WhatsApp when the "noemail" extra is digits only, and an email
 * chooser otherwise. onCreate must fill message before any send, since addMessage, sendEmail and
 * sendWhatsapp all read it. The close button ends every activity in the task and then the process.
 */
package com.lorleria.quizs;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class appHasil extends AppCompatActivity {

    /**
     * Null until onCreate builds the full result text; the send handler can only run after
     * onCreate, and it reads the field through addMessage and the two send methods.
     */
    private String message = null;

    /**
     * Posts the result to Konfigurasi.URL_ADD without blocking the UI thread. Values are copied
     * into final locals first because the local task class can only capture effectively final
     * variables. Both extras are read with toString(), so both must be present.
     */
    private void addMessage() {

        final String sender = getIntent().getStringExtra("noemail").toString();
        final String sender_type = getIntent().getStringExtra("nama").toString();
        final String result = message;
        // create_date and update_date come from two separate clock reads, so they can differ by
        // one second when the calls fall on either side of a second boundary.
        final String create_date = getDateTime();
        final String update_date = getDateTime();

        //sending the message to the server in background
        class addMessage extends AsyncTask<Void,Void,String> {
            ProgressDialog loading;
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The last argument makes the dialog not cancelable, so it stays until
                // onPostExecute dismisses it.
                loading = ProgressDialog.show(appHasil.this, "Mengirim...", "Mohon tunggu...", false, false);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                loading.dismiss();
            }

            /**
             * Runs off the UI thread: it fills a map keyed by the Konfigurasi names and passes it
             * with URL_ADD to RequestHandler.sendPostRequest, handing the result to onPostExecute.
             */
            @Override
            protected String doInBackground(Void... params) {

                //creating request handler object
                RequestHandler requestHandler = new RequestHandler();

                //creating request parameters
                HashMap<String, String> params1 = new HashMap<>();
                // The "noemail" value is sent as sender and the "nama" value as sender_type.
                params1.put(Konfigurasi.KEY_EMP_SENDER, sender);
                params1.put(Konfigurasi.KEY_EMP_SENDER_TYPE, sender_type);
                params1.put(Konfigurasi.KEY_EMP_MESSAGE, result);
                params1.put(Konfigurasi.KEY_EMP_CREATE_DATE, create_date);
                params1.put(Konfigurasi.KEY_EMP_UPDATE_DATE, update_date);

                //returing the response
                return requestHandler.sendPostRequest(Konfigurasi.URL_ADD,params1);
            }
        }

        // execute() returns at once, so the click handler goes on to open WhatsApp or email while
        // the post is still running.
        new addMessage().execute();
    }

    /**
     * Formats the current time as year-month-day hours:minutes:seconds with zero-padded fields and
     * a 24-hour clock; for example 9:05:07 in the evening gives 21:05:07 as the time part. A new
     * formatter is built on each call, and the default locale is passed to it.
     */
    private String getDateTime() {
        String pattern = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
        Date now = new Date();
        String date = sdf.format(now);
        return date;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_hasil);

        // Ten views, one per result sentence, filled in the same order as hasil_1 to hasil_10.
        TextView data1 = (TextView) findViewById(R.id.data1);
        TextView data2 = (TextView) findViewById(R.id.data2);
        TextView data3 = (TextView) findViewById(R.id.data3);
        TextView data4 = (TextView) findViewById(R.id.data4);
        TextView data5 = (TextView) findViewById(R.id.data5);
        TextView data6 = (TextView) findViewById(R.id.data6);
        TextView data7 = (TextView) findViewById(R.id.data7);
        TextView data8 = (TextView) findViewById(R.id.data8);
        TextView data9 = (TextView) findViewById(R.id.data9);
        TextView data10 = (TextView) findViewById(R.id.data10);

        TextView nama = (TextView) findViewById(R.id.nama);
        TextView email = (TextView) findViewById(R.id.email);

        // The extras come from earlier screens: "3" and "7" from appLawanJenis, "4" to "6" from
        // appKeluarga, and "8" to "11" from appLagu. "7" appears in sentences 1, 3 and 8, and "3"
        // in sentences 2 and 7. A missing extra gives null, which string concatenation writes as
        // the text "null".
        String hasil_1 = "1. Anda harus memberitahu ke " + getIntent().getStringExtra("7") + " tentang psikotest ini.";
        String hasil_2 = "2. Orang yang anda tulis " + getIntent().getStringExtra("3") + " adalah orang yang kamu cintai.";
        String hasil_3 = "3. Orang yang anda tulis " + getIntent().getStringExtra("7") + " adalah orang yang kamu suka, tetapi bertepuk sebelah tangan.";
        String hasil_4 = "4. Orang yang anda tulis " + getIntent().getStringExtra("4") + " adalah orang yang anda rasa paling penting bagi anda.";
        String hasil_5 = "5. Orang yang anda tulis " + getIntent().getStringExtra("5") + " adalah orang yang paling mengerti tentang anda.";
        String hasil_6 = "6. Orang yang anda tulis " + getIntent().getStringExtra("6") + " adalah orang yang membawa keberuntungan pada anda.";
        String hasil_7 = "7. Lagu yang anda tulis " + getIntent().getStringExtra("8") + " adalah lagu yang ditujukan untuk " + getIntent().getStringExtra("3");
        String hasil_8 = "8. Lagu yang anda tulis " + getIntent().getStringExtra("9") + " adalah lagu yang ditujukan untuk " + getIntent().getStringExtra("7");
        String hasil_9 = "9. Lagu yang anda tulis " + getIntent().getStringExtra("10") + " adalah lagu yang melukiskan apa yang ada di hati anda.";
        String hasil_10 = "10. Terakhir, lagu yang anda tulis " + getIntent().getStringExtra("11") + " adalah lagu yang melukiskan hidup anda.";

        data1.setText(hasil_1);
        data2.setText(hasil_2);
        data3.setText(hasil_3);
        data4.setText(hasil_4);
        data5.setText(hasil_5);
        data6.setText(hasil_6);
        data7.setText(hasil_7);
        data8.setText(hasil_8);
        data9.setText(hasil_9);
        data10.setText(hasil_10);

        // The "nama" value is labelled Pengirim and the "noemail" value Penerima, so the contact
        // entered on the first screen is shown as the recipient.
        nama.setText("Pengirim : " + getIntent().getStringExtra("nama"));
        email.setText("Penerima : " + getIntent().getStringExtra("noemail"));

        // Each sentence ends with a newline, so the joined text has one sentence per line.
        String kalimat = hasil_1 + "\n";
        kalimat = kalimat + hasil_2 + "\n";
        kalimat = kalimat + hasil_3 + "\n";
        kalimat = kalimat + hasil_4 + "\n";
        kalimat = kalimat + hasil_5 + "\n";
        kalimat = kalimat + hasil_6 + "\n";
        kalimat = kalimat + hasil_7 + "\n";
        kalimat = kalimat + hasil_8 + "\n";
        kalimat = kalimat + hasil_9 + "\n";
        kalimat = kalimat + hasil_10 + "\n";

        // Layout of the text: a header, a blank line, the ten lines, another blank line, then a
        // closing line with three characters written as surrogate-pair escapes.
        message = "Ini Hasil Dari Quiz Funny : " + "\n" + "\n" + kalimat + "\n" + "Terimakasih : " + "\ud83e\udd73 \ud83e\udd73 \ud83e\udd73 \n";

        Button btnsend = (Button) findViewById(R.id.btnsend);
        btnsend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    // The server post starts before the branch, so each press sends one post and
                    // then opens one chat or email; pressing twice posts twice.
                    addMessage();

                    String phone = getIntent().getStringExtra("noemail").toString();
                    String cek = "^[0-9]*$";

                   if (phone.trim().matches(cek)) {
                    //proses whatsapp

                       Log.d("Pesan isi nomor :", phone);
                       sendWhatsapp();

                   } else {

                       Log.d("Pesan isi email :", phone);
                       sendEmail();
                   }

                }
            });

        Button btnclose = (Button) findViewById(R.id.btnclose);
        btnclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finishAffinity closes this activity and every activity below it in the task, and
                // System.exit then ends the process.
                finishAffinity();
                System.exit(0);
            }
        });
    }

    /**
     * Builds an ACTION_SEND intent whose recipient array holds the single "noemail" value and
     * whose subject names the "nama" value. The rfc822 type limits the chooser to apps that accept
     * that type, and wrapping the intent in createChooser makes the chooser appear even when a
     * default app is set.
     */
    public void sendEmail() {
        String email = getIntent().getStringExtra("noemail").toString();
        String subject = "Ini dari " + getIntent().getStringExtra("nama").toString();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, message);
        intent.setType("message/rfc822");
        startActivity(Intent.createChooser(intent,"Choose an Email client :"));
    }

    public void sendWhatsapp() {

        String phone = getIntent().getStringExtra("noemail").toString();

        String toNumber = phone.trim();

        // Uri.encode percent-encodes the newlines and emoji in the text. The number is trimmed and
        // not encoded, since the only caller passes it after the digits-only check on the trimmed value.
        String uri = "http://api.whatsapp.com/send?phone="+toNumber +"&text="+Uri.encode(message);

        // ACTION_VIEW on the http address lets the system pick any app or browser that handles
        // that link.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(uri));
        startActivity(intent);

    }

    /**
     * Server address and request keys. URL_ADD is read from the system property quizs.url_add, so a
     * run can point the app at another server; without it the address below is used.
     */
    public class Konfigurasi {

        //Alamat server penerima pesan
        public static final String URL_ADD = System.getProperty("quizs.url_add", "http://203.0.113.10:5700/restandroid/add");

        //Kunci parameter permintaan ke server
        public static final String KEY_EMP_ID = "id";
        /**
         * These strings are the parameter names the server receives; addMessage fills every one of
         * them except KEY_EMP_ID.
         */
        public static final String KEY_EMP_SENDER = "sender";
        public static final String KEY_EMP_SENDER_TYPE = "sender_type";
        public static final String KEY_EMP_MESSAGE = "message";
        public static final String KEY_EMP_CREATE_DATE = "create_date";
        public static final String KEY_EMP_UPDATE_DATE = "update_date";

    }

}
