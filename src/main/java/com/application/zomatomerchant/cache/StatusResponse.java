/*
 * A status reply read by Gson, holding a status word and a message.
 */
package com.application.zomatomerchant.cache;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StatusResponse implements Serializable {

    @SerializedName("status")
    String status;
    @SerializedName("message")
    String message;

    public String getMessage() {

        return message;
    }

    public boolean isSuccess() {
        // Null-safe and case-sensitive, so a missing status or "Success" reads as failure.
        return "success".equals(status);

    }
}
