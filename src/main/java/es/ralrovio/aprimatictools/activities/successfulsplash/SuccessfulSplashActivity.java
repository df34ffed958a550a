/*
 * Shows a success message full screen until a tap or a timer closes it. The message comes from the
 * intent extra keyed by ACConstants.INTENT_EXTRA_OPERATION_DESCRIPTION. A tap anywhere on the
 * constraint layout closes the screen, and so does a 2.5 second timer. Both paths finish the
 * activity and then apply the same hold and fade-out transition.
 */
package es.ralrovio.aprimatictools.activities.successfulsplash;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import es.ralrovio.aprimatictools.R;
import es.ralrovio.aprimatictools.constants.ACConstants;

public class SuccessfulSplashActivity extends AppCompatActivity implements View.OnClickListener {

    //*********************************************************************************************
    //***************************************** CALLBACKS *****************************************
    //*********************************************************************************************

    // Shows the operation description passed in the intent extras.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_successful_screen);

        View constraintLayout = findViewById(R.id.activity_successful_screen_constraint_layout);

        TextView txtSuccessfulMessage = findViewById(R.id.activity_successful_screen_textview);
        txtSuccessfulMessage.setText(getIntent().getStringExtra(ACConstants.INTENT_EXTRA_OPERATION_DESCRIPTION));

        //Capture the screen pressed event.
        constraintLayout.setOnClickListener(this);

        // Autoclosing activity handler.
        Handler handler = new Handler();
        // The runnable is queued on the main thread from onCreate, and it still runs 2500 ms later
        // even if a tap has already closed the screen.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // After a tap has finished the activity it is no longer STARTED, so this check
                // prevents a second finish and transition. A screen that is stopped in the
                // background is also left open, since the runnable runs only once.
                if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                    finish();
                    overridePendingTransition(R.anim.hold, R.anim.fade_out);
                }
            }
        }, 2500);   //2.5 seconds

    }



    //This callback captures the pressed screen event to close the successfull splash activity.
    @Override
    public void onClick(View v) {
        finish();
        overridePendingTransition(R.anim.hold, R.anim.fade_out);
    }
}
