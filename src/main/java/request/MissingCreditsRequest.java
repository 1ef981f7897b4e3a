package request;

import serialization.JsonUtils;

/**
 * The support form the history's missing-credits pane and the support email screen fill; each
 * sets its own fields and leaves the others null.
 */
public class MissingCreditsRequest {
    public String name;
    public String email;
    public String type;
    public String note;
    public String offerName;
    public String offerId;
    public String clickId;
    public String timestamp;
    public String topic;
    public String details;
    public String extra;
    public String completedAt;

    @Override
    public String toString() {
        return JsonUtils.toJson(this);
    }
}
