/*
 * Turns JSON text from a survey-results endpoint into OfferClick records. parseSurveys parses the
 * text, then parseSurvey turns each object in the response's "results" array into an OfferClick.
 * Entries without an offer name are skipped. A missing response object throws inside the try, is
 * logged, and gives an empty list.
 */
package ixtarel.json;

import android.text.TextUtils;

import model.OfferClick;

import util.DateUtils;
import utils.Logger2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SurveyParser
{

    private ArrayList<OfferClick> parseSurveyList(JSONObject json){
        ArrayList<OfferClick> offers = new ArrayList<>();
        try {
            JSONObject obj = new JsonHelper().getJsonObject(json, "response");
            JSONArray survey_array = obj.optJSONArray("results");
            if (survey_array != null) {
                int len = survey_array.length();
                for (int i = 0; i < len; ++i) {
                    JSONObject offer = survey_array.optJSONObject(i);
                    OfferClick click = parseSurvey(offer);
                    if (click != null)
                        offers.add(click);
                }
            }

        } catch (Exception e) {
            Logger2.error(e);
        }

        return offers;
    }

    private OfferClick parseSurvey(JSONObject json)
    {
        OfferClick click = null;
        try {
            String name = json.optString("offer_name");
            String status = json.optString("click_status");
            // default_payout falls back to -1 when absent, while amount uses optDouble with no
            // fallback, which gives NaN.
            double payout = json.optDouble("default_payout", -1);
            String timestamp = json.optString("timestamp");
            long offer_id = json.optLong("offer_id");
            String secToken = json.optString("sec_token");
            double amount = json.optDouble("amount");

            // The raw timestamp string is kept alongside the value DateUtils.parse makes from it.
            // If anything here throws, the exception is logged and the whole entry is dropped.
            if (!TextUtils.isEmpty(name))
                click = new OfferClick(timestamp, name, payout, status, DateUtils.parse(timestamp), offer_id, secToken, amount);

        } catch (Exception e) {
            Logger2.error(e);
        }

        return click;
    }

    public String getCurrencyName(String result) throws JSONException
    {
        JSONObject _json = new JSONObject(result);
        // Requires result to hold a "response" object, else JSONException.
        return _json.getJSONObject("response").optString("currency_name");
    }


    public ArrayList<OfferClick> parseSurveys(String result) throws JSONException{
        return parseSurveyList(new JSONObject(result));
    }


}
