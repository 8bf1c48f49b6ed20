/*
 * Holds one merchant statement entry built from JSON by Gson, whose @SerializedName keys map onto
 * the fields, with most money values kept as raw strings. Helper methods turn the integer order
 * date into display text through AppUtils, put the currency on the side chosen by currency_affix,
 * and pick a text colour from the payment channel and payout status, which the static
 * setTextColorOnOrderStatusString applies to a view. Child Neft entries arrive in the orders list,
 * and isNeft is true whenever that list is non-empty. Container wraps one page of statements and
 * gives the offset and more-pages answer used for paging.
 */
package com.application.zomatomerchant.data;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.R;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zomato.ui.android.textviews.ZTextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderStatement implements Serializable {
    /**
     * Checked before any status in getTextColorBasedOnStatus, so a matching payment channel turns
     * the text green whatever payoutStatus holds.
     */
    public static final String CHANNEL_NEFT = "NEFT";

    /**
     * Compared with equals against payoutStatus, so matching is exact and case-sensitive:
     * completed or settled gives green, pending or initiated gives orange, and any other value,
     * null included, gives black.
     */
    public static final String STATUS_COMPLETED = "completed";
    public static final String STATUS_SETTLED = "settled";
    public static final String STATUS_PENDING = "pending";
    public static final String STATUS_INITIATED = "initiated";

    /**
     * The only input to getDateTime, getTime and getDate; if the JSON has no order_date key it
     * stays 0 and that 0 is what gets formatted.
     */
    @Expose
    @SerializedName("order_date")
    int orderDate;
    /**
     * Read by getTextColorBasedOnStatus; a null status never matches any STATUS_ constant because
     * the constant is always the receiver of equals.
     */
    @Expose
    @SerializedName("payout_status")
    String payoutStatus;
    @Expose
    @SerializedName("hash_id")
    private String hashId;
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("billing_reference_id")
    private String billingReferenceId;
    @Expose
    @SerializedName("primary_entity_id")
    private int primaryEntityId;
    @Expose
    @SerializedName("primary_entity_type")
    private String primaryEntityType;
    @Expose
    @SerializedName("primary_entity_account_id")
    private int primaryEntityAccountId;
    @Expose
    @SerializedName("secondary_entity_id")
    private int secondaryEntityId;
    @Expose
    @SerializedName("secondary_entity_type")
    private String secondaryEntityType;
    @Expose
    @SerializedName("secondary_entity_account_id")
    private int secondaryEntityAccountId;
    @Expose
    @SerializedName("transaction_reference_id")
    private String transactionReferenceId;
    @Expose
    @SerializedName("payment_method_type")
    private String paymentMethodType;
    @Expose
    @SerializedName("order_id")
    private String orderId;
    @Expose
    @SerializedName("order_type")
    private String orderType;
    @Expose
    @SerializedName("total_amount")
    private String totalAmount;
    @Expose
    @SerializedName("currency")
    private String currency;
    @Expose
    @SerializedName("net_amount")
    private String netAmount;
    @Expose
    @SerializedName("commission_rate")
    private String commissionRate;
    @Expose
    @SerializedName("commission_amount")
    private String commissionAmount;
    @Expose
    @SerializedName("tax_rate")
    private String taxRate;
    @Expose
    @SerializedName("tax_amount")
    private String taxAmount;
    @Expose
    @SerializedName("tds_rate")
    private String tdsRate;
    @Expose
    @SerializedName("tds_amount")
    private String tdsAmount;
    @Expose
    @SerializedName("final_amount")
    private String finalAmount;
    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("balance")
    private String balance;
    /**
     * Only the exact value "prefix" puts the currency in front in getCorrectString; null or any
     * other value puts it after the amount.
     */
    @Expose
    @SerializedName("currency_affix")
    private String currencyAffix;

    //neft channel
    @Expose
    @SerializedName("payment_channel")
    String paymentChannel;
    /**
     * Boxed Double, so it is null rather than 0 when the key is absent; callers unboxing it must
     * check for null first.
     */
    @Expose
    @SerializedName("neft_total_amount")
    private Double neftTotalAmount;
    @Expose
    @SerializedName("payout_scheduled_date")
    private String payoutScheduledDate;

    /**
     * Typed Object so Gson keeps whatever JSON shape arrives, such as a string, a number or a
     * nested map, without failing the parse.
     */
    @Expose
    @SerializedName("payout_transaction_reference_id")
    private Object payoutTransactionReferenceId;
    @Expose
    @SerializedName("payout_transaction_file_id")
    private Object payoutTransactionFileId;
    @Expose
    @SerializedName("created_at")
    private String createdAt;
    @Expose
    @SerializedName("last_updated")
    private String lastUpdated;
    @Expose
    @SerializedName("res_id")
    private int resId;
    /**
     * Starts as an empty list so isNeft returns false when the orders key is missing; passing null
     * to setOrders would make isNeft throw a NullPointerException.
     */
    @Expose
    @SerializedName("orders")
    private List<Neft> orders = new ArrayList<>();
    @Expose
    @SerializedName("restaurant_name")
    private String restaurantName;

    public String getId() {
        return id;
    }

    public String getHashId() {
        return hashId;
    }

    public String getBillingReferenceId() {
        return billingReferenceId;
    }

    public int getPrimaryEntityId() {
        return primaryEntityId;
    }

    public String getPrimaryEntityType() {
        return primaryEntityType;
    }

    public int getPrimaryEntityAccountId() {
        return primaryEntityAccountId;
    }

    public int getSecondaryEntityId() {
        return secondaryEntityId;
    }

    public String getSecondaryEntityType() {
        return secondaryEntityType;
    }

    public int getSecondaryEntityAccountId() {
        return secondaryEntityAccountId;
    }

    public String getTransactionReferenceId() {
        return transactionReferenceId;
    }

    public String getPaymentMethodType() {
        return paymentMethodType;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderType() {
        return orderType;
    }

    public int getOrderDate() {
        return orderDate;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public String getCurrency() {
        return currency;
    }

    public String getNetAmount() {
        return netAmount;
    }

    public String getCommissionRate() {
        return commissionRate;
    }

    public String getCommissionAmount() {
        return commissionAmount;
    }

    public String getTaxRate() {
        return taxRate;
    }

    public String getTaxAmount() {
        return taxAmount;
    }

    public String getTdsRate() {
        return tdsRate;
    }

    public String getTdsAmount() {
        return tdsAmount;
    }

    public String getFinalAmount() {
        return finalAmount;
    }

    public String getType() {
        return type;
    }

    public String getBalance() {
        return balance;
    }

    public String getPaymentChannel() {
        return paymentChannel;
    }

    public String getPayoutScheduledDate() {
        return payoutScheduledDate;
    }

    public String getPayoutStatus() {
        return payoutStatus;
    }

    public Object getPayoutTransactionReferenceId() {
        return payoutTransactionReferenceId;
    }

    public Object getPayoutTransactionFileId() {
        return payoutTransactionFileId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getLastUpdated() {
        return lastUpdated;
    }

    public int getResId() {
        return resId;
    }

    public String getRestaurantName() {
        return restaurantName;
    }

    /**
     * All three formatters read the same orderDate and differ only in the AppUtils method they
     * call.
     */
    public String getDateTime() {
        return AppUtils.formatDateTime(orderDate);
    }

    public String getTime() {
        return AppUtils.formatTime(orderDate);
    }

    public String getDate() {
        return AppUtils.formatDate(orderDate);
    }

    /**
     * Joins the currency to the given text with no separator. For example, with currency "Rs" and
     * text "120", an affix of "prefix" gives "Rs120" and any other affix gives "120Rs"; a null
     * currency is joined as the text "null".
     */
    public String getCorrectString(String string) {
        if ("prefix".equals(currencyAffix))
            return currency + string;
        else
            return string + currency;
    }

    /**
     * Returns a colour resource id, not a colour value, so callers must resolve it against a
     * Context. For example, paymentChannel "NEFT" with payoutStatus "pending" returns green,
     * because the channel test comes first.
     */
    @ColorRes
    public int getTextColorBasedOnStatus() {
        if (CHANNEL_NEFT.equals(paymentChannel) ||
                STATUS_COMPLETED.equals(payoutStatus) || STATUS_SETTLED.equals(payoutStatus))
            return R.color.color_green_600;
        else if (STATUS_PENDING.equals(payoutStatus) || STATUS_INITIATED.equals(payoutStatus))
            return R.color.color_orange_500;
        else
            return R.color.color_black;
    }

    /**
     * Static so it can be used as a view binding helper: any view that is not a TextView is left
     * unchanged, and orderStatement must be non-null. ContextCompat.getColor turns the resource id
     * into a colour using the view's own context.
     */
    public static void setTextColorOnOrderStatusString(View view, OrderStatement orderStatement) {
        if (view instanceof TextView)
            ((TextView) view).setTextColor(ContextCompat.getColor(view.getContext(),
                    orderStatement.getTextColorBasedOnStatus()));
    }


    public List<Neft> getOrders() {
        return orders;
    }

    public void setOrders(List<Neft> orders) {
        this.orders = orders;
    }

    public Double getNeftTotalAmount() {
        return neftTotalAmount;
    }

    public void setNeftTotalAmount(Double neftTotalAmount) {
        this.neftTotalAmount = neftTotalAmount;
    }

    /**
     * True as soon as at least one Neft child is present, whatever paymentChannel says.
     */
    public boolean isNeft() {
        return !getOrders().isEmpty();
    }

    /**
     * Leaves out currencyAffix, neftTotalAmount and the orders list, so logged output does not
     * show the NEFT children.
     */
    @Override
    public String toString() {
        return "OrderStatement{" +
                "orderDate=" + orderDate +
                ", payoutStatus='" + payoutStatus + '\'' +
                ", hashId='" + hashId + '\'' +
                ", id=" + id +
                ", billingReferenceId='" + billingReferenceId + '\'' +
                ", primaryEntityId=" + primaryEntityId +
                ", primaryEntityType='" + primaryEntityType + '\'' +
                ", primaryEntityAccountId=" + primaryEntityAccountId +
                ", secondaryEntityId=" + secondaryEntityId +
                ", secondaryEntityType='" + secondaryEntityType + '\'' +
                ", secondaryEntityAccountId=" + secondaryEntityAccountId +
                ", transactionReferenceId='" + transactionReferenceId + '\'' +
                ", paymentMethodType='" + paymentMethodType + '\'' +
                ", orderId='" + orderId + '\'' +
                ", orderType='" + orderType + '\'' +
                ", totalAmount='" + totalAmount + '\'' +
                ", currency='" + currency + '\'' +
                ", netAmount='" + netAmount + '\'' +
                ", commissionRate='" + commissionRate + '\'' +
                ", commissionAmount='" + commissionAmount + '\'' +
                ", taxRate='" + taxRate + '\'' +
                ", taxAmount='" + taxAmount + '\'' +
                ", tdsRate='" + tdsRate + '\'' +
                ", tdsAmount='" + tdsAmount + '\'' +
                ", finalAmount='" + finalAmount + '\'' +
                ", type='" + type + '\'' +
                ", balance='" + balance + '\'' +
                ", paymentChannel='" + paymentChannel + '\'' +
                ", payoutScheduledDate='" + payoutScheduledDate + '\'' +
                ", payoutTransactionReferenceId=" + payoutTransactionReferenceId +
                ", payoutTransactionFileId=" + payoutTransactionFileId +
                ", createdAt='" + createdAt + '\'' +
                ", lastUpdated='" + lastUpdated + '\'' +
                ", resId=" + resId +
                ", restaurantName='" + restaurantName + '\'' +
                '}';
    }

    //NEFT child object
    public static class Neft implements Serializable {

        /**
         * A String here, unlike the parent's int order date, and setDateOrTime needs it to hold a
         * date and a time separated by a space.
         */
        @Expose
        @SerializedName("order_date")
        private String orderDate;
        @Expose
        @SerializedName("channel")
        private String channel;
        @Expose
        @SerializedName("hash_id")
        private String hashId;
        @Expose
        @SerializedName("amount")
        private Double amount;

        public String getChannel() {
            return channel;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public Double getAmount() {
            return amount;
        }

        public void setAmount(Double amount) {
            this.amount = amount;
        }

        public String getHashId() {
            return hashId;
        }

        public void setHashId(String hashId) {
            this.hashId = hashId;
        }

        public String getOrderDate() {
            return orderDate;
        }

        public void setOrderDate(String orderDate) {
            this.orderDate = orderDate;
        }

        /**
         * Splits the child's order date on a single space and writes the first piece or the second
         * depending on which view id it gets. For example, "A B" puts "A" in order_date_value and
         * "B" in order_time_value. A null neft does nothing, while a null order date or one with
         * no space throws before the view is touched.
         */
        public static void setDateOrTime(View view, Neft neft) {
            if (neft != null) {
                String[] datetime = neft.getOrderDate().split(" ");
                String date = datetime[0];
                String time = datetime[1];
                // The instanceof test admits any TextView, but the cast then needs the view to be
                // a ZTextView, or it throws ClassCastException.
                if (view instanceof TextView) {
                    ZTextView textView = (ZTextView) view;
                    // Any id other than the two handled leaves the text unchanged, though the
                    // split above has already run for it.
                    switch (textView.getId()) {
                        case R.id.order_date_value: {
                            textView.setText(date);
                            break;
                        }
                        case R.id.order_time_value: {
                            textView.setText(time);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Page wrapper for statement lists; the statements arrive under the JSON key "data", and
     * status, message and count are parsed but not read by any method here.
     */
    public static class Container implements OrderListItemContainer<OrderStatement> {

        @SerializedName("status")
        String status;

        @SerializedName("message")
        String message;

        @SerializedName("offset")
        String offset;

        @SerializedName("count")
        String count;

        /**
         * Starts empty, so a response with no data key gives zero items and hasMore returns false.
         */
        @SerializedName("data")
        private List<OrderStatement> statements = new ArrayList<>(1);

        /**
         * Parses the string offset on every call; a null or non-numeric offset throws
         * NumberFormatException.
         */
        @Override
        public int getOffset() {
            return Integer.parseInt(offset);
        }

        /**
         * Counts a page of 20 or more items as full, so 20 items gives true and 19 gives false,
         * and a null list gives false; the count field plays no part.
         */
        @Override
        public boolean hasMore() {
            return statements != null && statements.size() >= 20;
        }

        @Override
        public List<OrderStatement> getItems() {
            return statements;
        }
    }
}
