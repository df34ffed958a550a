package es.ralrovio.aprimatictools.activities;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import es.ralrovio.aprimatictools.R;
import es.ralrovio.aprimatictools.activities.main.ACMainActivity;
import es.ralrovio.aprimatictools.controller.ACAuthenticationManager;
import es.ralrovio.aprimatictools.controller.ACControllerManager;
import es.ralrovio.aprimatictools.controller.ACDataManager;
import es.ralrovio.aprimatictools.controller.ACLocationManager;
import es.ralrovio.aprimatictools.controller.ACMenuManager;
import es.ralrovio.aprimatictools.controller.ACNfcManager;
import es.ralrovio.aprimatictools.controller.ACPreferenceManager;
import es.ralrovio.aprimatictools.fragments.dialogs.ACMenuDialogFragment;
import es.ralrovio.aprimatictools.model.sqlite.ACModelManager;
import es.ralrovio.aprimatictools.model.sqlite.databases.ACDatabasesManager;
import es.ralrovio.aprimatictools.utils.ACConversionUtils;

/**
 * Test support, next to ACScreen: what a user does on the main activity (drawer, menu bar, menu
 * button, long press), and the app's calls that stand for what these jobs need from elsewhere
 * (a device read or written, another phone).
 */
final class ACScreens {

    private ACScreens() {
    }

    /** Picks a drawer item, as the user does in the navigation view. */
    static void drawer(ACMainActivity activity, int itemId) {
        NavigationView navigationView = activity.findViewById(R.id.activity_main_navigation_view);
        navigationView.getMenu().performIdentifierAction(itemId, 0);
        ACScreen.settle();
    }

    /** The text the screen on top shows in place of its list, or null while the list shows. */
    static String message() {
        TextView message = ACApp.top().getView().findViewById(R.id.fragment_programmer_text_view);
        return message.getVisibility() == View.VISIBLE ? message.getText().toString() : null;
    }

    /** The header of the child with the given title in the list a multi-value row embeds. */
    static View child(View row, String title) {
        List<View> headers = new ArrayList<>();
        collect(row, R.id.fragment_programmer_item_multi_value_child_header_relative_layout, headers);
        for (View header : headers) {
            if (title.equals(((TextView) header.findViewById(R.id.fragment_programmer_item_multi_value_child_title_text_view)).getText().toString())) {
                return header;
            }
        }
        throw new AssertionError("No child \"" + title + "\"");
    }

    static void tap(View view) {
        view.performClick();
        ACScreen.settle();
    }

    static void longPress(View view) {
        view.performLongClick();
        ACScreen.settle();
    }

    /** Taps the button of the menu bar that performs the given action. */
    static void menuBar(Activity activity, String action) {
        ViewGroup menuBar = activity.findViewById(R.id.app_bar_main_menu_bar_inner_relative_layout);
        // The newest buttons are the last child; the one before it is fading out.
        View button = menuBar.getChildAt(menuBar.getChildCount() - 1).findViewWithTag(action);
        if (button == null) {
            throw new AssertionError("No menu bar button for " + action);
        }
        tap(button);
    }

    /** The titles of the items of the menu dialog that shows, top to bottom. */
    static List<String> menuTitles(RecyclerView items) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < items.getChildCount(); i++) {
            titles.add(ACScreen.text(items.getChildAt(i), R.id.dialog_fragment_menu_item_title_text_view));
        }
        return titles;
    }

    /** Opens the menu dialog with the menu button and taps the item with the given title. */
    static void menu(ACMainActivity activity, String itemTitle) {
        tap(activity.findViewById(R.id.app_bar_main_menu_floating_action_button));
        ACMenuDialogFragment menuDialog = (ACMenuDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("menu_dialog");
        RecyclerView items = (RecyclerView) menuDialog.getView();
        for (int i = 0; i < items.getChildCount(); i++) {
            TextView title = items.getChildAt(i).findViewById(R.id.dialog_fragment_menu_item_title_text_view);
            if (title != null && itemTitle.equals(title.getText().toString())) {
                tap(items.getChildAt(i));
                return;
            }
        }
        throw new AssertionError("No menu item \"" + itemTitle + "\"");
    }

    /** Saves the settings on screen to the library under the given title, as the user does. */
    static void save(ACMainActivity activity, String title) {
        menu(activity, activity.getString(R.string.save_record));
        ((EditText) activity.findViewById(R.id.fragment_record_editor_title_edit_text)).setText(title);
        menuBar(activity, "save_record_payload_manually");
    }

    /** From the programmer records list: saves the settings of "Full setup" to the library. */
    static void saveToLibrary(ACMainActivity activity, String title) {
        tap(ACScreen.row("Full setup"));
        save(activity, title);
    }

    /**
     * Stores a read of the device as ACNfcManager's read task does once the tag is read: the
     * data manager records the payload, here the current settings.
     */
    static void recordReading(ACMainActivity activity) throws Exception {
        byte[] payload = ACConversionUtils.toByteArray(ACDataManager.getInstance().getRecordPayload().getPayloadValue());
        dataManagerCall("recordReading", new Class<?>[]{AppCompatActivity.class, byte[].class, boolean.class}, activity, payload, false);
    }

    /** Stores a write of the current settings, as ACNfcManager does before and after the tag write. */
    static void recordWriting(ACMainActivity activity) throws Exception {
        dataManagerCall("prepareDataForWriting", new Class<?>[]{AppCompatActivity.class}, activity);
        dataManagerCall("recordWriting", new Class<?>[]{AppCompatActivity.class}, activity);
    }

    /**
     * Starts the app afresh, as on another phone, signed in with the given account: the app's
     * singletons are dropped, the Firebase stand-ins (the servers) keep what they hold.
     */
    static ACMainActivity startAs(String email, String password) throws Exception {
        for (Class<?> singleton : new Class<?>[]{ACDatabasesManager.class, ACModelManager.class, ACDataManager.class,
                ACPreferenceManager.class, ACMenuManager.class, ACControllerManager.class, ACNfcManager.class,
                ACAuthenticationManager.class, ACLocationManager.class}) {
            for (Field field : singleton.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers()) && field.getType() == singleton) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        FirebaseAuth.getInstance().signInWithEmailAndPassword(email, password);
        ACMainActivity activity = ACApp.start().get();
        ACScreen.settle();
        return activity;
    }

    /** The app bar title. */
    static String appBarTitle(ACMainActivity activity) {
        CharSequence title = activity.getSupportActionBar().getTitle();
        return title != null ? title.toString() : null;
    }

    // The NFC manager's calls into the data manager are package-private.
    private static void dataManagerCall(String name, Class<?>[] parameterTypes, Object... arguments) throws Exception {
        Method method = ACDataManager.class.getDeclaredMethod(name, parameterTypes);
        method.setAccessible(true);
        method.invoke(ACDataManager.getInstance(), arguments);
    }

    /** The first view of the given class in the given view tree, or null. */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collect(View view, int id, List<View> views) {
        if (view.getId() == id) {
            views.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, views);
            }
        }
    }
}
