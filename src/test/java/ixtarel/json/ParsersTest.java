/*
 * Pins how the offer and survey parsers read service JSON: which records they keep or skip, which
 * defaults fill missing fields, and which bad input becomes SdkException, JSONException or null.
 * OfferParser's count, currency and status getters read the same body as parseOffers.
 */
package ixtarel.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import exceptions.ErrorType;
import exceptions.SdkException;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import model.Offer;
import model.OfferClick;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Robolectric supplies working Android classes such as org.json on the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class ParsersTest {
    /**
     * The first offer is complete, the second has a non-numeric category key, and the nameless
     * third is skipped.
     */
    private static final String OFFERS = "{\"status\":\"Success\",\"response\":{\"currency_name\":\"Coins\","
            + "\"offers_count\":3,\"offers\":["
            + "{\"offer_id\":11,\"offer_name\":\"Play\",\"payout\":1.5,\"countries\":[\"US\",\"CA\"],"
            + "\"category\":{\"4\":\"Games\"},\"CPV_auto_redirect\":1,\"rv_auto_redirect\":0},"
            + "{\"offer_id\":12,\"offer_name\":\"Read\",\"category\":{\"x\":\"Bad\"}},"
            + "{\"offer_id\":13}]}}";

    @Test
    public void parsesGoodOffersAndSkipsOnesWithoutName() throws Exception {
        OfferParser parser = new OfferParser();
        List<Offer> offers = parser.parseOffers(OFFERS);

        assertEquals(2, offers.size());
        Offer play = offers.get(0);
        assertEquals(11, play.id);
        assertEquals("Play", play.name);
        assertEquals(1.5, play.payout, 0);
        assertEquals(-1, play.amount, 0);
        assertEquals(Arrays.asList("US", "CA"), play.countries);
        assertEquals("Games", play.category.name);
        // The category object's single key becomes the id and its value the name, so {"4":"Games"}
        // gives id 4; redirect flags read 1 as true and 0 as false.
        assertEquals(4, play.category.id);
        assertTrue(play.autoRedirect);
        assertFalse(play.rvAutoRedirect);
        // A category key that is not a number yields no category at all.
        assertNull(offers.get(1).category);
        assertEquals("Coins", parser.getCurrencyName(OFFERS));
        // The count comes from offers_count, 3, not from the two offers actually parsed.
        assertEquals(3, parser.getOffersCount(OFFERS));
        assertEquals("Success", parser.checkStatus(OFFERS));
    }

    @Test
    public void errorResponsesBecomeSdkExceptionOrJsonException() {
        OfferParser parser = new OfferParser();
        String failed = "{\"status\":\"Fail\",\"error_desc\":\"bad key\"}";

        // A Fail status becomes an SdkException carrying error_desc as its message.
        SdkException error = assertThrows(SdkException.class, () -> parser.parseOffers(failed));
        assertEquals(1008, error.code);
        assertEquals(ErrorType.ERROR, error.type);
        assertEquals("bad key", error.getMessage());
        assertThrows(JSONException.class, () -> parser.parseOffersJson(new JSONObject()));
        assertEquals("bad key", assertThrows(SdkException.class, () -> parser.checkStatus(failed)).getMessage());
        // Fail without error_desc gives JSONException instead.
        assertThrows(JSONException.class, () -> parser.checkStatus("{\"status\":\"Fail\"}"));
        // The count and currency getters do not check status; with no response object they throw
        // JSONException.
        assertThrows(JSONException.class, () -> parser.getOffersCount(failed));
        assertThrows(JSONException.class, () -> parser.getCurrencyName(failed));
        assertThrows(JSONException.class, () -> new SurveyParser().getCurrencyName(failed));
    }

    @Test
    public void parsesSurveyClicksWithTheirTimestamp() throws Exception {
        String body = "{\"response\":{\"currency_name\":\"Gems\",\"results\":["
                + "{\"offer_name\":\"Poll\",\"click_status\":\"done\",\"default_payout\":2,"
                + "\"timestamp\":\"2024-03-05 14:30:00\",\"offer_id\":7,\"sec_token\":\"t\",\"amount\":40},"
                + "{\"offer_name\":\"Quiz\",\"timestamp\":\"soon\"},{\"click_status\":\"x\"}]}}";
        SurveyParser parser = new SurveyParser();
        // One result is complete, one has an unreadable timestamp, and one without offer_name is
        // dropped.
        List<OfferClick> clicks = parser.parseSurveys(body);

        assertEquals(2, clicks.size());
        OfferClick poll = clicks.get(0);
        // Read back in the default time zone, the hour is 14 as written.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(poll.date);
        assertEquals(2024, calendar.get(Calendar.YEAR));
        assertEquals(Calendar.MARCH, calendar.get(Calendar.MONTH));
        assertEquals(14, calendar.get(Calendar.HOUR_OF_DAY));
        assertEquals(7, poll.offerId);
        assertEquals(40, poll.amount, 0);
        // Unreadable timestamp text leaves date null while the record is kept; a missing
        // default_payout reads as -1.
        assertNull(clicks.get(1).date);
        assertEquals(-1, clicks.get(1).payout, 0);
        assertEquals("Gems", parser.getCurrencyName(body));
        // A body without response gives an empty list, but text that is not JSON throws.
        assertTrue(parser.parseSurveys("{}").isEmpty());
        assertThrows(JSONException.class, () -> parser.parseSurveys("not json"));
    }

    @Test
    public void jsonHelperGivesNullForBadInput() throws Exception {
        JsonHelper helper = new JsonHelper();
        assertEquals("v", helper.getStringFromJson("{\"k\":\"v\"}", "k"));
        // Broken or null JSON text gives null instead of throwing.
        assertNull(helper.getStringFromJson("{broken", "k"));
        assertNull(helper.getStringFromJson(null, "k"));
        // A missing key gives an empty string here, unlike the null of the other getters.
        assertEquals("", helper.getStringField(new JSONObject("{}"), "k"));
        assertNull(helper.getJsonObject(null, "k"));
        // A key holding a number rather than an object also gives null.
        assertNull(helper.getJsonObject(new JSONObject("{\"k\":1}"), "k"));
    }
}
