/*
 * Fourth quiz screen: it copies "nama", "noemail" and extras "1", "2", "3" and "7" from its
 * launching intent and adds three new entries as "4", "5" and "6" before starting appLagu.
 * setupViews depends on onCreate having set the layout first, since it looks up the fields by id.
 */
package com.lorleria.quizs;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class appKeluarga extends AppCompatActivity {

    public void setupViews() {
        final EditText nama1 = (EditText) findViewById(R.id.nama1);
        final EditText nama2 = (EditText) findViewById(R.id.nama2);
        final EditText nama3 = (EditText) findViewById(R.id.nama3);

        Button btnkeluarga = (Button) findViewById(R.id.btnkeluarga);
        btnkeluarga.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(appKeluarga.this, appLagu.class);

                intent.putExtra("nama", getIntent().getStringExtra("nama"));
                intent.putExtra("noemail", getIntent().getStringExtra("noemail"));

                intent.putExtra("1", getIntent().getStringExtra("1"));
                intent.putExtra("2", getIntent().getStringExtra("2"));

                // Keys "3" and "7" are not consecutive; they hold the two entries from
                // appLawanJenis. appHasil reads them by these exact strings, so both must be
                // copied forward here.
                intent.putExtra("3", getIntent().getStringExtra("3"));
                intent.putExtra("7", getIntent().getStringExtra("7"));

                // The ids nama1 and nama2 also appear in appLawanJenis, but each activity looks
                // them up in its own layout, so these are this screen's fields.
                intent.putExtra("4", nama1.getText().toString());
                intent.putExtra("5", nama2.getText().toString());
                intent.putExtra("6", nama3.getText().toString());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_keluarga);
        setupViews();
    }
}
