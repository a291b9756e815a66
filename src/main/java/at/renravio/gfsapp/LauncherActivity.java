/*
 * Launcher screen that collects an endpoint URL and a theme, then opens TabrisActivity with them.
 * On create it builds the views, restores the last endpoint and theme from the activity's private
 * preferences and calls connect() at once, so the restored endpoint opens without user input.
 * connect() hands the trimmed URL to UrlResolver. When the result returns through
 * ServerCheckListener on the UI thread, startTabris saves the settings, puts the URL at the front
 * of a JSON history list and starts the target activity. Extras from cloud push intents are passed
 * on to that activity.
 */
package at.renravio.gfsapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;

import com.eclipsesource.tabris.android.PendingUri;
import com.eclipsesource.tabris.android.TabrisActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LauncherActivity extends Activity
{

  TextView urlField;
  private Spinner themeSpinner;

  /**
   * Returns the saved spinner position, or 0, the first entry, when nothing has been saved.
   */
  private int getSavedTheme()
  {
    SharedPreferences pref = getPreferences(Activity.MODE_PRIVATE);
    return pref.getInt("theme", 0);
  }

  /**
   * Returns the extras only for the cloud push action and null for any other or missing action, so
   * ordinary launches add no extras.
   */
  Bundle getPushExtras(Intent data)
  {
    String action = data.getAction();
    Bundle extras = null;
    if(action != null && action.equals("com.eclipsesource.tabris.android.CLOUD_PUSH_MESSAGE")) {
      extras = data.getExtras();
    }
    return extras;
  }

  private String buildEndPointHistory(SharedPreferences pref, String endPoint)
  {
    Gson gson = new Gson();
    String savedEndPointHistory = pref.getString("endPointHistory", null);
    List<String> history;
    if(savedEndPointHistory != null)
    {
      history = mergeEndPointHistory(gson, savedEndPointHistory, endPoint);
    }
    else
    {
      history = Arrays.asList(endPoint);
    }
    return gson.toJson(history);
  }

  /**
   * Prepends endPoint unless it is already first, then keeps at most 14 entries. For example,
   * saved [b, a] with c gives [c, b, a], while b leaves [b, a] as is. An endpoint found further
   * down the list is added again at the front, so duplicates can occur.
   */
  private List<String> mergeEndPointHistory(Gson gson, String savedEndPointHistory, String endPoint)
  {
    String[] savedHistory = gson.fromJson(savedEndPointHistory, String[].class);
    List<String> history = new ArrayList<String>(Arrays.asList(savedHistory));
    String latest = history.get(0);
    if(latest == null || !latest.equals(endPoint))
    {
      history.add(0, endPoint);
      // Limit the history
      history = history.subList(0, Math.min(history.size(), 14));
    }
    return history;
  }

  private void applyIntentExtras(Intent intent, Bundle extras)
  {
    if(extras != null)
    {
      intent.putExtras(extras);
    }
  }

  /**
   * The progress dialog shown here is dismissed later by ShowEndPointRunnable once a URL comes
   * back.
   */
  private void resolveAndConnect(final String url)
  {
    ProgressDialog dialog = UrlResolver.showProgress(this);
    ServerCheckListener listener = new ServerCheckListener(this, dialog);
    UrlResolver.resolveUrl(url, listener);
  }

  /**
   * buildEndPointHistory reads the history as stored before this commit, and the editor then
   * overwrites it together with the other settings.
   */
  private void saveSettings(String url, int theme)
  {
    SharedPreferences pref = getPreferences(Activity.MODE_PRIVATE);
    SharedPreferences.Editor editor = pref.edit();
    editor.putString("userEndPointUrl", url);
    editor.putString("appEndPointUrl", "https://gfs2.company.example/GFS/app");
    editor.putString("endPointHistory", buildEndPointHistory(pref, url));
    editor.putInt("theme", theme);
    editor.commit();
  }

  private String getStartEndPoint()
  {
    SharedPreferences pref = getPreferences(Activity.MODE_PRIVATE);
    String userUrl = pref.getString("userEndPointUrl", null);
    String appUrl = pref.getString("appEndPointUrl", null);
    if(isNonEmpty("https://gfs2.company.example/GFS/app") && !"https://gfs2.company.example/GFS/app".equals(appUrl))
    {
      return "https://gfs2.company.example/GFS/app";
    }
    if(isNonEmpty(userUrl))
    {
      return userUrl;
    }
    if(isNonEmpty("https://gfs2.company.example/GFS/app"))
    {
      return "https://gfs2.company.example/GFS/app";
    }
    return "https://";
  }

  /**
   * A push reaching the running activity starts TabrisActivity at once with the start endpoint and
   * the push extras, bypassing UrlResolver.
   */
  private void handleCloudPush(Intent intent)
  {
    Bundle extras = getPushExtras(intent);
    if(extras != null)
    {
      startTabris(getStartEndPoint(), extras);
    }
  }

  private boolean isNonEmpty(String url)
  {
    return url != null && url.length() > 0;
  }

  private void setupConnectButton()
  {
    View button = findViewById(R.id.button_connect);
    button.setOnClickListener(new ConnectClickListener(this));
  }

  private void setupHistoryButton()
  {
    View button = findViewById(R.id.history);
    button.setOnClickListener(new HistoryClickListener());
    updateHistoryVisibility();
  }

  private void setupViews()
  {
    setupUrlField();
    setupThemeSpinner();
    setupConnectButton();
    setupHistoryButton();
    setupFeedbackText();
  }

  private void setupFeedbackText()
  {
    TextView textView = (TextView) findViewById(R.id.provide_feedback_text);
    textView.setMovementMethod(LinkMovementMethod.getInstance());
  }

  private void setupThemeSpinner()
  {
    List<String> items = Arrays.asList("Manifest Theme", "Light Theme",
        "Light Theme (Dark ActionBar)", "Dark Theme");
    ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
        items);
    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    themeSpinner = (Spinner) findViewById(R.id.spinner_theme);
    themeSpinner.setAdapter(adapter);
  }

  private void setupUrlField()
  {
    urlField = (TextView) findViewById(R.id.text_url);
    urlField.setText("https://");
    urlField.setOnEditorActionListener(new UrlEditorActionListener(this));
  }

  private void restoreFields()
  {
    urlField.setText(getStartEndPoint());
    themeSpinner.setSelection(getSavedTheme());
  }

  /**
   * Null text is ignored. Empty text is still passed on, and UrlResolver returns it unchanged.
   */
  final void connect()
  {
    CharSequence urlText = urlField.getText();
    if(urlText != null)
    {
      String url = String.valueOf(urlText).trim();
      resolveAndConnect(url);
    }
  }

  /**
   * Shows the history button only after a history has been saved, which startTabris does on each
   * connection.
   */
  private void updateHistoryVisibility()
  {
    SharedPreferences pref = getPreferences(Activity.MODE_PRIVATE);
    findViewById(R.id.history).setVisibility(
        pref.contains("endPointHistory") ? View.VISIBLE : View.GONE);
  }

  /**
   * Extras added last by applyIntentExtras replace any same-named key set above.
   */
  void startTabris(String url, Bundle extras)
  {
    int theme = themeSpinner.getSelectedItemPosition();
    saveSettings(url, theme);
    Intent tabris = new Intent(this, TabrisActivity.class);
    tabris.putExtra("endPoint", url);
    tabris.putExtra("theme", theme);
    tabris.putExtra("networkConnectionTimeout", 90000);
    tabris.putExtra("networkReadTimeout", 90000);
    tabris.putExtra("networkNumberOfRetries", 3);
    tabris.putExtra("strictSSL", true);
    applyIntentExtras(tabris, extras);
    updateHistoryVisibility();
    startActivityForResult(tabris, 0);
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    PendingUri.captureUri(getIntent());
    // The action bar feature must be requested before setContentView, or the platform throws.
    getWindow().requestFeature(android.view.Window.FEATURE_ACTION_BAR);
    setContentView(R.layout.main);
    setupViews();
    restoreFields();
    connect();
  }

  @Override
  protected void onNewIntent(Intent intent)
  {
    PendingUri.captureUri(intent);
    handleCloudPush(intent);
    updateHistoryVisibility();
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    SharedPreferences pref = getPreferences(Activity.MODE_PRIVATE);
    pref.getString("userEndPointUrl", "https://");
  }

  /**
   * Opens a dialog that lists the saved history; if no history is stored, no dialog appears.
   */
  class HistoryClickListener implements View.OnClickListener
  {
    // Outer activity, used by the history item listener
    final LauncherActivity activity = LauncherActivity.this;

    private HistoryClickListener()
    {
    }

    @Override
    public void onClick(View v)
    {
      SharedPreferences preferences = getPreferences(Activity.MODE_PRIVATE);
      String savedEndPointHistory = preferences.getString("endPointHistory", null);
      if(savedEndPointHistory != null)
      {
        Gson gson = new Gson();
        // Parses the same JSON array that buildEndPointHistory writes, and passes that array to
        // the item listener so a tapped index maps to the entry shown.
        String[] history = gson.fromJson(savedEndPointHistory, String[].class);
        new AlertDialog.Builder(LauncherActivity.this).setItems(history, new HistoryItemClickListener(this, history)).show();
      }
    }
  }
}
