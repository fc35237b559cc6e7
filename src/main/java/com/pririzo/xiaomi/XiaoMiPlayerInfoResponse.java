/*
 * Gson target for the real-name answer, for example {"adult":1}.
 */
package com.pririzo.xiaomi;

public class XiaoMiPlayerInfoResponse {
    int adult;

    @Override
    public String toString() {
        return "XiaoMiPlayerInfoResponse{adult=" + adult + "}";
    }
}
