/*
 * Turns JSON text from an offers endpoint into Offer objects and reads a few scalar fields from
 * the same kind of response. The text is parsed into a JSONObject, its "response" object is taken,
 * and each element of that object's "offers" array is mapped to an Offer. Elements that fail to
 * parse or lack a usable id or name are dropped rather than failing the whole list. A response
 * without a "response" object is treated as an error, and checkStatus separately requires a
 * "status" of "Success".
 */
package ixtarel.json;

import android.text.TextUtils;

import model.Category;
import model.Offer;

import serialization.JsonUtils;

import exceptions.ErrorType;
import exceptions.SdkException;

import utils.Logger2;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OfferParser
{

    /**
     * Converts each array element to its string form. An element that can't be read is logged and
     * skipped, and a null array gives an empty list.
     */
    private ArrayList<String> toStringList(JSONArray array){
        ArrayList<String> list = new ArrayList<>();
        if (array == null) return list;
        for (int i = 0; i < array.length(); i++) {
            try {
                String code = array.get(i).toString();
                list.add(code);
            } catch (JSONException e) {
                Logger2.error(e);
            }
        }
        return list;
    }

    /**
     * Reads one key, the first the iterator returns, as a numeric id and its value as the name;
     * for example {"7": "Games"} gives id 7 and name Games. A non-numeric key throws, is logged
     * and yields null, as do a negative id and an empty name.
     */
    private Category parseCategory(JSONObject categoryJSON){
        Category category = null;
        try {
            if (categoryJSON == null) return null;
            long id = -1;
            String name = null;

            // the category object holds a single "<id>": "<name>" entry
            Iterator<String> keys = categoryJSON.keys();
            if (keys.hasNext()) {
                String key = keys.next();
                id = Long.parseLong(key);
                name = categoryJSON.optString(key);
            }

            if (id >= 0 && !TextUtils.isEmpty(name)) category = new Category(id, name);
        } catch (Exception e) {
            Logger2.error(e);
        }
        return category;
    }


    private Offer parseOffer(JSONObject jsonOffer)
    {
        Offer offer = null;
        try {
            String device = jsonOffer.optString("device");
            // A missing or non-numeric offer_id becomes -1, which the id check below rejects.
            // payout and amount likewise default to -1.
            long id = jsonOffer.optLong("offer_id", -1);
            String name = jsonOffer.optString("offer_name");
            String desc = jsonOffer.optString("offer_desc");

            String previewUrl = jsonOffer.optString("preview_url");
            String offerUrl = jsonOffer.optString("offer_url");
            double payout = jsonOffer.optDouble("payout", -1);
            double amount = jsonOffer.optDouble("amount", -1);
            String imgUrl = jsonOffer.optString("image_url");

            ArrayList<String> countries = toStringList(jsonOffer.optJSONArray("countries"));
            String platform = jsonOffer.optString("platform");

            String callToAction = jsonOffer.optString("call_to_action");
            String videoUrl = jsonOffer.optString("video_url");

            // These flags are true only when the field equals 1. A missing field reads as 0 and so
            // gives false.
            boolean autoRedirect = jsonOffer.optInt("CPV_auto_redirect") == 1;


            boolean rvAutoRedirect = jsonOffer.optInt("rv_auto_redirect") == 1;
            String rvPreviewUrl = jsonOffer.optString("banner_url");
            boolean rvDisplayFullBanner = jsonOffer.optInt("rv_display_full_banner") == 1;

            Category category = parseCategory(jsonOffer.optJSONObject("category"));

            // An offer is built only with a non-negative id and a non-empty name; its other fields
            // may be empty strings or -1.
            if (id >= 0 && !TextUtils.isEmpty(name)) {
                offer = new Offer(id, name, desc, previewUrl, offerUrl, payout,amount, imgUrl, countries, platform, category, device, callToAction,
                    videoUrl, autoRedirect, rvAutoRedirect, rvPreviewUrl, rvDisplayFullBanner);
                Logger2.log("Response offer : " + JsonUtils.toJson(offer));
            }

        } catch (Exception e) {
            Logger2.error(e);
        }

        return offer;
    }

    public String getCurrencyName(String result) throws JSONException
    {
        JSONObject _json = new JSONObject(result);
        // Requires result to hold a "response" object, else JSONException.
        return _json.getJSONObject("response").optString("currency_name");
    }

    public String checkStatus(String result) throws JSONException, SdkException
    {
        JSONObject _json = new JSONObject(result);
        // Returns the status text only when it is exactly "Success". Otherwise it throws
        // SdkException 1008 with error_desc, and a missing error_desc makes getString throw
        // JSONException instead.
        if (_json.has("status") && _json.getString("status").equals("Success")) {
            return _json.getString("status");
        } else {
            throw new SdkException(1008, _json.getString("error_desc"), ErrorType.ERROR);
        }
    }


    public ArrayList<Offer> parseOffers(String result) throws JSONException, SdkException
    {
        return parseOffersJson(new JSONObject(result));
    }

    public ArrayList<Offer> parseOffersJson(JSONObject json) throws SdkException, JSONException
    {
        ArrayList<Offer> offers = new ArrayList<>();
            JSONObject obj = new JsonHelper().getJsonObject(json, "response");
            if (obj != null) {
                JSONArray offer_array = obj.optJSONArray("offers");
                if (offer_array != null) {
                    int len = offer_array.length();
                    for (int i = 0; i < len; ++i) {
                        JSONObject offerJson = offer_array.optJSONObject(i);
                        Offer offer = parseOffer(offerJson);
                        if (offer != null)
                            offers.add(offer);
                    }
                }
            } else {
                // Without a response object, the error description decides the exception: an empty
                // or missing error_desc gives a generic JSONException, and any other value gives
                // an SdkException with code 1008 carrying that text.
                String desc = json.optString("error_desc");
                if (TextUtils.isEmpty(desc)) {
                    throw new JSONException("Invalid JSON response");
                } else {
                    throw new SdkException(1008, desc, ErrorType.ERROR);
                }
            }

        return offers;
    }

    public int getOffersCount(String result) throws JSONException
    {
        JSONObject _json = new JSONObject(result);
        // Requires a "response" object, else JSONException; a missing offers_count gives 0.
        return _json.getJSONObject("response").optInt("offers_count");
    }


}
