/*
 * Holds a named request: a version fixed at 1, a body kept as the bytes of a string, and a params
 * map that the constructor leaves null and no method here sets.
 */
package com.unionpay.a;

import com.unionpay.utils.LogUtils;

import java.util.HashMap;

public final class PostRequest {

    private int version = 1;
    private String name;
    private byte[] postData;
    private HashMap params;

    public PostRequest(String name) {
        this.name = name;
        this.params = null;
        this.postData = null;
    }

    public final int getVersion() {
        return version;
    }

    public final void setPostData(String postData) {
        LogUtils.debug("uppay", "encrypt postData: " + postData);

        // A null argument keeps the earlier body; getBytes uses the platform default charset.
        if (postData != null) {
            this.postData = postData.getBytes();
        }
    }

    public final String getName() {
        return name;
    }

    public final HashMap getParams() {
        return params;
    }

    public final byte[] getPostData() {
        return postData;
    }
}
