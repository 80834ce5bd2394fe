/*
 * Provides one shared async HTTP client that resolves relative API paths against a configurable
 * base URL and sends JSON requests. setBaseUrl must run before any relative path is resolved,
 * because getAbsoluteApiUrl formats paths into API_URL. The requestJsonData overloads log the
 * method and path, then dispatch through the inherited AsyncHttpClient calls. getNetworkState is a
 * separate static helper that reports the current connection type.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class LLNetApiClient extends AsyncHttpClient
{

    /**
     * Created eagerly when the class loads, so the constructor's SSL setup runs before the first
     * sharedClient() call.
     */
    private static LLNetApiClient instance = new LLNetApiClient();
    private static String BASE_URL = "";
    private static String API_URL = "";

    /**
     * Normalises the base into a format string with exactly one slash before the path: base "x"
     * and base "x/" both give "x/%s". A null url throws at endsWith.
     */
    public static void setBaseUrl(String url)
    {
        BASE_URL = url;
        if (BASE_URL.endsWith("/"))
        {
            API_URL = BASE_URL + "%s";
        }
        else
        {
            API_URL = BASE_URL + "/%s";
        }
    }

    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_ELSE = 2;

    /**
     * Returns NETWORK_NONE when no network is active, NETWORK_WIFI for a Wi-Fi connection and
     * NETWORK_ELSE for any other active type.
     */
    public static int getNetworkState(Context context)
    {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connManager.getActiveNetworkInfo();
        if (activeNetwork != null)
        {
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI)
            {
                return NETWORK_WIFI;
            }
            else
            {
                return NETWORK_ELSE;
            }
        }
        else
        {
            return NETWORK_NONE;
        }
    }

    public static LLNetApiClient sharedClient()
    {
        return instance;
    }

    private LLNetApiClient()
    {
        // Every request from this client uses a socket factory built from CustomSslContext's
        // context and a browser-compatible hostname verifier.
        setSSLSocketFactory(new CustomSslSocketFactory(CustomSslContext.getSslContext(), CustomSslSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER));
    }

    /**
     * Absolute http: or https: URLs pass through unchanged; any other path is formatted into
     * API_URL, so with base "x", "user/login" becomes "x/user/login".
     */
    public static String getAbsoluteApiUrl(String partUrl)
    {
        String url = partUrl;
        if (!partUrl.startsWith("http:") && !partUrl.startsWith("https:"))
        {
            url = String.format(API_URL, partUrl);
        }

        Log.d(TAG, "request:" + url);
        return url;
    }

    public enum NetworkMethod
    {
        Get,
        Post,
        Put,
        Delete,
    }

    /**
     * Indexed by NetworkMethod.ordinal() for logging, so its entries must stay in the same order
     * as the enum constants.
     */
    private static final String[] kNetworkMethodName = new String[]
            {
                    "Get",
                    "Post",
                    "Put",
                    "Delete",
            };

    private static final String TAG = LLNetApiClient.class.getSimpleName();

    /**
     * Get and Post both resolve the path with getAbsoluteApiUrl, so the request URL depends on the
     * base URL set at that moment.
     */
    public void requestJsonData(final String partUrl, RequestParams params, final NetworkMethod method, final AsyncHttpResponseHandler responseHandler)
    {
        Log.d(TAG, new StringBuilder().append(kNetworkMethodName[method.ordinal()]).append(" ").append(partUrl).toString());

        switch (method)
        {
            case Get:
            {
                get(getAbsoluteApiUrl(partUrl), params, responseHandler);
                break;
            }
            case Post:
            {
                post(getAbsoluteApiUrl(partUrl), params, responseHandler);
                break;
            }
            case Put:
            {
                break;
            }
            case Delete:
            {
                break;
            }
            default:
                break;
        }
    }

    /**
     * Same dispatch as the overload above, but passes ctx to AsyncHttpClient so requests are tied
     * to that context and can be cancelled by it.
     */
    public void requestJsonData(Context ctx, final String partUrl, RequestParams params, final NetworkMethod method, final AsyncHttpResponseHandler responseHandler)
    {
        Log.d(TAG, new StringBuilder().append(kNetworkMethodName[method.ordinal()]).append(" ").append(partUrl).toString());

        switch (method)
        {
            case Get:
            {
                get(ctx, getAbsoluteApiUrl(partUrl), params, responseHandler);
                break;
            }
            case Post:
            {
                post(ctx, getAbsoluteApiUrl(partUrl), params, responseHandler);
                break;
            }
            case Put:
            {
                break;
            }
            case Delete:
            {
                break;
            }
            default:
                break;
        }
    }

}
