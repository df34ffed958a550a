package es.ralrovio.aprimatictools.utils;

import android.content.res.Configuration;
import android.content.res.Resources;

import androidx.appcompat.app.AppCompatActivity;

import es.ralrovio.aprimatictools.controller.ACPreferenceManager;
import es.ralrovio.aprimatictools.exceptions.ACException;

import java.util.Locale;

public final class ACLocaleUtils {

    private ACLocaleUtils(){}

    /**
     * updates the activity resources' locale to the language code stored in the app preferences
     *
     * @param activity the activity whose resources are updated
     * @throws ACException if the language code cannot be obtained
     */
    public static void updateLocale(AppCompatActivity activity) throws ACException {
        Resources res = activity.getResources();
        Configuration conf = res.getConfiguration();
        String langCode = ACPreferenceManager.getInstance().getLanguageCode(activity);
        conf.locale = new Locale(langCode);
        res.updateConfiguration(conf, res.getDisplayMetrics());
    }

}
