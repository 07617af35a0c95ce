/*
 * Lists the mass readings for a chosen day and opens a tapped reading in TextActivity.
 * onCreateView builds the retry button and the adaptive banner ad, then calls refreshData.
 * refreshData checks connectivity, makes sure a mass language preference exists, and then either
 * starts loadReadings or shows the offline message with a retry button. loadReadings binds a fresh
 * empty list to the adapter and hands off to ReadingsLoader. The date dialog, opened from the menu
 * or from list row 0, passes the chosen day to ReadingDialogListener.
 */
package com.talnovio.misal.ui.massreadings;

import dates.DayPicker;

import listeners.InitListener;

import adapters.TextListAdapter;

import models.Reading;

import tasks.ClickListener;
import tasks.ReadingDialogListener;
import tasks.ReadingsLoader;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.talnovio.misal.R;
import com.talnovio.misal.activity.TextActivity;

import prefs.PreferencesHelper;

import fragment.BaseFragment;

import java.util.ArrayList;
import java.util.Date;

public class MassReadingsFragment extends BaseFragment {

	/**
	 * Records the outcome of the last connectivity check in refreshData.
	 */
	public boolean hasConnection;

	public TextListAdapter adapter;

	public PreferencesHelper preferencesHelper;

	public DayPicker dayPicker;

	public Date lastUpdated = new Date();

	public ArrayList<Reading> readings;

	public String language;

	public TextView messageView;

	public Button retryButton;

	public AdView adView;
	public FrameLayout adContainer;
	public ProgressBar progressBar;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public MassReadingsFragment() {
    }

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container) {

		View contentV = inflater.inflate(R.layout.fragment_massreadings, container, false);

        setHasOptionsMenu(true);

		// Without an attached activity none of the views, helpers or ads are set up, and only the
		// inflated layout is returned.
		if (getActivity() != null) {

			messageView = contentV.findViewById(R.id.message);

			retryButton = contentV.findViewById(R.id.refresh);

			retryButton.setOnClickListener(new View.OnClickListener() {

				@Override

				public void onClick(View v) {

					// Retrying repeats the whole refresh, including the connectivity check.
					refreshData();

				}

			});

			progressBar = contentV.findViewById(R.id.progress);
			preferencesHelper = new PreferencesHelper(requireContext(), 3);

			dayPicker = new DayPicker(5);

			MobileAds.initialize(requireActivity(), new InitListener(1));

			adContainer = contentV.findViewById(R.id.adContainerView);
			adView = new AdView(requireContext());

			Display display = requireActivity().getWindowManager().getDefaultDisplay();

			DisplayMetrics outMetrics = new DisplayMetrics();

			display.getMetrics(outMetrics);

			float density = outMetrics.density;

			// Before layout the container width is still 0, so the screen width in pixels is used
			// instead.
			float adWidthPixels = adContainer.getWidth();

			if (adWidthPixels == 0) {
				adWidthPixels = outMetrics.widthPixels;
			}

			// Converts pixels to dp for the adaptive banner size; for example, 1080 px at density
			// 2.625 gives 411 dp.
			int adWidth = (int) (adWidthPixels / density);

			AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(requireContext(), adWidth);

			adView.setAdSize(adSize);
			adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
			adContainer.removeAllViews();
			adContainer.addView(adView);
			final AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);

			// The first load runs as soon as the view is built, with no wait for onResume.
			refreshData();

        }

        return contentV;

	}

	@Override
	public final void onDestroyView() {

		if (adView != null) {

			// Releases the banner before the view hierarchy goes away.
			adView.destroy();

		}

		super.onDestroyView();

	}

	@Override

	public final void onCreateOptionsMenu(Menu menu) {

		// Clears the menu first, so only the menu_massreadings items show while this fragment is
		// active.
		menu.clear();

		getActivity().getMenuInflater().inflate(R.menu.menu_massreadings, menu);

	}

    @Override

    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_date) {
            showDateDialog();
        }

        // Returns false even after handling the date item.
        return false;
	}



	@Override

	public final void onResume() {

		super.onResume();
	}



	@Override

	public final void onPause() {

		super.onPause();

	}



	@Override

	public final void onItemSelected(int position) {

		// The adapter position indexes readings directly. Row 0 opens the date dialog instead of a
		// reading.
		if (position == 0) {
			showDateDialog();

		} else {
			Intent intent = new Intent(requireContext(), TextActivity.class);
			intent.putExtra("title", readings.get(position).title);
			intent.putExtra("text", readings.get(position).text);
			intent.putExtra("type", readings.get(position).type);
			// TextActivity as shown reads only "title", "text" and "type", so the language extra
			// has no effect there.
			intent.putExtra("language", language);
			startActivity(intent);

		}

	}



	public final void showDateDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());

		builder.setTitle(R.string.choosedate);
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(requireContext(), android.R.layout.select_dialog_item);
		// The dialog rows are exactly the day strings from dayPicker, in the same order.
		ArrayList<String> days = dayPicker.getDays();

		for (String day : days) {

			arrayAdapter.add(day);

		}

		builder.setNegativeButton(R.string.cancel, new ClickListener(1));

		builder.setAdapter(arrayAdapter, new ReadingDialogListener(this, arrayAdapter));

		builder.show();

	}

	public final void loadReadings() {

		// Each load replaces the list and adapter, so rows from an earlier day are dropped before
		// the loader runs.
		readings = new ArrayList<>();

		adapter = new TextListAdapter(requireContext(), readings);

		setListAdapter(adapter);

		adapter.clear();

		adapter.notifyDataSetChanged();

		new ReadingsLoader(this, 0).execute();

	}



	@SuppressWarnings("deprecation")

	public final void refreshData() {

		// Empties the current list and hides any earlier message before the new attempt.
		clearReadings();

		messageView.setVisibility(View.GONE);

		retryButton.setVisibility(View.GONE);

		ConnectivityManager cm = (ConnectivityManager) preferencesHelper.context.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo networkInfo = cm.getActiveNetworkInfo();

		// Counts any active network as a connection, without checking whether it is actually
		// online.
		boolean isConnected = networkInfo != null;

		if (isConnected) {

			hasConnection = true;

			SharedPreferences preferences = preferencesHelper.preferences;

			String currentLanguage = preferences.getString("pref_key_mass_language", "null");

			// On first use, "null" stands for "not set". The device locale's display language is
			// then saved as the mass language.
			if (currentLanguage.equalsIgnoreCase("null")) {

				SharedPreferences.Editor edit = preferences.edit();

				String lang = preferencesHelper.context.getResources().getConfiguration().locale.getDisplayLanguage();

				edit.putString("pref_key_mass_language", lang);

				edit.apply();

			}

			// Reads back the value just saved or kept; "español" is used only if the key is
			// somehow still absent.
			language = preferences.getString("pref_key_mass_language", "español");

			loadReadings();

		} else {

			hasConnection = false;

			showMessage(getResources().getString(R.string.noInternetAccess));

		}

	}



	public final void clearReadings() {

		// readings stays null until the first loadReadings, so this does nothing on the very first
		// refresh.
		if (readings != null) {

			readings.clear();

			adapter = new TextListAdapter(requireContext(), readings);

			setListAdapter(adapter);

			adapter.clear();

			adapter.notifyDataSetChanged();

		}

	}



	/**
	 * Shows the retry button together with the message, so the user can run refreshData again.
	 */
	public final void showMessage(String msg) {

		messageView.setText(msg);

		messageView.setVisibility(View.VISIBLE);

		retryButton.setVisibility(View.VISIBLE);

	}



}
