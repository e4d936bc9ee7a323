/*
 * Second quiz screen: it reads two entries and starts appLawanJenis with them as extras "1" and
 * "2", together with the "nama" and "noemail" extras copied from the intent that opened it.
 */
package com.lorleria.quizs;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class appAngka extends AppCompatActivity {

    public void setupViews() {
        final EditText angka1 = (EditText) findViewById(R.id.angka1);
        final EditText angka2 = (EditText) findViewById(R.id.angka2);

        Button btnangka = (Button) findViewById(R.id.btnangka);
        btnangka.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(appAngka.this, appLawanJenis.class);

                // Each screen sees only its own launching intent, so the identity extras must be
                // copied here or every later screen loses them.
                intent.putExtra("nama", getIntent().getStringExtra("nama"));
                intent.putExtra("noemail", getIntent().getStringExtra("noemail"));

                // The keys are plain digit strings shared with later screens, so renaming one
                // means changing every screen that copies or reads it.
                intent.putExtra("1", angka1.getText().toString());
                intent.putExtra("2", angka2.getText().toString());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_angka);
        setupViews();
    }
}
