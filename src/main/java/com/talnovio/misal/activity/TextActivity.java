/*
 * Shows one text in a full-screen WebView. The text arrives through the launching intent's
 * "title", "type" and "text" extras. onCreate wraps the text in an HTML page whose colors follow
 * the day/night mode, then applies the stored default font size. The options menu lets the user
 * step the font size up or down, saving each change to the shared "fontSize" preference, or send
 * the text to other apps as plain text. The content and preferences fields set in onCreate are
 * reused later by the menu handler.
 */
package com.talnovio.misal.activity;

import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.talnovio.misal.R;

import androidx.appcompat.view.menu.MenuBuilder;

/**
 * Displays a text (massreadings or prayerbook) to the user.
 */
public class TextActivity extends AppCompatActivity {

    /**
     * Set from the launching intent in onCreate. After onCreate, content holds the HTML body as
     * displayed, including the bold title prefix, and the share action reads it from there.
     */
    public String type;
    public String title;
    public String content;
    public String shareText;

    public SharedPreferences preferences;
    public WebSettings webSettings;

    /**
     * Kept equal to the WebView's default font size and to the stored "fontSize" preference. The
     * menu handler keeps it between 10 and 22.
     */
    public int fontSize;

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fullscreentext);

        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        this.getSupportActionBar().setDisplayShowHomeEnabled(true);

        int textColorId;

        // Masks uiMode to its night bits so that other mode flags do not affect the comparison.
        // The same test is repeated below for the background, which swaps the two grey shades.
        if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
            textColorId = R.color.md_grey_100;
        } else {
            textColorId = R.color.md_grey_900;
        }

        final int textColor = ContextCompat.getColor(this, textColorId);

        int backgroundColorId;

        if ((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
            backgroundColorId = R.color.md_grey_900;
        } else {
            backgroundColorId = R.color.md_grey_100;
        }

        final int backgroundColor = ContextCompat.getColor(this, backgroundColorId);

        // Drops the alpha byte so that CSS receives a six-digit RGB value; for example, color int
        // 0xFF123456 becomes "#123456".
        final String textColorHex = String.format("#%06X", 0xFFFFFF & textColor);
        final String backgroundColorHex = String.format("#%06X", 0xFFFFFF & backgroundColor);

        String html = "<!DOCTYPE html>"
                + "<html><head><style>"
                + "body { background-color: " + backgroundColorHex + ";"
                + "color: " + textColorHex + "; }"
                + "</style></head>"
                + "<body style=\"text-align:justify;margin:0;line-height:1.5;font-family: sans-serif-light; word-spacing:2;\"><div>";

        final Intent intent = getIntent();

        if (intent != null) {
            title = intent.getStringExtra("title");
            type = intent.getStringExtra("type");
            content = intent.getStringExtra("text");

            // When a title is present, it is shown in bold above the text, separated by two line
            // breaks. Callers that omit "title" get the body alone.
            if (title != null) {
                content = "<b>" + title + "</b>" + "<br><br>" + content;
            }
        } else {
            // Without an intent, type and title stay null, so the action bar title is set to null.
            content = "<b>Error al cargar la lectura</b>";
        }

        this.getSupportActionBar().setTitle(type);

        final WebView view = findViewById(R.id.fullscreen_content);

        html += content + "</div></body></html>";

        // A null base URL and null history URL mean relative links in the HTML have no base to
        // resolve against.
        view.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);

        preferences = getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(this), Context.MODE_PRIVATE);

        // Falls back to 16 when no size has been saved yet.
        fontSize = preferences.getInt("fontSize", 16);

        webSettings = view.getSettings();

        webSettings.setDefaultFontSize(fontSize);
    }

    @Override
    public final boolean onCreateOptionsMenu(final Menu menu) {
        // Lets the menu_text items show their icons when they land in the overflow menu.
        if (menu instanceof MenuBuilder) {
            ((MenuBuilder) menu).setOptionalIconsVisible(true);
        }

        getMenuInflater().inflate(R.menu.menu_text, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        } else if (item.getItemId() == R.id.action_increase_font) {
            // Upper limit of 22: at 22, a further increase leaves both the font size and the
            // preference unchanged.
            if (fontSize + 1 > 22) {
                return super.onOptionsItemSelected(item);
            }

            final SharedPreferences.Editor edit = preferences.edit();

            fontSize = fontSize + 1;

            // The WebView is updated immediately. apply() then writes the preference
            // asynchronously, so the next TextActivity starts with the new size.
            webSettings.setDefaultFontSize(fontSize);

            edit.putInt("fontSize", fontSize);
            edit.apply();
        } else if (item.getItemId() == R.id.action_decrease_font) {
            // Lower limit of 10; for example, at 10 a decrease does nothing.
            if (fontSize - 1 < 10) {
                return super.onOptionsItemSelected(item);
            }

            final SharedPreferences.Editor edit = preferences.edit();

            fontSize = fontSize - 1;

            webSettings.setDefaultFontSize(fontSize);

            edit.putInt("fontSize", fontSize);
            edit.apply();
        } else if (item.getItemId() == R.id.action_share) {
            if (content != null) {
                // fromHtml turns the stored HTML, including the bold title, into plain text. The
                // app's download string is then appended after an ellipsis line.
                shareText = HtmlCompat.fromHtml(content, HtmlCompat.FROM_HTML_MODE_LEGACY) + "\n\n ... \n" + getString(R.string.download);
            } else {
                shareText = "Error al cargar la lectura";
            }

            final Intent shareIntent = new Intent();

            shareIntent.setAction(Intent.ACTION_SEND);

            shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
            shareIntent.setType("text/plain");
            startActivity(Intent.createChooser(shareIntent, null));
        }

        // Every branch, including the handled ones, still hands the item to the superclass.
        return super.onOptionsItemSelected(item);

    }

}
