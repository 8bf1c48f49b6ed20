/*
 * Serializable pair of a numeric reason id and its text, mapped by Gson from reason_id and
 * reason_text and reached through plain getters and setters.
 */
package com.zomato.review;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RejectionReason2 implements Serializable {

   /**
    * Starts as 0, and reasonText as null, until Gson or a setter fills them.
    */
   @SerializedName("reason_id")
   @Expose
   int reasonId;
   @SerializedName("reason_text")
   @Expose
   String reasonText;

   public int getReasonId() {
      return reasonId;
   }

   public void setReasonId(int reasonId) {
      this.reasonId = reasonId;
   }

   public String getReasonText() {
      return reasonText;
   }

   public void setReasonText(String reasonText) {
      this.reasonText = reasonText;
   }

}
