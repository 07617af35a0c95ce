package fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.ListFragment;

/**
 * A list screen: builds its view in onCreateView(inflater, container), asks for its options menu
 * through mHasMenu and hands a row tap to onItemSelected.
 */
public abstract class BaseFragment extends ListFragment {

    /** The hosting activity, set on attach. */
    public static final class Host {
        public FragmentActivity activity;
    }

    public final Host mHost = new Host();

    public boolean mHasMenu;

    public abstract View onCreateView(LayoutInflater inflater, ViewGroup container);

    public abstract void onItemSelected(int position);

    public void onCreateOptionsMenu(Menu menu) {
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        mHost.activity = requireActivity();
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = onCreateView(inflater, container);
        setHasOptionsMenu(mHasMenu);
        return view;
    }

    @Override
    public final void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        onCreateOptionsMenu(menu);
    }

    @Override
    public final void onListItemClick(final ListView list, final View view, final int position, final long id) {
        onItemSelected(position);
    }
}
