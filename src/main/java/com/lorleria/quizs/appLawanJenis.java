/*
 * Third quiz screen: it carries "nama", "noemail", "1" and "2" forward from appAngka and adds two
 * entries under keys "3" and "7" before starting appKeluarga.
 */
package com.lorleria.quizs;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class appLawanJenis extends AppCompatActivity {

    public void setupViews() {
        final EditText nama1 = (EditText) findViewById(R.id.nama1);
        final EditText nama2 = (EditText) findViewById(R.id.nama2);

        Button btnlawan = (Button) findViewById(R.id.btnlawan);
        btnlawan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(appLawanJenis.this, appKeluarga.class);

                intent.putExtra("nama", getIntent().getStringExtra("nama"));
                intent.putExtra("noemail", getIntent().getStringExtra("noemail"));

                intent.putExtra("1", getIntent().getStringExtra("1"));
                intent.putExtra("2", getIntent().getStringExtra("2"));

                // The second field goes under "7", which leaves "4" to "6" for appKeluarga.
                // appHasil reads "7" in sentences 1, 3 and 8, and "3" in sentences 2 and 7.
                intent.putExtra("3", nama1.getText().toString());
                intent.putExtra("7", nama2.getText().toString());

                startActivity(intent);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_lawan_jenis);
        setupViews();
    }
}
