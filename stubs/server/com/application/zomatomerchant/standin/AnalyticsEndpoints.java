package com.application.zomatomerchant.standin;

import com.application.zomatomerchant.standin.ApiStandIn.Answer;
import com.application.zomatomerchant.standin.ApiStandIn.Call;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

/**
 * The stand-in's analytics endpoints (outlet analytics, page views, orders and statements, order
 * analytics, table-booking analytics). The seed's "analytics" section keeps raw records of the
 * seed outlets: orders, payouts, daily page views and table bookings, each dated by "day", a
 * number of days relative to the day the stand-in starts (-1: yesterday), so the app's own date
 * presets find them. Every answer is computed from the records within the requested dates; the
 * comparison ("past") figures come from the period of equal length just before.
 */
final class AnalyticsEndpoints {

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-M-d");
    private static final DateTimeFormatter DAY_PADDED = DateTimeFormatter.ISO_LOCAL_DATE;

    private AnalyticsEndpoints() {
    }

    static void register(ApiStandIn api, Store store) {
        LocalDate today = LocalDate.now();
        api.on("POST", "getanalytics.json", call -> analytics(store, call, today));
        api.on("POST", "getrevenuedetails.json", call -> revenueDetails(store, call, today));
        api.on("POST", "getpageviews.json", call -> pageViews(store, call, today));
        api.on("GET", "order_history", call -> orderHistory(store, call, today));
        api.on("GET", "statement_accounting", call -> statements(store, call, today));
        api.on("GET", "zfb/o2analytics/summary", call -> orderPeriod(store, call, today, AnalyticsEndpoints::orderSummary));
        api.on("GET", "zfb/o2analytics/revenue", call -> orderPeriod(store, call, today, AnalyticsEndpoints::orderRevenue));
        api.on("GET", "zfb/o2analytics/order_volume", call -> orderPeriod(store, call, today, AnalyticsEndpoints::orderVolume));
        api.on("GET", "zfb/o2analytics/delivery_rating", call -> orderPeriod(store, call, today, AnalyticsEndpoints::deliveryRatings));
        api.on("GET", "zfb/bookanalytics/book", call -> bookSummary(store, call, today));
    }

    // ------------------------------------------------------------------ records and periods

    /** A date range, both ends included. */
    private static final class Period {
        final LocalDate start;
        final LocalDate end;

        Period(LocalDate start, LocalDate end) {
            this.start = start;
            this.end = end;
        }

        /** The period of the same length just before this one. */
        Period past() {
            long days = ChronoUnit.DAYS.between(start, end) + 1;
            return new Period(start.minusDays(days), start.minusDays(1));
        }

        boolean contains(LocalDate day) {
            return !day.isBefore(start) && !day.isAfter(end);
        }

        String text() {
            return start.format(DateTimeFormatter.ofPattern("d MMM yyyy", Locale.ENGLISH)) + " - "
                    + end.format(DateTimeFormatter.ofPattern("d MMM yyyy", Locale.ENGLISH));
        }
    }

    /** The user's request for one of the user's outlets (0: all of them); null when refused. */
    private static Answer refuse(Call call, Store store, int resId) {
        JsonObject user = call.user();
        if (user == null) return Answer.signedOut();
        if (resId != 0 && !store.manages(user.get("id").getAsInt(), resId)) {
            return Answer.of(403, Answer.status("failed", "You do not manage outlet " + resId + "."));
        }
        return null;
    }

    private static LocalDate date(LocalDate today, JsonObject record) {
        return today.plusDays(record.get("day").getAsInt());
    }

    /** The records of a kind for the outlet (0: every outlet the user manages) within the period. */
    private static List<JsonObject> records(Store store, Call call, String kind, int resId, Period period, LocalDate today) {
        int userId = call.user().get("id").getAsInt();
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : store.object("analytics").getAsJsonArray(kind)) {
            JsonObject record = element.getAsJsonObject();
            int owner = record.get("res_id").getAsInt();
            if (resId != 0 ? owner != resId : !store.manages(userId, owner)) continue;
            if (period == null || period.contains(date(today, record))) list.add(record);
        }
        return list;
    }

    /** Parses a date in "y-M-d" (unpadded or padded); null when blank or malformed. */
    private static LocalDate parse(String text) {
        if (text == null || text.trim().isEmpty()) return null;
        try {
            return LocalDate.parse(text.trim(), DAY);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * The requested period; without dates, the 30 days up to yesterday. Null when a date is
     * malformed or the end is before the start.
     */
    private static Period period(Call call, LocalDate today) {
        String start = call.param("start_date");
        String end = call.param("end_date");
        boolean blank = (start == null || start.trim().isEmpty()) && (end == null || end.trim().isEmpty());
        if (blank) return new Period(today.minusDays(30), today.minusDays(1));
        LocalDate from = parse(start);
        LocalDate to = parse(end);
        if (from == null || to == null || to.isBefore(from)) return null;
        return new Period(from, to);
    }

    private static Answer badPeriod() {
        JsonObject root = new JsonObject();
        root.addProperty("status", "failed");
        root.addProperty("message", "The end date is before the start date.");
        return Answer.of(400, root);
    }

    private static double sum(List<JsonObject> records, String field, Predicate<JsonObject> filter) {
        double total = 0;
        for (JsonObject record : records) {
            if (filter.test(record)) total += record.get(field).getAsDouble();
        }
        return total;
    }

    private static int count(List<JsonObject> records, Predicate<JsonObject> filter) {
        int n = 0;
        for (JsonObject record : records) {
            if (filter.test(record)) n++;
        }
        return n;
    }

    private static Predicate<JsonObject> is(String field, String value) {
        return r -> r.has(field) && r.get(field).getAsString().equals(value);
    }

    private static final Predicate<JsonObject> ALL = r -> true;
    private static final Predicate<JsonObject> DELIVERED = r -> r.get("status").getAsInt() == 6;

    /** The change from past to current in percent, as "+12%" / "-5%" ("0%" without a past). */
    private static String change(double current, double past) {
        if (past == 0) return "0%";
        long percent = Math.round((current - past) * 100 / past);
        return (percent > 0 ? "+" : "") + percent + "%";
    }

    private static String money(double amount) {
        return "Rs. " + Math.round(amount);
    }

    private static JsonObject ok(String dataKey, JsonObject data) {
        JsonObject root = new JsonObject();
        root.addProperty("status", "success");
        root.add(dataKey, data);
        return root;
    }

    private static JsonObject periodHeader(Period current) {
        Period past = current.past();
        JsonObject data = new JsonObject();
        data.addProperty("is_past", true);
        data.addProperty("start_date", current.start.format(DAY_PADDED));
        data.addProperty("end_date", current.end.format(DAY_PADDED));
        data.addProperty("past_start_date", past.start.format(DAY_PADDED));
        data.addProperty("past_end_date", past.end.format(DAY_PADDED));
        data.addProperty("current_duration", current.text());
        data.addProperty("past_duration", past.text());
        return data;
    }

    // ------------------------------------------------------------------ outlet analytics

    /**
     * Query res_id, entity_type, start_date/end_date (yyyy-MM-dd; absent: the 30 days up to
     * yesterday): {analytics: [{item}], revenue: [{item}], info}. Rows: page views, unique visitors,
     * delivered orders; revenue: delivered orders' amount and their average; info's
     * show_unique_analytics as the outlet's record says (0 when it says nothing).
     */
    private static Answer analytics(Store store, Call call, LocalDate today) {
        int resId = call.intParam("res_id", 0);
        Answer refused = refuse(call, store, resId);
        if (refused != null) return refused;
        Period period = period(call, today);
        if (period == null) return badPeriod();
        List<JsonObject> views = records(store, call, "page_views", resId, period, today);
        List<JsonObject> orders = records(store, call, "orders", resId, period, today);
        JsonArray rows = new JsonArray();
        rows.add(item("PAGEVIEWS", "Page views", String.valueOf(Math.round(sum(views, "views", ALL))), "#1F6FB2", "e", "Views of the outlet's page"));
        rows.add(item("UNIQUE_VISITORS", "Unique visitors", String.valueOf(Math.round(sum(views, "uniques", ALL))), "#3F7E00", "u", "Guests counted once a day"));
        rows.add(item("ORDERS", "Orders delivered", String.valueOf(count(orders, DELIVERED)), "#CB202D", "o", "Online orders delivered"));
        double revenue = sum(orders, "amount", DELIVERED);
        int delivered = count(orders, DELIVERED);
        JsonArray revenueRows = new JsonArray();
        revenueRows.add(item("REVENUE", "Revenue", money(revenue), "#3F7E00", "r", "From " + delivered + " delivered orders"));
        revenueRows.add(item("AVERAGE_ORDER", "Average order", money(delivered == 0 ? 0 : revenue / delivered), "#1F6FB2", "a", "Average order value"));
        JsonObject info = new JsonObject();
        JsonObject outlet = outlet(store, resId);
        info.addProperty("show_unique_analytics", outlet != null && outlet.has("show_unique_analytics") ? outlet.get("show_unique_analytics").getAsInt() : 0);
        info.addProperty("min_start_date", today.minusYears(1).format(DAY_PADDED));
        info.addProperty("max_end_date", today.minusDays(1).format(DAY_PADDED));
        info.addProperty("preselected_start_date", period.start.format(DAY_PADDED));
        info.addProperty("preselected_end_date", period.end.format(DAY_PADDED));
        info.addProperty("notice_header", "");
        info.addProperty("notice_text", "");
        JsonObject root = new JsonObject();
        root.add("analytics", rows);
        root.add("revenue", revenueRows);
        root.add("info", info);
        return Answer.ok(root);
    }

    private static JsonObject item(String key, String title, String value, String color, String icon, String subtitle) {
        JsonObject item = new JsonObject();
        item.addProperty("key", key);
        item.addProperty("title", title);
        item.addProperty("value", value);
        item.addProperty("color", color);
        item.addProperty("icon_text", icon);
        item.addProperty("subtitle", subtitle);
        JsonObject entry = new JsonObject();
        entry.add("item", item);
        return entry;
    }

    /**
     * Query res_id (0: every outlet of the user), start_date/end_date (absent: the 30 days up to
     * yesterday): {response: {revenue: [{item}], info_text}}, the estimated business of the
     * period: delivered orders' amount, seated bookings' revenue and their sum.
     */
    private static Answer revenueDetails(Store store, Call call, LocalDate today) {
        int resId = call.intParam("res_id", 0);
        Answer refused = refuse(call, store, resId);
        if (refused != null) return refused;
        Period period = period(call, today);
        if (period == null) return badPeriod();
        List<JsonObject> orders = records(store, call, "orders", resId, period, today);
        List<JsonObject> bookings = records(store, call, "bookings", resId, period, today);
        double delivered = sum(orders, "amount", DELIVERED);
        double booked = sum(bookings, "revenue", SEATED);
        JsonArray rows = new JsonArray();
        rows.add(item("ORDERS", "Online orders", money(delivered), "#CB202D", "o", count(orders, DELIVERED) + " delivered orders"));
        rows.add(item("BOOKINGS", "Table bookings", money(booked), "#1F6FB2", "b", count(bookings, SEATED) + " seated bookings"));
        rows.add(item("TOTAL", "Estimated business", money(delivered + booked), "#3F7E00", "r", "Orders and bookings together"));
        JsonObject response = new JsonObject();
        response.add("revenue", rows);
        response.addProperty("info_text", "Estimated from delivered orders and seated table bookings, " + period.text() + ".");
        JsonObject root = new JsonObject();
        root.add("response", response);
        return Answer.ok(root);
    }

    // ------------------------------------------------------------------ page views

    /**
     * Query res_id, type DAILY|WEEKLY|MONTHLY, start_date/end_date (yyyy-MM-dd): the page views and
     * unique visitors per day, week (from the start date) or calendar month of the range, as two
     * chart series with their legend; {status "failed"} for a reversed range.
     */
    private static Answer pageViews(Store store, Call call, LocalDate today) {
        int resId = call.intParam("res_id", 0);
        Answer refused = refuse(call, store, resId);
        if (refused != null) return refused;
        Period period = period(call, today);
        if (period == null) return badPeriod();
        String type = call.param("type") == null ? "DAILY" : call.param("type");
        Map<String, double[]> buckets = new LinkedHashMap<>();
        for (LocalDate day = period.start; !day.isAfter(period.end); day = day.plusDays(1)) {
            buckets.put(bucket(type, period.start, day), new double[2]);
        }
        for (JsonObject record : records(store, call, "page_views", resId, period, today)) {
            double[] values = buckets.get(bucket(type, period.start, date(today, record)));
            values[0] += record.get("views").getAsDouble();
            values[1] += record.get("uniques").getAsDouble();
        }
        JsonArray charts = new JsonArray();
        charts.add(series(buckets, 0, "Page views", "#1F6FB2", "#A9C8E8", "PAGEVIEWS"));
        charts.add(series(buckets, 1, "Unique visitors", "#3F7E00", "#C5E0A5", "UNIQUE"));
        JsonArray legend = new JsonArray();
        legend.add(legend("Page views", "#1F6FB2"));
        legend.add(legend("Unique visitors", "#3F7E00"));
        double total = 0;
        for (double[] values : buckets.values()) total += values[0];
        double tillDate = sum(records(store, call, "page_views", resId, new Period(LocalDate.MIN, period.end), today), "views", ALL);
        JsonObject root = new JsonObject();
        root.addProperty("status", "success");
        root.addProperty("total_pageviews", Math.round(total));
        root.addProperty("till_date_pageviews", Math.round(tillDate));
        root.addProperty("show_uniques", 1);
        root.addProperty("show_time_filter", 1);
        root.addProperty("help_text", "Unique visitors counts each guest once a day.");
        root.add("chart_data", charts);
        root.add("legend_keys", legend);
        return Answer.ok(root);
    }

    private static String bucket(String type, LocalDate start, LocalDate day) {
        if ("MONTHLY".equals(type)) return day.format(DateTimeFormatter.ofPattern("MMM yy", Locale.ENGLISH));
        if ("WEEKLY".equals(type)) {
            LocalDate weekStart = start.plusWeeks(ChronoUnit.WEEKS.between(start, day));
            return weekStart.format(DateTimeFormatter.ofPattern("d MMM", Locale.ENGLISH));
        }
        return day.format(DateTimeFormatter.ofPattern("d MMM", Locale.ENGLISH));
    }

    private static JsonObject series(Map<String, double[]> buckets, int which, String label, String stroke, String shade, String kind) {
        JsonObject extra = new JsonObject();
        extra.addProperty("stroke_color", stroke);
        extra.addProperty("shade_color", shade);
        extra.addProperty("tooltip_text", label);
        extra.addProperty("tooltip_color", stroke);
        extra.addProperty("pageview_type", kind);
        extra.addProperty("area_graph", which == 0 ? 1 : 0);
        JsonArray data = new JsonArray();
        int index = 0;
        for (Map.Entry<String, double[]> entry : buckets.entrySet()) {
            JsonObject point = new JsonObject();
            long value = Math.round(entry.getValue()[which]);
            point.addProperty("index", index++);
            point.addProperty("x", entry.getKey());
            point.addProperty("y", String.valueOf(value));
            point.addProperty("disp_val", value + " " + label.toLowerCase(Locale.ENGLISH));
            data.add(point);
        }
        JsonObject chart = new JsonObject();
        chart.add("extra_info", extra);
        chart.add("data", data);
        return chart;
    }

    private static JsonObject legend(String text, String color) {
        JsonObject key = new JsonObject();
        key.addProperty("text", text);
        key.addProperty("color", color);
        return key;
    }

    // ------------------------------------------------------------------ orders and statements

    private static long epochSeconds(LocalDate today, JsonObject record) {
        String[] time = record.get("time").getAsString().split(":");
        return date(today, record).atTime(Integer.parseInt(time[0]), Integer.parseInt(time[1]))
                .atZone(ZoneId.systemDefault()).toEpochSecond();
    }

    /** The user's orders (of one outlet, or all for res_id 0), newest first. */
    private static List<JsonObject> newestFirst(List<JsonObject> records, LocalDate today) {
        List<JsonObject> sorted = new ArrayList<>(records);
        sorted.sort((a, b) -> Long.compare(epochSeconds(today, b), epochSeconds(today, a)));
        return sorted;
    }

    private static String outletName(Store store, int resId) {
        JsonObject restaurant = outlet(store, resId);
        return restaurant == null ? "" : restaurant.get("name").getAsString();
    }

    /** The outlet's record in the store; null when there is none (e.g. res_id 0). */
    private static JsonObject outlet(Store store, int resId) {
        for (JsonElement element : store.array("restaurants")) {
            JsonObject restaurant = element.getAsJsonObject().getAsJsonObject("restaurant");
            if (restaurant.get("id").getAsInt() == resId) return restaurant;
        }
        return null;
    }

    private static final String[] STATUS_TEXT = {"", "", "", "", "Accepted", "Out for delivery", "Delivered", "Timed out", "Rejected"};

    /** An order as the app's Order reads it, its items and totals under "order". */
    private static JsonObject order(Store store, JsonObject record, LocalDate today) {
        JsonObject order = new JsonObject();
        int status = record.get("status").getAsInt();
        order.addProperty("order_id", record.get("id").getAsString());
        order.addProperty("hash_id", record.get("hash_id").getAsString());
        order.addProperty("time", epochSeconds(today, record));
        order.addProperty("status", status);
        order.addProperty("status_msg", STATUS_TEXT[status]);
        order.addProperty("payment_status", record.get("payment").getAsString().equals("online_payment") ? "Paid online" : "Cash on delivery");
        order.addProperty("source_app", record.get("source").getAsString());
        order.addProperty("amount", String.valueOf(record.get("amount").getAsInt()));
        order.addProperty("res_id", record.get("res_id").getAsInt());
        order.addProperty("restaurant_name", outletName(store, record.get("res_id").getAsInt()));
        order.addProperty("reject_message", record.has("reject_reason") ? record.get("reject_reason").getAsString() : "");
        order.addProperty("user_name", record.get("user_name").getAsString());
        order.addProperty("user_phone", record.get("user_phone").getAsString());
        order.addProperty("delivery_address", record.get("address").getAsString());
        order.addProperty("is_delivered_by_zomato", false);
        order.addProperty("delivery_instructions", "");
        order.addProperty("currency", "Rs.");
        order.addProperty("currency_affix", "prefix");
        JsonArray items = new JsonArray();
        double subtotal = 0;
        for (JsonElement element : record.getAsJsonArray("items")) {
            JsonObject dish = element.getAsJsonObject();
            int quantity = dish.get("quantity").getAsInt();
            double unit = dish.get("unit_cost").getAsDouble();
            subtotal += quantity * unit;
            items.add(itemData("dish", dish.get("name").getAsString(), quantity, unit));
        }
        items.add(itemData("subtotal2", "Subtotal", 1, subtotal));
        double delivery = record.get("amount").getAsDouble() - subtotal;
        items.add(itemData("delivery_charge", "Delivery charge", 1, delivery));
        items.add(itemData("total", "Total", 1, record.get("amount").getAsDouble()));
        JsonObject data = new JsonObject();
        data.addProperty("totalCost", record.get("amount").getAsDouble());
        data.add("items", items);
        order.add("order", data);
        return order;
    }

    private static JsonObject itemData(String type, String name, int quantity, double unit) {
        JsonObject item = new JsonObject();
        item.addProperty("type", type);
        item.addProperty("itemName", name);
        item.addProperty("quantity", quantity);
        item.addProperty("unitCost", unit);
        item.addProperty("totalCost", quantity * unit);
        item.addProperty("displayCost", String.valueOf(Math.round(quantity * unit)));
        item.addProperty("tagIds", "");
        JsonObject entry = new JsonObject();
        entry.add("item", item);
        return entry;
    }

    /**
     * Query res_id (0: every outlet of the user), offset, count: {status, message, count, offset
     * (where the next page starts), more (1 while orders remain), data: [order]}, newest first.
     */
    private static Answer orderHistory(Store store, Call call, LocalDate today) {
        int resId = call.intParam("res_id", 0);
        Answer refused = refuse(call, store, resId);
        if (refused != null) return refused;
        List<JsonObject> orders = newestFirst(records(store, call, "orders", resId, new Period(LocalDate.MIN, today), today), today);
        int offset = Math.max(0, call.intParam("offset", 0));
        int count = Math.max(1, call.intParam("count", 10));
        JsonArray page = new JsonArray();
        for (int i = offset; i < Math.min(orders.size(), offset + count); i++) {
            page.add(order(store, orders.get(i), today));
        }
        JsonObject root = new JsonObject();
        root.addProperty("status", "success");
        root.addProperty("message", "");
        root.addProperty("count", String.valueOf(page.size()));
        root.addProperty("offset", String.valueOf(offset + page.size()));
        root.addProperty("more", offset + page.size() < orders.size() ? 1 : 0);
        root.add("data", page);
        return Answer.ok(root);
    }

    /**
     * Query res_id, offset, count, request_feature "ledgers" (one entry per delivered order paid
     * online: amount, commission, tax, what is paid out) or "payouts" (the payouts with their
     * orders): {status, message, offset, count, data: [statement]}, newest first.
     */
    private static Answer statements(Store store, Call call, LocalDate today) {
        int resId = call.intParam("res_id", 0);
        Answer refused = refuse(call, store, resId);
        if (refused != null) return refused;
        boolean payouts = "payouts".equals(call.param("request_feature"));
        Period all = new Period(LocalDate.MIN, today);
        List<JsonObject> entries = new ArrayList<>();
        if (payouts) {
            List<JsonObject> orders = records(store, call, "orders", resId, all, today);
            for (JsonObject payout : newestFirst(records(store, call, "payouts", resId, all, today), today)) {
                entries.add(payout(store, payout, orders, today));
            }
        } else {
            for (JsonObject order : newestFirst(records(store, call, "orders", resId, all, today), today)) {
                if (DELIVERED.test(order) && is("payment", "online_payment").test(order)) entries.add(ledger(store, order, today));
            }
        }
        int offset = Math.max(0, call.intParam("offset", 0));
        int count = Math.max(1, call.intParam("count", 20));
        JsonArray page = new JsonArray();
        for (int i = offset; i < Math.min(entries.size(), offset + count); i++) page.add(entries.get(i));
        JsonObject root = new JsonObject();
        root.addProperty("status", "success");
        root.addProperty("message", "");
        root.addProperty("offset", String.valueOf(offset + page.size()));
        root.addProperty("count", String.valueOf(page.size()));
        root.add("data", page);
        return Answer.ok(root);
    }

    private static JsonObject ledger(Store store, JsonObject order, LocalDate today) {
        double amount = order.get("amount").getAsDouble();
        double rate = store.object("analytics").get("commission_rate").getAsDouble();
        double commission = Math.round(amount * rate) / 100.0;
        double tax = Math.round(commission * 18) / 100.0;
        JsonObject entry = new JsonObject();
        entry.addProperty("id", "L" + order.get("id").getAsString());
        entry.addProperty("hash_id", order.get("hash_id").getAsString());
        entry.addProperty("order_id", order.get("id").getAsString());
        entry.addProperty("order_date", epochSeconds(today, order));
        entry.addProperty("order_type", "delivery");
        entry.addProperty("type", "credit");
        entry.addProperty("payment_method_type", "online_payment");
        entry.addProperty("payment_channel", "ONLINE");
        entry.addProperty("payout_status", paidOut(store, order) ? "Paid out" : "Pending");
        entry.addProperty("total_amount", String.format(Locale.ENGLISH, "%.2f", amount));
        entry.addProperty("net_amount", String.format(Locale.ENGLISH, "%.2f", amount));
        entry.addProperty("commission_rate", String.format(Locale.ENGLISH, "%.2f", rate));
        entry.addProperty("commission_amount", String.format(Locale.ENGLISH, "%.2f", commission));
        entry.addProperty("tax_rate", "18.00");
        entry.addProperty("tax_amount", String.format(Locale.ENGLISH, "%.2f", tax));
        entry.addProperty("tds_rate", "0.00");
        entry.addProperty("tds_amount", "0.00");
        entry.addProperty("final_amount", String.format(Locale.ENGLISH, "%.2f", amount - commission - tax));
        entry.addProperty("currency", "Rs.");
        entry.addProperty("currency_affix", "prefix");
        entry.addProperty("res_id", order.get("res_id").getAsInt());
        entry.addProperty("restaurant_name", outletName(store, order.get("res_id").getAsInt()));
        return entry;
    }

    private static boolean paidOut(Store store, JsonObject order) {
        for (JsonElement payout : store.object("analytics").getAsJsonArray("payouts")) {
            for (JsonElement hash : payout.getAsJsonObject().getAsJsonArray("orders")) {
                if (hash.getAsString().equals(order.get("hash_id").getAsString())) return true;
            }
        }
        return false;
    }

    private static JsonObject payout(Store store, JsonObject payout, List<JsonObject> orders, LocalDate today) {
        JsonArray neft = new JsonArray();
        double total = 0;
        for (JsonElement hash : payout.getAsJsonArray("orders")) {
            for (JsonObject order : orders) {
                if (!order.get("hash_id").getAsString().equals(hash.getAsString())) continue;
                JsonObject line = ledger(store, order, today);
                double paid = Double.parseDouble(line.get("final_amount").getAsString());
                total += paid;
                JsonObject row = new JsonObject();
                row.addProperty("order_date", date(today, order).format(DAY_PADDED) + " " + order.get("time").getAsString());
                row.addProperty("channel", "ONLINE");
                row.addProperty("hash_id", order.get("hash_id").getAsString());
                row.addProperty("amount", paid);
                neft.add(row);
            }
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("id", payout.get("id").getAsString());
        entry.addProperty("hash_id", payout.get("id").getAsString());
        entry.addProperty("order_date", epochSeconds(today, payout));
        entry.addProperty("type", "payout");
        entry.addProperty("payment_channel", "NEFT");
        entry.addProperty("payout_status", payout.get("status").getAsString());
        entry.addProperty("neft_total_amount", Math.round(total * 100) / 100.0);
        entry.addProperty("total_amount", String.format(Locale.ENGLISH, "%.2f", total));
        entry.addProperty("final_amount", String.format(Locale.ENGLISH, "%.2f", total));
        entry.addProperty("payout_scheduled_date", date(today, payout).format(DAY_PADDED));
        entry.addProperty("transaction_reference_id", payout.get("reference").getAsString());
        entry.addProperty("currency", "Rs.");
        entry.addProperty("currency_affix", "prefix");
        entry.addProperty("res_id", payout.get("res_id").getAsInt());
        entry.addProperty("restaurant_name", outletName(store, payout.get("res_id").getAsInt()));
        entry.add("orders", neft);
        return entry;
    }

    // ------------------------------------------------------------------ order analytics

    private interface OrderFigures {
        JsonObject compute(Store store, int resId, Period period, List<JsonObject> current, List<JsonObject> past);
    }

    /**
     * Query res_id, start_date/end_date ("y-M-d"; empty: the 30 days up to yesterday): {status,
     * data} with the figures of the outlet's orders in the period and in the period before.
     */
    private static Answer orderPeriod(Store store, Call call, LocalDate today, OrderFigures figures) {
        int resId = call.intParam("res_id", 0);
        Answer refused = refuse(call, store, resId);
        if (refused != null) return refused;
        Period period = period(call, today);
        if (period == null) return badPeriod();
        List<JsonObject> current = records(store, call, "orders", resId, period, today);
        List<JsonObject> past = records(store, call, "orders", resId, period.past(), today);
        return Answer.ok(ok("data", figures.compute(store, resId, period, current, past)));
    }

    private static JsonObject orderSummary(Store store, int resId, Period period, List<JsonObject> current, List<JsonObject> past) {
        JsonObject data = periodHeader(period);
        JsonObject volume = new JsonObject();
        volume.addProperty("current_total_orders", current.size());
        volume.addProperty("past_total_orders", past.size());
        volume.addProperty("change_total_orders", change(current.size(), past.size()));
        data.add("order_volume", volume);
        double revenue = sum(current, "amount", DELIVERED);
        double pastRevenue = sum(past, "amount", DELIVERED);
        double lost = sum(current, "amount", DELIVERED.negate());
        double pastLost = sum(past, "amount", DELIVERED.negate());
        JsonObject money = new JsonObject();
        money.addProperty("current_total_revenue", money(revenue));
        money.addProperty("current_lost_revenue", money(lost));
        money.addProperty("past_total_revenue", money(pastRevenue));
        money.addProperty("change_total_revenue", change(revenue, pastRevenue));
        money.addProperty("past_lost_revenue", money(pastLost));
        money.addProperty("change_lost_revenue", change(lost, pastLost));
        data.add("revenue", money);
        double rating = averageRating(current);
        double pastRating = averageRating(past);
        JsonObject ratings = new JsonObject();
        ratings.addProperty("current_delivery_rating", rating);
        ratings.addProperty("past_delivery_rating", pastRating);
        ratings.addProperty("change_delivery_rating", change(rating, pastRating));
        data.add("user_ratings", ratings);
        int delivered = count(current, DELIVERED);
        JsonObject info = new JsonObject();
        info.addProperty("average_order_value", money(delivered == 0 ? 0 : revenue / delivered));
        info.addProperty("current_commission", store.object("analytics").get("commission_rate").getAsString() + "%");
        info.addProperty("delivery_time", store.object("analytics").get("delivery_time").getAsString());
        info.add("min_order_amount", store.object("analytics").getAsJsonArray("min_order_amount").deepCopy());
        data.add("general_info", info);
        data.addProperty("is_active", store.object("analytics").getAsJsonArray("order_outlets").contains(new com.google.gson.JsonPrimitive(resId)));
        return data;
    }

    private static double averageRating(List<JsonObject> orders) {
        int rated = count(orders, r -> r.get("rating").getAsInt() > 0);
        return rated == 0 ? 0 : Math.round(sum(orders, "rating", r -> r.get("rating").getAsInt() > 0) * 10 / rated) / 10.0;
    }

    private static JsonObject orderRevenue(Store store, int resId, Period period, List<JsonObject> current, List<JsonObject> past) {
        JsonObject data = periodHeader(period);
        JsonObject total = new JsonObject();
        JsonObject lost = new JsonObject();
        String[][] splits = {{"revenue", null}, {"cash_on_delivery", "cash_on_delivery"}, {"online_payment", "online_payment"}};
        for (String[] split : splits) {
            Predicate<JsonObject> payment = split[1] == null ? ALL : is("payment", split[1]);
            total.add(split[0], revenueFigures(current, past, DELIVERED.and(payment)));
            lost.add(split[0], revenueFigures(current, past, DELIVERED.negate().and(payment)));
        }
        JsonObject revenue = new JsonObject();
        revenue.add("total_revenue", total);
        revenue.add("lost_revenue", lost);
        data.add("revenue", revenue);
        return data;
    }

    private static JsonObject revenueFigures(List<JsonObject> current, List<JsonObject> past, Predicate<JsonObject> filter) {
        double now = sum(current, "amount", filter);
        double before = sum(past, "amount", filter);
        JsonObject figures = new JsonObject();
        figures.addProperty("current_revenue", money(now));
        figures.addProperty("past_revenue", money(before));
        figures.addProperty("change_revenue", change(now, before));
        return figures;
    }

    private static JsonObject orderVolume(Store store, int resId, Period period, List<JsonObject> current, List<JsonObject> past) {
        JsonObject data = periodHeader(period);
        JsonObject total = new JsonObject();
        total.addProperty("current_total_orders", current.size());
        total.addProperty("past_total_orders", past.size());
        total.addProperty("change_total_orders", change(current.size(), past.size()));
        data.add("total_orders", total);
        JsonArray delivery = new JsonArray();
        String[][] outcomes = {{"delivered", "6", "#5BA829"}, {"timed_out", "7", "#F5A623"}, {"rejected", "8", "#CB202D"}};
        for (String[] outcome : outcomes) {
            Predicate<JsonObject> filter = r -> r.get("status").getAsString().equals(outcome[1]);
            JsonObject row = volumeRow(outcome[0], count(current, filter), count(past, filter));
            row.addProperty("color_code", outcome[2]);
            delivery.add(row);
        }
        data.add("orders_delivery_success", delivery);
        JsonArray payment = new JsonArray();
        for (String method : new String[] {"cash_on_delivery", "online_payment"}) {
            payment.add(volumeRow(method, count(current, is("payment", method)), count(past, is("payment", method))));
        }
        data.add("orders_payment_method", payment);
        Predicate<JsonObject> promo = r -> r.get("promo").getAsInt() == 1;
        JsonObject promos = new JsonObject();
        promos.addProperty("current_orders_using_promo", count(current, promo));
        promos.addProperty("past_orders_using_promo", count(past, promo));
        promos.addProperty("change_promo_orders", change(count(current, promo), count(past, promo)));
        data.add("orders_promo_usage", promos);
        data.add("rejection_reasons", shares(current, "reject_reason", "reason", r -> r.get("status").getAsInt() == 8));
        return data;
    }

    private static JsonObject volumeRow(String metric, int now, int before) {
        JsonObject row = new JsonObject();
        row.addProperty("metric", metric);
        row.addProperty("current_orders", now);
        row.addProperty("past_orders", before);
        row.addProperty("change_orders", change(now, before));
        return row;
    }

    /** The share in percent of each value of a field among the records passing the filter. */
    private static JsonArray shares(List<JsonObject> records, String field, String key, Predicate<JsonObject> filter) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        int total = 0;
        for (JsonObject record : records) {
            if (!filter.test(record) || !record.has(field)) continue;
            counts.merge(record.get(field).getAsString(), 1, Integer::sum);
            total++;
        }
        JsonArray rows = new JsonArray();
        for (Map.Entry<String, Integer> entry : counts.entrySet()) {
            JsonObject row = new JsonObject();
            row.addProperty(key, entry.getKey());
            row.addProperty("percentage", Math.round(entry.getValue() * 100.0 / total) + "%");
            rows.add(row);
        }
        return rows;
    }

    private static JsonObject deliveryRatings(Store store, int resId, Period period, List<JsonObject> current, List<JsonObject> past) {
        JsonObject data = periodHeader(period);
        Predicate<JsonObject> rated = r -> r.get("rating").getAsInt() > 0;
        JsonObject overall = new JsonObject();
        overall.addProperty("current_delivery_rating", averageRating(current));
        overall.addProperty("past_delivery_rating", averageRating(past));
        overall.addProperty("change_delivery_rating", change(averageRating(current), averageRating(past)));
        overall.addProperty("total_rated_orders", count(current, rated));
        data.add("overall_rating", overall);
        String[] colours = {"#9E9E9E", "#CB202D", "#F5A623", "#C99A06", "#9ACD32", "#5BA829"};
        JsonArray split = new JsonArray();
        for (int stars = 0; stars <= 5; stars++) {
            final int s = stars;
            int n = count(current, r -> DELIVERED.test(r) && r.get("rating").getAsInt() == s);
            if (n == 0) continue;
            JsonObject row = new JsonObject();
            row.addProperty("rating", stars);
            row.addProperty("total_ratings", n);
            row.addProperty("color_code", colours[stars]);
            split.add(row);
        }
        data.add("rating_split", split);
        data.addProperty("rating_disclaimer_text", "Based on <b>" + count(current, rated) + "</b> rated orders.");
        data.add("feedback_split", shares(current, "feedback", "feedback", rated));
        return data;
    }

    // ------------------------------------------------------------------ table bookings

    /**
     * Query res_id, start_date/end_date (yyyy-MM-dd; " " before a range is chosen: the 31 days up
     * to yesterday), period_key: {status, data_summary, data_managed, data_lost,
     * data_parties_and_tables} from the outlet's bookings in the period and in the one before.
     */
    private static Answer bookSummary(Store store, Call call, LocalDate today) {
        int resId = call.intParam("res_id", 0);
        Answer refused = refuse(call, store, resId);
        if (refused != null) return refused;
        Period period = period(call, today);
        if (call.param("start_date") != null && call.param("start_date").trim().isEmpty()) {
            period = new Period(today.minusDays(31), today.minusDays(1));
        }
        if (period == null) return badPeriod();
        List<JsonObject> current = records(store, call, "bookings", resId, period, today);
        List<JsonObject> past = records(store, call, "bookings", resId, period.past(), today);
        JsonObject root = new JsonObject();
        root.addProperty("status", "success");
        root.add("data_summary", bookingSummary(period, current, past));
        root.add("data_managed", bookingsManaged(period, current, past));
        root.add("data_lost", bookingsLost(period, current, past));
        root.add("data_parties_and_tables", partiesAndTables(period, current));
        return Answer.ok(root);
    }

    private static final Predicate<JsonObject> SEATED = is("status", "seated");

    private static JsonObject totals(List<JsonObject> current, List<JsonObject> past, Predicate<JsonObject> filter, String field) {
        double now = field == null ? count(current, filter) : sum(current, field, filter);
        double before = field == null ? count(past, filter) : sum(past, field, filter);
        JsonObject totals = new JsonObject();
        if ("revenue".equals(field)) {
            totals.addProperty("current_total", money(now));
            totals.addProperty("past_total", money(before));
        } else {
            totals.addProperty("current_total", Math.round(now));
            totals.addProperty("past_total", Math.round(before));
        }
        totals.addProperty("change", change(now, before));
        return totals;
    }

    private static JsonObject bookingSummary(Period period, List<JsonObject> current, List<JsonObject> past) {
        JsonObject data = periodHeader(period);
        Predicate<JsonObject> lost = SEATED.negate();
        JsonObject managed = new JsonObject();
        managed.add("revenue", totals(current, past, SEATED, "revenue"));
        managed.add("covers", totals(current, past, SEATED, "covers"));
        managed.add("parties", totals(current, past, SEATED, null));
        JsonObject lostData = new JsonObject();
        lostData.add("revenue", totals(current, past, lost, "revenue"));
        lostData.add("covers", totals(current, past, lost, "covers"));
        lostData.add("parties", totals(current, past, lost, null));
        JsonObject party = new JsonObject();
        String[] popular = mostPopular(current, "covers", SEATED);
        party.addProperty("most_popular_party_size", popular[0]);
        party.addProperty("percentage", popular[1]);
        JsonObject table = new JsonObject();
        table.addProperty("current_avg_table_turns_per_day", turnsPerDay(current, period, ALL));
        JsonObject partyAndTable = new JsonObject();
        partyAndTable.add("party", party);
        partyAndTable.add("table", table);
        Predicate<JsonObject> newGuest = r -> r.get("new_guest").getAsInt() == 1;
        JsonObject profile = new JsonObject();
        profile.add("new_customers", customers(current, past, SEATED.and(newGuest)));
        profile.add("old_customers", customers(current, past, SEATED.and(newGuest.negate())));
        JsonObject bookData = new JsonObject();
        bookData.add("book_managed", managed);
        bookData.add("book_lost", lostData);
        bookData.add("party_and_table", partyAndTable);
        bookData.add("customer_profile", profile);
        data.add("book_data", bookData);
        JsonArray communication = new JsonArray();
        JsonObject sms = new JsonObject();
        sms.addProperty("time_period", period.text());
        sms.addProperty("sms", String.valueOf(current.size()));
        communication.add(sms);
        data.add("communication", communication);
        return data;
    }

    private static JsonObject customers(List<JsonObject> current, List<JsonObject> past, Predicate<JsonObject> filter) {
        JsonObject figures = new JsonObject();
        figures.addProperty("current_value", String.valueOf(count(current, filter)));
        figures.addProperty("past_value", String.valueOf(count(past, filter)));
        figures.addProperty("change", change(count(current, filter), count(past, filter)));
        return figures;
    }

    /** The most frequent value of a field among the records, with its share: {value, "NN%"}. */
    private static String[] mostPopular(List<JsonObject> records, String field, Predicate<JsonObject> filter) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        int total = 0;
        for (JsonObject record : records) {
            if (!filter.test(record)) continue;
            counts.merge(record.get(field).getAsString(), 1, Integer::sum);
            total++;
        }
        String best = "-";
        int most = 0;
        for (Map.Entry<String, Integer> entry : counts.entrySet()) {
            if (entry.getValue() > most) {
                best = entry.getKey();
                most = entry.getValue();
            }
        }
        return new String[] {best, total == 0 ? "0%" : Math.round(most * 100.0 / total) + "%"};
    }

    private static String turnsPerDay(List<JsonObject> bookings, Period period, Predicate<JsonObject> shift) {
        long days = ChronoUnit.DAYS.between(period.start, period.end) + 1;
        Map<String, Integer> tables = new LinkedHashMap<>();
        for (JsonObject booking : bookings) {
            if (SEATED.test(booking) && shift.test(booking)) tables.merge(booking.get("table").getAsString(), 1, Integer::sum);
        }
        int seated = 0;
        for (int n : tables.values()) seated += n;
        double turns = tables.isEmpty() ? 0 : seated / (double) tables.size() / days;
        return String.format(Locale.ENGLISH, "%.1f", turns);
    }

    private static JsonObject bookingsManaged(Period period, List<JsonObject> current, List<JsonObject> past) {
        JsonObject data = periodHeader(period);
        JsonObject covers = new JsonObject();
        covers.addProperty("shift", "All shifts");
        covers.add("covers", totals(current, past, SEATED, "covers"));
        covers.add("split_covers", sourceSplit(current, "covers"));
        JsonObject parties = new JsonObject();
        parties.addProperty("shift", "All shifts");
        parties.add("parties", totals(current, past, SEATED, null));
        parties.add("split_parties", sourceSplit(current, null));
        data.add("book_managed_covers", covers);
        data.add("book_managed_parties", parties);
        data.add("revenue", totals(current, past, SEATED, "revenue"));
        return data;
    }

    private static JsonArray sourceSplit(List<JsonObject> bookings, String field) {
        String[][] sources = {{"App", "#1F6FB2"}, {"Phone", "#F5A623"}, {"Walk-in", "#5BA829"}};
        JsonArray split = new JsonArray();
        for (String[] source : sources) {
            Predicate<JsonObject> filter = SEATED.and(is("source", source[0]));
            JsonObject row = new JsonObject();
            row.addProperty("source", source[0]);
            row.addProperty("total", Math.round(field == null ? count(bookings, filter) : sum(bookings, field, filter)));
            row.addProperty("color_code", source[1]);
            split.add(row);
        }
        return split;
    }

    private static JsonObject bookingsLost(Period period, List<JsonObject> current, List<JsonObject> past) {
        JsonObject data = periodHeader(period);
        Predicate<JsonObject> lost = SEATED.negate();
        JsonObject covers = new JsonObject();
        JsonObject parties = new JsonObject();
        covers.addProperty("shift", "All shifts");
        parties.addProperty("shift", "All shifts");
        covers.add("covers", totals(current, past, lost, "covers"));
        parties.add("parties", totals(current, past, lost, null));
        for (String status : new String[] {"cancelled", "no_show", "not_seated"}) {
            covers.add(status, totals(current, past, is("status", status), "covers"));
            parties.add(status, totals(current, past, is("status", status), null));
        }
        data.add("book_lost_covers", covers);
        data.add("book_lost_parties", parties);
        data.add("revenue", totals(current, past, lost, "revenue"));
        return data;
    }

    private static JsonObject partiesAndTables(Period period, List<JsonObject> current) {
        JsonObject data = periodHeader(period);
        JsonArray shifts = new JsonArray();
        shifts.add("All shifts");
        for (JsonObject booking : current) {
            if (!shifts.contains(booking.get("shift"))) shifts.add(booking.get("shift").getAsString());
        }
        String[] colours = {"#1F6FB2", "#5BA829", "#F5A623", "#CB202D", "#9013FE", "#9E9E9E"};
        JsonArray parties = new JsonArray();
        JsonArray tables = new JsonArray();
        for (JsonElement element : shifts) {
            String shift = element.getAsString();
            Predicate<JsonObject> inShift = "All shifts".equals(shift) ? ALL : is("shift", shift);
            Predicate<JsonObject> seated = SEATED.and(inShift);
            String[] popular = mostPopular(current, "covers", seated);
            JsonObject all = new JsonObject();
            all.addProperty("most_popular_party_size", popular[0]);
            all.addProperty("percentage", popular[1]);
            JsonArray sizes = new JsonArray();
            for (int size = 1; size <= 6; size++) {
                final int s = size;
                int n = count(current, seated.and(r -> Math.min(6, r.get("covers").getAsInt()) == s));
                if (n == 0) continue;
                JsonObject row = new JsonObject();
                row.addProperty("party_size", size == 6 ? "6+" : String.valueOf(size));
                row.addProperty("number_of_parties", n);
                row.addProperty("color_code", colours[size - 1]);
                sizes.add(row);
            }
            // The table ends with the total, which the chart leaves out.
            JsonObject totalRow = new JsonObject();
            totalRow.addProperty("party_size", "Total");
            totalRow.addProperty("number_of_parties", count(current, seated));
            totalRow.addProperty("color_code", "#9E9E9E");
            sizes.add(totalRow);
            JsonObject party = new JsonObject();
            party.addProperty("shift", shift);
            party.add("all_parties", all);
            party.add("party_sizes", sizes);
            parties.add(party);
            String[] table = mostPopular(current, "table", seated);
            JsonObject tableData = new JsonObject();
            tableData.addProperty("shift", shift);
            tableData.addProperty("average_table_turns_in_a_day", turnsPerDay(current, period, inShift));
            tableData.addProperty("most_popular_table", table[0]);
            long days = ChronoUnit.DAYS.between(period.start, period.end) + 1;
            int turns = count(current, seated.and(is("table", table[0])));
            tableData.addProperty("table_turns_for_most_popular", String.format(Locale.ENGLISH, "%.1f", turns / (double) days));
            tables.add(tableData);
        }
        data.add("parties", parties);
        data.add("shift", shifts);
        data.add("party_shifts", shifts.deepCopy());
        data.add("table_shifts", shifts.deepCopy());
        data.add("tables", tables);
        return data;
    }
}
