package com.google.inapp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One product as the billing service describes it in the JSON of its DETAILS_LIST; itemType is the
 * kind of product asked for ("inapp").
 */
public class SkuDetails {
    private final String sku;
    private final String price;

    /**
     * A missing productId or price yields an empty string; malformed JSON throws JSONException.
     */
    public SkuDetails(String itemType, String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        this.sku = o.optString("productId");
        this.price = o.optString("price");
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }
}
