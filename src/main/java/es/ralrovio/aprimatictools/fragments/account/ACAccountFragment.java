package es.ralrovio.aprimatictools.fragments.account;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import es.ralrovio.aprimatictools.R;
import es.ralrovio.aprimatictools.controller.ACAuthenticationManager;
import es.ralrovio.aprimatictools.controller.ACMenuManager;
import es.ralrovio.aprimatictools.controller.IACMenuManager;
import es.ralrovio.aprimatictools.fragments.dialogs.ACMenuDialogItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Account screen that shows the signed-in user's e-mail. It registers itself with ACMenuManager
 * for its whole attached lifetime.
 */
public class ACAccountFragment extends Fragment implements IACMenuManager
{
    /**
     * Default constructor.
     */
    public ACAccountFragment()
    {
    }

    /**
     * Registers this fragment as the last fragment in the menu manager when it gets attached.
     * @param context Context the fragment is attached to.
     */
    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // Registration happens on attach and is undone in onDetach, so the menu manager tracks
        // this fragment only while it is attached.
        ACMenuManager.getInstance().setLastFragment(this);
    }

    /**
     * Called once the fragment is associated with its activity.
     * @param savedInstanceState If the fragment is started from a previously saved state, the saved state provided to onCreate().
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is never called and the settings item would stay
        // visible.
        setHasOptionsMenu(true);
    }

    /**
     * Called to have the fragment instantiate its user interface view.
     * @param inflater The LayoutInflater object that can be used to inflate any views in the fragment.
     * @param container If non-null, this is the parent view that the fragment's UI will be attached to.
     *                  The fragment should not add the view itself, but this can be used to generate the
     *                  LayoutParams of the view.
     * @param savedInstanceState If non-null, this fragment is being re-constructed from a previous saved
     *                           state as given here.
     * @return View The View for the fragment's UI, showing the e-mail of the current user.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View mView = inflater.inflate(R.layout.fragment_account, container, false);
        TextView mEmailTextView = mView.findViewById(R.id.fragment_account_text_view);
        // Requires a signed-in user when the view is created, because the e-mail is read straight
        // from the current user.
        mEmailTextView.setText(ACAuthenticationManager.getInstance().getCurrentFirebaseUser().getEmail());

        return mView;
    }

    /**
     * Called when the Fragment is visible to the user. This is generally tied to Activity.onStart() of the
     * containing Activity's lifecycle.
     */
    @Override
    public void onStart()
    {
        super.onStart();
        // The cast requires the hosting activity to be an AppCompatActivity. The true flag is
        // passed every time this fragment starts.
        ACMenuManager.getInstance().updateFunctionalViews((AppCompatActivity) getActivity(), true);
    }

    /**
     * Called when the fragment is visible to the user and actively running. This is generally tied to Activity.onResume()
     * of the containing Activity's lifecycle.
     */
    @Override
    public void onResume()
    {
        super.onResume();
    }

    /**
     * Called when the fragment is no longer attached to its activity. This is called after onDestroy().
     */
    @Override
    public void onDetach()
    {
        super.onDetach();
        // Unregisters this fragment, pairing with setLastFragment in onAttach.
        ACMenuManager.getInstance().removeFragment((AppCompatActivity) getActivity(), this);
    }

    /**
     * Initialize the contents of the Fragment host's standard options menu. The settings item is hidden
     * for this fragment.
     * @param menu The options menu in which you place your items.
     * @param inflater_ Inflater that can be used to inflate menu items.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater_)
    {
        // Relies on the host having already inflated a menu that contains action_common_settings.
        // The item is hidden before the superclass call, so it stays hidden while this fragment
        // shows.
        menu.findItem(R.id.action_common_settings).setVisible(false);
        super.onCreateOptionsMenu(menu, inflater_);
    }

    /**
     * Unique name for this back state.
     * @return String Unique name of the fragment.
     */
    @Override
    public String getBackStackStateName()
    {
        return "account_fragment";
    }

    /**
     * String of resource with the title fragment.
     * @return String Title fragment.
     */
    @Override
    public final String getTitle()
    {
        /*
         The title is the text that appears in the ActionBar when you are in the fragment
         that represents this button. That is, if you click the button and enter that fragment,
         the title returned by this method will be the label of the ActionBar.
         */

        return getString(R.string.account);
    }

    /**
     * String of resource with the subtitle fragment.
     * @return String Subtitle fragment.
     */
    @Override
    public final String getSubtitle()
    {
        /*
         The subtitle is the text that appears in the ActionBar when you are in the fragment
         that represents this button. That is, if you click the button and enter that fragment,
         the subtitle returned by this method will be the text below the label of the ActionBar.
         */

        return null;
    }

    /**
     * List of menu dialog items for this fragment. This fragment has none.
     * @param mContext Context of the calling activity.
     * @return List<ACMenuDialogItem> Empty list.
     */
    @Override
    public List<ACMenuDialogItem> getMenuDialogItems(Context mContext)
    {
        // Returns a new list on each call, so callers may add to it without affecting later calls.
        List<ACMenuDialogItem> mACMenuDialogItemList = new ArrayList<>();
        return mACMenuDialogItemList;
    }
}
