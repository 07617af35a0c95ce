package fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;

/**
 * A list screen: builds its view in onCreateView(inflater, container), fills its options menu in
 * onCreateOptionsMenu(menu) and hands a row tap to onItemSelected.
 */
public abstract class BaseFragment extends ListFragment {

    public abstract View onCreateView(LayoutInflater inflater, ViewGroup container);

    public abstract void onItemSelected(int position);

    public void onCreateOptionsMenu(Menu menu) {
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return onCreateView(inflater, container);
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
