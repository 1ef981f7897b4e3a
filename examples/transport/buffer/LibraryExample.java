/*
 * Calls each library helper once with small inputs and prints the results. It covers type capture,
 * whole-file write, read and delete, close with suppressed errors, a transport buffer, header
 * encoding, and offer and click parsing from JSON. Each block stands alone; the only thing they
 * share is the temporary folder used by the file calls.
 */
package transport.buffer;

import io.files.Closeables;
import io.files.FileUtils;
import io.grpc.okhttp.internal.framed.Header;
import ixtarel.json.JsonHelper;
import ixtarel.json.OfferParser;
import ixtarel.json.SurveyParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import model.Offer;
import model.OfferClick;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import serialization.JsonUtils;
import util.reflect.TypeCapture;

/** Calls each library part once and prints what comes back. */
@RunWith(RobolectricTestRunner.class)
public class LibraryExample {

    @Test
    public void run() throws Exception {
        // An anonymous subclass is created so the generic argument Map<String, List<Integer>> is
        // kept in the class's superclass type and can be printed.
        System.out.println("TypeCapture: " + new TypeCapture<Map<String, List<Integer>>>() {}
                + ", raw " + TypeCapture.fromClass(String.class).getRawType());

        // A fresh temporary folder keeps the file calls away from any existing files. It is
        // deleted a few lines later.
        File dir = Files.createTempDirectory("files-example").toFile();
        File file = new File(dir, "note.txt");
        FileUtils.writeBytes(file, "hello".getBytes(StandardCharsets.UTF_8));
        System.out.println("FileUtils read back: " + new String(FileUtils.readBytes(file), StandardCharsets.UTF_8));
        System.out.println("FileUtils deleted folder: " + FileUtils.deleteFile(dir) + ", exists " + dir.exists());
        IllegalStateException earlier = new IllegalStateException("earlier");
        // The lambda always throws on close, and earlier is passed alongside it. The next print
        // shows what ended up among earlier's suppressed exceptions.
        Closeables.closeSafely(() -> {
            throw new java.io.IOException("close failed");
        }, earlier);
        System.out.println("Closeables suppressed: " + Arrays.toString(earlier.getSuppressed()));

        // The cast gives access to getBuffer, which is used to read the written bytes back as
        // UTF-8.
        WritableBufferImpl buffer = (WritableBufferImpl) new BufferAllocatorImpl().allocate(10);
        buffer.write("grpc".getBytes(StandardCharsets.UTF_8), 0, 4);
        System.out.println("Buffer: writable " + buffer.writableBytes() + ", readable " + buffer.readableBytes()
                + ", content " + buffer.getBuffer().readUtf8());
        System.out.println("Headers: " + HeaderEncoder.encodeHeaders(
                Arrays.asList(new Header("x-user", "ada"), new Header("x-trace", "7"))));

        // The JSON holds one offer whose category is an object keyed by id, together with the
        // status, currency name and count that the checkStatus, getCurrencyName and getOffersCount
        // calls read back.
        String offers = "{\"status\":\"Success\",\"response\":{\"currency_name\":\"Coins\",\"offers_count\":1,"
                + "\"offers\":[{\"offer_id\":11,\"offer_name\":\"Play\",\"payout\":1.5,\"category\":{\"4\":\"Games\"}}]}}";
        OfferParser offerParser = new OfferParser();
        for (Offer offer : offerParser.parseOffers(offers)) {
            System.out.println("Offer: " + JsonUtils.toJson(offer));
        }
        System.out.println("Offers: status " + offerParser.checkStatus(offers) + ", currency "
                + offerParser.getCurrencyName(offers) + ", count " + offerParser.getOffersCount(offers));
        String clicks = "{\"response\":{\"currency_name\":\"Gems\",\"results\":[{\"offer_name\":\"Poll\","
                + "\"click_status\":\"done\",\"timestamp\":\"2024-03-05 14:30:00\",\"offer_id\":7,\"amount\":40}]}}";
        for (OfferClick click : new SurveyParser().parseSurveys(clicks)) {
            System.out.println("Click: " + JsonUtils.toJson(click));
        }
        // The key "missing" is not in the JSON, so the print shows whether the helper returns an
        // empty string for an absent key.
        System.out.println("JsonHelper: " + new JsonHelper().getStringFromJson(clicks, "missing").isEmpty());
    }
}
