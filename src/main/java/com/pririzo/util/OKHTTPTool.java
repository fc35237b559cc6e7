/*
 * Sends form posts through one shared OkHttp client and turns the JSON answer into the caller's
 * type with Gson. postwww returns before the request is made. Each call then ends in exactly one
 * of onError or onSuccess.
 */
package com.pririzo.util;

import android.util.Log;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

// HTTP calls with OkHttp. The answer arrives on OkHttp's thread.
public class OKHTTPTool {
    private static final String TAG = "HG-OKHTTPTool";
    private static final OkHttpClient client = new OkHttpClient();
    private static final Gson gson = new Gson();

    // Posts params as a www-form and reads the JSON answer into the response's type argument.
    public static <T> void postwww(String url, Map<String, String> params, OKHttpDataResponse<T> response) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            form.add(param.getKey(), param.getValue());
        }
        Log.d(TAG, "postwww: " + url);
        client.newCall(new Request.Builder().url(url).post(form.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                response.onError(e);
            }

            @Override
            public void onResponse(Call call, Response httpResponse) {
                T data;
                // try-with-resources closes the response on every path, including the exceptions
                // thrown below.
                try (Response answer = httpResponse) {
                    if (!answer.isSuccessful()) {
                        // A non-2xx status goes to onError as, for example, "HTTP 500".
                        throw new IOException("HTTP " + answer.code());
                    }
                    // The type argument of the response's OKHttpDataResponse<T>.
                    Type type = ((ParameterizedType) response.getClass().getGenericInterfaces()[0]).getActualTypeArguments()[0];
                    data = gson.fromJson(answer.body().string(), type);
                    // Gson returns null for an empty body, and that case becomes an error instead
                    // of a null handed to onSuccess.
                    if (data == null) {
                        throw new IOException("empty answer");
                    }
                } catch (Exception e) {
                    response.onError(e);
                    return;
                }
                // onSuccess is called outside the try, so an exception it throws is not reported
                // through onError.
                response.onSuccess(data);
            }
        });
    }
}
