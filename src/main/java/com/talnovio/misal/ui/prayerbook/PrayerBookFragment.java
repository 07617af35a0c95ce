/*
 * A two-level prayer book browser. onResume resolves the prayer book language and reads six asset
 * files for that language into a PrayerTexts object. It then shows the five-entry index.
 * onItemSelected is driven by the section field: from the index (-1), a tap switches to one of
 * five section lists. Within a section, row 0 returns to the index and any other row maps to a
 * global prayer number. That number goes to getPrayer, and the result opens in TextActivity. The
 * reloadOnResume flag keeps the current section when the user returns from a prayer, instead of
 * rebuilding the index.
 */
package com.talnovio.misal.ui.prayerbook;

import listeners.InitListener;

import adapters.TextListAdapter;

import prefs.PreferencesHelper;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.talnovio.misal.R;
import com.talnovio.misal.activity.TextActivity;

import prayers.PrayerTexts;

import fragment.BaseFragment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class PrayerBookFragment extends BaseFragment {

	/**
	 * Holds every section list loaded by the latest onResume reload. getPrayer is called on it for
	 * the prayer bodies.
	 */
	public PrayerTexts prayers;

	public TextListAdapter adapter;

	public PreferencesHelper preferencesHelper;

	/**
	 * A one-shot skip: set false just before opening a prayer, and reset to true by the next
	 * onResume. Only that one resume skips the reload.
	 */
	public boolean reloadOnResume = true;

	public String language;

	/**
	 * -1 means the index is shown; 0 to 4 name the section currently listed. Together with the
	 * adapter content, it decides how onItemSelected reads a position.
	 */
	public int section;
	public AdView adView;
	public FrameLayout adContainer;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public PrayerBookFragment() {

    }

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container) {

		View contentV = inflater.inflate(R.layout.fragment_prayerbook, container, false);

        setHasOptionsMenu(true);
		preferencesHelper = new PreferencesHelper(getActivity(), 3);

		MobileAds.initialize(requireActivity(), new InitListener(1));

		adContainer = contentV.findViewById(R.id.adContainerView);
		adView = new AdView(requireContext());

		Display display = requireActivity().getWindowManager().getDefaultDisplay();

		DisplayMetrics outMetrics = new DisplayMetrics();

		display.getMetrics(outMetrics);

		float density = outMetrics.density;

		// The width is normally still 0 here, so the screen width is used. Dividing by density
		// gives dp; for example, 1440 px at density 3.5 gives 411 dp.
		float adWidthPixels = adContainer.getWidth();

		if (adWidthPixels == 0) {
			adWidthPixels = outMetrics.widthPixels;
		}

		int adWidth = (int) (adWidthPixels / density);

		AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(requireContext(), adWidth);

		adView.setAdSize(adSize);
		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		adContainer.removeAllViews();
		adContainer.addView(adView);
		final AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

        return contentV;

	}

	@Override
	public final void onDestroyView() {

		if (adView != null) {

			adView.destroy();

		}

		super.onDestroyView();

	}

	@Override

	public final void onResume() {

		super.onResume();

		if (reloadOnResume) {
			SharedPreferences preferences = preferencesHelper.preferences;
			String currentLanguage = preferences.getString("pref_key_prayer_book_language", "null");
			// "null" means unset, so the device locale's display language is stored as the first
			// choice.
			if (currentLanguage.equalsIgnoreCase("null")) {
				SharedPreferences.Editor edit = preferences.edit();
				String lang = preferencesHelper.context.getResources().getConfiguration().locale.getDisplayLanguage();
				edit.putString("pref_key_prayer_book_language", lang);
				edit.apply();
			}
			String storedLanguage = preferences.getString("pref_key_prayer_book_language", "latin");
			// Maps the stored name, ignoring case, to an asset suffix. Anything other than the
			// four listed names becomes "la". For example, "English" is first set to "la" by the
			// else branch, then overridden to "en". A name such as "Deutsch" stays "la".
			if (storedLanguage.equalsIgnoreCase("español")) {
				language = "es";
			} else {
				language = "la";
			}
			if (storedLanguage.equalsIgnoreCase("english")) {
				language = "en";
			}
			if (storedLanguage.equalsIgnoreCase("português")) {
				language = "pt";
			}
			if (storedLanguage.equalsIgnoreCase("français")) {
				language = "fr";
			}
			Log.i("TDR", language);
			// Each reload returns to the index level, matching the index list installed at the end
			// of this block.
			section = -1;

			// Load every prayer section of the chosen language from the assets
			Context context = getActivity();
			PrayerTexts texts = new PrayerTexts();
			// Each array's size equals the number of rows its list offers in onItemSelected. The
			// section arrays have one more entry than prayers, for row 0, which goes back to the
			// index.
			texts.index = new String[5];
			texts.common = new String[10];
			texts.virgin = new String[5];
			texts.rosary = new String[6];
			texts.deceased = new String[2];
			texts.context = context;
			texts.language = language;
			// Each file is opened and closed on its own. If one fails, its stack trace is printed
			// and loading continues with the next, leaving that array's entries null.
			try (InputStream stream = context.getAssets().open("index_" + language + ".txt");
					InputStreamReader streamReader = new InputStreamReader(stream);
					BufferedReader reader = new BufferedReader(streamReader)) {
				for (int i = 0; i < 5; i++) {
					// readLine returns null past the end of the file, so a short file leaves
					// trailing null entries instead of failing.
					texts.index[i] = reader.readLine();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			try (InputStream stream = context.getAssets().open("common_" + language + ".txt");
					InputStreamReader streamReader = new InputStreamReader(stream);
					BufferedReader reader = new BufferedReader(streamReader)) {
				for (int i = 0; i < 10; i++) {
					texts.common[i] = reader.readLine();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			try (InputStream stream = context.getAssets().open("virgin_" + language + ".txt");
					InputStreamReader streamReader = new InputStreamReader(stream);
					BufferedReader reader = new BufferedReader(streamReader)) {
				for (int i = 0; i < 5; i++) {
					texts.virgin[i] = reader.readLine();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			try (InputStream stream = context.getAssets().open("rosary_" + language + ".txt");
					InputStreamReader streamReader = new InputStreamReader(stream);
					BufferedReader reader = new BufferedReader(streamReader)) {
				for (int i = 0; i < 6; i++) {
					texts.rosary[i] = reader.readLine();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			try (InputStream stream = context.getAssets().open("devotions_" + language + ".txt");
					InputStreamReader streamReader = new InputStreamReader(stream);
					BufferedReader reader = new BufferedReader(streamReader)) {
				// The Latin book has fewer devotions than the other languages
				if (!language.equalsIgnoreCase("la")) {
					// Non-Latin files supply 9 lines (row 0 plus 8 devotions); the Latin file
					// supplies 2. If this file fails to open, devotions stays null.
					texts.devotions = new String[9];
					for (int i = 0; i < 9; i++) {
						texts.devotions[i] = reader.readLine();
					}
				} else {
					texts.devotions = new String[2];
					for (int i = 0; i < 2; i++) {
						texts.devotions[i] = reader.readLine();
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			try (InputStream stream = context.getAssets().open("deceased_" + language + ".txt");
					InputStreamReader streamReader = new InputStreamReader(stream);
					BufferedReader reader = new BufferedReader(streamReader)) {
				for (int i = 0; i < 2; i++) {
					texts.deceased[i] = reader.readLine();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			prayers = texts;
			// Shows the five index lines and stores the adapter, so later navigation can replace
			// it the same way.
			setListAdapter(adapter = new TextListAdapter(getActivity(), prayers.index));
		} else {
			reloadOnResume = true;
		}
		Log.i("PrayerBookFragment", "Prayer Book");
	}

	@Override

	public final void onItemSelected(int position) {
		String[] out;
		String text = "Error";
		boolean showInList = true;
		// Outer switch: the level currently shown. Inner switch: the tapped row. Index rows 0 to 4
		// select sections 0 to 4 and show that section's lines.
		switch (section) {
			case -1:
				switch (position) {
					case 0:
						out = prayers.common;
						section = 0;
						break;
					case 1:
						out = prayers.virgin;
						section = 1;
						break;
					case 2:
						out = prayers.rosary;
						section = 2;
						break;
					case 3:
						out = prayers.devotions;
						section = 3;
						break;
					case 4:
						out = prayers.deceased;
						section = 4;
						break;
					default:
						// Positions with no mapping show a one-row "Error" list, and section is
						// left as it was.
						out = new String[]{"Error"};
						break;
				}
				break;
			case 0:
				switch (position) {
					case 0:
						// Row 0 of every section returns to the index, and section goes back to
						// -1.
						out = prayers.index;
						section = -1;
						break;
					case 1:
						showInList = false;
						out = new String[1];
						// Common prayers are numbered 0 to 8, so row n calls getPrayer(n - 1); for
						// example, row 9 gives prayer 8.
						text = prayers.getPrayer(0);
						break;
					case 2:
						showInList = false;
						out = new String[1];
						text = prayers.getPrayer(1);
						break;
					case 3:
						showInList = false;
						out = new String[1];
						text = prayers.getPrayer(2);
						break;
					case 4:
						showInList = false;
						out = new String[1];
						text = prayers.getPrayer(3);
						break;
					case 5:
						showInList = false;
						out = new String[1];
						text = prayers.getPrayer(4);
						break;
					case 6:
						showInList = false;
						out = new String[1];
						text = prayers.getPrayer(5);
						break;
					case 7:
						showInList = false;
						out = new String[1];
						text = prayers.getPrayer(6);
						break;
					case 8:
						showInList = false;
						out = new String[1];
						text = prayers.getPrayer(7);
						break;
					case 9:
						showInList = false;
						out = new String[1];
						text = prayers.getPrayer(8);
						break;
					default:
						out = new String[]{"Error"};
						break;
				}
				break;
			case 1:
				switch (position) {
					case 0:
						out = prayers.index;
						section = -1;
						break;
					case 1:
						showInList = false;
						out = new String[1];
						// Virgin rows 1 to 4 continue the global numbering at 9, so getPrayer gets
						// the row number plus 8.
						text = prayers.getPrayer(9);
						break;
					case 2:
						showInList = false;
						out = new String[1];
						text = prayers.getPrayer(10);
						break;
					case 3:
						showInList = false;
						out = new String[1];
						text = prayers.getPrayer(11);
						break;
					case 4:
						showInList = false;
						out = new String[1];
						text = prayers.getPrayer(12);
						break;
					default:
						out = new String[]{"Error"};
						break;
				}
				break;
			case 2:
				switch (position) {
					case 0:
						out = prayers.index;
						section = -1;
						break;
					case 1:
						showInList = false;
						out = new String[1];
						// Rosary rows 1 to 5 map to prayers 13 to 17, which is the row number plus
						// 12.
						text = prayers.getPrayer(13);
						break;
					case 2:
						showInList = false;
						out = new String[1];
						text = prayers.getPrayer(14);
						break;
					case 3:
						showInList = false;
						out = new String[1];
						text = prayers.getPrayer(15);
						break;
					case 4:
						showInList = false;
						out = new String[1];
						text = prayers.getPrayer(16);
						break;
					case 5:
						showInList = false;
						out = new String[1];
						text = prayers.getPrayer(17);
						break;
					default:
						out = new String[]{"Error"};
						break;
				}
				break;
			case 3:
				switch (position) {
					case 0:
						out = prayers.index;
						section = -1;
						break;
					case 1:
						showInList = false;
						out = new String[1];
						// Devotion rows 1 to 8 map to prayers 18 to 25, which is the row number
						// plus 17.
						text = prayers.getPrayer(18);
						break;
					case 2:
						showInList = false;
						out = new String[1];
						text = prayers.getPrayer(19);
						break;
					case 3:
						showInList = false;
						out = new String[1];
						text = prayers.getPrayer(20);
						break;
					case 4:
						showInList = false;
						out = new String[1];
						text = prayers.getPrayer(21);
						break;
					case 5:
						showInList = false;
						out = new String[1];
						text = prayers.getPrayer(22);
						break;
					case 6:
						showInList = false;
						out = new String[1];
						text = prayers.getPrayer(23);
						break;
					case 7:
						showInList = false;
						out = new String[1];
						text = prayers.getPrayer(24);
						break;
					case 8:
						showInList = false;
						out = new String[1];
						text = prayers.getPrayer(25);
						break;
					default:
						out = new String[]{"Error"};
						break;
				}

				break;
			case 4:
				switch (position) {
					case 0:
						out = prayers.index;
						section = -1;
						break;
					case 1:
						showInList = false;
						out = new String[1];
						// The single deceased prayer is number 26, the last in the numbering.
						text = prayers.getPrayer(26);
						break;
					default:
						out = new String[]{"Error"};
						break;
				}
				break;
			default:
				out = new String[]{"Error"};
				break;
		}
		// Navigation between levels swaps the list in place. A prayer row instead leaves the list
		// and section untouched and opens the text in TextActivity.
		if (showInList) {
			setListAdapter(adapter = new TextListAdapter(getActivity(), out));
			adapter.notifyDataSetChanged();
		} else {
			// Keeps the current section on screen when the user comes back, because the next
			// onResume skips the reload.
			reloadOnResume = false;
			// The prayer text goes in the "text" extra. No "title" extra is sent, so TextActivity
			// adds no bold heading.
			String type = getResources().getString(R.string.prayer);
			Intent intent = new Intent(getActivity(), TextActivity.class);
			intent.putExtra("language", language);
			intent.putExtra("text", text);
			intent.putExtra("type", type);
			startActivity(intent);
		}

	}

}
