/*
 * Fifth quiz screen: it starts appHasil with every extra gathered so far, plus four entries from
 * this screen as "8" to "11". It is the last screen that copies extras forward, so the intent it
 * builds must hold every key appHasil reads: "nama", "noemail", and "3" to "11".
 */
package com.lorleria.quizs;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class appLagu extends AppCompatActivity {

    public void setupViews() {
        final EditText judul1 = (EditText) findViewById(R.id.judul1);
        final EditText judul2 = (EditText) findViewById(R.id.judul2);
        final EditText judul3 = (EditText) findViewById(R.id.judul3);
        final EditText judul4 = (EditText) findViewById(R.id.judul4);

        Button btnjudul = (Button) findViewById(R.id.btnjudul);
        btnjudul.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(appLagu.this, appHasil.class);

                // Every earlier extra is copied explicitly, one call per key. Adding a new
                // question on an earlier screen means adding a matching copy line here and in each
                // screen in between.
                intent.putExtra("nama", getIntent().getStringExtra("nama"));
                intent.putExtra("noemail", getIntent().getStringExtra("noemail"));

                intent.putExtra("1", getIntent().getStringExtra("1"));
                intent.putExtra("2", getIntent().getStringExtra("2"));

                intent.putExtra("3", getIntent().getStringExtra("3"));
                intent.putExtra("7", getIntent().getStringExtra("7"));

                intent.putExtra("4", getIntent().getStringExtra("4"));
                intent.putExtra("5", getIntent().getStringExtra("5"));
                intent.putExtra("6", getIntent().getStringExtra("6"));

                // judul1 to judul4 map to "8" to "11". appHasil pairs "8" and "9" in sentences 7
                // and 8 with the names in "3" and "7", and uses "10" and "11" alone in sentences 9
                // and 10.
                intent.putExtra("8", judul1.getText().toString());
                intent.putExtra("9", judul2.getText().toString());
                intent.putExtra("10", judul3.getText().toString());
                intent.putExtra("11", judul4.getText().toString());

                startActivity(intent);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_lagu);
        setupViews();
    }
}
