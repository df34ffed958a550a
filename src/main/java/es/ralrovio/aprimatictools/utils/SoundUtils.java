/*
 * Plays one raw sound resource from the app package on the alarm audio stream, and stops and
 * releases the player once playback completes.
 */
package es.ralrovio.aprimatictools.utils;

import android.content.ContentResolver;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;

public class SoundUtils {
    /**
     * Each call puts a new player in this shared field.
     */
    private static MediaPlayer mp;
    public static void playSound(AppCompatActivity activity) {
        try {
            mp = new MediaPlayer();
            mp.setAudioStreamType(AudioManager.STREAM_ALARM);
            // raw sound resource bundled with the app
            mp.setDataSource(activity, Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + activity.getPackageName() + "/2131689472"));
            // prepare() runs synchronously and must come before start(); a failure to load the
            // data surfaces here as IOException.
            mp.prepare();
            mp.start();
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // The listener's parameter shadows the static field, so the player that
                    // finished is the one stopped and released.
                    Log.d("SoundPlayer" , "Suono stop");
                    mp.stop();
                    if(mp!=null)
                        mp.release();
                }
            });
        } catch (IOException e) {
            // Load errors are only printed: no sound plays and the caller gets no exception.
            e.printStackTrace();
        }

    }
}
