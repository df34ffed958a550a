/*
 * Opens ACMainActivity and closes itself at once, without setting any layout of its own.
 */
package es.ralrovio.aprimatictools.activities.launchscreen;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import es.ralrovio.aprimatictools.activities.main.ACMainActivity;

public class ACLaunchScreen extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent in = new Intent(this, ACMainActivity.class);
        startActivity(in);
        // Finishing keeps this screen out of the back stack, so Back from the main screen never
        // returns here.
        finish();
    }
}
