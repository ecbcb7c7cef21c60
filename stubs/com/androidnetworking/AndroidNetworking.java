// Stand-in for the networking library's entry point: requests go out through OkHttp.
package com.androidnetworking;

import android.content.Context;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.interfaces.Parser;

import okhttp3.OkHttpClient;

public class AndroidNetworking {
    private static OkHttpClient sClient;
    private static Parser.Factory sParserFactory;

    public static void initialize(Context context) {
        if (sClient == null) {
            sClient = new OkHttpClient();
        }
    }

    /**
     * The factory is only stored in this stub and never used for parsing, unlike the library,
     * which parses with it.
     */
    public static void setParserFactory(Parser.Factory parserFactory) {
        sParserFactory = parserFactory;
    }

    public static ANRequest.PostRequestBuilder post(String url) {
        return new ANRequest.PostRequestBuilder(url);
    }

    public static OkHttpClient getClient() {
        return sClient;
    }
}
