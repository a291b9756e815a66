/*
 * Turns a typed URL into the final endpoint and reports it through ResolveCallback. Null, blank or
 * https input is reported at once on the caller's thread; anything else is resolved by an
 * AsyncTask in the background. There, known hosts are rewritten to https without network access.
 * Other URLs get one request, and a 301 or 302 Location header is resolved against the original
 * URL. Any exception during resolution makes it report the input unchanged.
 */
package at.renravio.gfsapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

public class UrlResolver
{
  private static final List<String> KNOWN_HOSTS = Arrays.asList("gfs2.company.example", "app.company.example",
      "comtrack.company.example", "service.company.example");

  public static ProgressDialog showProgress(Activity activity)
  {
    // The final true makes the progress indicator indeterminate.
    ProgressDialog dialog = ProgressDialog.show(activity, "", "Retrieving server information", true);
    dialog.show();
    return dialog;
  }

  /**
   * Any exception from cancel is logged and swallowed, so the caller still goes on to start the
   * next activity.
   */
  public static void dismissProgress(ProgressDialog dialog)
  {
    try
    {
      dialog.cancel();
    }
    catch(Exception exception)
    {
      Log.e("gps-migration-helper", "Failed to cancel progress dialog", exception);
    }
  }

  public static void resolveUrl(String url, ResolveCallback callback)
  {
    // A scheme-less input such as "host/path" is not https and goes to the task, where new URL
    // fails for lack of a protocol and the input is returned as typed.
    if(url == null || url.trim().isEmpty() || url.startsWith("https://"))
    {
      callback.onResolved(url);
    }
    else
    {
      ResolveUrlTask resolveTask = new ResolveUrlTask(url, callback);
      resolveTask.execute();
    }
  }

  public static class ResolveUrlTask extends AsyncTask<Void, Void, Void>
  {
    private final String url;
    private final ResolveCallback callback;

    ResolveUrlTask(String url, ResolveCallback callback)
    {
      this.url = url;
      this.callback = callback;
    }

    private String resolve()
    {
      try
      {
        URL urlLocation = new URL(url);
        if(isKnownHost(urlLocation))
        {
          return toHttps(urlLocation).toString();
        }
        HttpURLConnection connection = (HttpURLConnection) urlLocation.openConnection();
        // Redirects are not followed, so the first response's code and Location header can be
        // read; at most one hop is resolved.
        connection.setInstanceFollowRedirects(false);
        connection.setConnectTimeout(3000);
        connection.setReadTimeout(2000);
        try
        {
          int responseCode = connection.getResponseCode();
          // Only 301 and 302 count as redirects; any other code, including 303 or 307, falls
          // through and the input is returned.
          if(responseCode == HttpURLConnection.HTTP_MOVED_PERM
              || responseCode == HttpURLConnection.HTTP_MOVED_TEMP)
          {
            String location = connection.getHeaderField("Location");
            return resolveLocation(urlLocation, location).toString();
          }
        }
        finally
        {
          connection.disconnect();
        }
      }
      catch(Exception exception)
      {
        Log.e("gps-migration-helper", "Failed to check url");
      }
      return url;
    }

    /**
     * Keeps the authority (host plus any port and user info), the path and the query, but drops
     * any fragment.
     */
    private static URL toHttps(URL httpUrl) throws MalformedURLException
    {
      return new URL("https://" + httpUrl.getAuthority() + httpUrl.getPath()
          + (httpUrl.getQuery() == null ? "" : "?" + httpUrl.getQuery()));
    }

    private boolean isKnownHost(URL url)
    {
      boolean known = false;
      for(String host : KNOWN_HOSTS)
      {
        if(url.getHost().equalsIgnoreCase(host))
        {
          known = true;
          break;
        }
      }
      return known;
    }

    private URL resolveLocation(URL originalUrl, String location) throws MalformedURLException
    {
      URL result = originalUrl;
      if(location != null && !location.trim().isEmpty())
      {
        if(location.startsWith("http://") || location.startsWith("https://"))
        {
          result = new URL(location);
        }
        else if(location.startsWith("/"))
        {
          String newPath = originalUrl.getProtocol() + "://" + originalUrl.getAuthority() + location;
          result = new URL(newPath);
        }
        else if(location.startsWith("?"))
        {
          String newPath = originalUrl.getProtocol() + "://" + originalUrl.getAuthority()
              + originalUrl.getPath() + location;
          result = new URL(newPath);
        }
        else
        {
          String originalPath = originalUrl.getPath();
          int lastSlash = originalPath.lastIndexOf("/");
          if(lastSlash == -1)
          {
            result = resolveLocation(originalUrl, "/" + location);
          }
          else
          {
            // Keep the trailing slash of the parent directory
            result = resolveLocation(originalUrl, originalPath.substring(0, lastSlash + 1) + location);
          }
        }
      }
      return result;
    }

    @Override
    protected Void doInBackground(Void... params)
    {
      // The callback runs on this background thread, so receivers must switch to the UI thread
      // themselves.
      callback.onResolved(resolve());
      return null;
    }
  }

  public static interface ResolveCallback
  {
    void onResolved(String url);
  }

}
