/*
 * First screen of a quiz: it collects a name and a phone number or email address and passes them
 * to appAngka as intent extras "nama" and "noemail". onCreate must set the layout before
 * setupViews looks up the views by id, and each later screen copies these two extras forward.
 */
package com.lorleria.quizs;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class MainActivity extends AppCompatActivity {

    public void setupViews() {
        final EditText nama = (EditText) findViewById(R.id.editText);
        final EditText noemail = (EditText) findViewById(R.id.editText2);

        Button btnmasuk = (Button) findViewById(R.id.btnmasuk);
        btnmasuk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are read when the button is pressed, not when setupViews runs, so the
                // text sent is whatever the user typed last.
                Intent intent = new Intent(MainActivity.this, appAngka.class);
                intent.putExtra("nama", nama.getText().toString());
                intent.putExtra("noemail", noemail.getText().toString());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setupViews();
    }
}
