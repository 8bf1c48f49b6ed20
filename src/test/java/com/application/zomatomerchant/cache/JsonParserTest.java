/*
 * Checks JsonParser's static readers against small JSON bodies written with single quotes, which
 * json turns into double quotes and wraps in a UTF-8 stream. The cases cover the status answer
 * formats, malformed bodies, lists whose items sit under a wrapper key, menus grouped under type
 * keys, and a Gson-based reader that needs setGson first. Robolectric runs the tests so that
 * Android's org.json classes behave as they do on a device.
 */
package com.application.zomatomerchant.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.application.zomatomerchant.data.Restaurant;
import com.application.zomatomerchant.data.RestaurantMenuCollection;
import com.application.zomatomerchant.data.bake.BakeNotification;
import com.application.zomatomerchant.data.ZPhotoDetails;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JsonParserTest {

    private static InputStream json(String text) {
        // Every single quote becomes a double quote, so no value in a test body can contain an
        // apostrophe.
        return new ByteArrayInputStream(text.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void statusAnswersAreReadWithAndWithoutTheResponseWrapper() throws Exception {
        // A status of '1' comes back as "success". A failed status gives back the message instead,
        // as the next line shows.
        assertEquals("success", JsonParser.parseStatus(json("{'response':{'status':'1','message':'ok'}}")));
        assertEquals("not allowed", JsonParser.parseStatus(json("{'response':{'status':'failed','message':'not allowed'}}")));

        String[] wrapped = JsonParser.parseStatusMessage(json("{'response':{'status':'success','message':'saved'}}"));
        assertEquals("success", wrapped[0]);
        assertEquals("saved", wrapped[1]);
        String[] bare = JsonParser.parseStatusMessage(json("{'status':'failed','message':'try later'}"));
        // Without the response wrapper the status reads as empty, while the message is still read
        // from the bare object.
        assertEquals("", bare[0]);
        assertEquals("try later", bare[1]);
        // no status at all is not an answer
        assertNull(JsonParser.parseStatusMessage(json("{'message':'x'}")));
    }

    @Test
    public void malformedBodiesGiveAbsentOrThrow() {
        // readJsonObjectResponse returns an Optional that is empty both for a top-level array and
        // for a null stream, with nothing thrown.
        assertFalse(JsonParser.readJsonObjectResponse(json("[1,2]")).isPresent());
        assertFalse(JsonParser.readJsonObjectResponse(null).isPresent());
        // Unlike the Optional reader, readJsonObject throws JSONException on text that is not
        // JSON. The return in the catch passes the test, and reaching the throw below fails it.
        try {
            JsonParser.readJsonObject(json("not json"));
        } catch (org.json.JSONException expected) {
            return;
        }
        throw new AssertionError("readJsonObject accepted a malformed body");
    }

    @Test
    public void wrappedListsKeepEachParsedItemAndSkipEmptyOnes() throws Exception {
        // A format string gives both restaurants the same fields apart from id and name.
        String restaurant = "{'id':%d,'name':'%s','payment_support':1,'has_online_delivery':1,"
                + "'location':{'locality':'Hill Road','city':'Pune','city_id':5},'opening_soon_flag':0}";
        ArrayList<Restaurant> restaurants = JsonParser.parseRestaurants(json("{'restaurants':["
                + "{'restaurant':" + String.format(restaurant, 901, "First") + "},"
                + "{'restaurant':null},"
                + "{'restaurant':" + String.format(restaurant, 902, "Second") + "}]}"));
        // The middle item's restaurant is null and is dropped. That leaves two restaurants, in the
        // order they came.
        assertEquals(2, restaurants.size());
        assertEquals(901, restaurants.get(0).getResId());
        assertEquals("Second", restaurants.get(1).getResName());
        assertEquals("Pune", restaurants.get(1).getCityName());
        assertTrue(restaurants.get(0).isPaymentSupported());

        // One photo, under the same two-level wrapper: photos, then photo.
        ArrayList<ZPhotoDetails> photos = JsonParser.parsePhotoList(json("{'photos':["
                + "{'photo':{'id':'p1','url':'http://127.0.0.1/p1.jpg','thumb_url':'http://127.0.0.1/t1.jpg',"
                + "'caption':'Front','timestamp':1700000000,'friendly_time':'1 day ago','is_zomato_photo':false,"
                + "'width':640,'height':480,'comments_count':2,'likes_count':3,'active_flag':1}}]}"));
        assertEquals(1, photos.size());
        assertEquals("p1", photos.get(0).getId());
        assertEquals(3, photos.get(0).getLikesCount());
    }

    @Test
    public void keyedGroupsAreFlattenedWithTheirKeys() {
        RestaurantMenuCollection menus = JsonParser.parseRestaurantMenus(json("{'status':'success','data':{"
                + "'food':{'menu_data':[{'id':'m1','order':1,'menu_type':'food','url':'u1','uuid':'a','removable':1},"
                + "{'id':'m2','order':2,'menu_type':'food','url':'u2','uuid':'b','removable':0}]},"
                + "'bar':{'menu_data':[{'id':'m3','order':1,'menu_type':'bar','url':'u3','uuid':'c'}]}}}"));
        // The two keys, food and bar, give two menu types, and their three menu entries are merged
        // into one list.
        assertEquals(2, menus.getMenuTypes().size());
        assertEquals(3, menus.getMenus().size());
        assertTrue(menus.getMenuTypes().contains("bar"));

        // A failed status gives null, not an empty collection.
        assertNull(JsonParser.parseRestaurantMenus(json("{'status':'failed'}")));
    }

    @Test
    public void gsonShapesAreReadThroughTheSharedGson() {
        // setGson is called before the Gson-based reader. It stores the instance on the JsonParser
        // class, so it stays set for later tests in the same run.
        JsonParser.setGson(new Gson());
        List<BakeNotification> notifications = JsonParser.parseBakeNotifications(json("{'notifications':["
                + "{'notification':{'notification_id':7,'res_id':901,'notification_text':'Happy hour','category_id':2}}],"
                + "'has_more':0}"));
        assertEquals(1, notifications.size());
        assertEquals(7, notifications.get(0).getId());
        assertEquals("Happy hour", notifications.get(0).getText());
    }
}
