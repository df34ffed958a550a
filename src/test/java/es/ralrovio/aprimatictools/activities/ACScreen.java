package es.ralrovio.aprimatictools.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import es.ralrovio.aprimatictools.R;
import es.ralrovio.aprimatictools.controller.ACDataManager;

/**
 * Test support: reads and taps the rows of the list that shows, as a user sees them.
 */
final class ACScreen {

    private ACScreen() {
    }

    /** Lets the row animations and the delayed expansions run to their end. */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The list of the screen that shows. */
    static RecyclerView list() {
        return ACApp.top().getView().findViewById(R.id.fragment_programmer_recycler_view);
    }

    /** The titles of the rows of the list that shows, top to bottom. */
    static List<String> titles() {
        RecyclerView list = list();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(title(list.getChildAt(i)).getText().toString());
        }
        return titles;
    }

    /** The row, of the list that shows or of a list inside one of its rows, whose title reads so. */
    static View row(String title) {
        View row = find(list(), title);
        if (row == null) {
            throw new AssertionError("No row titled " + title);
        }
        return row;
    }

    /** Taps a row and lets what follows run; returns the row if it still shows. */
    static View tap(String title) {
        row(title).performClick();
        settle();
        return find(list(), title);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The bytes of the payload to be written to the door, from the element's index on. */
    static String payload(int index, int size) {
        return ACDataManager.getInstance().getRecordPayload().getPayloadValue().substring(index * 2, (index + size) * 2);
    }

    /** The dialog fragment that shows, if any. */
    static DialogFragment dialog() {
        for (Fragment fragment : ACApp.top().getActivity().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment && fragment.isAdded()) {
                return (DialogFragment) fragment;
            }
        }
        return null;
    }

    static View openPasswordDialog(String title) {
        row(title).findViewById(R.id.fragment_programmer_item_password_header_relative_layout).performClick();
        ACApp.idle();
        View dialog = dialog().getView();
        assertEquals(title, text(dialog, R.id.dialog_fragment_programmer_user_password_title_1_text_view));
        return dialog;
    }

    /** Taps the keys of the A-D keypad. */
    static void type(View dialog, String characters) {
        RecyclerView keypad = dialog.findViewById(R.id.dialog_fragment_programmer_user_password_recycler_view);
        for (char character : characters.toCharArray()) {
            keypad.findViewHolderForAdapterPosition("ABCD".indexOf(character)).itemView.performClick();
        }
    }

    private static View find(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView titleView = title(row);
            if (titleView != null && title.contentEquals(titleView.getText())) {
                return row;
            }
            for (RecyclerView inner : lists(row, new ArrayList<>())) {
                View found = find(inner, title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static List<RecyclerView> lists(View view, List<RecyclerView> found) {
        if (view instanceof RecyclerView) {
            found.add((RecyclerView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                lists(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    // Every row layout names its title view fragment_programmer_item_<widget>_title_text_view.
    private static TextView title(View view) {
        if (view instanceof TextView && (view.getId() >>> 24) == 0x7f
                && view.getResources().getResourceEntryName(view.getId()).endsWith("_title_text_view")) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup && !(view instanceof RecyclerView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = title(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
