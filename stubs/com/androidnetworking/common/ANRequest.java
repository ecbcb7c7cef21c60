// Stand-in for the networking library's request: posts a JSON body with OkHttp and parses a JSON reply.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ANRequest {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private final Request mRequest;

    private ANRequest(PostRequestBuilder builder) {
        mRequest = new Request.Builder()
                .url(builder.mUrl)
                .tag(builder.mTag)
                .post(RequestBody.create(JSON, builder.mBody.toString()))
                .build();
    }

    /**
     * Sends the request; the listener is called back on the main thread with the parsed reply, or
     * with an ANError for an HTTP error, an IO failure or a reply that is not a JSON object.
     */
    public void getAsJSONObject(final JSONObjectRequestListener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        AndroidNetworking.getClient().newCall(mRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                final ANError error = new ANError(e.getMessage());
                handler.post(() -> listener.onError(error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                if (!response.isSuccessful()) {
                    final ANError error = new ANError(response.code() + " " + response.message());
                    handler.post(() -> listener.onError(error));
                    return;
                }
                try {
                    final JSONObject json = new JSONObject(body);
                    handler.post(() -> listener.onResponse(json));
                } catch (JSONException e) {
                    final ANError error = new ANError(e.getMessage());
                    handler.post(() -> listener.onError(error));
                }
            }
        });
    }

    public static class PostRequestBuilder {
        private final String mUrl;
        private JSONObject mBody = new JSONObject();
        private Object mTag;
        private Priority mPriority = Priority.MEDIUM;

        public PostRequestBuilder(String url) {
            mUrl = url;
        }

        public PostRequestBuilder addJSONObjectBody(JSONObject body) {
            mBody = body;
            return this;
        }

        /**
         * The tag only rides along on the OkHttp request here, while the library also lets pending
         * requests be cancelled by their tag.
         */
        public PostRequestBuilder setTag(Object tag) {
            mTag = tag;
            return this;
        }

        /**
         * The priority is stored but never read in this stub, whereas the library uses it to order
         * its queue of pending requests.
         */
        public PostRequestBuilder setPriority(Priority priority) {
            mPriority = priority;
            return this;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }
}
