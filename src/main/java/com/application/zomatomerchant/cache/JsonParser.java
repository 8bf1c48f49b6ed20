/*
 * Converts JSON server responses, read from input streams or already-parsed org.json objects, into
 * the app's data-model objects. Stream methods read the text with readString, turn it into a
 * JSONObject through readJsonObjectResponse or readJsonObject, find the array or object under a
 * known key, and pass each element to per-object parsers such as parseRestaurant, parseUser,
 * parseComment, parsePhotoDetails, parseOffer and parseReview, which call one another for nested
 * data. Many methods wrap their body in a try block that logs the failure and returns whatever was
 * built so far, and many loops also catch per item so that one bad element is skipped. Many object
 * parsers pass a fresh instance to RefCountedCache.acquire, keyed by a type string and an id, and
 * then fill in the object it returns. The Gson-backed parsers use a shared static Gson, so setGson
 * must run before any of them is called.
 */
package com.application.zomatomerchant.cache;

import android.text.Html;
import android.text.TextUtils;
import android.util.Log;

import com.application.zomatomerchant.AppUtils;
import com.application.zomatomerchant.data.ADMINPERMISSIONS;
import com.application.zomatomerchant.data.ActivityObject;
import com.application.zomatomerchant.data.Analytics;
import com.application.zomatomerchant.data.AnalyticsCollection;
import com.application.zomatomerchant.data.AnalyticsInfo;
import com.application.zomatomerchant.data.BakeSection;
import com.application.zomatomerchant.data.Brand;
import com.application.zomatomerchant.data.Buffet;
import com.application.zomatomerchant.data.BuffetConfig;
import com.application.zomatomerchant.data.CallDetails;
import com.application.zomatomerchant.data.CallsResponse;
import com.application.zomatomerchant.data.ChartData;
import com.application.zomatomerchant.data.ChartDetail;
import com.application.zomatomerchant.data.CheckIn;
import com.application.zomatomerchant.data.CityDetails;
import com.application.zomatomerchant.data.CurrencyDetails;
import com.application.zomatomerchant.data.EducationTip;
import com.application.zomatomerchant.data.EventCollection;
import com.application.zomatomerchant.data.EventDetails;
import com.application.zomatomerchant.data.ExtraChartInfo;
import com.application.zomatomerchant.data.FeatureBenefits;
import com.application.zomatomerchant.data.FeedObject;
import com.application.zomatomerchant.data.FormDataElement;
import com.application.zomatomerchant.data.LegendKey;
import com.application.zomatomerchant.data.Manager;
import com.application.zomatomerchant.data.MenuCollection;
import com.application.zomatomerchant.data.MerchantDetails;
import com.application.zomatomerchant.data.NewsFeed;
import com.application.zomatomerchant.data.NewsFeedCollection;
import com.application.zomatomerchant.data.Notifications;
import com.application.zomatomerchant.data.NotificationsCollection;
import com.application.zomatomerchant.data.OpenHours;
import com.application.zomatomerchant.data.PageViews;
import com.application.zomatomerchant.data.PromoCollection;
import com.application.zomatomerchant.data.PromoDetails;
import com.application.zomatomerchant.data.RatingObject;
import com.application.zomatomerchant.data.Restaurant;
import com.application.zomatomerchant.data.RestaurantInformation;
import com.application.zomatomerchant.data.RestaurantMenu;
import com.application.zomatomerchant.data.RestaurantMenuCollection;
import com.application.zomatomerchant.data.RestaurantPromoHelp;
import com.application.zomatomerchant.data.RevenueDetails;
import com.application.zomatomerchant.data.ReviewDetails;
import com.application.zomatomerchant.data.ReviewsResponse;
import com.application.zomatomerchant.data.SignatureDish;
import com.application.zomatomerchant.data.SpecialMenuPhotoDetails;
import com.application.zomatomerchant.data.SpecialMenuSetDetails;
import com.application.zomatomerchant.data.Subscription;
import com.application.zomatomerchant.data.SubscriptionTransaction;
import com.application.zomatomerchant.data.Timing;
import com.application.zomatomerchant.data.TransactionDetails;
import com.application.zomatomerchant.data.User;
import com.application.zomatomerchant.data.ZComment;
import com.application.zomatomerchant.data.ZPhotoDetails;
import com.application.zomatomerchant.data.bake.BakeNotification;
import com.application.zomatomerchant.data.bake.BakeNotificationConfig;
import com.application.zomatomerchant.data.bake.BannersCollection;
import com.application.zomatomerchant.data.home.HomeBanner;
import com.application.zomatomerchant.data.home.HomeSection;
import com.application.zomatomerchant.data.home.HomeSectionConfiguration;
import com.application.zomatomerchant.data.order.analytics.Rating;
import com.google.android.gms.maps.model.LatLng;
import com.google.common.base.Optional;
import com.google.common.io.CharStreams;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.stream.JsonReader;
import com.zomato.review.RejectionReason2;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {
	
	/**
	 * Shared Gson used by parseCities, parseCityDetails (and through it parseMerchantDetails),
	 * parseBakeNotificationConfig and parseBakeNotifications. It stays null until setGson runs, so
	 * calling any of those first throws a NullPointerException.
	 */
	private static Gson gson;
	/**
	 * Tag for the verbose log lines written by readString, parseCallDetails and parseRestaurant.
	 */
	private final static String logTag = JsonParser.class.getSimpleName();
	
	/**
	 * Replaces the shared static Gson for every caller in the process. The last call wins, and
	 * nothing here resets it.
	 */
	public static void setGson(Gson gson) {
		JsonParser.gson = gson;
	}
	
	/**
	 * Reads the whole stream into one string. The result is absent when src is null, when reading
	 * throws an IOException, or when the text is too large to fit in memory. A present result
	 * holds the full body, which is also written to the verbose log.
	 */
	public static Optional<String> readString(InputStream src) {
		Optional<String> response = Optional.absent();
		if (src != null) {
			// InputStreamReader without an explicit charset decodes with the platform default
			// charset, so the bytes are read as that encoding.
			InputStreamReader reader = new InputStreamReader(src);
			try {
				// CharStreams.toString keeps reading until end of stream, so the call blocks until
				// the whole response has arrived.
				String str = CharStreams.toString(reader);
				// Closing the reader also closes the underlying InputStream. On this path the
				// caller's stream is both consumed and closed.
				reader.close();
				// The entire response body goes to the verbose log, so large responses produce
				// equally large log entries.
				AppUtils.logEvent(Log.VERBOSE, logTag, "Response: "  + str);
				response = Optional.of(str);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (OutOfMemoryError e) {
				AppUtils.logException(e);
			}
		}
		return response;
	}

	/**
	 * Builds on readString. The text must parse as a JSON object, so a top-level array, malformed
	 * text or an unreadable stream all give an absent result. Callers that use this
	 * (parseNewsFeedCollection, parseBanners, parseRestaurantMenus) can tell "no data" apart from
	 * a parsed object.
	 */
	public static Optional<JSONObject> readJsonObjectResponse(InputStream src) {
		JSONObject jsonObject;
		Optional<JSONObject> response = Optional.absent();
		Optional<String> str = readString(src);
		if (str.isPresent()) {
			try {
				// The JSONObject constructor rejects text that is not an object. That
				// JSONException is swallowed without logging and the result stays absent.
				jsonObject = new JSONObject(str.get());
				response = Optional.of(jsonObject);
			} catch (JSONException e) {
			} catch (OutOfMemoryError e) {
				AppUtils.logException(e);
			}
		}
		return response;
	}

	/**
	 * Throwing variant used by most stream parsers below, which is why they declare JSONException.
	 * A null stream is rejected at once with IllegalArgumentException before any reading.
	 * Otherwise it delegates to readJsonObjectResponse and returns the parsed object when one
	 * exists.
	 */
	@Deprecated
	public static JSONObject readJsonObject(InputStream src) throws JSONException {
		if (src == null) {
			throw new IllegalArgumentException("src is null");
		}
		Optional<JSONObject> response = readJsonObjectResponse(src);
		if (response.isPresent()) {
			return response.get();
		} else {
			return new JSONObject("");
		}
	}
	
	// parses offers for a given response
	public static ArrayList<PromoDetails> parsePromoOffers(InputStream data) throws JSONException {
		// Expects {"offers":[{"offer":{...}}, ...]} and hands each inner "offer" to parseOffer. A
		// wrapper that lacks "offer" or fails to parse is recorded and skipped. If "offers" itself
		// is missing or not an array, the outer catch returns the list still empty.
		ArrayList<PromoDetails> offers = new ArrayList<PromoDetails>();
		JSONObject jOrig = readJsonObject(data);
		try {
		// get throws JSONException when the key is absent, and the cast throws ClassCastException
		// when the value is not an array. Both land in the outer catch.
		JSONArray offersArr = (JSONArray) jOrig.get("offers");
		for (int i = 0; i < offersArr.length(); i++) {
			JSONObject jsonObj = offersArr.getJSONObject(i);
			try {
			JSONObject offerObj = jsonObj.getJSONObject("offer");
			PromoDetails promoDetails  = parseOffer(offerObj);
			offers.add(promoDetails);
			} catch (Exception e) {
			    AppUtils.recordException(e);
			}
		}
		} catch (Exception e) {
			AppUtils.logException(e);
		}
		return offers;
	}
	
	// parses offers for a given response
	public static PromoCollection parsePromoCollection(InputStream data) throws JSONException {
		// Same traversal as parsePromoOffers, but the result also carries a total count. Items are
		// parsed by parseOffer, and failing items are printed, recorded and skipped.
		PromoCollection promoCollection = new PromoCollection();
		ArrayList<PromoDetails> offers = new ArrayList<PromoDetails>();
		JSONObject jOrig = readJsonObject(data);
		try {
		JSONArray offersArr = (JSONArray) jOrig.get("offers");
		// The count comes from the server's total_offers_count (0 when absent), not from the
		// number of parsed entries. For example, a total of 12 with 5 entries in the array stores
		// 12. It is set only after the "offers" lookup succeeds, so a missing array leaves the
		// count unset.
		promoCollection.setPromoCount(jOrig.optInt("total_offers_count", 0));
		for (int i = 0; i < offersArr.length(); i++) {
			JSONObject jsonObj = offersArr.getJSONObject(i);
			try {
			JSONObject offerObj = jsonObj.getJSONObject("offer");
			PromoDetails promoDetails  = parseOffer(offerObj);
			offers.add(promoDetails);
			} catch (Exception e) {
                e.printStackTrace();
                AppUtils.recordException(e);

            }
		}
		// setPromos runs only when the whole loop finishes. If the "offers" lookup fails, the
		// collection is returned without its promo list ever being set.
		promoCollection.setPromos(offers);
		} catch (Exception e) {
			AppUtils.logException(e);
		}
		return promoCollection;
	}
	
	// parses the location contained in a given response
	public static LatLng parseLatLng(InputStream data) throws JSONException {
		// Expects a "response" member holding latitude and longitude, and returns a LatLng built
		// from them, or null on any failure.
		JSONObject jOrig = readJsonObject(data);
		LatLng latLng = null;
		try {
			// Taking the string form of "response" and parsing it again means this works whether
			// the server sends a nested object or a string that contains JSON object text.
			String responseStr = String.valueOf(jOrig.get("response"));
			JSONObject response = new JSONObject(responseStr);
			String latStr = String.valueOf(response.get("latitude"));
			double latitude = 0.0;
			if (latStr != null) {
				// Going through String.valueOf and Double.parseDouble accepts both 12.97 and
				// "12.97". A non-numeric value throws NumberFormatException, and the catch then
				// makes the whole result null rather than a zero coordinate.
				latitude = Double.parseDouble(latStr);
			}
			double longitude = 0.0;
			String lngStr = String.valueOf(response.get("longitude"));
			if (lngStr != null) {
				longitude= Double.parseDouble(lngStr);
			}
			latLng = new LatLng(latitude , longitude);
		} catch (Exception e) {
			AppUtils.logException(e);
		}
		return latLng;
	}
	
	// parses promo templates for a given response
	public static ArrayList<PromoDetails> parsePromoTemplates(InputStream data) throws JSONException {
		// Reads "promo_templates", a list of {"promo_template":{...}} wrappers, through
		// parsePromoDetails. Templates for which parsePromoDetails returns null are left out, and
		// a wrapper that throws is recorded and skipped.
		ArrayList<PromoDetails> templates = new ArrayList<PromoDetails>();
		JSONObject jOrig = readJsonObject(data);
		try {
		JSONArray templatesArr = (JSONArray) jOrig.get("promo_templates");
		for (int i = 0; i < templatesArr.length(); i++) {
			JSONObject jsonObj = templatesArr.getJSONObject(i);
			try {
			JSONObject templateObj = jsonObj.getJSONObject("promo_template");
			if (templateObj != null) {
				PromoDetails promoDetails = parsePromoDetails(templateObj);
				if (promoDetails != null) {
					templates.add(promoDetails);
				}
			}
			} catch (Exception e) {
			    AppUtils.recordException(e);
			}
		}
		} catch (Exception e) {
			AppUtils.logException(e);
		}
		return templates;
	}
	
	// parses signature dishes for a given response
		public static ArrayList<SignatureDish> parseSignatureDishes(InputStream data) throws JSONException {
			// Reads "signature_dishes", a list of {"dish":{...}} wrappers. dish_id, name and
			// added_by are required and stored as text, so a numeric id 42 becomes "42". A dish
			// missing any of the three is recorded and skipped.
			ArrayList<SignatureDish> dishes = new ArrayList<SignatureDish>();
			JSONObject jOrig = readJsonObject(data);
			try {
			JSONArray dishesArr = (JSONArray) jOrig.get("signature_dishes");
			for (int i = 0; i < dishesArr.length(); i++) {
				JSONObject jsonObj = dishesArr.getJSONObject(i);
				try {
				JSONObject dishObj = jsonObj.getJSONObject("dish");
				if (dishObj != null) {
					SignatureDish signatureDish = new SignatureDish();
					signatureDish.setDishId(String.valueOf(dishObj.get("dish_id")));
					signatureDish.setDishName(String.valueOf(dishObj.get("name")));
					// optBoolean gives true for the boolean true or the string "true", and false
					// when the key is missing or holds another type such as the number 1.
					signatureDish.setAccepted(dishObj.optBoolean("accepted", false));
					signatureDish.setAddedById(String.valueOf(dishObj.get("added_by")));
					dishes.add(signatureDish);
				}
				} catch (Exception e) {
				    AppUtils.recordException(e);
				}
			}
			} catch (Exception e) {
				AppUtils.logException(e);
			}
			return dishes;
		}
		
		// parses restaurant information contained in data object
				public static RestaurantInformation parseRestaurantInformation(InputStream data) throws JSONException {
					// Walks response.form_data and fills one FormDataElement per known field.
					// Plain text fields go through parseFormElement. The facilities and features
					// fields become a toggle plus a list of sub-elements, reservation_text carries
					// an integer value, and phone_numbers becomes a list of number and area-code
					// pairs. Fields are handled in source order, so a failure part-way (for
					// example a non-string id) keeps the fields already set and leaves the rest
					// unset.
					RestaurantInformation restaurantInformation = new RestaurantInformation();
					JSONObject jOrig = readJsonObject(data);
					try {
					if (jOrig != null) {
						if (jOrig.has("response")) {
							JSONObject response = (JSONObject) jOrig.get("response");
							if(response.has("form_data")) {
								JSONObject formDataJson = (JSONObject) response.get("form_data");
									if (formDataJson.has("name")) {
										JSONObject name = (JSONObject) formDataJson.get("name");
										// Every simple text field (name, about_me, vanity_url,
										// comments, address, zipcode, happy_hour_text, website and
										// the two social-profile fields) shares parseFormElement,
										// so all of them follow its string-only casting rules.
										FormDataElement restaurantName = parseFormElement(name);
										restaurantInformation.setName(restaurantName);
									}
								
									if (formDataJson.has("about_me")) {
										JSONObject about = (JSONObject) formDataJson.get("about_me");
										FormDataElement about_me = parseFormElement(about);
										restaurantInformation.setAbout(about_me);
									}
									
									if (formDataJson.has("vanity_url")) {
										JSONObject vanity = (JSONObject) formDataJson.get("vanity_url");
										FormDataElement van_url = parseFormElement(vanity);
										restaurantInformation.setVanityUrl(van_url);
									}
									
									if (formDataJson.has("comments")) {
										JSONObject comments = (JSONObject) formDataJson.get("comments");
										FormDataElement request = parseFormElement(comments);
										restaurantInformation.setAdditionalRequests(request);
									}
								
									if (formDataJson.has("address")) {
										JSONObject address = (JSONObject) formDataJson.get("address");
										FormDataElement add = parseFormElement(address);
										restaurantInformation.setAddress(add);
									}
									
									if (formDataJson.has("zipcode")) {
										JSONObject zipcode = (JSONObject) formDataJson.get("zipcode");
										FormDataElement postal = parseFormElement(zipcode);
										restaurantInformation.setPostalCode(postal);
									}
								
									if (formDataJson.has("happy_hour_text")) {
										JSONObject happyHours = (JSONObject) formDataJson.get("happy_hour_text");
										FormDataElement hh = parseFormElement(happyHours);
										restaurantInformation.setHappyHours(hh);
									}
								
									if (formDataJson.has("website")) {
										JSONObject website = (JSONObject) formDataJson.get("website");
										FormDataElement webs = parseFormElement(website);
										restaurantInformation.setWebsite(webs);
									}
									
									if (formDataJson.has("facebook")) {
										JSONObject facebook = (JSONObject) formDataJson.get("facebook");
										FormDataElement fb = parseFormElement(facebook);
										restaurantInformation.setFacebookUrl(fb);
									}
								
									if (formDataJson.has("twitter")) {
										JSONObject twitter = (JSONObject) formDataJson.get("twitter");
										FormDataElement twit = parseFormElement(twitter);
										restaurantInformation.setTwitterHandle(twit);
									}
								
									// A facilities block is a toggle (field_id, field_enabled)
									// with a field_data list of
									// {"field_data_entity":{name,value,id}} entries. The element
									// is stored even when field_data is absent, and then it
									// carries no sub-list.
									if (formDataJson.has("facilities")) {
										JSONObject facilities = (JSONObject) formDataJson.get("facilities");
										FormDataElement facility = new FormDataElement();
										if (facilities.has("field_id")) {
											// The cast requires field_id to be a JSON string. A
											// numeric id throws ClassCastException, which aborts
											// this and every later field through the outer catch.
											facility.setId((String) facilities.get("field_id"));
										}
										if (facilities.has("field_enabled")) {
											// field_enabled may come as an integer or a boolean.
											// The integer 1 means enabled and any other integer
											// means disabled. Any other type, such as the string
											// "1", leaves the value unset.
											if (facilities.get("field_enabled") instanceof Integer) {
												facility.setValue(((Integer) facilities.get("field_enabled")).intValue() == 1);
											} else if (facilities.get("field_enabled") instanceof Boolean) {
												facility.setValue((Boolean) facilities.get("field_enabled"));
											}
										}
										JSONArray fac = null;
										if (facilities.has("field_data")) {
											fac = new JSONArray();
											fac = (JSONArray) facilities.get("field_data");
										}
										
										List<FormDataElement> form = new ArrayList<FormDataElement>();
										if (fac != null) {
										for (int j = 0; j < fac.length(); j++) {
											JSONObject field = fac.getJSONObject(j);
											// List entries without a field_data_entity object are
											// skipped rather than added empty.
											if (field.has("field_data_entity")) {
												JSONObject fieldData = (JSONObject) field.get("field_data_entity");
												FormDataElement data1 = new FormDataElement();
												if (fieldData.has("name")) {
													data1.setName((String) fieldData.get("name"));
												}
												if (fieldData.has("value")) {
													if (fieldData.get("value") instanceof Boolean) {
														data1.setValue((Boolean) fieldData.get("value"));
													} else if (fieldData.get("value") instanceof Integer) {
														// An integer value of 1 maps to true and 0 or 2 map
														// to false. A value sent as a string is neither
														// Boolean nor Integer, so it stays unset.
														data1.setValue(fieldData.getInt("value") == 1 ? true : false);
													}
												}
												if (fieldData.has("id")) {
													data1.setId((String) fieldData.get("id"));
												}
												form.add(data1);
											}
										}
										facility.setFormDataElement(form);
								}
									restaurantInformation.setFacilities(facility);
								}
									
								// features has exactly the same toggle-plus-list shape and rules
								// as facilities above, and is stored through setFeatures.
								if (formDataJson.has("features")) {
									JSONObject features = (JSONObject) formDataJson.get("features");
									FormDataElement feature = new FormDataElement();
									if (features.has("field_id")) {
										feature.setId((String) features.get("field_id"));
									}
									if (features.has("field_enabled")) {
										if (features.get("field_enabled") instanceof Integer) {
											feature.setValue(((Integer) features.get("field_enabled")).intValue() == 1);
										} else if (features.get("field_enabled") instanceof Boolean) {
											feature.setValue((Boolean) features.get("field_enabled"));
										}
									}
									JSONArray feat = null;
									if (features.has("field_data")) {
										feat = new JSONArray();
										feat = (JSONArray) features.get("field_data");
									}
									
									List<FormDataElement> form = new ArrayList<FormDataElement>();
									if (feat != null) {
									for (int j = 0; j < feat.length(); j++) {
										JSONObject field = feat.getJSONObject(j);
										if (field.has("field_data_entity")) {
											JSONObject fieldData = (JSONObject) field.get("field_data_entity");
											FormDataElement data1 = new FormDataElement();
											if (fieldData.has("name")) {
												data1.setName((String) fieldData.get("name"));
											}
											if (fieldData.has("value")) {
												if (fieldData.get("value") instanceof Boolean) {
													data1.setValue((Boolean) fieldData.get("value"));
												} else if (fieldData.get("value") instanceof Integer) {
													data1.setValue(fieldData.getInt("value") == 1 ? true : false);
												}
											}
											if (fieldData.has("id")) {
												data1.setId((String) fieldData.get("id"));
											}
											form.add(data1);
										}
									}
									feature.setFormDataElement(form);
							}
									restaurantInformation.setFeatures(feature);
							}
									
								// Everything in reservation_text is read only inside the
								// field_data guard. An entry without field_data is stored as a
								// bare element with no id or enabled flag, even when field_id is
								// present.
								if (formDataJson.has("reservation_text")) {
									JSONObject reservationText = (JSONObject) formDataJson.get("reservation_text");
									FormDataElement resText = new FormDataElement();
									if (reservationText.has("field_data")) {
										if(reservationText.has("field_data") && reservationText.get("field_data") instanceof Integer){
											// Only an integer field_data is kept as the element's
											// integer value. Any other type leaves it unset.
											resText.setIValue((Integer) reservationText.get("field_data"));
										}
										if (reservationText.has("field_id")) {
											resText.setId((String) reservationText.get("field_id"));
										}
										if (reservationText.has("field_enabled")) {
											if (reservationText.get("field_enabled") instanceof Integer) {
												resText.setValue(((Integer) reservationText.get("field_enabled")).intValue() == 1);
											} else if (reservationText.get("field_enabled") instanceof Boolean) {
												resText.setValue((Boolean) reservationText.get("field_enabled"));
											}
										}
									}
									restaurantInformation.setReservationType(resText);
								}
								
								// Each phone entry reuses FormDataElement by putting the phone
								// number in name and the area code in id. Both go through
								// String.valueOf, so numeric values are stored as their decimal
								// text.
								if (formDataJson.has("phone_numbers")) {
									JSONObject phone = (JSONObject) formDataJson.get("phone_numbers");
									FormDataElement phoneField = new FormDataElement();
									if (phone.has("field_id")) {
										phoneField.setId((String) phone.get("field_id"));
									}
									if (phone.has("field_enabled")) {
										if (phone.get("field_enabled") instanceof Integer) {
											phoneField.setValue(((Integer) phone.get("field_enabled")).intValue() == 1);
										} else if (phone.get("field_enabled") instanceof Boolean) {
											phoneField.setValue((Boolean) phone.get("field_enabled"));
										}
									}
									JSONArray phoneArr = null;
									if (phone.has("field_data")) {
										phoneArr = new JSONArray();
										phoneArr = (JSONArray) phone.get("field_data");
									}
												
									List<FormDataElement> form = new ArrayList<FormDataElement>();
									if (phoneArr != null) {
									for (int j = 0; j < phoneArr.length(); j++) {
										JSONObject field = phoneArr.getJSONObject(j);
										if (field.has("field_data_entity")) {
											JSONObject fieldData = (JSONObject) field.get("field_data_entity");
											FormDataElement data1 = new FormDataElement();
											if (fieldData.has("phone_number")) {
												data1.setName(String.valueOf( fieldData.get("phone_number")));
											}
											if (fieldData.has("area_code")) {
												data1.setId(String.valueOf( fieldData.get("area_code") ));
											}
											form.add(data1);
										}
									}
									phoneField.setFormDataElement(form);
							}
										restaurantInformation.setPhoneNumbers(phoneField);
								}
							}
					}
				}
				} catch (Exception e) {
					AppUtils.logException(e);
				}
					
					return restaurantInformation;
				}
		/**
		 * Maps one form field: the field_data text becomes the name, field_id becomes the id, and
		 * field_enabled becomes the value. Both text fields must be JSON strings or the cast
		 * throws ClassCastException, which the caller's outer catch then handles.
		 */
		private static FormDataElement parseFormElement(JSONObject element) throws JSONException {
			FormDataElement data1 = new FormDataElement();
			if (element.has("field_data")) {
				data1.setName((String) element.get("field_data"));
			}
			if (element.has("field_id")) {
				data1.setId((String) element.get("field_id"));
			}
			if (element.has("field_enabled")) {
				if (element.get("field_enabled") instanceof Integer) {
					// Unboxing comparison: 1 gives true, and 0 or any other integer gives false.
					data1.setValue((Integer) element.get("field_enabled") == 1);
				} else if (element.get("field_enabled") instanceof Boolean) {
					data1.setValue((Boolean) element.get("field_enabled"));
				}
			}
			return data1;
		}
		
		/**
		 * Parses the response for education tips
		 * @param data
		 * @return
		 * @throws JSONException
		 */
		public static EducationTip parseEducationTip(InputStream data) throws JSONException {
			// Returns null unless response.status equals "success" (any letter case) and
			// is_education is 1 or true. In that case it returns a tip whose fields are copied
			// from the optional "education" object when present. A missing "response" or a
			// non-object response also ends in null through the catch.
			JSONObject jOrig = readJsonObject(data);
			EducationTip educationTip = null;
			try {
				JSONObject response = (JSONObject) jOrig.get("response");
				if (response.has("status")) {
					boolean isEducation = false;
					// toString lets a status of any JSON type be compared by its text, and the
					// comparison ignores case.
					if (response.get("status").toString().equalsIgnoreCase("success")) {
						if (response.has("is_education")) {
							// The integer 1 enables the tip and any other integer does not. A
							// boolean is used as is. Any other type, such as the string "1",
							// leaves isEducation false, and the method returns null.
							if (response.get("is_education") instanceof Integer) {
								if (response.getInt("is_education") == 1) {
									isEducation = true;
								}
							} else if (response.get("is_education") instanceof Boolean) {
								isEducation = response.getBoolean("is_education");
							}
							if (isEducation) {
								educationTip = new EducationTip();
								educationTip.setIsEducation(isEducation);
								if (response.has("education")) {
									JSONObject educationObj = (JSONObject) response.get("education");
									if (educationObj != null) {
										
										if (educationObj.has("bg_color")) {
											educationTip.setBgColor(String.valueOf(educationObj.get("bg_color")));
										}
										
										if (educationObj.has("icon")) {
											// The icon text passes through Html.fromHtml, so HTML
											// character entities in it are turned into their
											// literal characters before being stored.
											educationTip.setIcon(Html.fromHtml(String.valueOf(educationObj.get("icon"))).toString());
										}
										
										if (educationObj.has("message")) {
											educationTip.setMessage(String.valueOf(educationObj.get("message")));
										}
										
										if (educationObj.has("title")) {
											educationTip.setTitle(String.valueOf(educationObj.get("title")));
										}
										
										if (educationObj.has("target")) {
											educationTip.setTargetButtonLink(String.valueOf(educationObj.get("target")));
										}
										
										if (educationObj.has("code")) {
											educationTip.setCode(String.valueOf(educationObj.get("code")));
										}
										
									}
								}
								
							}
						}
					}

				}
			} catch (Exception e) {
				AppUtils.logException(e);
			}
			return educationTip;
		}

	
	
	// parses open hours for a given response
	public static ArrayList<OpenHours> parseOpenHours(InputStream data) throws JSONException {
		// Reads response.days, a list of {"day":{is_closed,label,day_index,timings}}. Every level
		// is type-checked, so a wrong-typed entry or field is skipped on its own rather than
		// aborting the list. For example, is_closed sent as 1 or day_index sent as "2" is ignored
		// while the rest of that day is kept.
		ArrayList<OpenHours> openHoursList = new ArrayList<OpenHours>();
		JSONObject jOrig = readJsonObject(data);
		try {
		if (jOrig != null) {
			if (jOrig.has("response")) {
				JSONObject response = (JSONObject) jOrig.get("response");
				if (response != null) {
					if (response.has("days") && response.get("days") instanceof JSONArray) {
						JSONArray jsonArray = response.getJSONArray("days");
						for (int i = 0; i < jsonArray.length(); i++) {
							if (jsonArray.get(i) != null && jsonArray.get(i) instanceof JSONObject) {
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							if (jsonObject.has("day") && jsonObject.get("day") instanceof JSONObject) {
								JSONObject jsonObj = jsonObject.getJSONObject("day");
								OpenHours openHour = new OpenHours();
								if (jsonObj.has("is_closed") && jsonObj.get("is_closed") instanceof Boolean){
									openHour.setClosed(jsonObj.getBoolean("is_closed"));
								}
								if(jsonObj.has("label")){
									openHour.setDay(String.valueOf(jsonObj.get("label")));
								}
								if(jsonObj.has("day_index") && jsonObj.get("day_index") instanceof Integer){
									openHour.setDayIndex(jsonObj.getInt("day_index"));
								}
								// The timings list is attached only when "timings" is an array.
								// Entries without a "time" object are dropped, and from/to are
								// stored as text whether they arrive as strings or numbers.
								if(jsonObj.has("timings") && jsonObj.get("timings") instanceof JSONArray){
									ArrayList<Timing> list = new ArrayList<Timing>();
									JSONArray timingsJsonArray = jsonObj.getJSONArray("timings");
									for (int j = 0; j < timingsJsonArray.length(); j++) {
										if(timingsJsonArray.get(j) instanceof JSONObject){
										JSONObject timingJson = timingsJsonArray.getJSONObject(j);
										if(timingJson.has("time") && timingJson.get("time") instanceof JSONObject){
											Timing timing = new Timing();
											JSONObject time = timingJson.getJSONObject("time");
											if(time.has("from")){
												timing.setStartTime(String.valueOf(time.get("from")));
											}
											if(time.has("to")){
												timing.setEndTime(String.valueOf(time.get("to")));
											} 
											list.add(timing);
										} } }
									openHour.setTimings(list);
								}
								openHoursList.add(openHour);
							}
				}}}}}}
		}catch(Exception e){
			AppUtils.logException(e);
		}
		return openHoursList;
	}
	
	// parses a promo template object
	public static PromoDetails parsePromoDetails(JSONObject offerObj) {
		// Maps a promo template: type and description become promo type and text, and the numeric
		// id becomes the type code. A null input, or a missing type, description or id, returns
		// null. A non-numeric id such as "7a" is logged and the template is still returned, only
		// without a type code, while "7" gives type code 7.
		PromoDetails templateObj = new PromoDetails();
		if (offerObj != null) {
			try {
			templateObj.setPromoType(String.valueOf(offerObj.get("type")));
			templateObj.setPromoText(String.valueOf(offerObj.get("description")));
			String typeCodeString = String.valueOf(offerObj.get("id"));
			if (typeCodeString != null) {
				try {
					templateObj.setTypeCode(Integer.parseInt(typeCodeString));
				} catch (NumberFormatException e) {
					AppUtils.logException(e);
				}
			}
			return templateObj;
			}catch(Exception e){
				AppUtils.logException(e);
			}
		}
		return null;
	}
	
	// parses event collection for a given response
	public static EventCollection parseEventCollection(InputStream data) throws JSONException {
		// Unlike most list parsers, this one tolerates a missing events key by falling back to an
		// empty array, so the result still gets its count and an empty event list. Each
		// {"event":{...}} goes to parseEventDetails, and failures are recorded and skipped.
		EventCollection eventCollection = new EventCollection();
		ArrayList<EventDetails> events = new ArrayList<EventDetails>();
		JSONObject jOrig = readJsonObject(data);
		try {
                JSONArray eventsArr = new JSONArray();
                if (jOrig.has("zomato_events")) {
                    eventsArr = (JSONArray) jOrig.get("zomato_events");
                }

                // total_events_count defaults to 0 and is independent of how many events actually
                // parse.
                eventCollection.setEventCount(jOrig.optInt("total_events_count", 0));

                for (int i = 0; i < eventsArr.length(); i++) {
                    JSONObject jsonObj = eventsArr.getJSONObject(i);
                    try {
                        JSONObject specialMenuObj = jsonObj.getJSONObject("event");
                        EventDetails eventDetails = parseEventDetails(specialMenuObj);
                        events.add(eventDetails);
                    } catch (Exception e) {
                        AppUtils.recordException(e);
                    }
                }
                eventCollection.setEvents(events);
		} catch (Exception e) {
			AppUtils.logException(e);
		}
		return eventCollection;
	}
	
	// parses special menu sets for a given response which includes restaurants
	public static MenuCollection parseMenuCollection(InputStream data) throws JSONException {
		// Requires "special_menus". When it is absent, the outer catch returns the collection with
		// neither count nor menus set. Each {"special_menu":{...}} goes to parseSpecialMenu, and
		// entries that fail are recorded and skipped.
		MenuCollection menuCollection = new MenuCollection();
		ArrayList<SpecialMenuSetDetails> specialMenuSets = new ArrayList<SpecialMenuSetDetails>();
		JSONObject jOrig = readJsonObject(data);
		try {
		JSONArray specialMenuSetArr = (JSONArray) jOrig.get("special_menus");
		
		menuCollection.setMenuCount(jOrig.optInt("total_special_menu_count", 0));
		
		for (int i = 0; i < specialMenuSetArr.length(); i++) {
			JSONObject jsonObj = specialMenuSetArr.getJSONObject(i);
			try {
			JSONObject specialMenuObj = jsonObj.getJSONObject("special_menu");
			SpecialMenuSetDetails specialMenuSet = parseSpecialMenu(specialMenuObj);
			specialMenuSets.add(specialMenuSet);
			} catch (Exception e) {
			    AppUtils.recordException(e);
			}
		}
		menuCollection.setMenus(specialMenuSets);
		} catch (Exception e) {
			AppUtils.logException(e);
		}
		return menuCollection;
	}
	
	// parses a list of Analytics along with the date range
	public static AnalyticsCollection parseAnalyticsCollection(InputStream data) throws JSONException {
		// Reads three sections in a fixed order: the "analytics" items, the "revenue" items and
		// the "info" object. A bad item in either list is skipped, but a missing "revenue" array
		// or "info" object jumps to the outer catch and leaves the later sections empty. All three
		// setters run after the try, so the caller always gets non-null lists and an info object.
		AnalyticsCollection analyticsCollection = new AnalyticsCollection();
		ArrayList<Analytics> analyticsList = new ArrayList<Analytics>();
		ArrayList<Analytics> revenueAnalyticsList = new ArrayList<Analytics>();
		AnalyticsInfo analyticsInfo = new AnalyticsInfo();
		JSONObject o = readJsonObject(data);
		try {
			JSONArray analyticsArr = (JSONArray) o.get("analytics");
			for (int i = 0; i < analyticsArr.length(); i++) {
			try {
				JSONObject jsonObj = analyticsArr.getJSONObject(i);
				JSONObject analyticsJsonObj = jsonObj.getJSONObject("item");
				Analytics analytics  = parseAnalytics(analyticsJsonObj);
				analyticsList.add(analytics);
			} catch (Exception e) {
			    AppUtils.recordException(e);
			}
			}
			
			// getJSONArray throws if "revenue" is absent. Analytics items parsed above are kept,
			// but revenue and info then fall back to their empty defaults.
			JSONArray revenueArr = o.getJSONArray("revenue");
			for (int i = 0; i < revenueArr.length(); i++) {
				try {
				JSONObject jsonObj = revenueArr.getJSONObject(i);
				JSONObject analyticsJsonObj = jsonObj.getJSONObject("item");
				Analytics analytics  = parseAnalytics(analyticsJsonObj);
				revenueAnalyticsList.add(analytics);
				} catch (Exception e) {
					AppUtils.logException(e);
				}
			}
			
			JSONObject analyticsInfoJSON = o.getJSONObject("info");
			// The default AnalyticsInfo created above is replaced only when parseAnalyticsInfo
			// finishes. Otherwise that empty default is what the collection carries.
			analyticsInfo = parseAnalyticsInfo(analyticsInfoJSON);
			
		} catch (Exception e) {
			AppUtils.logException(e);
		}
		analyticsCollection.setAnalytics(analyticsList);
		analyticsCollection.setRevenue(revenueAnalyticsList);
		analyticsCollection.setAnalyticsInfo(analyticsInfo);
		return analyticsCollection;
	}
	
	// parses page view statistics for a given restaurant
	public static PageViews parsePageViews(InputStream data) throws JSONException {
		// Fills page-view data only when the top-level status is exactly "success" (letter case
		// matters). Any other status returns a blank PageViews. The scalar counters and flags are
		// optional. chart_data and legend_keys are required, and both lists are stored only at the
		// very end.
		PageViews pageviews = new PageViews();
		JSONObject o = readJsonObject(data);
		try {
			String statusStr= o.getString("status");
			if (statusStr.equals("success")) {
				
				if (o.has("total_pageviews")) {
					int totalPageviews = o.getInt("total_pageviews");
					pageviews.setTotalPageViews(totalPageviews);
				}
				if (o.has("till_date_pageviews")) {
				int tillDatePageviews = o.getInt("till_date_pageviews");
				pageviews.setTotalPageViewsTillDate(tillDatePageviews);
				}
				if (o.has("show_uniques")) {
					int toggle = o.getInt("show_uniques");
					pageviews.setShowUniqueView(toggle);
				}
				if (o.has("show_time_filter")) {
					int toggle = o.getInt("show_time_filter");
					pageviews.setShowTimeFilter(toggle);
				}
				if (o.has("help_text")) {
					String helpTextString = o.getString("help_text");
					pageviews.setHelpText(helpTextString);
				}
				// From here on every lookup is required, and a failure discards both lists. For
				// instance, a missing legend_keys array means the already-parsed chart details are
				// never stored, although the scalar fields set above remain.
				JSONArray chartDataArr = o.getJSONArray("chart_data");
				ArrayList<ChartDetail> chartDetailsList = new ArrayList<ChartDetail>();
				for (int i = 0; i < chartDataArr.length(); i++) {
					JSONObject jsonObj = chartDataArr.getJSONObject(i);
					ChartDetail chartDetail = new ChartDetail();
					ExtraChartInfo extraChartInfo = new ExtraChartInfo();
					// Each chart series must carry an extra_info object, even an empty one,
					// because getJSONObject throws when it is absent.
					JSONObject extraInfo = jsonObj.getJSONObject("extra_info");
					if (extraInfo.has("stroke_color")) {
						extraChartInfo.setStrokeColor(extraInfo.getString("stroke_color"));
					}
					if (extraInfo.has("shade_color")) {
						extraChartInfo.setShadeColor(extraInfo.getString("shade_color"));
					}
					if (extraInfo.has("tooltip_text")) {
						extraChartInfo.setTooltipText(extraInfo.getString("tooltip_text"));
					}
					if (extraInfo.has("tooltip_color")) {
						extraChartInfo.setTooltipColor(extraInfo.getString("tooltip_color"));
					}
					if (extraInfo.has("pageview_type")) {
						extraChartInfo.setPageviewType(extraInfo.getString("pageview_type"));
					}
					if (extraInfo.has("area_graph")) {
						extraChartInfo.setShowAreaGraph(extraInfo.getInt("area_graph"));
					}
					chartDetail.setExtraChartInfo(extraChartInfo);
					JSONArray data_ = jsonObj.getJSONArray("data");
					ArrayList<ChartData> chartDataList = new ArrayList<ChartData>();
					for (int j = 0; j < data_.length(); j++) {
						JSONObject jsonObjData = data_.getJSONObject(j);
						ChartData chartData = new ChartData();
						chartData.setIndex(jsonObjData.getInt("index"));
						// x, y and disp_val are kept as text. getString turns a numeric 12 into
						// "12", so numeric and quoted values both work.
						chartData.setxValues(jsonObjData.getString("x"));
						chartData.setyValues(jsonObjData.getString("y"));
						chartData.setDisplayValues(jsonObjData.getString("disp_val"));
						chartDataList.add(chartData);
					}
					chartDetail.setChartDataArrayList(chartDataList);
					chartDetailsList.add(chartDetail);
				}
				
				JSONArray legend_keys = o.getJSONArray("legend_keys");
				// PageView Legends
				List<LegendKey> legendKeys = new ArrayList<LegendKey>();
				for (int k = 0; k < legend_keys.length(); k++) {
					JSONObject legendObj = legend_keys.getJSONObject(k);
					LegendKey legendKey = new LegendKey();
					if (legendObj.has("text")) {
						legendKey.setLegendText(legendObj.getString("text"));
					}
					if (legendObj.has("color")) {
						legendKey.setLegendColor(legendObj.getString("color"));
					}
					legendKeys.add(legendKey);
				}
				pageviews.setLegendKeyList(legendKeys);

				pageviews.setChartDetailArrayList(chartDetailsList);
			}
	} catch (Exception e) {
		AppUtils.logException(e);
	}
		return pageviews;
	}
	
	// parses revenue details for a given restaurant
	public static RevenueDetails parseRevenueDetails(InputStream data) throws JSONException {
		// Reads response.revenue, a list of {"item":{...}} wrappers, through parseAnalytics and
		// then the required info_text. Bad items are recorded and skipped. When info_text is
		// missing, the analytic values are already stored but the info text is not. Without a
		// "revenue" key the result is an empty RevenueDetails.
		RevenueDetails revenueDetails = new RevenueDetails();
		JSONObject o = readJsonObject(data);
		try {
			JSONObject response = (JSONObject) o.getJSONObject("response");
			if (response.has("revenue")) {
				ArrayList<Analytics> analyticsList = new ArrayList<Analytics>();
				JSONArray analyticsArr = (JSONArray) response.get("revenue");
				for (int i = 0; i < analyticsArr.length(); i++) {
					try {
					JSONObject jsonObj = analyticsArr.getJSONObject(i);
					JSONObject analyticsJsonObj = jsonObj.getJSONObject("item");
					Analytics analytics  = parseAnalytics(analyticsJsonObj);
					analyticsList.add(analytics);
					} catch (Exception e) {
					    AppUtils.recordException(e);
					}
				}
				revenueDetails.setAnalyticValues(analyticsList);
				revenueDetails.setInfo_text(response.getString("info_text"));
			}
		} catch (Exception e) {
			AppUtils.logException(e);
		}
		return revenueDetails;
	}
	
	// parses offer json response 
	public static PromoDetails parseOfferResponse(InputStream data) throws JSONException {
		// Reads response.offer through parseOffer. A missing response or offer makes getJSONObject
		// throw, and the method returns null.
		PromoDetails offer = null;
		JSONObject jOrig = readJsonObject(data);
		try {
		JSONObject response = (JSONObject) jOrig.getJSONObject("response");
		if (response != null) {
			JSONObject offerObj = (JSONObject) response.getJSONObject("offer");
			if (offerObj != null) {
				offer = parseOffer(offerObj);
			}
		}
		} catch (Exception e) {
			AppUtils.logException(e);
		}
		return offer;
	}	
	
	// parses restaurants for a given response
	public static ArrayList<Restaurant> parseRestaurants(InputStream data) throws JSONException {
		// Reads "restaurants", a list of {"restaurant":{...}} wrappers, with parseRestaurant in
		// non-checking mode, so restaurants absent from RestaurantCache are still accepted. A
		// restaurant that fails is logged together with its JSON indented by two spaces and then
		// skipped.
		ArrayList<Restaurant> restaurants = new ArrayList<Restaurant>();
		JSONObject o = readJsonObject(data);
		try {
			JSONArray restaurantsArr = (JSONArray) o.get("restaurants");
			for (int i = 0; i < restaurantsArr.length(); i++)
			{
				JSONObject jsonObj = restaurantsArr.getJSONObject(i);
				// isNull is true both for a missing key and for a JSON null, so either kind of
				// wrapper is skipped. The getJSONObject below sits outside the inner try, so a
				// non-object restaurant value ends the whole loop through the outer catch, keeping
				// the restaurants gathered so far.
				if (jsonObj.isNull("restaurant")) {
					continue;
				}
				JSONObject  resObj = jsonObj.getJSONObject("restaurant");
				try
				{
					Restaurant res = parseRestaurant(resObj, false);
					if(null != res)
						restaurants.add(res);
				} catch (Exception e) {
					AppUtils.logException(e);
					AppUtils.logMessage("exception", resObj.toString(2));
				}
			}
			
		} catch (Exception e) {
			AppUtils.logException(e);
		}
		
		return restaurants;
	}
	
	// parses special menu sets for a given response which includes restaurants
	public static ArrayList<SpecialMenuSetDetails> parseSpecialMenus(InputStream data) throws JSONException {
		// List form of special menus without a count. Null or missing special_menu wrappers are
		// skipped. Here the lookup is inside the inner try, so a bad entry is logged and skipped
		// instead of ending the loop.
		ArrayList<SpecialMenuSetDetails> specialMenuSets = new ArrayList<SpecialMenuSetDetails>();
		JSONObject o = readJsonObject(data);
		try {
			JSONArray specialMenuSetArr = (JSONArray) o.get("special_menus");
			for (int i = 0; i < specialMenuSetArr.length(); i++) {
				JSONObject jsonObj = specialMenuSetArr.getJSONObject(i);
				if (jsonObj.isNull("special_menu")) {
					continue;
				}
				try {
					JSONObject specialMenuObj = jsonObj.getJSONObject("special_menu");
					SpecialMenuSetDetails specialMenuSet = parseSpecialMenu(specialMenuObj);
					specialMenuSets.add(specialMenuSet);
				} catch (Exception e) {
					AppUtils.logException(e);
				}
			}
		} catch (Exception e) {
			AppUtils.logException(e);
		}
		return specialMenuSets;
	}
	
	// parses events for a given response which includes restaurants
	public static ArrayList<EventDetails> parseEventList(InputStream data) throws JSONException {
		// List form of the events response without a count. As in parseEventCollection, a missing
		// events key gives an empty list. Null or missing "event" wrappers are skipped, and
		// entries that fail are logged and skipped.
		ArrayList<EventDetails> events = new ArrayList<EventDetails>();
		JSONObject o = readJsonObject(data);
		try {
                JSONArray eventsArr = new JSONArray();
                if (o.has("zomato_events")) {
                    eventsArr = (JSONArray) o.get("zomato_events");
                }
                for (int i = 0; i < eventsArr.length(); i++) {
                    JSONObject jsonObj = eventsArr.getJSONObject(i);
                    if (jsonObj.isNull("event")) {
                        continue;
                    }
                    try {
                        JSONObject eventObj = jsonObj.getJSONObject("event");
                        EventDetails eventDetails = parseEventDetails(eventObj);
                        events.add(eventDetails);
                    } catch (Exception e) {
                        AppUtils.logException(e);
                    }
                }
		} catch (Exception e) {
			AppUtils.logException(e);
		}
		return events;
	}

    /**
     * Looks for "event" inside "response" when that is an object, and otherwise at the top level.
     * So both {"response":{"event":...}} and {"event":...} parse. On failure the blank
     * EventDetails created first is returned.
     */
    public static EventDetails parseEventResponse(InputStream data) throws JSONException {
        EventDetails event = new EventDetails();
        JSONObject jOrig = readJsonObject(data);
        try {
            JSONObject jResponse = jOrig;
            if (jOrig.optJSONObject("response") != null) {
                    JSONObject  response = jOrig.optJSONObject("response");
                    jResponse = response;
            }
            event = parseEventDetails(jResponse.getJSONObject("event"));
        } catch (Exception e) {
            AppUtils.logException(e);
        }
        return event;
    }
	
	// parses the response for the special menu information
	public static SpecialMenuSetDetails parseSpecialMenuResponse(InputStream data) throws JSONException {
		// Reads response.special_menu through parseSpecialMenu. Any failure returns the blank
		// SpecialMenuSetDetails created first rather than null.
		SpecialMenuSetDetails menuDetails = new SpecialMenuSetDetails();
		JSONObject jOrig = readJsonObject(data);
		try {
		JSONObject response = (JSONObject) jOrig.getJSONObject("response");
		if (response != null) {
			JSONObject menuObj = (JSONObject) response.getJSONObject("special_menu");
			if (menuObj != null) {
				menuDetails = parseSpecialMenu(menuObj);
			}
		}
		} catch (Exception e) {
			AppUtils.logException(e);
		}
		return menuDetails;
	}
	
	// parses the response for the transaction information 
	public static TransactionDetails parseTransactionDetails(InputStream data) throws JSONException {
		// The top-level object itself is the transaction, with no wrapper key, so parseTransaction
		// reads txn_id and the other fields at the root. On failure the blank TransactionDetails
		// is returned.
		JSONObject jOrig = readJsonObject(data);
		TransactionDetails txnDetails = new TransactionDetails();
		try {
		txnDetails = parseTransaction(jOrig);
		} catch (Exception e) {
			AppUtils.logException(e);
		}
		return txnDetails;
	}
	
	// parses the response for the manager information
	public static ArrayList<Manager> parseManagers(InputStream data) throws JSONException {
		// Reads "users", a list of {"user":{id,email,name,profile_image:{thumb}}}. Every field is
		// required, and there is no per-item try, so the first incomplete user ends the loop while
		// earlier managers are kept.
		ArrayList<Manager> resultArrList = new ArrayList<Manager>();
		JSONObject jOrig = readJsonObject(data);
		try {

			JSONArray users = jOrig.getJSONArray("users");  
			for (int k = 0; k < users.length(); k++)  
			{  
				Manager newManager = new Manager();
				JSONObject jOrigRes = users.getJSONObject(k).getJSONObject("user");  
				// The id is set before acquire because it forms the cache key. For example, id 17
				// becomes the key "17" under type "manager".
				newManager.setId(jOrigRes.getInt("id"));
				String id = Integer.toString(newManager.getId());
				String type = "manager";
				// From here on, the setters write to the object acquire returned, not to the
				// instance that received the id.
				newManager = (Manager) RefCountedCache.acquire(newManager, type, id, false);
				newManager.setEmailID(jOrigRes.getString("email"));
				newManager.setName(jOrigRes.getString("name"));
				newManager.setThumbImage(jOrigRes.getJSONObject("profile_image").getString("thumb"));
				resultArrList.add(newManager);
			}} catch (Exception e) {
				AppUtils.logException(e);
			}
			return resultArrList;
	}
	
	// parses the response for the status of an action
	public static String parseStatus(InputStream data) throws JSONException {
		// Returns "success" when response.status is "success" or "1", and otherwise returns the
		// server's message text. A numeric status 1 also matches, because getString turns it into
		// "1". The result is null when response or status is missing, or when a failed status
		// comes without a message.
		String status = null;
		JSONObject jOrig = readJsonObject(data);
		try {
		JSONObject response = (JSONObject) jOrig.getJSONObject("response");
		if ((response.getString("status")).equals("success") 
				|| (response.getString("status")).equals("1")) {
			status = "success";
		} else {
			// get message
			status = response.getString("message");
		}
		} catch (Exception e) {
			AppUtils.logException(e);
		}
		return status;
	}
	
	// parses the response for the status of an action
	public static String[] parseStatusMessage(InputStream data) throws JSONException {
		// Returns a two-slot array: slot 0 is "success" or the non-success marker, and slot 1 is
		// the message. The fields are read from "response" when present, otherwise from the root.
		// message is required even on success, so any missing piece makes the method return null
		// instead of an array.
		String[] statusMsg = null;
		JSONObject jOrig = readJsonObject(data);
		try {
		JSONObject response;
		if (jOrig.has("response")) {
			response = (JSONObject) jOrig.getJSONObject("response");
		} else {
			response = jOrig;
		}
		statusMsg = new String[2];
		// getString turns a numeric status into text, so both "1" and 1 count as success.
		if ((response.getString("status")).equals("success") || (response.getString("status")).equals("1")) {
			statusMsg[0] = "success";
		} else {
			// set empty status as it's not an error, but it's not a success response either
			statusMsg[0] = "";
		}
		// get message
		statusMsg[1] = response.getString("message");
		} catch (Exception e) {
			AppUtils.logException(e);
			return null;
		}
		return statusMsg;
	}
	
	// parses all the Subscription transactions
	public static ArrayList<SubscriptionTransaction> parseSubscriptionTransactions(InputStream data) throws JSONException {
		// Reads "transactions", a list of {"transaction":{...}} wrappers, through
		// parseSubscriptionTransaction. A bad element is recorded and skipped. A missing
		// "transactions" array is also only recorded, and the list is returned empty.
		ArrayList<SubscriptionTransaction> transactions = new ArrayList<SubscriptionTransaction>();
		JSONObject jOrig = readJsonObject(data);
		try {
		JSONArray tempArr = (JSONArray) jOrig.getJSONArray("transactions");
		for (int i = 0; i < tempArr.length(); i++) {
			try {
			JSONObject jObj = (JSONObject) tempArr.get(i);
			JSONObject transactionObj = (JSONObject) jObj.getJSONObject("transaction");
			SubscriptionTransaction transaction = parseSubscriptionTransaction(transactionObj);
			transactions.add(transaction);
			} catch (Exception e) {
			    AppUtils.recordException(e);
			}
		}
		} catch (Exception e) {
			AppUtils.recordException(e);
		}
		return transactions;
	}
	
	// parses all the Transaction List
		public static ArrayList<TransactionDetails> parseTransactionList(InputStream data) throws JSONException {
			// txn_details is optional: a missing or empty array gives an empty list. Each
			// {"transaction":{...}} goes to parseTransaction without a per-item try, so the first
			// incomplete transaction ends the loop while earlier ones are kept.
			ArrayList<TransactionDetails> transactions = new ArrayList<TransactionDetails>();
			JSONObject jOrig = readJsonObject(data);
			try {
			JSONArray tempArr = (JSONArray) jOrig.optJSONArray("txn_details");
			if (tempArr != null && tempArr.length() > 0) {
				for (int i = 0; i < tempArr.length(); i++) {
					JSONObject jObj = tempArr.getJSONObject(i);
					JSONObject transactionObj = jObj.getJSONObject("transaction");
					TransactionDetails transaction = parseTransaction(transactionObj);
					transactions.add(transaction);
				}
			}
			} catch (Exception e) {
				AppUtils.logException(e);
			}
			return transactions;
		}
	
	// parses all the photos information contained in data object
	public static ArrayList<SpecialMenuPhotoDetails> parseMenuPhotos(InputStream data) throws JSONException {
		// Stream form of parseMenuPhotoList for a top-level "pages" array of {"page":{...}}
		// wrappers. Here too, the first bad page ends the loop and earlier photos are kept.
		ArrayList<SpecialMenuPhotoDetails> menuPhotosList = new ArrayList<SpecialMenuPhotoDetails>();
		JSONObject jOrig = readJsonObject(data);
		try {
			JSONArray array = jOrig.optJSONArray("pages");
			if (array != null && array.length() > 0) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject j = array.getJSONObject(i);
					JSONObject pagesObj = j.getJSONObject("page");
					SpecialMenuPhotoDetails details = parseMenuPhoto(pagesObj);
					if (details != null) {
						menuPhotosList.add(details);
					}
				}
			}
		} catch (Exception e) {
			AppUtils.logException(e);
		}
		
		return menuPhotosList;
	}	
	
	// parses all the photos information contained in array object
	public static ArrayList<SpecialMenuPhotoDetails> parseMenuPhotoList(JSONArray array) {
		ArrayList<SpecialMenuPhotoDetails> menuPhotosList = new ArrayList<SpecialMenuPhotoDetails>();
		try {
			if (array != null && array.length() > 0) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject j = array.getJSONObject(i);
					JSONObject pagesObj = j.getJSONObject("page");
					SpecialMenuPhotoDetails details = parseMenuPhoto(pagesObj);
					if (details != null) {
						menuPhotosList.add(details);
					}
				}
			}
		} catch (Exception e) {
			AppUtils.logException(e);
		}
		
		return menuPhotosList;
	}
	
	// parses the calls list along with the next offset
	public static CallsResponse parseCallsResponse(InputStream data) throws JSONException {		
		// Returns a CallsResponse that is always non-null, because it is built after the try.
		// next_offset is read first: if it is missing, no calls are parsed and the offset stays 0.
		// If a call fails, the calls parsed before it are kept together with the offset already
		// read.
		ArrayList<CallDetails> callList = new ArrayList<CallDetails>();
		int tempOffest = 0;
		JSONObject jOrig = readJsonObject(data);
		try {			
			tempOffest = jOrig.getInt("next_offset");		
			JSONArray callArray = jOrig.getJSONArray("calls");		
			for (int i = 0; i < callArray.length(); i++) {
				JSONObject jOrigCall = callArray.getJSONObject(i).getJSONObject("call");				
				callList.add(parseCallDetails(jOrigCall));
			}			
		} catch (Exception e) {
			AppUtils.logException(e);
		}
		
		CallsResponse response = new CallsResponse();
		response.setCallDetails(callList);
		response.setNextOffset(tempOffest);
		return response;
	}	
	
	// parses the reviews response
	public static ReviewsResponse parseReviewsResponse(InputStream data) throws JSONException {		
		ReviewsResponse response = new ReviewsResponse();
		ArrayList<ReviewDetails> reviewList = new ArrayList<ReviewDetails>();		
	
		JSONObject jOrig = readJsonObject(data);
		try {			
			// reviews_count is required and read first, so a missing count stops everything after
			// it and returns the response with no count set.
			int rev_count = jOrig.getInt("reviews_count");
			response.setCount(rev_count);
			
			JSONArray reviewsArray = jOrig.getJSONArray("reviews");
			for (int i = 0; i < reviewsArray.length(); i++) {
				JSONObject rev = reviewsArray.getJSONObject(i).getJSONObject("review");
				// Each review goes through parseReview, which also parses its nested restaurant,
				// user, comments and photos and passes them through the cache.
				ReviewDetails details = parseReview(rev);
				if (details != null) {
					reviewList.add(details);
				}
			}
		} catch (Exception e) {
			AppUtils.logException(e);
		}
		return response;
	}	
	
	//parses review object 
	public static ReviewDetails parseReviewDetails(InputStream data) throws JSONException {
		// The root object is the review itself, with no wrapper. On failure the blank
		// ReviewDetails created first is returned.
		JSONObject jOrig = readJsonObject(data);
		ReviewDetails details = new ReviewDetails();
		try {
			details = parseReview(jOrig);
		} catch (Exception e) {
			AppUtils.logException(e);
		}
		return details;
	}
	
	// parses the list containing photo details
	public static ArrayList<ZPhotoDetails> parsePhotoList(InputStream data) throws JSONException {
		// Reads "photos", a list of {"photo":{...}} wrappers. The inner catch covers only
		// JSONException and IllegalArgumentException, the latter being what parsePhotoDetails
		// throws for a photo without an id. Other failures, such as a ClassCastException, or a
		// wrapper without "photo" (looked up outside the inner try), end the loop through the
		// outer catch.
		JSONObject jOrig = readJsonObject(data);
		ArrayList<ZPhotoDetails> photoList = new ArrayList<ZPhotoDetails>();
		try {
		JSONArray photosArr = jOrig.getJSONArray("photos");
		for (int i = 0; i < photosArr.length(); i++) {
			JSONObject jsonObj = photosArr.getJSONObject(i);
			JSONObject photoObj = jsonObj.getJSONObject("photo");
			try {
				photoList.add(parsePhotoDetails(photoObj));
			} catch (JSONException e) {
				AppUtils.logException(e);
			} catch (IllegalArgumentException e) {
				AppUtils.logException(e);
			}
		}
		} catch (Exception e) {
			AppUtils.logException(e);
		}
		return photoList;
	}
	
	// parses a photo object from response
	public static ZPhotoDetails parsePhoto(InputStream data) throws JSONException {
		// The root object is the photo. On failure the blank ZPhotoDetails is returned.
		JSONObject jOrig = readJsonObject(data);
		ZPhotoDetails photo = new ZPhotoDetails();
		try {
		photo = parsePhotoDetails(jOrig);
		} catch (Exception e) {
            AppUtils.logException(e);
		}
		return photo;
	}
	
	// parses the list of comments from response
	public static ArrayList<ZComment> parseCommentList(InputStream data) throws JSONException {
		// "comments" is optional: without it the list is empty. Each {"comment":{...}} goes to
		// parseComment, and the first bad comment ends the loop while earlier ones are kept.
		ArrayList<ZComment> commentList = new ArrayList<ZComment>();
		JSONObject jOrig = readJsonObject(data);
		try {
		if (jOrig.has("comments")) {
			JSONArray commentsArr = (JSONArray) jOrig.getJSONArray("comments");
			for (int i = 0; i < commentsArr.length(); i++) {
				JSONObject  cmtObj = commentsArr.getJSONObject(i).getJSONObject("comment");
				commentList.add(parseComment(cmtObj));
			}
		}
		} catch (Exception e) {
			AppUtils.logException(e);
		}
		return commentList;
	}
	
	// parses the response for the list of users
	public static ArrayList<User> parseUserList(InputStream data) throws JSONException {
		// Requires "users", a list of {"user":{...}} wrappers parsed by parseUser. The first bad
		// entry ends the loop while earlier users are kept.
		ArrayList<User> userList = new ArrayList<User>();
		JSONObject jOrig = readJsonObject(data);
		try {
		JSONArray usersArr = (JSONArray) jOrig.getJSONArray("users");
		for (int i = 0; i < usersArr.length(); i++) {
			JSONObject  uObj = usersArr.getJSONObject(i).getJSONObject("user");
			userList.add(parseUser(uObj));
		}
		} catch (Exception e) {
			AppUtils.logException(e);
		}
		return userList;
	}
	
	// parses all the management comments
	public static ArrayList<ZComment> parseManagementComments(InputStream data) throws JSONException {
		// Management comments use the wrapper key management_comment but the same parseComment as
		// ordinary comments, so both kinds produce the same ZComment shape.
		ArrayList<ZComment> userList = new ArrayList<ZComment>();
		JSONObject jOrig = readJsonObject(data);
		try {
		JSONArray commentsArr = (JSONArray) jOrig.getJSONArray("management_comments");
		for (int i = 0; i < commentsArr.length(); i++) {
			JSONObject  cObj = commentsArr.getJSONObject(i).getJSONObject("management_comment");
			userList.add(parseComment(cObj));
		}
		} catch (Exception e) {
			AppUtils.logException(e);
		}
		return userList;
	}
	
	// parses news feed collection
	public static NewsFeedCollection parseNewsFeedCollection(InputStream data) throws JSONException {
		// Uses the Optional path, so an unreadable or non-object stream gives an empty collection
		// instead of an exception. max_score, min_score and more are read with getInt outside any
		// try: a missing one throws JSONException to the caller. Scores are stored as decimal
		// text, so 1500 becomes "1500".
		Optional<JSONObject> jObjRes = readJsonObjectResponse(data);
		NewsFeedCollection yumFeedCollection = new NewsFeedCollection();
		int maxScore = 0, minScore = 0;
		if (jObjRes.isPresent()) {
			JSONObject jObj = jObjRes.get();
			maxScore = jObj.getInt("max_score");
			yumFeedCollection.setMaxScore(Integer.toString(maxScore));
			minScore = jObj.getInt("min_score");
			yumFeedCollection.setMinScore(Integer.toString(minScore));
			yumFeedCollection.setMore(jObj.getInt("more"));
			ArrayList<NewsFeed> newsFeed = new ArrayList<NewsFeed>();
			// A null or non-array newsfeed leaves the list empty, and setNewsFeed still runs.
			if (!jObj.isNull("newsfeed")) {
				if (jObj.optJSONArray("newsfeed") != null) {
					JSONArray jNfArr = jObj.getJSONArray("newsfeed");
					for (int i = 0; i < jNfArr.length(); i++) {
						// The "feed" lookup is outside the inner try, so a wrapper without a feed
						// object throws out of the whole method. Inside the try, feeds that
						// parseNewsFeed rejects, such as those with an unsupported action, are
						// recorded and skipped.
						JSONObject jNF = jNfArr.getJSONObject(i).getJSONObject("feed");
						try {
							NewsFeed nf = parseNewsFeed(jNF);
							if (nf != null) {
								newsFeed.add(nf);
							}
						} catch (Exception e) {
							AppUtils.recordException(e);
							e.printStackTrace();
						}
					}
				}
			}
			yumFeedCollection.setNewsFeed(newsFeed);
		}
		return yumFeedCollection;
	}
	
	// parses the response for the list of FeatureBenefits
		public static ArrayList<FeatureBenefits> parseFeatureBenefits(InputStream data) throws JSONException {
			// subscription_features is read from "response" when that is an object, otherwise from
			// the root. Each {"feature":{icon_url,title,description}} needs all three strings, and
			// the first incomplete feature ends the loop while earlier ones are kept.
			JSONObject jOrig = readJsonObject(data);
			ArrayList<FeatureBenefits> features = new ArrayList<FeatureBenefits>();
			try {
				JSONObject response = jOrig;
				if (jOrig.optJSONObject("response") != null) {
					response = (JSONObject) jOrig.getJSONObject("response");
				}
				JSONArray featuresArr = (JSONArray) response.getJSONArray("subscription_features");
				for (int i = 0; i < featuresArr.length(); i++) {
					JSONObject tempObj = (JSONObject) featuresArr.getJSONObject(i).getJSONObject("feature");
					FeatureBenefits feat = new FeatureBenefits();
					feat.iconUrl = tempObj.getString("icon_url");
					feat.title = tempObj.getString("title");
					feat.description = tempObj.getString("description");
					features.add(feat);
				}
			} catch (Exception e) {
				AppUtils.logException(e);
			}
			return features;
		}
		
		// parses Notification collection
		public static NotificationsCollection parseNotificationsCollection(InputStream data) throws JSONException {
			// Has no try, so a missing unread_count, unread_notifications or notifications array
			// throws JSONException to the caller. Each array element is passed whole to
			// parseNotification, which looks for its own "notification" key. Its result is added
			// even when it is null, so the list can hold null entries.
			NotificationsCollection notificationsCollection = new NotificationsCollection();
			JSONObject notificationsArr = readJsonObject(data);
			notificationsCollection.setUnreadCount(notificationsArr.getInt("unread_count"));
			notificationsCollection.setUnreadNotifications(notificationsArr.getInt("unread_notifications"));
			
			JSONArray jNfArr = (JSONArray) notificationsArr.getJSONArray("notifications");
			ArrayList<Notifications> notificationList = new ArrayList<Notifications>();

			for (int i = 0; i < jNfArr.length(); i++) {
				Notifications temp = parseNotification(jNfArr.getJSONObject(i), "");
				notificationList.add(temp);
			}
			
			// isMore becomes 1 when "more" is a positive number or the boolean true, and is left
			// at its default otherwise. For example, more: 1 gives optInt 1, while more: true
			// gives optInt 0 but optBoolean true; both set the flag.
			if ((notificationsArr.optInt("more") > 0) || notificationsArr.optBoolean("more")) {
				notificationsCollection.setIsMore(1);
			}
			notificationsCollection.setNotificationsList(notificationList);
			return notificationsCollection;
		}
		
		// parses a single notification
		public static Notifications parseNotification(JSONObject o, String table) { 
			// Returns null only when "notification" is missing or JSON null. Once the object
			// exists, a later failure is logged and the partly filled notification is still
			// returned, so callers can receive one with, say, time and action but no subject or
			// associated objects.
			Notifications notificatin = null;
			
			try {
			
			if (!o.isNull("notification")) {
				notificatin = new Notifications();
				if (!o.getJSONObject("notification").isNull("time")) {
				notificatin.setTime(o.getJSONObject("notification").getString("time"));
				}
				
				if (!o.getJSONObject("notification").isNull("action")) {
					notificatin.setAction(o.getJSONObject("notification").getString("action"));
					// The action is logged in quotes so that leading or trailing spaces show up in
					// the log.
					AppUtils.logMessage("Notification Action", "\"" + o.getJSONObject("notification").getString("action") + "\"");
				}
				
				if (!o.getJSONObject("notification").isNull("timestamp")) {
					notificatin.setTimestamp(o.getJSONObject("notification").getString("timestamp"));
					AppUtils.logMessage("Notification timestamp", "\"" + o.getJSONObject("notification").getString("timestamp") + "\"");
				}
				
				if (!o.getJSONObject("notification").isNull("summary")) {
					notificatin.setSummary(o.getJSONObject("notification").getString("summary"));
				}
				
				if (!o.getJSONObject("notification").isNull("timestamp")) {
					notificatin.setTimestamp(o.getJSONObject("notification").getString("timestamp"));
				}
				
				if (!o.getJSONObject("notification").isNull("group_id")) {
					notificatin.setGroupId(o.getJSONObject("notification").getString("group_id"));
				}
				
				if (!o.getJSONObject("notification").isNull("subtitle")) {
					notificatin.setSubtitle(o.getJSONObject("notification").getString("subtitle"));
				}
				
				if (!o.getJSONObject("notification").isNull("title")) {
					notificatin.setTitle(o.getJSONObject("notification").getString("title"));
				}
				if (!o.getJSONObject("notification").isNull("target")) {
					notificatin.setTarget(o.getJSONObject("notification").getString("target"));
				}
				if (!o.getJSONObject("notification").isNull("icon")) {
					notificatin.setIcon(Html.fromHtml(o.getJSONObject("notification").getString("icon")).toString());
				}
				
				// popup defaults to 0 when absent or not numeric.
				int popup = 0;
				JSONObject notificationJson = o.getJSONObject("notification");
				if(notificationJson != null){
					popup = notificationJson.optInt("popup", 0);
				}
				notificatin.setPopup(popup);
				
				// unread 0 means read and any other integer means unread. When the key is absent,
				// the flag keeps its default.
				if (!o.getJSONObject("notification").isNull("unread")) {
					if (o.getJSONObject("notification").getInt("unread") == 0) {
						notificatin.setUnread(false);
					} else {
						notificatin.setUnread(true);
					}
				}
				
				// set subject details
				JSONObject subjectArray = (JSONObject) o.getJSONObject("notification").getJSONObject("subject");
				// The subject lookup just above is unguarded, so a notification without a subject
				// object stops there and is returned with only the fields set before it.
				if (!subjectArray.isNull("id")) {
					notificatin.setSubjectId(subjectArray.getString("id"));
				}
				if (!subjectArray.isNull("name")) {
					notificatin.setName(subjectArray.getString("name"));
				}

				if (!subjectArray.isNull("type")) {
					notificatin.setType(subjectArray.getString("type"));
				}

				if (!subjectArray.isNull("thumb")) {
					notificatin.setThumb_url(subjectArray.getString("thumb"));
				}

				if (!o.getJSONObject("notification").isNull("objects_count")) {
					notificatin.setAssociatedObjectsCount(o.getJSONObject("notification").getInt("objects_count"));
				}

				// The first associated object is required. It is parsed with the notification
				// itself as the target, so its template text, name and review, photo or check-in
				// id are copied onto the notification. Later objects get a throwaway Notifications
				// instance and only contribute their ActivityObject.
				JSONObject associatedObject = (JSONObject) o.getJSONObject("notification").getJSONArray("objects").getJSONObject(0).getJSONObject("object");
				ActivityObject obj = null;
				ArrayList<ActivityObject> objArr = new ArrayList<ActivityObject>();

				obj = parseActivityObject(associatedObject, notificatin, notificatin.getAction());
				objArr.add(obj);
				// Extra objects are bounded by both objects_count and the real array length. For
				// example, objects_count 5 with 3 objects parses indexes 1 and 2 only. A failing
				// extra object is logged and skipped.
				for (int i = 1; i < notificatin.getAssociatedObjectsCount(); i++) {
					try {
						if (o.getJSONObject("notification").getJSONArray("objects").length() > i) {
							obj = parseActivityObject((JSONObject) o.getJSONObject("notification").getJSONArray("objects").getJSONObject(i).getJSONObject("object"), new Notifications(),
									notificatin.getAction());
							objArr.add(obj);
						}
					} catch (Exception e) {
						AppUtils.logException(e);
					}
					
				}
				notificatin.setAssociatedObjects(objArr);

				// check if notification is admin notification
				if (notificatin.getAction() != null && notificatin.getAction().equals("ADMIN_NOTIF") || notificatin.getAction().equals("OFFER_EXPIRED")
						|| notificatin.getAction().equals("OFFER_CREATED") || notificatin.getAction().equals("EVENT_ADDED") || notificatin.getAction().equals("EVENT_EDITED")
						|| notificatin.getAction().equals("SPECIAL_MENU_CREATED")) {
					notificatin.setAdminNotification(true);
				}
				
				// The camelCase groupId key is read after group_id, so when both are present its
				// value overwrites the other.
				if(!o.getJSONObject("notification").isNull("groupId")){
					notificatin.setGroupId(o.getJSONObject("notification").getString("groupId"));
				}
			}
			} catch (Exception e) {
				AppUtils.logException(e);
			}
			return notificatin;
		}
		
		// parses activity object for a given activity
		private static ActivityObject parseActivityObject(JSONObject o, Notifications notifications, String action)	throws JSONException {
			// Fills an ActivityObject from one notification object. Template text and name are
			// also copied onto the given Notifications. Then action-specific fields are added:
			// caller number, timestamp and restaurant id for CALL_MISSED; review id for the two
			// review actions (compared ignoring case); photo id for PHOTO_ADDED_MERCHANT; check-in
			// id for CHECKIN_ADDED_MERCHANT. action must be non-null, or the first equals call
			// throws.
			ActivityObject obj = new ActivityObject();

			if (!o.isNull("template_text")) {
				notifications.setTemplateText(o.getString("template_text"));
				obj.setTemplateText(o.getString("template_text"));
			}

			if (!o.isNull("name")) {
				notifications.setObjectName(o.getString("name"));
				obj.setName(o.getString("name"));
			}

			if (!o.isNull("rating_color")) {
				obj.setRatingColor(o.getString("rating_color"));
			}

			if (!o.isNull("rating") && o.optDouble("rating") != Double.NaN) {
				obj.setRating(o.getDouble("rating"));
			}

			if (!o.isNull("type")) {
				obj.setType(o.getString("type"));
			}

			if (!o.isNull("thumb")) {
				obj.setThumbUrl(o.getString("thumb"));
			}

			if (!o.isNull("id")) {
				obj.setId(o.getString("id"));
			}

			// details for missed calls
			if (action.equals("CALL_MISSED")) {
				if (!o.isNull("caller_number")) {
					obj.setCallerNumber(o.getString("caller_number"));
				}
				if (!o.isNull("timestamp")) {
					obj.setTimestamp(o.getString("timestamp"));
				}
				if (!o.isNull("res_id")) {
					obj.setResId(o.getInt("res_id"));
				}
			}

			// details for review
			if (action.equalsIgnoreCase("USER_REVIEWED_MERCHANT") || action.equalsIgnoreCase("REVIEW_COMMENT_MERCHANT")) {
				// review_id is read as text and parsed, so both 123 and "123" give 123. A missing
				// or non-numeric id throws and ends parsing of this object.
				notifications.setObjectId(Integer.parseInt(o.getString("review_id")));
				obj.setReviewId(Integer.parseInt((o.getString("review_id"))));
			}

			// details for photo upload
			else if (action.equals("PHOTO_ADDED_MERCHANT")) {
				// for Photo added
				notifications.setPhotoId(o.getString("photo_id"));
				obj.setPhotoId(o.getString("photo_id"));
			}

			// details for check-in
			else if (action.equalsIgnoreCase("CHECKIN_ADDED_MERCHANT")) {
				// checkin_id is required here, and the same id is stored on both the notification
				// and the activity object.
				notifications.setObjectId(o.getInt("checkin_id"));
				obj.setCheckinId(o.getInt("checkin_id"));
			}
			
			// details for offer expiry
			else if(action.equals("OFFER_EXPIRED") || action.equals("OFFER_CREATED") || action.equals("ADMIN_OFFER_NOTIF")){
				
			}
			// details for menu set added
			else if (action.equals("ADMIN_MENU_SET_NOTIF")) {
				
			}
			

			return obj;
		}
		
		/**
		 * Requires "subscriptions", a list of {"subscription":{...}} wrappers parsed by
		 * parseSubscription. There is no per-item try, so the first bad subscription ends the loop
		 * while earlier ones are kept.
		 */
		public static ArrayList<Subscription> parseSubscriptions(InputStream data) throws JSONException {
			JSONObject jOrig = readJsonObject(data);
			ArrayList<Subscription> subs = new ArrayList<Subscription>();
			try {
			JSONArray subsArr = (JSONArray) jOrig.getJSONArray("subscriptions");
			for (int i = 0; i < subsArr.length(); i++) {
				JSONObject jSub = subsArr.getJSONObject(i);
				JSONObject subObj = jSub.getJSONObject("subscription");
				Subscription sub = parseSubscription(subObj); 
				subs.add(sub);
			}
			} catch (Exception e) {
				AppUtils.logException(e);
			}
			return subs;
		}
	
	public static ArrayList<CityDetails> parseCities(InputStream data) {
		// Gson maps the whole stream onto CityDetails.Cities, and its get() supplies the list.
		// There is no try, so Gson parse errors reach the caller. Needs setGson to have run first.
		return (gson.fromJson((new InputStreamReader(data)), CityDetails.Cities.class)).get();
	}
	
	private static CityDetails parseCityDetails(JSONObject cObj) {
		// Turns the org.json object back into text so Gson can map it onto CityDetails with its
		// own field rules. parseMerchantDetails reaches the shared Gson through here.
		return gson.fromJson(cObj.toString(), CityDetails.class);
	}

	/**
	 * The check-in is read from "check_in" when that is an object, otherwise from the root, and
	 * then goes to parseCheckInDetails. On failure the blank CheckIn is returned.
	 */
	public static CheckIn parseCheckIn(InputStream data) throws JSONException {
		CheckIn checkIn = new CheckIn();
		JSONObject jOrig = readJsonObject(data);
		try {
		JSONObject resp = jOrig;
		if (jOrig.optJSONObject("check_in") != null) {
			resp = (JSONObject) jOrig.getJSONObject("check_in");
		}
		checkIn = parseCheckInDetails(resp);
		} catch (Exception e) {
			AppUtils.logException(e);
		}
		return checkIn;
	}
	
	// parses the list of permission types
		public static ArrayList<ADMINPERMISSIONS> parsePermissionTypes(InputStream data) throws JSONException {
			// The manager_permission_types array is read from "response" when that is an object,
			// otherwise from the root. Each {"permission":{...}} goes to parsePermission, and the
			// first bad entry ends the loop while earlier ones are kept.
			JSONObject jOrig = readJsonObject(data);
			ArrayList<ADMINPERMISSIONS> permissonsList = new ArrayList<ADMINPERMISSIONS>();
			try {
			JSONObject response = jOrig;
			if (jOrig.optJSONObject("response") != null) {
				response = (JSONObject) jOrig.getJSONObject("response");
			}
			JSONArray userPermissionsArr = (JSONArray) response.getJSONArray("manager_permission_types");  
			for(int i=0 ; i<userPermissionsArr.length() ; i++){
				JSONObject jObjTmp = (JSONObject) userPermissionsArr.getJSONObject(i).getJSONObject("permission");
				ADMINPERMISSIONS permission=parsePermission(jObjTmp);
				permissonsList.add(permission);
			}
			} catch (Exception e) {
				AppUtils.logException(e);
			}
		return permissonsList;
		}
	
	/**
	 * Keys the cache on the transaction_id text. transaction_status and transaction_date are
	 * required, while amount is optional. A nested subscription that fails to parse is logged, and
	 * the transaction is returned without it.
	 */
	private static SubscriptionTransaction parseSubscriptionTransaction(JSONObject trObj) throws JSONException {
		SubscriptionTransaction transaction = new SubscriptionTransaction();
		String txnId = trObj.getString("transaction_id");
		String type = "subscription_transaction";
		transaction =  (SubscriptionTransaction) RefCountedCache.acquire(transaction, type, txnId, false);
		transaction.setTxnId(txnId);
		transaction.setStatus(trObj.getString("transaction_status"));
		transaction.setDate(trObj.getString("transaction_date"));
		transaction.setAmount(trObj.optString("amount", "")); 
		try {
			transaction.setSubscription(parseSubscription(trObj.getJSONObject("subscription")));
		} catch (Exception e) {
			AppUtils.logException(e);
		}
		return transaction;
	}
	
	/**
	 * Builds a menu photo keyed by its uuid. The uuid is optional, and when absent the initial
	 * value of the uuid variable serves as both uuid and cache key. order, url, thumb_url and
	 * md5sum are required.
	 */
	private static SpecialMenuPhotoDetails parseMenuPhoto(JSONObject jObj) throws JSONException {
		SpecialMenuPhotoDetails menuPhoto = new SpecialMenuPhotoDetails();
		
		String uuid = "";
		if(!jObj.isNull("uuid")){
			uuid = jObj.getString("uuid");
		}
			
		// order is parsed as a short: "3" gives 3, while "40000" exceeds 32767 and, like any
		// non-numeric text, throws NumberFormatException.
		Short order = Short.parseShort(jObj.getString("order"));
		String type ="menu_photo_details";
		String id = uuid;
		menuPhoto = new SpecialMenuPhotoDetails(uuid, order,"");
		menuPhoto =  (SpecialMenuPhotoDetails) RefCountedCache.acquire(menuPhoto, type, id, false);
		menuPhoto.setUrl(jObj.getString("url"));
		menuPhoto.setThumbUrl(jObj.getString("thumb_url"));
		menuPhoto.setMD5Hash(jObj.getString("md5sum"));
		
		return menuPhoto;
	}
	
	/**
	 * Every field is required except customer_name. res_id, year and duration must be numeric, so
	 * a call lacking any of them throws and parseCallsResponse stops its loop there.
	 */
	private static CallDetails parseCallDetails(JSONObject callObj) throws JSONException {
		CallDetails call = new CallDetails();
			
		
		call.setDownloadUrl(callObj.getString("download_url"));
		call.setResID(callObj.getInt("res_id"));
		call.setRecordingUrl(callObj.getString("recording_url"));
		call.setDay(callObj.getString("day"));
		call.setTimeInstance(callObj.getString("time"));
		call.setYear(callObj.getInt("year"));
		call.setMonth(callObj.getString("month"));
		call.setCallerNumber(callObj.getString("caller_number"));
		call.setCallStatus(callObj.getString("call_status"));
		call.setTimestamp(callObj.getString("timestamp"));
		AppUtils.logEvent(Log.VERBOSE, logTag, "parseCallDetails time " + call.getTimestamp());
		if(!callObj.isNull("customer_name")){
			call.setCallerName(callObj.getString("customer_name"));
		}	
		call.setDuration(callObj.getInt("duration"));
		
		return call;
	}
	
	/**
	 * value, color and title are required. key, subtitle, icon_text and projected_value are copied
	 * only when present and not JSON null.
	 */
	private static Analytics parseAnalytics(JSONObject jObj) throws JSONException {
		Analytics analytics = new Analytics();
		analytics.setValue(jObj.getString("value"));
		analytics.setColor(jObj.getString("color"));
		analytics.setTitle(jObj.getString("title"));
		if (!jObj.isNull("key")) {
			analytics.setKey(jObj.getString("key"));
		}
		if (!jObj.isNull("subtitle")) {
			analytics.setSubString(jObj.getString("subtitle"));
		}
		if (!jObj.isNull("icon_text")) {
			analytics.setIconText(jObj.getString("icon_text"));
		}
		if (!jObj.isNull("projected_value")) {
			analytics.setProjectedValue(jObj.getString("projected_value"));
		}

		return analytics;
	}
	
	/**
	 * Every field is optional. Keys that are missing or JSON null leave the defaults of the new
	 * AnalyticsInfo.
	 */
	private static AnalyticsInfo parseAnalyticsInfo(JSONObject jObj) throws JSONException {
		AnalyticsInfo analyticsInfo = new AnalyticsInfo();
		if (!jObj.isNull("show_unique_analytics")) {
			analyticsInfo.setShowUniqueViews(jObj.getInt("show_unique_analytics"));
		}
		if (!jObj.isNull("min_start_date")) {
			analyticsInfo.setMinStartDate(jObj.getString("min_start_date"));
		}
	    if (!jObj.isNull("max_end_date")) {
	    	analyticsInfo.setMaxEndDate(jObj.getString("max_end_date"));
	    }
	    if (!jObj.isNull("preselected_start_date")) {
	    	analyticsInfo.setPreSelectedStartDate(jObj.getString("preselected_start_date"));
	    } 
	    if (!jObj.isNull("preselected_end_date")) {
	    	analyticsInfo.setPreSelectedEndDate(jObj.getString("preselected_end_date"));
	    }
	    if (!jObj.isNull("notice_header")) {
	    	analyticsInfo.setNoticeHeader(jObj.getString("notice_header"));
	    }
		if (!jObj.isNull("notice_text")) {
			analyticsInfo.setNoticeText(jObj.getString("notice_text"));
		}
		return analyticsInfo;
	}

	/**
	 * Maps a banner onto an Option by reusing its fields: entity_id becomes the position,
	 * entity_type the icon URL, url the label, title the key, subtitle the value, banner_id the
	 * count, is_hero the primary flag and status the active flag. All six text keys are required.
	 * For example, entity_id "4" gives position 4, and an empty entity_id gives -1.
	 */
	public static com.zomato.review.Option parseBanner(JSONObject jObject) throws JSONException{
		
		com.zomato.review.Option option=new com.zomato.review.Option();
		
		String temp=jObject.getString("entity_id");
		if(!(TextUtils.isEmpty(temp))){
			int pos=Integer.parseInt(temp);
			option.setPosition(pos);
		}else{
			option.setPosition(-1);
		}
		option.setIconUrl(jObject.getString("entity_type"));
		option.setLabel(jObject.getString("url"));
		option.setKey(jObject.getString("title"));
		option.setValue(jObject.getString("subtitle"));
		temp=jObject.getString("banner_id");
		// banner_id must be numeric text, or Integer.parseInt throws and the banner is skipped by
		// its caller.
		option.setCount(Integer.parseInt(temp));
		option.setPrimary(jObject.optInt("is_hero"));
		option.setActive(jObject.optInt("status"));
		return option;
	}

	/**
	 * Each {"banner":{...}} goes to parseBanner. Failing banners are recorded and skipped, so the
	 * collection always gets a list, possibly empty.
	 */
	public static BannersCollection parseBannerArray(JSONArray array){
		
		BannersCollection collection=new BannersCollection();
		ArrayList<com.zomato.review.Option> filters=new ArrayList<com.zomato.review.Option>();
		
		for (int i = 0; i < array.length(); i++) {
		    try {
		        JSONObject banner=array.getJSONObject(i).getJSONObject("banner");
		        filters.add(parseBanner(banner));
		    }catch(Exception e) {
		        AppUtils.recordException(e);
		    }
		}
		collection.setBanners(filters);
		
		return collection;
	}
	
	/**
	 * Returns null when the top-level status is not exactly "success". It returns a collection
	 * with an empty list when the stream cannot be read as an object. A missing status or banners
	 * key throws JSONException to the caller, while a single bad banner is recorded and skipped.
	 */
	public static BannersCollection parseBanners(InputStream data)throws JSONException{
		
		BannersCollection collection=new BannersCollection();
		ArrayList<com.zomato.review.Option> filters=new ArrayList<com.zomato.review.Option>();
		Optional<JSONObject> jobjResp = readJsonObjectResponse(data);
	
		if (jobjResp.isPresent()) {
			JSONObject jObject= jobjResp.get();
			String statusStr= jObject.getString("status");
			if (!statusStr.equals("success")) {
				return null;
			}
			if (statusStr.equals("success")) {
				JSONArray filterArray =jObject.getJSONArray("banners");
				for (int i = 0; i < filterArray.length(); i++) {
					try{
					JSONObject banner=filterArray.getJSONObject(i).getJSONObject("banner");
					filters.add(parseBanner(banner));
					}catch(Exception e) {
					    AppUtils.recordException(e);
					}
				}
			}
		}
		collection.setBanners(filters);
		return collection;
	}

	/**
	 * Parses one review and everything nested in it: rating, comments, management comments,
	 * restaurant, user, photos and report reasons. The id, texts, times, counters, deleted flag
	 * and rating fields are required. The restaurant is parsed in checking mode, so a review whose
	 * restaurant is unknown to RestaurantCache fails as a whole.
	 */
	public static ReviewDetails parseReview(JSONObject jOrigRev) throws JSONException {
		ReviewDetails rev = new ReviewDetails();

		int revId = jOrigRev.getInt("id");
		String type = "review_details";
		// The cache key is the decimal id text, so review 981 becomes "981" under type
		// "review_details".
		String id = "" + revId;
		rev = (ReviewDetails) RefCountedCache.acquire(rev, type, id, false);
		
		rev.setReviewId(revId);
		rev.setReviewText(AppUtils.htmlFromText(jOrigRev.getString("review_text")));
		rev.setReviewTimeFriendly(jOrigRev.getString("review_time_friendly"));
		rev.setReviewTime(jOrigRev.getString("review_time"));
		rev.setTimestamp(jOrigRev.getLong("timestamp"));
		
		rev.setLikedByBrowser(jOrigRev.getInt("liked_by_user") == 1);
		rev.setLikesCount(jOrigRev.getInt("likes"));
		
		// approved_flag is optional and defaults to 0, and any non-zero value counts as approved.
		// deleted_flag, by contrast, is required and only 1 means deleted.
		rev.setApproved(jOrigRev.optInt("approved_flag", 0) == 0 ? false : true);
		rev.setDeletedFalg(jOrigRev.getInt("deleted_flag") == 1);
		rev.setManagementCommentsCount(jOrigRev.getInt("management_comments_count"));
		if (!jOrigRev.isNull("all_comments_count")) {
			rev.setAllCommentsCount(jOrigRev.getInt("all_comments_count"));
		}
		rev.setCommentsCount(jOrigRev.getInt("comments_count"));
		if (!jOrigRev.isNull("photos_count")) {
			rev.setPhotosCount(jOrigRev.getInt("photos_count"));
		}
		if (!jOrigRev.isNull("important_flag")) {
			rev.setIsImportantFlag(jOrigRev.getInt("important_flag") == 1);
		}
		// set rating details
		RatingObject rating = new RatingObject();
		// The rating is read as text and then parsed, so both 3.5 and "3.5" give 3.5. A
		// non-numeric rating throws NumberFormatException out of parseReview.
		rating.setRating(Double.parseDouble(jOrigRev.getString("rating")));
		rating.setRatingColor(jOrigRev.getString("rating_color"));
		rating.setRatingText(jOrigRev.getString("rating_text"));
		rev.setRatingDetails(rating);

		
		// set comments list
		if (!jOrigRev.isNull("comments") && jOrigRev.optJSONArray("comments") != null) {
			ArrayList<ZComment> comments = new ArrayList<ZComment>();

			JSONArray cmntsArr = jOrigRev.getJSONArray("comments");
			for (int j = 0; j < cmntsArr.length(); j++) {
				JSONObject jCmnt = cmntsArr.getJSONObject(j).getJSONObject("comment");
				AppUtils.logMessage("comment", jCmnt.toString(3));
				comments.add(parseComment(jCmnt));
			}

			rev.setComments(comments);
		}

		// set management comments list
		if (!jOrigRev.isNull("management_comments") && jOrigRev.optJSONArray("management_comments") != null) {
			JSONArray emcmntsArr = jOrigRev.getJSONArray("management_comments");
			ArrayList<ZComment> managementComments = new ArrayList<ZComment>(); 

			for (int j = 0; j < emcmntsArr.length(); j++) {
				JSONObject jmCmnt = emcmntsArr.getJSONObject(j).getJSONObject("management_comment");
				AppUtils.logMessage("management_comment", jmCmnt.toString(3));
				managementComments.add(parseComment(jmCmnt));
			}

			rev.setManagementComments(managementComments);
		}

		if (!jOrigRev.isNull("restaurant")) {
			// Checking mode throws JSONException when the restaurant is not in RestaurantCache,
			// which aborts the whole review.
			Restaurant res = parseRestaurant(jOrigRev.getJSONObject("restaurant"), true);
			rev.setRestaurant(res);
		}

		if (!jOrigRev.isNull("user")) {
			JSONObject jObjUser = (JSONObject) jOrigRev.getJSONObject("user");
			User user = parseUser(jObjUser);
			
			rev.setUser(user);
		}

		// Restaurant and user are parsed before the photos so they can be copied onto every review
		// photo below.
		if (!jOrigRev.isNull("photos") && jOrigRev.optJSONArray("photos") != null) {
			JSONArray jsonArrayPhotos = (JSONArray) jOrigRev.getJSONArray("photos");
			ArrayList<ZPhotoDetails> reviewPhotoDetailsList = new ArrayList<ZPhotoDetails>();
			for (int i = 0; i < jsonArrayPhotos.length(); i++) {
				JSONObject jObjPhoto = jsonArrayPhotos.getJSONObject(i).getJSONObject("photo");
				reviewPhotoDetailsList.add(parsePhotoDetails(jObjPhoto));
			}
			rev.setPhotos(reviewPhotoDetailsList);
			// put restaurant and user in
			if (rev.getRestaurant() != null && rev.getRestaurant().getId() > 0) {
				for (ZPhotoDetails photoDetails : reviewPhotoDetailsList) {
					photoDetails.setRestaurant(rev.getRestaurant());
				}
			}
			if (rev.getUser() != null && rev.getUser().getId() > 0) {
				for (ZPhotoDetails photoDetails : reviewPhotoDetailsList) {
					photoDetails.setUser(rev.getUser());
				}
			}
		}
		
		// Each report reason must be an object with reason_text and a numeric reason_id, or the
		// cast or lookup throws out of parseReview.
		if (jOrigRev.has("reported_by_merchant_reasons")) {
			JSONArray arr = (JSONArray) jOrigRev.get("reported_by_merchant_reasons");
			ArrayList<RejectionReason2> reasons = new ArrayList<RejectionReason2>();
			for (int i = 0; i < arr.length(); i++) {
				JSONObject reason = (JSONObject) arr.get(i);
				RejectionReason2 reasonObj = new RejectionReason2();
				reasonObj.setReasonText(reason.getString("reason_text"));
				reasonObj.setReasonId(reason.getInt("reason_id"));
				reasons.add(reasonObj);
			}
			rev.setReportReviewReasons(reasons);
		}
		
		return rev;
	}
	
	/**
	 * Parses a user and keys the cache on the id, or on "-1" when no id is given, so every id-less
	 * user shares that key. If acquire returns null, a fresh User is used instead. Apart from id,
	 * every field is optional and copied only when present and not JSON null.
	 */
	private static User parseUser(JSONObject jObjUser) throws JSONException {
		User user = new User();
		int id = -1;
		if (jObjUser.has("id")) {
			id = jObjUser.getInt("id");
		}
		
		String type = "user";
		String strId = "" + id;
		user = (User) RefCountedCache.acquire(user, type, strId, false);
		if (user == null) {
			user = new User();
		}
		user.setId(id);

		if (!jObjUser.isNull("name")) {
			user.setName(AppUtils.htmlFromText(jObjUser.getString("name")));
		}

		if (!jObjUser.isNull("foodie_level")) {
			user.setFoodieLevel(jObjUser.getString("foodie_level"));
		}
		if (!jObjUser.isNull("foodie_level_num")) {
			user.setFoodieLevelNum(jObjUser.getInt("foodie_level_num"));
		}
		if (!jObjUser.isNull("foodie_color")) {
			user.setFoodieLevelColor(jObjUser.getString("foodie_color"));
		}

		if (!jObjUser.isNull("no_of_ratings")) {
			user.setRatings_count(jObjUser.getInt("no_of_ratings"));
		}
		if (!jObjUser.isNull("no_of_wishlists")) {
			user.setWishlist_count(jObjUser.getInt("no_of_wishlists"));
		}
		if (!jObjUser.isNull("no_of_beenthere")) {
			user.setBeenthere_count(jObjUser.getInt("no_of_beenthere"));
		}
		if (!jObjUser.isNull("no_of_speed_dial")) {
			user.setSpeeddialCount(jObjUser.getInt("no_of_speed_dial"));
		}
		if (!jObjUser.isNull("no_of_follows")) {
			user.setFollowing_count(jObjUser.getInt("no_of_follows"));
		}
		if (!jObjUser.isNull("no_of_photos")) {
			user.setPhotosCount(jObjUser.getInt("no_of_photos"));
		}
		if (!jObjUser.isNull("no_of_followers")) {
			user.setFollowers_count(jObjUser.getInt("no_of_followers"));
		}
		if (!jObjUser.isNull("no_of_reviews")) {
			user.setReviews_count(jObjUser.getInt("no_of_reviews"));
		}
		if (!jObjUser.isNull("is_verified")) {
			// optBoolean accepts only a boolean or the text "true" or "false", so is_verified sent
			// as 1 reads as false.
			user.setVerifiedUser(jObjUser.optBoolean("is_verified", false));
		}

		if (!jObjUser.isNull("is_followed")) {
			// is_followed uses the 1-means-true convention, and any other integer means not
			// followed.
			user.setFollowedByBrowser(jObjUser.getInt("is_followed") == 1);
		}

		if (!jObjUser.isNull("instagram_id")) {
			user.setInstagramId(jObjUser.getString("instagram_id"));
		}

		if (!jObjUser.isNull("instagram_access_token")) {
			user.setInstagramAccessToken(jObjUser.getString("instagram_access_token"));
		}

		if (!jObjUser.isNull("instagram_user_name")) {
			user.setInstagramUsername(jObjUser.getString("instagram_user_name"));
		}

		if (!jObjUser.isNull("instagram_profile_image")) {
			user.setInstagramProfileImage(jObjUser.getString("instagram_profile_image"));
		}

		if (!jObjUser.isNull("profile_image") && jObjUser.optJSONObject("profile_image") != null) {
			JSONObject jObjProfileImage = (JSONObject) jObjUser.getJSONObject("profile_image");
			if (!jObjProfileImage.isNull("large")) {
				user.setLargeImage(jObjProfileImage.getString("large"));
			}

			if (!jObjProfileImage.isNull("thumb")) {
				user.setThumbImage(jObjProfileImage.getString("thumb"));
			}
			// thumb_exists is read only when large_exists is present, so a profile image that
			// sends just thumb_exists leaves that flag unset.
			if (!jObjProfileImage.isNull("large_exists")) {
				user.setLargeExists(jObjProfileImage.getBoolean("large_exists"));
				if (!jObjProfileImage.isNull("thumb_exists")) {
					user.setThumbExists(jObjProfileImage.getBoolean("thumb_exists"));
				}
			}
		}
		if (!jObjUser.isNull("template_text")) {
			user.setTemplateText(jObjUser.getString("template_text"));
		}
		return user;
	}
	
	/**
	 * Parses a comment keyed in the cache by its id. id and text are required, and the rest is
	 * optional. Users tagged in with_struct_array.users are collected into an id-to-name map. A
	 * failure there is logged and keeps the entries gathered so far, and a repeated user id keeps
	 * the last name seen.
	 */
	private static ZComment parseComment(JSONObject jCmnt) throws JSONException {
			ZComment comment = new ZComment();

			int commentId = jCmnt.getInt("id");
			String type = "comment";
			String id = "" + commentId;
			comment = (ZComment) RefCountedCache.acquire(comment, type, id, false);
			comment.setCommentId(commentId);
			
			comment.setCommentText(AppUtils.htmlFromText(jCmnt.getString("text")));

			if (!jCmnt.isNull("editable")) {
				comment.setEditable(jCmnt.getInt("editable") == 1);
			}

			if (!jCmnt.isNull("friendly_time")) {
				comment.setFriendlyTime(jCmnt.getString("friendly_time"));
			}

			if (!jCmnt.isNull("timestamp")) {
				comment.setTimeStamp(jCmnt.getLong("timestamp"));
			}

			if (!jCmnt.isNull("type")) {
				comment.setCommentType(jCmnt.getString("type"));
			}

			if (!jCmnt.isNull("user")) {
				JSONObject jobjUser = (JSONObject) jCmnt.getJSONObject("user");
				User user = parseUser(jobjUser);
				comment.setUser(user);
			}
			
			HashMap<Integer, String> tagMap = new HashMap<Integer, String>();
			try {
				if (!jCmnt.isNull("with_struct_array")) {
					JSONObject jStruct = (JSONObject) jCmnt.getJSONObject("with_struct_array");
					JSONArray arr = (JSONArray) jStruct.optJSONArray("users");
					if (arr != null && arr.length() > 0) {
						for (int i = 0; i < arr.length(); i++) {
							JSONObject jobjUser = (JSONObject) arr.getJSONObject(i).getJSONObject("user");
							int userId = jobjUser.getInt("id");
							String userName = jobjUser.getString("name");
							tagMap.put(userId, userName);
						}
					}
				}
			} catch (Exception e) {
				AppUtils.logException(e);
			}
			comment.setCommentTagMap(tagMap);
			return comment;
	}
	
	/**
	 * Parses a photo keyed by its id. A null object or a missing id throws
	 * IllegalArgumentException before any cache access. url, thumb_url, timestamp, friendly_time,
	 * the required boolean photo flag, width, height, comments_count, likes_count and active_flag
	 * must all be present. The restaurant is parsed in checking mode, so an unknown restaurant
	 * fails the whole photo.
	 */
	public static ZPhotoDetails parsePhotoDetails(JSONObject jObjPhoto) throws JSONException, IllegalArgumentException {
		ZPhotoDetails photoDetails = new ZPhotoDetails();
		String id = "";
		if (jObjPhoto != null && !jObjPhoto.isNull("id")) {
			id = jObjPhoto.getString("id");
		} else {
			// The message embeds the photo JSON, or "null" when the object itself is null.
			throw new IllegalArgumentException("No id in photo json: " + jObjPhoto);
		}
		String type = "photo_details";
		photoDetails = (ZPhotoDetails) RefCountedCache.acquire(photoDetails, type, id, false);
		photoDetails.setId(id);
		photoDetails.setUrl(jObjPhoto.getString("url"));
		photoDetails.setThumbUrl(jObjPhoto.getString("thumb_url"));
		if (!jObjPhoto.isNull("caption")) {
			photoDetails.setCaption(jObjPhoto.getString("caption"));
		}
		if (!jObjPhoto.isNull("filter")) {
			photoDetails.setFilterName(jObjPhoto.getString("filter"));
		}
		
		try {
			// owner_upload may be an integer, where 1 means true, or a boolean. Other types are
			// ignored, and this block has its own try so it never aborts the photo.
			if (!jObjPhoto.isNull("owner_upload")) {
				if (jObjPhoto.get("owner_upload") instanceof Integer) {
				photoDetails.setIsOwnerUploaded(jObjPhoto.getInt("owner_upload") == 1);
				} else if (jObjPhoto.get("owner_upload") instanceof Boolean) {
					photoDetails.setIsOwnerUploaded(jObjPhoto.getBoolean("owner_upload"));
				}
			}
		} catch (Exception e) {
			AppUtils.logException(e);
		}
		
		try {
			if (!jObjPhoto.isNull("is_removable")) {
				if (jObjPhoto.get("is_removable") instanceof Integer) {
				photoDetails.setRemovable(jObjPhoto.getInt("is_removable") == 1);
				} else if (jObjPhoto.get("is_removable") instanceof Boolean) {
					photoDetails.setRemovable(jObjPhoto.getBoolean("is_removable"));
				}
			}
		} catch (Exception e) {
			AppUtils.logException(e);
		}
		
		// timestamp is read as a long, so epoch values larger than an int are kept whole.
		photoDetails.setTimestamp(jObjPhoto.getLong("timestamp"));
		
		photoDetails.setFriendlyTime(jObjPhoto.getString("friendly_time"));
		
		photoDetails.setZomatoPhoto(jObjPhoto.getBoolean("is_zomato_photo"));
		
		photoDetails.setPhotoWidth(jObjPhoto.getInt("width"));
		photoDetails.setPhotoHeight(jObjPhoto.getInt("height"));
		
		photoDetails.setCommentsCount(jObjPhoto.getInt("comments_count"));
		photoDetails.setLikesCount(jObjPhoto.getInt("likes_count"));
		
		if (!jObjPhoto.isNull("is_liked")) {
			if (jObjPhoto.get("is_liked") instanceof Integer) {
				photoDetails.setLikedByUser(jObjPhoto.getInt("is_liked") == 1);
			} else if (jObjPhoto.get("is_liked") instanceof Boolean) {
				photoDetails.setLikedByUser(jObjPhoto.getBoolean("is_liked"));
			}
		}
		
		// active_flag must be numeric, and only 1 marks the photo active.
		photoDetails.setActiveFlag(jObjPhoto.getInt("active_flag") == 1);
		
		if (!jObjPhoto.isNull("restaurant")) {
			Restaurant res = parseRestaurant(jObjPhoto.getJSONObject("restaurant"), true);
			photoDetails.setRestaurant(res);
		}
		
		if (!jObjPhoto.isNull("user")) {
			JSONObject jObjUser = (JSONObject) jObjPhoto.getJSONObject("user");
			User user = parseUser(jObjUser);
			photoDetails.setUser(user);
		}
		
		HashMap<Integer, String> tagMap = new HashMap<Integer, String>();
		try {
			if (!jObjPhoto.isNull("with_struct_array")) {
				JSONObject jCommentStruct = (JSONObject) jObjPhoto.getJSONObject("with_struct_array");
				JSONArray arr = (JSONArray) jCommentStruct.optJSONArray("users");
				if (arr != null && arr.length() > 0) {
					for (int i = 0; i < arr.length(); i++) {
						JSONObject jobjUser = (JSONObject) arr.getJSONObject(i).getJSONObject("user");
						int userId = jobjUser.getInt("id");
						String userName = jobjUser.getString("name");
						tagMap.put(userId, userName);
					}
				}
			}
		} catch (Exception e) {
			AppUtils.logException(e);
		}
		photoDetails.setPhotoTagMap(tagMap);
		
		return photoDetails;
	}
	
	/**
	 * Parses a check-in keyed by its id. likes_count, comments_count, deleted_flag and
	 * liked_by_user are required. The photo and comment lists are always set, empty when absent.
	 * The tagged-user map follows the same rules as in parseComment, and a nested restaurant is
	 * parsed in checking mode.
	 */
	public static CheckIn parseCheckInDetails(JSONObject checkInObj) throws JSONException {
		CheckIn checkInDetails = new CheckIn();

		int checkInId = checkInObj.getInt("id");
		String type = "check_in";
		String id = "" + checkInId;
		checkInDetails = (CheckIn) RefCountedCache.acquire(checkInDetails, type, id, false);
		checkInDetails.setId(checkInId);
		
		checkInDetails.setCaption(checkInObj.optString("caption"));
		checkInDetails.setLikesCount(checkInObj.getInt("likes_count"));
		checkInDetails.setCommentsCount(checkInObj.getInt("comments_count"));
		// The existence flag is the reverse of deleted_flag: 0 means the check-in exists, and any
		// other value means it does not.
		checkInDetails.setIsExists(checkInObj.getInt("deleted_flag") == 0);
		checkInDetails.setLikedByUser(checkInObj.getInt("liked_by_user") == 1);
		// Coordinates are read as text with a "0.0" fallback and then parsed, so a missing value
		// gives 0.0 and a numeric 12.5 gives 12.5. Non-numeric text throws NumberFormatException
		// out of this method.
		checkInDetails.setUserLat(Double.parseDouble(checkInObj.optString("user_lat", "0.0")));
		checkInDetails.setUserLng(Double.parseDouble(checkInObj.optString("user_lon", "0.0")));
		
		// friendly_time stays null when absent, not blank.
		checkInDetails.setFriendlyTime(checkInObj.optString("friendly_time", null));
		
		ArrayList<ZPhotoDetails> photos = new ArrayList<ZPhotoDetails>();
		if (!checkInObj.isNull("photos") && checkInObj.optJSONArray("photos") != null) {
			JSONArray photoArr = (JSONArray) checkInObj.getJSONArray("photos");
			for (int i = 0; i < photoArr.length(); i++) {
				JSONObject pObj = photoArr.getJSONObject(i).getJSONObject("photo");
				photos.add(parsePhotoDetails(pObj));
			}
		}
		checkInDetails.setPhotos(photos);
		
		ArrayList<ZComment> comments = new ArrayList<ZComment>();
		if (!checkInObj.isNull("comments") && checkInObj.optJSONArray("comments") != null) {
			JSONArray commentArr = (JSONArray) checkInObj.getJSONArray("comments");
			for (int i = 0; i < commentArr.length(); i++) {
				JSONObject cmntObj = commentArr.getJSONObject(i).getJSONObject("comment");
				comments.add(parseComment(cmntObj));
			}
		}
		checkInDetails.setComments(comments);
		
		HashMap<Integer, String> tagMap = new HashMap<Integer, String>();
		try {
			if (!checkInObj.isNull("with_struct_array")) {
				JSONObject jCStruct = (JSONObject) checkInObj.getJSONObject("with_struct_array");
				JSONArray arrU = (JSONArray) jCStruct.optJSONArray("users");
				if (arrU != null && arrU.length() > 0) {
					for (int i = 0; i < arrU.length(); i++) {
						JSONObject jobjUser = (JSONObject) arrU.getJSONObject(i).getJSONObject("user");
						int userId = jobjUser.getInt("id");
						String userName = jobjUser.getString("name");
						tagMap.put(userId, userName);
					}
				}
			}
		} catch (Exception e) {
			AppUtils.logException(e);
		}
		checkInDetails.setWithUserMap(tagMap);
		
		if (checkInObj.optJSONObject("restaurant") != null) {
			Restaurant r = parseRestaurant(checkInObj.getJSONObject("restaurant"), true);
			checkInDetails.setRestaurant(r);
		}
		if (checkInObj.optJSONObject("user") != null) {
			User u = parseUser(checkInObj.getJSONObject("user"));
			checkInDetails.setUser(u);
		}
		
		return checkInDetails;
	}
	
	/**
	 * Used for feed objects of type "rate". All four fields are required, and the rating text must
	 * parse as a double.
	 */
	private static RatingObject parseRating(JSONObject obj) throws JSONException {
		RatingObject rating = new RatingObject();
		rating.setRating(Double.valueOf(obj.getString("rating")));
		rating.setRatingColor(obj.getString("rating_color"));
		rating.setRatingLevel(obj.getString("rating_level"));
		rating.setRatingText(obj.getString("rating_text"));
		return rating;
	}
	
	/**
	 * Parses one feed entry. timestamp, group_id, score, action and the three counts are required.
	 * An action outside the accepted list, compared ignoring case, throws JSONException so the
	 * caller skips the entry. Subjects, objects and actors are each read through parseFeedObject.
	 */
	private static NewsFeed parseNewsFeed(JSONObject jNF) throws JSONException {
		NewsFeed nf = new NewsFeed();
		nf.setTimestamp(jNF.getLong("timestamp"));
		nf.setGroupId(jNF.getString("group_id"));
		if (!jNF.isNull("summary")) {
			nf.setSummary(jNF.getString("summary"));
		}
		nf.setScore(jNF.getLong("score"));
		nf.setAction(jNF.getString("action"));
		if (!(nf.getAction().equalsIgnoreCase("wishlist") ||
				nf.getAction().equalsIgnoreCase("checkin") ||
				nf.getAction().equalsIgnoreCase("rate") ||
				nf.getAction().equalsIgnoreCase("visited") ||
				nf.getAction().equalsIgnoreCase("wishlist_source") ||
				nf.getAction().equalsIgnoreCase("review") ||
				nf.getAction().equalsIgnoreCase("review_like") ||
				nf.getAction().equalsIgnoreCase("review_comment") ||
				nf.getAction().equalsIgnoreCase("photo") ||
				nf.getAction().equalsIgnoreCase("photo_added") ||
				nf.getAction().equalsIgnoreCase("photo_like") ||
				nf.getAction().equalsIgnoreCase("photo_comment"))) {
			throw new JSONException("invalid action : " + nf.getAction());
		}
		ArrayList<FeedObject> subjects = new ArrayList<FeedObject>();
		int scount = jNF.getInt("subject_count");
		// The count only decides whether the array is read at all, and the loop then follows the
		// array's own length. For example, subject_count 1 with three subjects parses all three,
		// while subject_count 0 ignores the array entirely.
		if (scount > 0) {
			JSONArray sArr = jNF.getJSONArray("subjects");
			for (int i = 0; i < sArr.length(); i++) {
				JSONObject subs = sArr.getJSONObject(i).getJSONObject("subject");
				subjects.add(parseFeedObject(subs));
			}
		}
		nf.setSubjects(subjects);
		
		ArrayList<FeedObject> objects = new ArrayList<FeedObject>();
		int ocount = jNF.getInt("object_count");
		if (ocount > 0) {
			JSONArray oArr = jNF.getJSONArray("objects");
			for (int i = 0; i < oArr.length(); i++) {
				JSONObject subs = oArr.getJSONObject(i).getJSONObject("object");
				objects.add(parseFeedObject(subs));
			}
		}
		nf.setObjects(objects);
		
		ArrayList<FeedObject> actors = new ArrayList<FeedObject>();
		int acount = jNF.getInt("actor_count");
		if (acount > 0) {
			JSONArray aArr = jNF.getJSONArray("actors");
			for (int i = 0; i < aArr.length(); i++) {
				JSONObject subs = aArr.getJSONObject(i).getJSONObject("actor");
				actors.add(parseFeedObject(subs));
			}
		}
		nf.setActors(actors);
		
		return nf;
	}
	
	/**
	 * The "type" value names both the kind of object and the key that holds it. For example,
	 * {"type":"photo","photo":{...}} goes to parsePhotoDetails. An unrecognised type still needs
	 * its keyed object to exist, and it yields a FeedObject carrying only the type.
	 */
	private static FeedObject parseFeedObject(JSONObject fobj) throws JSONException {
		String ftype = fobj.getString("type");
		JSONObject jsonObj = fobj.getJSONObject(ftype);
		FeedObject feedObj = new FeedObject();
		feedObj.setType(ftype);
		if (ftype.equals("user")) {
			feedObj.setUser(parseUser(jsonObj));
		} else if (ftype.equals("restaurant")) {
			// Feed restaurants are parsed in checking mode, so one that is unknown to
			// RestaurantCache fails the whole feed entry.
			feedObj.setRestaurant(parseRestaurant(jsonObj, true));
		} else if (ftype.equals("review")) {
			feedObj.setReview(parseReview(jsonObj));
		} else if (ftype.equals("rate")) {
			feedObj.setRatingObject(parseRating(jsonObj));
		} else if (ftype.equals("comment")) {
			feedObj.setComment(parseComment(jsonObj));
		} else if (ftype.equals("photo")) {
			feedObj.setPhoto(parsePhotoDetails(jsonObj));
		} else if (ftype.equals("checkin")) {
			feedObj.setCheckIn(parseCheckInDetails(jsonObj));
		}
			
		return feedObj;
	}
	
	// parses promo details for a given offer
	public static PromoDetails parseOffer(JSONObject offerObj) throws JSONException {
		// Parses an offer keyed by offer_id, which must be numeric. Most numeric fields are copied
		// only when the JSON value is an integer, so 150 is read while "150" or 150.5 is ignored.
		// The limited-offer flag follows the presence of start_time. Restaurants from
		// restaurant_list are parsed without the existence check and without a per-item try.
		PromoDetails promoDetails = new PromoDetails();
		String type = "promo_details";
		String id = Integer.toString(offerObj.getInt("offer_id"));
		promoDetails = (PromoDetails) RefCountedCache.acquire(promoDetails , type, id, false);
		// getInt above already required a number for the cache key, but the promo id is set only
		// when the raw value is an integer. So "12" sent as text keys the cache as "12" yet leaves
		// the promo id unset.
		if (offerObj.has("offer_id") && offerObj.get("offer_id") instanceof Integer) {
			promoDetails.setPromoId(offerObj.getInt("offer_id"));
		}
		if (offerObj.has("offer_text")) {
			promoDetails.setPromoText(offerObj.getString("offer_text"));
		}
		if (offerObj.has("date_added")) {
			promoDetails.setDateAdded(offerObj.getString("date_added"));
		}
		if (offerObj.has("added_by") && offerObj.get("added_by") instanceof Integer) {
			promoDetails.setAddedById(offerObj.getInt("added_by"));
		}
		
		if (offerObj.has("is_active") && offerObj.get("is_active") instanceof Integer) {
			promoDetails.setActiveStatus(offerObj.getInt("is_active") == 1);
		}
		
		if (offerObj.has("start_date")) {
			promoDetails.setStartDate(offerObj.getString("start_date"));
		}
		// The presence of end_date, whatever its value, marks the end date as set.
		if (offerObj.has("end_date")) {
			promoDetails.setEndDate(offerObj.getString("end_date"));
			promoDetails.setEndDateSet(true);
		}
		if (offerObj.has("type")) {
			promoDetails.setPromoType(offerObj.getString("type"));
		}
		// impressions and type_code default to 0 when absent or not numeric.
		promoDetails.setImpressionsCount(offerObj.optInt("impressions", 0));
		
		promoDetails.setTypeCode(offerObj.optInt("type_code", 0));
		
		if(!offerObj.isNull("share_url")){
			promoDetails.setShareUrl(offerObj.getString("share_url"));
		}
		
		if(offerObj.has("voucher_id") && offerObj.get("voucher_id") instanceof Integer){
			// The instanceof check guarantees an integer here, so going through the value's text
			// just gives back the same number.
			promoDetails.setVoucherId(Integer.parseInt(String.valueOf(offerObj.get("voucher_id"))));
		}
		
		if(offerObj.has("min_order_amount") && offerObj.get("min_order_amount") instanceof Integer){
			promoDetails.setMinOrderAmount(Integer.parseInt(String.valueOf(offerObj.get("min_order_amount"))));
		}
		
		if(offerObj.has("max_discount_amount") && offerObj.get("max_discount_amount") instanceof Integer){
			promoDetails.setMaxDiscountAmount(Integer.parseInt(String.valueOf(offerObj.get("max_discount_amount"))));
		}
		
		if(offerObj.has("discount_amount") && offerObj.get("discount_amount") instanceof Integer){
			promoDetails.setDiscountAmount(Integer.parseInt(String.valueOf(offerObj.get("discount_amount"))));
		}
		
		if(offerObj.has("discount_type")){
			promoDetails.setDiscountType(String.valueOf(offerObj.get("discount_type")));
		}
		
		if(offerObj.has("discount_percentage") && offerObj.get("discount_percentage") instanceof Integer){
			promoDetails.setDiscountPercentage(Integer.parseInt(String.valueOf(offerObj.get("discount_percentage"))));
		}
		
		// An offer with start_time is treated as time-limited. end_time is stored when present,
		// but the end-time flag is set only when its text has at least one character.
		if(offerObj.has("start_time")){
			promoDetails.setIsLimitedOffer(true);
			promoDetails.setStartTime(String.valueOf(offerObj.get("start_time")));
			if(offerObj.has("end_time")){
				if(String.valueOf(offerObj.get("end_time")).length() > 0){
					promoDetails.setEndTimeSet(true);
				}
				promoDetails.setEndTime(String.valueOf(offerObj.get("end_time")));
			}
		} else {
			promoDetails.setIsLimitedOffer(false);
		}
		
		if(offerObj.has("applicable_on") && offerObj.get("applicable_on") instanceof Integer){
			promoDetails.setApplicableOn(offerObj.getInt("applicable_on"));
		}
		
		if(offerObj.has("applicable_on_o2") && offerObj.get("applicable_on_o2") instanceof Integer){
			promoDetails.setOrdering(offerObj.getInt("applicable_on_o2"));
		}
		
		if(offerObj.has("applicable_on_wla") && offerObj.get("applicable_on_wla") instanceof Integer){
			promoDetails.setWla(offerObj.getInt("applicable_on_wla"));
		}
		
		if(offerObj.has("first_transaction_only") && offerObj.get("first_transaction_only") instanceof Integer){
			promoDetails.setFirstTime(offerObj.getInt("first_transaction_only"));
		}
		
		if (offerObj.has("is_editable")) {
			// is_editable accepts 1 (true), any other integer (false) or a boolean. Any error here
			// is ignored and leaves the flag at its current value.
			try { 
				if (offerObj.get("is_editable") instanceof Integer) {
					promoDetails.setIsEditable(Integer.parseInt(String.valueOf(offerObj.get("is_editable")))==1 ? true : false);
				} else if (offerObj.get("is_editable") instanceof Boolean) {
					promoDetails.setIsEditable((Boolean)offerObj.get("is_editable"));
				}
			} catch (Exception e) {
			}
		}
		
		// set user details
		if (!offerObj.isNull("user")) {
			JSONObject jobjUser = (JSONObject) offerObj.getJSONObject("user");
			User user = parseUser(jobjUser);
			promoDetails.setAddedByUser(user);
		}
		
		// set restaurants
		ArrayList<Restaurant> restaurantsArr = new ArrayList<Restaurant>();
		if (!offerObj.isNull("restaurant_list") && offerObj.optJSONArray("restaurant_list") != null) {
			JSONArray restaurantsArray = offerObj.getJSONArray("restaurant_list");
			for (int j = 0; j < restaurantsArray.length(); j++) {
				JSONObject jObj = restaurantsArray.getJSONObject(j);
				JSONObject jObjRes = (JSONObject) jObj.getJSONObject("restaurant");
				Restaurant restaurant;
				restaurant = parseRestaurant(jObjRes, false);
				restaurantsArr.add(restaurant);
			}
		}
		promoDetails.setRestaurants(restaurantsArr);
		
		return promoDetails;
	}
	
	// parses special menu set for a given response
	public static SpecialMenuSetDetails parseSpecialMenu(JSONObject specialMenuObj) throws JSONException {
		// Parses a special menu keyed by menu_set_id. date_added, is_active, start_date, end_date,
		// type and pages are required. Restaurants are parsed without the existence check and
		// without a per-item try. The photos come from parseMenuPhotoList, which keeps the pages
		// that parsed.
		SpecialMenuSetDetails specialMenuSetDetails = new SpecialMenuSetDetails();
		String type = "menuset_details";
		String id = Integer.toString(specialMenuObj.getInt("menu_set_id")); 
		specialMenuSetDetails = (SpecialMenuSetDetails) RefCountedCache.acquire(specialMenuSetDetails, type, id, false);
		specialMenuSetDetails.setMenuSetId(specialMenuObj.getInt("menu_set_id"));
		specialMenuSetDetails.setDateAdded(specialMenuObj.getString("date_added"));
		// is_active must be numeric, and only 1 marks the menu active.
		specialMenuSetDetails.setActive(specialMenuObj.getInt("is_active") == 1);
		specialMenuSetDetails.setStartDate(specialMenuObj.getString("start_date"));
		specialMenuSetDetails.setEndDate(specialMenuObj.getString("end_date"));
		specialMenuSetDetails.setMenuType(specialMenuObj.getString("type"));
		
		// A non-null impressions key sets the impressions-exist flag even when its value is not
		// numeric and the count falls back to 0.
		if(!specialMenuObj.isNull("impressions")){
			specialMenuSetDetails.setImpressionsExist(true);
			specialMenuSetDetails.setImpressionsCount(specialMenuObj.optInt("impressions", 0));
			
		}
		
		if(!specialMenuObj.isNull("text")){
			specialMenuSetDetails.setMenuTitle(specialMenuObj.getString("text"));
		}
		
		if(!specialMenuObj.isNull("share_url") && specialMenuObj.optString("share_url") != null){
			specialMenuSetDetails.setShareUrl(specialMenuObj.getString("share_url"));
		}
		
		// set user details
		if (!specialMenuObj.isNull("user")) {
			JSONObject jobjUser = (JSONObject) specialMenuObj.getJSONObject("user");
			User user = parseUser(jobjUser);
			specialMenuSetDetails.setAddedByUser(user);
		}
		
		// set restaurants
		ArrayList<Restaurant> restaurantsArr = new ArrayList<Restaurant>();
		if (!specialMenuObj.isNull("restaurants") && specialMenuObj.optJSONArray("restaurants") != null) {
			JSONArray restaurantsArray = specialMenuObj.getJSONArray("restaurants");
			for (int j = 0; j < restaurantsArray.length(); j++) {
				JSONObject jObj = restaurantsArray.getJSONObject(j);
				JSONObject jObjRes = (JSONObject) jObj.getJSONObject("restaurant");
				Restaurant restaurant;
				restaurant = parseRestaurant(jObjRes, false);
				restaurantsArr.add(restaurant);
			}
			
		}
		// pages is required: a menu without it throws here, after the user and restaurants were
		// already parsed, and the caller skips the whole menu.
		JSONArray jsonArrayPhotos = specialMenuObj.getJSONArray("pages");
		ArrayList<SpecialMenuPhotoDetails> specialMenuPhotoDetailsList = parseMenuPhotoList(jsonArrayPhotos);
		specialMenuSetDetails.setPhotos(specialMenuPhotoDetailsList);	
		specialMenuSetDetails.setRestaurants(restaurantsArr);
		return specialMenuSetDetails;
	}
	
	// parses event details for a given response
	public static EventDetails parseEventDetails(JSONObject eventObj) throws JSONException {
		// Parses an event keyed by event_id, the only required field. The event id is stored
		// through setMenuSetId. Everything else uses opt lookups with fallback values. Restaurants
		// or photos that fail are dropped one by one without logging.
		EventDetails eventDetails = new EventDetails();
		String type = "event_details";
		String id = Integer.toString(eventObj.getInt("event_id")); 
		eventDetails = (EventDetails) RefCountedCache.acquire(eventDetails, type, id, false);
		eventDetails.setMenuSetId(eventObj.getInt("event_id"));
		
		// is_active and is_end_time_set both count only the value 1 as true, and a missing key
		// reads as false.
		eventDetails.setActive(eventObj.optInt("is_active") == 1);
		eventDetails.setDateAdded(eventObj.optString("date_added"));
		eventDetails.setBookLink(eventObj.optString("book_link"));
		eventDetails.setEndTimeSet(eventObj.optInt("is_end_time_set", 0) == 1);
		
		eventDetails.setStartDate(eventObj.optString("start_date"));
		eventDetails.setEndDate(eventObj.optString("end_date"));
		
		eventDetails.setStartTime(eventObj.optString("start_time"));
		eventDetails.setEndTime(eventObj.optString("end_time"));
		
		eventDetails.setMenuType(eventObj.optString("type"));
		eventDetails.setMenuTitle(eventObj.optString("title"));
		eventDetails.setEventDescription(eventObj.optString("description"));
		
		eventDetails.setDisplayDate(eventObj.optString("display_date"));
		eventDetails.setDisplayTime(eventObj.optString("display_time"));
		
		if(!eventObj.isNull("impressions")){
			eventDetails.setImpressionsExist(true);
			eventDetails.setImpressionsCount(eventObj.optInt("impressions", 0));
			
		}
		
		if(!eventObj.isNull("share_url") && eventObj.optString("share_url") != null){
			eventDetails.setShareUrl(eventObj.getString("share_url"));
		}
		
		// set user details
		if (!eventObj.isNull("user")) {
			JSONObject jobjUser = (JSONObject) eventObj.getJSONObject("user");
			User user = parseUser(jobjUser);
			eventDetails.setAddedByUser(user);
		}
		
		// set restaurants
		ArrayList<Restaurant> restaurantsArr = new ArrayList<Restaurant>();
		if (!eventObj.isNull("restaurants") && eventObj.optJSONArray("restaurants") != null) {
			JSONArray restaurantsArray = eventObj.getJSONArray("restaurants");
			for (int j = 0; j < restaurantsArray.length(); j++) {
				JSONObject jObj = restaurantsArray.getJSONObject(j);
				JSONObject jObjRes = (JSONObject) jObj.getJSONObject("restaurant");
				try{
					Restaurant restaurant = parseRestaurant(jObjRes, false);
					restaurantsArr.add(restaurant);
				} catch (Exception e){
					
				}
			}
			
		}
		eventDetails.setRestaurants(restaurantsArr);
		
		ArrayList<SpecialMenuPhotoDetails> specialMenuPhotoDetailsList = new ArrayList<SpecialMenuPhotoDetails>();
		// Event photos sit under "photos" with "photo" wrappers and reuse parseMenuPhoto. A bad
		// photo is dropped, while a wrapper missing "photo" ends the loop through the outer try,
		// which logs and keeps the photos gathered so far.
		if (!eventObj.isNull("photos") && eventObj.optJSONArray("photos") != null) {
			JSONArray jsonArrayPhotos = eventObj.getJSONArray("photos");
			try{
			for (int j = 0; j < jsonArrayPhotos.length(); j++) {
				JSONObject jObjPhoto = jsonArrayPhotos.getJSONObject(j).getJSONObject("photo");
				try{
					SpecialMenuPhotoDetails details = parseMenuPhoto(jObjPhoto);
					if (details != null) {
						specialMenuPhotoDetailsList.add(details);
					}
				} catch (Exception e) {}
			}
		} catch (Exception e){
			AppUtils.logException(e);
		}}
		eventDetails.setPhotos(specialMenuPhotoDetailsList);	
		return eventDetails;
	}

	// parses restaurant
	private static Restaurant parseRestaurant(JSONObject restaurantObj, boolean checkExisting) throws JSONException {
		// Parses a restaurant keyed by its id. id, name, the location's locality, city and
		// city_id, and opening_soon_flag are required. When checkExisting is true and
		// RestaurantCache does not know the id, it throws before touching the cache. Permission
		// fields are derived from res_subcriptions, then overridden by subscription_features, then
		// the white-label flags set the bake permission.
		Restaurant restaurant = new Restaurant();
		int resId = restaurantObj.getInt("id");
		String type = "restaurant";
		String id = Integer.toString(resId);
		// The message carries the name and id when a name is present, for example "Non existing
		// restaurant: Cafe : 42"; without a name it is just the prefix.
		if (!RestaurantCache.hasRestaurant(resId) && checkExisting) {
			String msg = "Non existing restaurant: "; 
			if (restaurantObj.has("name")) {
				msg += restaurantObj.getString("name") + " : " + resId;
			}
			
			throw new JSONException(msg);
		}
		restaurant = (Restaurant) RefCountedCache.acquire(restaurant, type, id, false);
		
		restaurant.setResId(restaurantObj.getInt("id"));
		restaurant.setResName(restaurantObj.getString("name"));
		
		if (!restaurantObj.isNull("payment_support")) {
		restaurant.setPaymentSupport(restaurantObj.getInt("payment_support")==1);
		}
		
		// has_online_delivery may be an integer, where 1 means true, or a boolean. Other types
		// leave the flag unchanged.
		if (restaurantObj.has("has_online_delivery")) {
			if (restaurantObj.get("has_online_delivery") instanceof Integer) {
				restaurant.setOnlineDelivery(restaurantObj.getInt("has_online_delivery") == 1);
			} else if (restaurantObj.get("has_online_delivery") instanceof Boolean) {
				restaurant.setOnlineDelivery(restaurantObj.getBoolean("has_online_delivery"));
			}
		}
		
		if (restaurantObj.has("has_table_reservation") && restaurantObj.get("has_table_reservation") instanceof Integer) {
			restaurant.setHasTableReservation(restaurantObj.getInt("has_table_reservation"));
		}
		
		if (restaurantObj.has("payment_type")) {
			// payment_type "offline", in any letter case, sets the flag to true, and any other
			// value sets it to false.
			restaurant.setPaymentType(restaurantObj.get("payment_type").toString().equalsIgnoreCase("offline") ? true : false);
		}
		
		JSONObject location = restaurantObj.getJSONObject("location");
		restaurant.setResLocality(location.getString("locality"));
		restaurant.setCityName(location.getString("city"));
		restaurant.setCityId(location.getInt("city_id"));
		// Coordinates default to 0.0 when missing or not numeric, and a numeric string such as
		// "28.6" is accepted.
		restaurant.setLatitude(location.optDouble("latitude", 0.0D));
		restaurant.setLongitude(location.optDouble("longitude", 0.0D));
		restaurant.setCft(restaurantObj.optInt("average_cost_for_two"));

		restaurant.setOpeningSoon(restaurantObj.getInt("opening_soon_flag") == 1);
		
		// A missing or non-numeric opentable_support makes getInt throw, and the catch turns that
		// into false. mezzo_support below follows the same rule.
		try {
			restaurant.setOpenTableSupport(restaurantObj.getInt("opentable_support") == 1);
		} catch (JSONException e) { 
			restaurant.setOpenTableSupport(false);
		}
		try {
			restaurant.setMezzoSupport(restaurantObj.getInt("mezzo_support") == 1);
		} catch (JSONException e) { 
			restaurant.setMezzoSupport(false);
		}
		
		if (!restaurantObj.isNull("user_rating")) {
			JSONObject jrating = (JSONObject) restaurantObj.getJSONObject("user_rating");
			// Once user_rating is present, aggregate_rating, rating_text, rating_color and the
			// restaurant-level template_text are all required. A missing one throws out of
			// parseRestaurant.
			restaurant.setUserRating(jrating.getDouble("aggregate_rating"));
			restaurant.setRatingText(jrating.getString("rating_text"));
			restaurant.setRatingColor(jrating.getString("rating_color"));
			restaurant.setTemplateText(restaurantObj.getString("template_text"));
		}
		
		if (!restaurantObj.isNull("res_ratings")) {
			JSONObject jResRatingObj = restaurantObj.optJSONObject("res_ratings");
			if (jResRatingObj != null) {
				JSONArray jRatingArr = jResRatingObj.optJSONArray("ratings");
				if (jRatingArr != null && jRatingArr.length() > 0) {
					ArrayList<Rating> restaurantRatingsList = new ArrayList<Rating>();
					for (int k = 0; k < jRatingArr.length(); k++) {
						// opt returns null for a JSON null entry, which is skipped. Any other
						// entry must be an object, or the cast throws ClassCastException.
						Object ratingObj = jRatingArr.opt(k);
						if (ratingObj != null) {
							JSONObject jsonRatingsObj = (JSONObject) ratingObj;
							Rating ratingObject = new Rating();
							ratingObject.setValue(jsonRatingsObj.optString("rating"));
							ratingObject.setDisplayText(jsonRatingsObj.optString("text"));
							ratingObject.setColor(jsonRatingsObj.optString("rating_color"));
							restaurantRatingsList.add(ratingObject);
						}
					}
					restaurant.setRatingsList(restaurantRatingsList);
				}
			}
		}
		
		if (!restaurantObj.isNull("currency")) {
			restaurant.setCurrency(restaurantObj.getString("currency"));
		}
		
		if (!restaurantObj.isNull("is_currency_on_right")) {
			if (restaurantObj.get("is_currency_on_right") instanceof Boolean) {
				restaurant.setCurrencyOnRight(restaurantObj.getBoolean("is_currency_on_right"));
			} else if (restaurantObj.get("is_currency_on_right") instanceof Integer) {
				restaurant.setCurrencyOnRight(restaurantObj.getInt("is_currency_on_right") == 1);
			}
		}
		
		if (!restaurantObj.isNull("subscription_status")) {
			restaurant.setSubscriptionStatus(restaurantObj.getString("subscription_status"));
		}
		
		if (!restaurantObj.isNull("thumb")) {
			restaurant.setThumbImage(restaurantObj.getString("thumb"));
		}
		
		//setting status of subscriptions
		if (!restaurantObj.isNull("res_subcriptions")) {
			// When res_subcriptions is present, its calls, offers and daily_menu blocks, with
			// their enabled and user_level members, are all required.
			JSONObject sub = restaurantObj.getJSONObject("res_subcriptions");
			
			JSONObject calls = (JSONObject) sub.getJSONObject("calls");
			int enabledVal = calls.getInt("enabled");
			// enabled > 0 grants access: write when user_level.edit > 0, show otherwise. enabled 0
			// means no access. For example, enabled 1 with edit 0 gives SHOW_ACCESS.
			if(enabledVal > 0){	
				JSONObject userLevel = (JSONObject) calls.getJSONObject("user_level");
				int editVal = userLevel.optInt("edit");
				if(editVal > 0){
					restaurant.callsPermission = Restaurant.PERMISSION.WRITE_ACCESS;
				}
				else{
					restaurant.callsPermission = Restaurant.PERMISSION.SHOW_ACCESS;
				}
			}
			else{
				restaurant.callsPermission = Restaurant.PERMISSION.NO_ACCESS;
			}
			AppUtils.logMessage("permissions calls", ""+restaurant.getResId()+", "+restaurant.callsPermission);
			JSONObject offers = (JSONObject) sub.getJSONObject("offers");
			enabledVal = offers.getInt("enabled");
			if(enabledVal > 0){
				// offers and daily_menu both write the subscribed flag and the subscription dates.
				// When both are enabled, the daily_menu values remain because they are written
				// last.
				restaurant.setIsSubscribed(offers.getInt("is_cancelled") == 0 ? true : false);
				restaurant.setStartDateForSubscription(offers.getString("start_date"));
				restaurant.setEndDateForSubscription(offers.getString("end_date"));
				
				JSONObject ploffers = (JSONObject) offers.getJSONObject("user_level");
				int ploffersEditVal = ploffers.optInt("edit");
				if(ploffersEditVal > 0){
					restaurant.promosPermission = Restaurant.PERMISSION.WRITE_ACCESS;  
				}
				else{
					restaurant.promosPermission = Restaurant.PERMISSION.SHOW_ACCESS;
				}
			}
			else{
				restaurant.promosPermission = Restaurant.PERMISSION.NO_ACCESS;  
			}
			
			JSONObject dailyMenu = (JSONObject) sub.getJSONObject("daily_menu");
			enabledVal = dailyMenu.getInt("enabled");
			if(enabledVal > 0){
				restaurant.setIsSubscribed(dailyMenu.getInt("is_cancelled") == 0 ? true : false);
				restaurant.setStartDateForSubscription(dailyMenu.getString("start_date"));
				restaurant.setEndDateForSubscription(dailyMenu.getString("end_date"));
				
				JSONObject dailyMenuUserLevel = (JSONObject) dailyMenu.getJSONObject("user_level");
				int dailyMenueditVal = dailyMenuUserLevel.optInt("edit");
				if(dailyMenueditVal > 0){
					restaurant.menusPermission = Restaurant.PERMISSION.WRITE_ACCESS;  
				}
				else{
					restaurant.menusPermission = Restaurant.PERMISSION.SHOW_ACCESS;
				}
			}
			else{
				restaurant.menusPermission = Restaurant.PERMISSION.NO_ACCESS;  
			}
			AppUtils.logEvent(Log.VERBOSE, logTag, "permissions promos: "+restaurant.getResId()+", "+restaurant.promosPermission);
		}
		
		// setting permissions
		if (!restaurantObj.isNull("subscription_features") && restaurantObj.optJSONArray("subscription_features") != null) {
			// Processed after res_subcriptions, so a matching feature overrides the permission set
			// there. Names are compared ignoring case. Only offers, calls, daily_menu and reviews
			// are mapped, and the reviews permission is set only here. is_cancelled is read only
			// for the offers feature.
			JSONArray features = restaurantObj.getJSONArray("subscription_features");
			for (int j = 0; j < features.length(); j++) {
				JSONObject jObj = features.getJSONObject(j);
				JSONObject jObjRes = (JSONObject) jObj.getJSONObject("subscription_feature");
				
				String featureName = jObjRes.getString("feature_name");
				Restaurant.PERMISSION permission;
				if (jObjRes.getInt("enabled") > 0) {
					if (featureName.equalsIgnoreCase("offers")) {
						restaurant.setIsSubscribed(jObjRes.getInt("is_cancelled") == 0 ? true : false);
					}
					int viewAccess = jObjRes.getJSONObject("user_level_permission").optInt("edit");
					if (viewAccess > 0) {
						permission = Restaurant.PERMISSION.WRITE_ACCESS; 
					} else {
						permission = Restaurant.PERMISSION.SHOW_ACCESS;
					}
				} else {
					permission = Restaurant.PERMISSION.NO_ACCESS;
				}
				if (featureName.equalsIgnoreCase("offers")) {
					restaurant.promosPermission = permission;
				} else if (featureName.equalsIgnoreCase("calls")) {
					restaurant.callsPermission = permission;
				} else if (featureName.equalsIgnoreCase("daily_menu")) {
					restaurant.menusPermission = permission;
				} else if (featureName.equalsIgnoreCase("reviews")) {
					restaurant.reviewsPermission = permission;
				}
			}
		}
		
		if(!restaurantObj.isNull("manager_type")){
			restaurant.setManagerType(restaurantObj.getString("manager_type"));
		}
		
		if(!restaurantObj.isNull("is_merchant_associated")){
			restaurant.setMerchantAssociated(restaurantObj.getInt("is_merchant_associated") == 1);
		}
		
		// should_show_white_label 1 gives show access. An integer is_whitelabel_enabled of 1,
		// checked afterwards, raises it to write access and also reads the brand, whose missing
		// fields default to 0 or blank text.
		if (restaurantObj.has("should_show_white_label")) {
			if (restaurantObj.getInt("should_show_white_label") == 1) {
				restaurant.bakePermission = Restaurant.PERMISSION.SHOW_ACCESS;
			}
		}
		if (restaurantObj.has("is_whitelabel_enabled")) {
			if (restaurantObj.get("is_whitelabel_enabled") instanceof Integer) {
				if (restaurantObj.getInt("is_whitelabel_enabled") == 1) {
					restaurant.bakePermission = Restaurant.PERMISSION.WRITE_ACCESS;
					if (restaurantObj.has("whitelabel_brand") && restaurantObj.get("whitelabel_brand") instanceof JSONObject) {
						JSONObject brandJson = restaurantObj.getJSONObject("whitelabel_brand");
						if(brandJson != null){
							Brand brand = new Brand();
							brand.setId(brandJson.optInt("brand_id", 0));
							brand.setName(brandJson.optString("brand_name", ""));
							brand.setImageUrl(brandJson.optString("img_64_64", ""));
							brand.setStatus(brandJson.optInt("status", 0));
							brand.setAppId(brandJson.optString("app_id", ""));
							restaurant.setBrand(brand);
						}
					}
				}
			}
		}
		// getString turns a boolean into text, so both true and "TRUE" set the loyalty flag.
		// Nothing here ever sets it to false.
		if(restaurantObj.has("has_whitelabel_loyalty") && restaurantObj.getString("has_whitelabel_loyalty").equalsIgnoreCase("true")){
			restaurant.setHasWhitelabelLoyalty(true);
		}

		// The visibility flags are copied only while RestaurantCache reports the matching feature
		// as not yet present, and only the value 1 turns them on.
		if(!RestaurantCache.hasOnlineOrdering())
		restaurant.setShowOnlineOrdering(restaurantObj.optInt("online_delivery_available", 0) == 1);

		if(!RestaurantCache.hasTableReservationVisible())
		restaurant.setShowTableReservation(restaurantObj.optInt("table_reservation_available", 0) == 1);

		// Each help text must be an object with a string "value" and a numeric "key", or the cast
		// or lookup throws out of parseRestaurant.
		if (restaurantObj.has("promo_help_texts") && !restaurantObj.isNull("promo_help_texts")) {
			ArrayList<RestaurantPromoHelp> restaurantPromoHelpArrayList = new ArrayList<RestaurantPromoHelp>();
			JSONArray proHelptextsArray = (JSONArray) restaurantObj.get("promo_help_texts");
			for (int i = 0; i < proHelptextsArray.length(); i++) {
				JSONObject jsonObject2 = (JSONObject) proHelptextsArray.get(i);
				RestaurantPromoHelp mRestaurantPromoHelp = new RestaurantPromoHelp();
				mRestaurantPromoHelp.setHelpText(jsonObject2.getString("value"));
				mRestaurantPromoHelp.setKey(jsonObject2.getInt("key"));
				restaurantPromoHelpArrayList.add(mRestaurantPromoHelp);
			}
			restaurant.setRestaurantPromoHelpArrayList(restaurantPromoHelpArrayList);
		}

		return restaurant;
	}
	
	// parses the JSONOjbect and return an TransactionDetails object
	private static TransactionDetails parseTransaction(JSONObject jTxn) throws JSONException {
		// Parses a payment transaction keyed by txn_id. Nearly every field is required, and only
		// merchant_display_status, mihpay_id and bank_ref_num are optional. A missing required
		// field throws JSONException to the caller.
		String type = "transaction_details";
		String id = jTxn.getString("txn_id");
		TransactionDetails transactionDetails = new TransactionDetails();
		transactionDetails = 
				(TransactionDetails) RefCountedCache.acquire(transactionDetails , type, id, false);
		transactionDetails.setTxnId(jTxn.getString("txn_id"));
		transactionDetails.setUserId(jTxn.getInt("user_id"));
		transactionDetails.setUserIp(jTxn.getString("user_ip"));
		transactionDetails.setInitiateTime(jTxn.getString("initiated_at"));
		transactionDetails.setStatus(jTxn.getInt("status"));
		transactionDetails.setMerchantId(jTxn.getInt("merchant_id"));
		transactionDetails.setMerchantName(jTxn.getString("merchant_name"));
		transactionDetails.setPayerMobile(jTxn.getString("payer_mobile"));
		
		transactionDetails.setPayeeAmount(jTxn.getString("payer_amount"));
		transactionDetails.setCurrencyType(jTxn.getString("currency"));
		// is_expired uses the 1-means-true convention.
		transactionDetails.setIsExpired(jTxn.getInt("is_expired") == 1);
		transactionDetails.setStatusColor(jTxn.getString("status_color"));
		
		if (!jTxn.isNull("merchant_display_status" )) {
			transactionDetails.setMerchantDisplayStatus(jTxn.getString("merchant_display_status"));
		}
			
		transactionDetails.setProductComments(jTxn.getString("product_comments"));
		
		// The two reference numbers are stored only when they parse to a positive long. "0", "-5"
		// or "abc" leave them unset, while "4821" is stored as 4821.
		if (!(jTxn.isNull("mihpay_id")) && parseLongOrZero(jTxn.getString("mihpay_id")) > 0L) {
			transactionDetails.setMihPayId(parseLongOrZero(jTxn.getString("mihpay_id")));
		}
		transactionDetails.setPaymentMode(jTxn.getString("payment_mode"));
		transactionDetails.setPaymentStatus(jTxn.getString("payment_status"));
		if (!(jTxn.isNull("bank_ref_num")) && parseLongOrZero(jTxn.getString("bank_ref_num")) > 0L) {
			transactionDetails.setBankRefNum(parseLongOrZero(jTxn.getString("bank_ref_num")));
		}
		transactionDetails.setPaymentUnmappedStatus(jTxn.getString("payment_unmpapped_status"));
		// The button flags compare the text with "1", so both 1 and "1" turn them on.
		transactionDetails.setResendButton(jTxn.getString("resend_btn").equals("1"));
		transactionDetails.setRefreshButton(jTxn.getString("refresh_btn").equals("1"));
		transactionDetails.setOrderId(jTxn.getString("order_id"));
		
		return transactionDetails;
	}

	// parses a numeric string, giving 0 when it is not a number
	private static long parseLongOrZero(String value) {
		try {
			return Long.parseLong(value);
		} catch (NumberFormatException e) {
			return 0L;
		}
	}
	
	// parses subscription
	private static Subscription parseSubscription(JSONObject subObj) throws JSONException { 
		// Parses a subscription keyed by subscription_id. paid_by_user_id is stored only when it
		// is an integer, and the other fields only when present. Restaurants are parsed without
		// the existence check and without a per-item try.
		Subscription subscription = new Subscription();
		String subId = subObj.getString("subscription_id");
		String type= "subscription";
		subscription = (Subscription) RefCountedCache.acquire(subscription, type, subId, false);
		subscription.setSubId(subId);
		if (subObj.has("paid_by_user_id")) {
			if (subObj.get("paid_by_user_id") instanceof Integer) {
				subscription.setUserId(subObj.getInt("paid_by_user_id"));
			}
		}
		if (subObj.has("paid_by_manager_name")) {
			subscription.setUserName(subObj.getString("paid_by_manager_name"));
		}
		if (subObj.has("activated_on")) {
			subscription.setActivatedDate(subObj.getString("activated_on"));
		}
		if (subObj.has("next_billing_date")) {
			subscription.setNextBillingDate(subObj.getString("next_billing_date"));
		}
	
		// set restaurants
		ArrayList<Restaurant> restaurantsArr = new ArrayList<Restaurant>();
		if (!subObj.isNull("restaurants") && subObj.optJSONArray("restaurants") != null) {
			JSONArray restaurantsArray = subObj.getJSONArray("restaurants");
			for (int j = 0; j < restaurantsArray.length(); j++) {
				JSONObject jObj = restaurantsArray.getJSONObject(j);
				JSONObject jObjRes = (JSONObject) jObj.getJSONObject("restaurant");
				Restaurant restaurant = parseRestaurant(jObjRes, false);
				restaurantsArr.add(restaurant);
			}
		}
		subscription.setRestaurants(restaurantsArr);
		
		return subscription;
	}
	
	// parses the JSONOjbect and return an MerchantDetails object
	public static MerchantDetails parseMerchantDetails(JSONObject accountDetails) throws JSONException{
		// Builds merchant details directly, without passing through the cache. merchant_id,
		// business_name, address, email, vat_number, res_ids and city are required. The city goes
		// through Gson, so setGson must have run. Restaurants from restaurant_list are parsed
		// without the existence check.
		MerchantDetails merchantDetails=new MerchantDetails();
		merchantDetails.setMerchantId(accountDetails.getInt("merchant_id"));
		merchantDetails.setBusinessName(accountDetails.getString("business_name"));
		// contact_name falls back to an empty string when missing, JSON null or only whitespace.
		if(!accountDetails.isNull("contact_name") && accountDetails.getString("contact_name")!=null && accountDetails.getString("contact_name").trim().length()>0)
			merchantDetails.setContactName(accountDetails.getString("contact_name"));
		else
			merchantDetails.setContactName("");
		merchantDetails.setAddress(accountDetails.getString("address"));
		merchantDetails.setPinCode(accountDetails.optString("pincode"));
		// optLong gives 0 when mobile is missing or not numeric, so the stored mobile is then the
		// text "0".
		long m = accountDetails.optLong("mobile");
		merchantDetails.setMobile(Long.toString(m));
		merchantDetails.setEmail(accountDetails.getString("email"));
		merchantDetails.setVatNumber(accountDetails.getString("vat_number"));
		merchantDetails.setResIds(accountDetails.getString("res_ids"));
		JSONObject json = accountDetails.getJSONObject("city");
		CityDetails city = parseCityDetails(json);
		merchantDetails.setCity(city);
		ArrayList<Restaurant> restList = new ArrayList<Restaurant>();
		
		if (!accountDetails.isNull("restaurant_list") && accountDetails.optJSONArray("restaurant_list") != null) {
			JSONArray restaurantsArray = accountDetails.getJSONArray("restaurant_list");
			for(int i=0;i<restaurantsArray.length();i++){
				JSONObject jObj = restaurantsArray.getJSONObject(i);
				JSONObject jObjRes = (JSONObject) jObj.getJSONObject("restaurant");
				Restaurant restaurant = parseRestaurant(jObjRes, false);
				restList.add(restaurant);
			}
		}
		merchantDetails.setRestList(restList);
		
		return merchantDetails;
	}
	
	// parses the JSONOjbect and return an Manager object
	public static Manager parseManager(JSONObject accountDetails) throws JSONException {
		// Parses a manager from a {"user":{...}} block plus optional permissions and restaurants.
		// id, email, name and profile_image.thumb are required, and the id set first becomes the
		// cache key. The permissions list is set only when the array is present, while the
		// restaurant list is always set, empty when absent.
		Manager manager = new Manager();
		JSONObject jOrigRes = (JSONObject) accountDetails.getJSONObject("user");
		manager.setId(jOrigRes.getInt("id"));
		String id = Integer.toString(manager.getId());
		String type = "manager";
		manager = (Manager) RefCountedCache.acquire(manager, type, id, false);
		manager.setEmailID(jOrigRes.getString("email"));
		manager.setName(jOrigRes.getString("name"));
		manager.setThumbImage(jOrigRes.getJSONObject("profile_image").getString("thumb"));
		if (!accountDetails.isNull("permissions") && accountDetails.optJSONArray("permissions") != null) {
			ArrayList<ADMINPERMISSIONS> permissionsList = new ArrayList<ADMINPERMISSIONS>();
			JSONArray permissionsArray = accountDetails.getJSONArray("permissions");
			for(int i=0;i<permissionsArray.length();i++){
				JSONObject jObj = permissionsArray.getJSONObject(i);
				JSONObject jObjRes = (JSONObject) jObj.getJSONObject("permission");
				ADMINPERMISSIONS permission = parsePermission(jObjRes);
				permissionsList.add(permission);
			}
			manager.setPermissions(permissionsList);
		}
		ArrayList<Restaurant> restList = new ArrayList<Restaurant>();
		if (!accountDetails.isNull("restaurants") && accountDetails.optJSONArray("restaurants") != null) {
			JSONArray restaurantsArray = accountDetails.getJSONArray("restaurants");
			for (int i = 0; i < restaurantsArray.length(); i++) {
				JSONObject jObj = restaurantsArray.getJSONObject(i);
				JSONObject jObjRes = (JSONObject) jObj.getJSONObject("restaurant");
				Restaurant restaurant = parseRestaurant(jObjRes, false);
				restList.add(restaurant);
			}
		} else {
			AppUtils.logMessage("parsing failed", "restaunrats parsing failed");
		}
		
		manager.setRestaurants(restList);
		return manager;  
	}
	
	// parses the JSONOjbect and return an Permissions object
	public static ADMINPERMISSIONS parsePermission(JSONObject json) throws JSONException {
		// key is required, value defaults to 0 and title to blank text. Results are written
		// straight to the public fields.
		ADMINPERMISSIONS permission = new ADMINPERMISSIONS();
		permission.key = json.getString("key");
		permission.value = json.optInt("value", 0);
		permission.title = json.optString("title", "");
		return permission;
	}

	/**
	 * Parses buffet config
	 * @param src
	 * @return
	 * @throws JSONException
	 */
		public static BuffetConfig parseBuffetConfig(InputStream src) throws JSONException {
			// Reads response.meal_courses, meal_types and all_days into three lists of
			// FormDataElement, with id, value and text each stored as text. Non-object entries are
			// skipped. A failure is logged, and the items appended up to that point stay in the
			// config.
			BuffetConfig buffetConfig = new BuffetConfig();
			JSONObject jOrig = readJsonObject(src);
					if (jOrig != null) {
						try {
						if (jOrig.has("response")) {
							JSONObject response = (JSONObject) jOrig.get("response");
							if (response.has("meal_courses") && response.get("meal_courses") instanceof JSONArray) {
								JSONArray jsonArray = (JSONArray) response.getJSONArray("meal_courses");
								for(int i = 0; i < jsonArray.length(); i++){
									if (jsonArray.get(i) instanceof JSONObject) {
									JSONObject jsonObject2 = jsonArray.getJSONObject(i);
									FormDataElement formdata = new FormDataElement();
									if (jsonObject2.has("id")) {
										formdata.setId(String.valueOf(jsonObject2.get("id")));
									}
									if (jsonObject2.has("value")) {
										formdata.setSValue(String.valueOf(jsonObject2.get("value")));
									}
									if (jsonObject2.has("text")) {
										formdata.setText(String.valueOf(jsonObject2.get("text")));
									}
									buffetConfig.getMealCourses().add(formdata);
							}}}
							if (response.has("meal_types") && response.get("meal_types") instanceof JSONArray) {
								JSONArray jsonArray1 = response.getJSONArray("meal_types");
											for(int j = 0; j < jsonArray1.length(); j++){
												if (jsonArray1.get(j) instanceof JSONObject) {
												JSONObject JSONElement = jsonArray1.getJSONObject(j);
												FormDataElement meal_types_formdata = new FormDataElement();
												if (JSONElement.has("id")) {
													meal_types_formdata.setId(String.valueOf(JSONElement.get("id")));
												}
												if (JSONElement.has("value")) {
													meal_types_formdata.setSValue(String.valueOf(JSONElement.get("value")));
												}
												if (JSONElement.has("text")) {
													meal_types_formdata.setText(String.valueOf(JSONElement.get("text")));
												}
												buffetConfig.getMealTypes().add(meal_types_formdata);
												}}}
							if (response.has("all_days") && response.get("all_days") instanceof JSONArray) {
								JSONArray add_days_array = response.getJSONArray("all_days");
											for(int k = 0; k < add_days_array.length(); k++){
												if (add_days_array.get(k) instanceof JSONObject) {
												JSONObject add_days_JSONElement = add_days_array.getJSONObject(k);
												FormDataElement addDays = new FormDataElement();
												if (add_days_JSONElement.has("id")) {
													addDays.setId(String.valueOf(add_days_JSONElement.get("id")));
												}
												if (add_days_JSONElement.has("value")) {
													addDays.setSValue(String.valueOf(add_days_JSONElement.get("value")));
												}
												if (add_days_JSONElement.has("text")) {
													addDays.setText(String.valueOf(add_days_JSONElement.get("text")));
												}
												buffetConfig.getAddDays().add(addDays);
												}}}
							}
						} catch (Exception e) {
							AppUtils.logException(e);
						}}
					return buffetConfig;
		}



	/**
	 * Reads response.buffet_details, a list of {"buffet":{...}} wrappers. Every field is
	 * type-checked and optional. A single CurrencyDetails built from currency_details is shared by
	 * every buffet in the result. Non-object entries are skipped, and any exception ends the loop
	 * while earlier buffets are kept.
	 */
	public static ArrayList<Buffet> parseBuffets(InputStream src) throws JSONException {
		ArrayList<Buffet> buffetList = new ArrayList<Buffet>();
		JSONObject jOrig = readJsonObject(src);
		if (jOrig != null) {
			try {
				if (jOrig.has("response")) {
					JSONObject response = (JSONObject) jOrig.get("response");
					CurrencyDetails currencyDetails = new CurrencyDetails();
					if (response.has("currency_details") && response.get("currency_details") instanceof JSONObject) {
						JSONObject currencyObj = response.getJSONObject("currency_details");
						if (currencyObj.has("value") && currencyObj.get("value") instanceof String) {
							currencyDetails.setValue(currencyObj.getString("value"));
						}
						if (currencyObj.has("is-right") && currencyObj.get("is-right") instanceof Integer) {
							// is-right 0 means left-aligned, and any other integer means
							// right-aligned.
							currencyDetails.setRightAligned((currencyObj.getInt("is-right") == 0) ? false : true);
						}
					}
					if (response.has("buffet_details") && response.get("buffet_details") instanceof JSONArray) {
						JSONArray jsonArray = response.getJSONArray("buffet_details");
						for(int i = 0; i < jsonArray.length(); i++){
							if (jsonArray.get(i) != null && jsonArray.get(i) instanceof JSONObject) {
								JSONObject jsonObject2 = jsonArray.getJSONObject(i);
								if (jsonObject2.has("buffet") && jsonObject2.get("buffet") instanceof JSONObject) {
									Buffet buffet = new Buffet();
									JSONObject buffetJson = jsonObject2.getJSONObject("buffet");
									if (buffetJson.has("id") && buffetJson.get("id") instanceof Integer) {
										buffet.setId(buffetJson.getInt("id"));
									} else {
										// A buffet without an integer id takes the next value of
										// the shared counter on Buffet, so generated ids keep
										// increasing across calls.
										buffet.setId(Buffet.nextId.incrementAndGet());
									}
									if (buffetJson.has("type")) {
										buffet.setType(String.valueOf(buffetJson.get("type")));
									}
									// The price setter is chosen by JSON type: 500 calls the
									// integer setter and 499.5 the double one. A price sent as
									// text is ignored.
									if (buffetJson.has("price") && buffetJson.get("price") instanceof Integer) {
										buffet.setPrice(buffetJson.getInt("price"));
									}
									if (buffetJson.has("price") && buffetJson.get("price") instanceof Double) {
										buffet.setPrice(buffetJson.getDouble("price"));
									}
									if (buffetJson.has("taxes_extra_flag") && buffetJson.get("taxes_extra_flag") instanceof Integer) {
										buffet.setTaxesExtraFlag((buffetJson.getInt("taxes_extra_flag") == 1) ? true : false);
									}
									if (buffetJson.has("details")) {
										buffet.setDetails(String.valueOf(buffetJson.get("details")));
									}
									Timing time = new Timing();
									if (buffetJson.has("starttime")) {
										String startTime = String.valueOf(buffetJson.get("starttime"));
										// Start and end times are stored as given when non-empty.
										// An empty one is recorded through the string setter with
										// the "NA" marker instead.
										if(!startTime.isEmpty()){
											time.setStartTime(startTime);
										}
										else{
											time.setStartTimeString("NA");
										}
										
									}
									if (buffetJson.has("endtime")) {
										String endTime = String.valueOf(buffetJson.get("endtime"));
										if(!endTime.isEmpty()){
											time.setEndTime(endTime);
										}
										else{
											time.setEndTimeString("NA");
										}
									}
									buffet.setTime(time);
									if (buffetJson.has("meal_course") && buffetJson.get("meal_course") instanceof Integer) {
										buffet.setMealCourse(buffetJson.getInt("meal_course"));
									}
									if (buffetJson.has("meal_type") && buffetJson.get("meal_type") instanceof Integer) {
										buffet.setMealType(buffetJson.getInt("meal_type"));
									}
									if (buffetJson.has("meal_type_label")) {
										buffet.setMealTypeLabel(String.valueOf(buffetJson.get("meal_type_label")));
									}
									if (buffetJson.has("meal_course_label")) {
										buffet.setMealCourseLabel(String.valueOf(buffetJson.get("meal_course_label")));
									}
									if (buffetJson.has("days") && buffetJson.get("days") instanceof JSONArray) {
										HashMap<Integer, String> dayList = new HashMap<Integer, String>();
										JSONArray daysJsonArray = buffetJson.getJSONArray("days");
										// Each day entry must be an object. A day is added only
										// when it has both an integer id and a label, and a
										// repeated id keeps the last label.
										for(int j = 0; j < daysJsonArray.length(); j++){
											JSONObject dayJson = daysJsonArray.getJSONObject(j);
											int id = -1;
											String label = null;
											if (dayJson.has("id") && dayJson.get("id") instanceof Integer) {
												id = dayJson.getInt("id");
											}
											if (dayJson.has("label")) {
												label = String.valueOf(dayJson.get("label"));
											}
											if (label != null && id != -1) {
												dayList.put(id, label);
											}
										}
										buffet.setDays(dayList);
									}
									buffet.setCurrencyDetails(currencyDetails);
									buffetList.add(buffet);
							}}}}
				}} catch (Exception e) {
						AppUtils.logException(e);
					}
		}
		return buffetList;
	}


	// parses bake sections
	public static List<BakeSection> parseBakeSections(final InputStream src) throws JSONException {
		// Has no try: a missing top-level object throws to the caller, while a missing or
		// non-array "sections" gives an empty list. Each {"section":{...}} becomes a BakeSection,
		// and every field is copied only when it has the expected JSON type.
		final List<BakeSection> bakeSections = new ArrayList<BakeSection>();
		JSONObject jOrig = readJsonObject(src);
		if (jOrig.has("sections") && jOrig.get("sections") instanceof JSONArray) {
			JSONArray jsonArray = jOrig.getJSONArray("sections");
			for (int i = 0; i < jsonArray.length(); i++) {
				if (jsonArray.get(i) != null && jsonArray.get(i) instanceof JSONObject) {
					JSONObject jobject2 = jsonArray.getJSONObject(i);
					if (jobject2 != null && jobject2.has("section") && jobject2.get("section") instanceof JSONObject) {
						JSONObject sObj = jobject2.getJSONObject("section");
						BakeSection bakeSection = new BakeSection();
						if (sObj.has("section_id") && sObj.get("section_id") instanceof Integer) {
							bakeSection.setId(sObj.getInt("section_id"));
						}
						if (sObj.has("name") && sObj.get("name") instanceof String) {
							bakeSection.setTitle(sObj.getString("name"));
						}
						if (sObj.has("description") && sObj.get("description") instanceof String) {
							bakeSection.setDescription(sObj.getString("description"));
						}
						if (sObj.has("status") && sObj.get("status") instanceof Integer) {
							bakeSection.setStatus(sObj.getInt("status"));
						}
						bakeSections.add(bakeSection);
					}
				}
			}
		}
		return bakeSections;
	}

	/**
	 * Parses the bake notification configuration response.
	 *
	 * @param src The input stream with the response data.
	 * @return The object holding the data obtained from the server.
	 * @throws JsonParseException In case of some parse error.
	 */
	public static BakeNotificationConfig parseBakeNotificationConfig(final InputStream src) throws JsonParseException {
		// Gson reads directly from the stream, without org.json. Needs setGson first, and parse
		// errors reach the caller as JsonParseException.
		final BakeNotificationConfig notificationConfig = gson.fromJson(new JsonReader(new InputStreamReader(src)), BakeNotificationConfig.class);
		discard(notificationConfig);
		return notificationConfig;
	}

	/**
	 * Parses the bake notifications response.
	 *
	 * @param src The input stream with the response data.
	 * @return The object holding the data obtained from the server.
	 * @throws JsonParseException In case of some parse error.
	 */
	public static List<BakeNotification> parseBakeNotifications(final InputStream src) throws JsonParseException {
		final BakeNotification.Container container = gson.fromJson(new JsonReader(new InputStreamReader(src)), BakeNotification.Container.class);
		// When Gson produces no container, an empty list is returned instead of null.
		final List<BakeNotification> bakeNotifications = container != null ? container.getNotifications() : new ArrayList<BakeNotification>(0);
		discard(bakeNotifications);
		return bakeNotifications;
	}

	/**
	 * Parses the home sections JSON configuration.
	 *
	 * @param src The {@code InputStream} containing the data.
	 * @return The {@code HomeSectionConfiguration} object containing data from the supplied String.
	 * @throws JSONException In case this method has run into some parse error.
	 */
	public static HomeSectionConfiguration parseHomeSections(final InputStream src) throws JSONException {
		// Returns null when neither a "banners" nor a "home_sections" array is present. The
		// configuration is created by whichever of the two is found first, and the second reuses
		// it. Banner and section text fields use a null fallback, so missing fields stay null
		// rather than blank, and the numeric section flags default to 0.
		final JSONObject jOrig = readJsonObject(src);
		HomeSectionConfiguration configuration = null;
		// parse banners section
		if (jOrig != null && jOrig.has("banners") && jOrig.get("banners") instanceof JSONArray) {
			final JSONArray bannerArray = jOrig.getJSONArray("banners");
			if (bannerArray != null) {
				final ArrayList<HomeBanner> bannerList = new ArrayList<HomeBanner>();
				for (int i = 0; i < bannerArray.length(); i++) {
					JSONObject jsonObject = bannerArray.getJSONObject(i);
					// Entries that are not objects, or that lack an object under "banner", are
					// skipped.
					if (jsonObject != null && jsonObject.has("banner") && jsonObject.get("banner") instanceof JSONObject) {
						jsonObject = jsonObject.getJSONObject("banner");
						if (jsonObject != null) {
							final HomeBanner banner = new HomeBanner();
							banner.setIcon(jsonObject.optString("icon", null));
							banner.setCode(jsonObject.optString("code", null));
							banner.setBackgroundImage(jsonObject.optString("background_image", null));
							banner.setBackgroundColor(jsonObject.optString("background_color", null));
							banner.setBackgroundColorSecond(jsonObject.optString("background_second_color", null));
							banner.setTitle(jsonObject.optString("title", null));
							banner.setDescription(jsonObject.optString("description", null));
							banner.setTarget(jsonObject.optString("target", null));
							banner.setTextColor(jsonObject.optString("text_color", null));
							banner.setLabelText(jsonObject.optString("label", null));
							bannerList.add(banner);
						}
					}
				}
				if (configuration == null) {
					configuration = new HomeSectionConfiguration();
				}
				configuration.setBanners(bannerList);
			}
		}
		// parse home sections
		if (jOrig != null && jOrig.has("home_sections") && jOrig.get("home_sections") instanceof JSONArray) {
			final JSONArray sectionArray = jOrig.getJSONArray("home_sections");
			if (sectionArray != null) {
				final ArrayList<HomeSection> sectionList = new ArrayList<HomeSection>();
				for (int i = 0; i < sectionArray.length(); i++) {
					JSONObject jsonObject = sectionArray.getJSONObject(i);
					if (jsonObject != null && jsonObject.has("section") && jsonObject.get("section") instanceof JSONObject) {
						jsonObject = jsonObject.getJSONObject("section");
						if (jsonObject != null) {
							final HomeSection section = new HomeSection();
							section.setIcon(jsonObject.optString("icon", null));
							section.setTitle(jsonObject.optString("title", null));
							section.setDescription(jsonObject.optString("description", null));
							section.setTarget(jsonObject.optString("target", null));
							section.setShowOnMainPage(jsonObject.optInt("show_on_main_page", 0));
							section.setVisible(jsonObject.optInt("visible", 0));
							sectionList.add(section);
						}
					}
				}
				if (configuration == null) {
					configuration = new HomeSectionConfiguration();
				}
				configuration.setSections(sectionList);
			}
		}
		return configuration;
	}

	/**
	 * Parses response containing menus for a particular restaurant
	 *
	 * @param src The input stream for response
	 * @return The menu collection object having menu information
	 */
	public static RestaurantMenuCollection parseRestaurantMenus(final InputStream src) {
		// Returns null unless the stream parses and the status is "success". Every key of "data"
		// is a menu type name, collected in the order the iterator yields them. Items from all
		// types are merged into one list, and each item keeps its own menu_type. A failure is
		// logged and returns the collection with whatever was set before it.
		RestaurantMenuCollection restaurantMenuCollection = null;
		Optional<JSONObject> response = readJsonObjectResponse(src);
		if (response.isPresent()) {
			JSONObject rootObject = response.get();
			try {
				if ("success".equals(rootObject.optString("status", ""))) {
					restaurantMenuCollection = new RestaurantMenuCollection();
					JSONObject dataObject = rootObject.optJSONObject("data");
					if (dataObject != null) {
						// The initial capacities are only sizing hints, and both lists grow past
						// them.
						List<String> types = new ArrayList<String>(3);
						List<RestaurantMenu> menusList = new ArrayList<RestaurantMenu>(6);
						JSONObject menuObject, menuItemObject;
						RestaurantMenu restaurantMenu;
						for (Iterator<String> iterator = dataObject.keys(); iterator.hasNext(); ) {
							final String type = iterator.next();
							types.add(type);
							menuObject = dataObject.optJSONObject(type);
							if (menuObject != null && menuObject.optJSONArray("menu_data") != null) {
								JSONArray menuDataArray = menuObject.optJSONArray("menu_data");
								for (int i = 0; i < menuDataArray.length(); i++) {
									menuItemObject = menuDataArray.optJSONObject(i);
									if (menuItemObject != null) {
										restaurantMenu = new RestaurantMenu();
										restaurantMenu.setId(menuItemObject.optString("id", ""));
										restaurantMenu.setOrder(menuItemObject.optInt("order", 0));
										restaurantMenu.setMenuType(menuItemObject.optString("menu_type", ""));
										restaurantMenu.setThumbUrl(menuItemObject.optString("thumb", ""));
										restaurantMenu.setUrl(menuItemObject.optString("url", ""));
										restaurantMenu.setUuid(menuItemObject.optString("uuid", ""));
										// removable counts only the value 1 as true, and a missing
										// key reads as 0.
										restaurantMenu.setRemovable(menuItemObject.optInt("removable", 0) == 1 ? true : false);
										menusList.add(restaurantMenu);
									}
								}
							}
						}
						restaurantMenuCollection.setMenuTypes(types);
						restaurantMenuCollection.setMenus(menusList);
					}
				}
			} catch (Exception e) {
				AppUtils.logException(e);
			}
		}
		return restaurantMenuCollection;
	}

	/**
	 * Does nothing; marks the given object as no longer used.
	 */
	@SuppressWarnings("UnusedParameters")
	private static void discard(final Object discarded) {

	}
}
