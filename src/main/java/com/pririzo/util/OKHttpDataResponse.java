/*
 * Callback of OKHTTPTool.postwww; the implementing class must name T concretely, because postwww
 * reads it by reflection.
 */
package com.pririzo.util;

public interface OKHttpDataResponse<T> {
    void onError(Exception e);

    void onSuccess(T data);
}
