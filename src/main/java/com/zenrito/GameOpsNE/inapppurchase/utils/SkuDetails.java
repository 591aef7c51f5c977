/*
 * Parses one store product's JSON description into fields once, in the constructor, and exposes
 * them through getters and a reduced JSON object to pass on. Missing keys don't fail parsing,
 * because optString gives an empty string for them. Malformed JSON throws JSONException from the
 * constructor.
 */
package com.zenrito.GameOpsNE.inapppurchase.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    String mItemType;
    String mSku, mType;
    String mPrice;
    double mPriceNumber;
    String mTitle;
    String mDescription;
    String mJson;

    String mCurrencyCode;
    /**
     * Treats the details as an in-app item.
     */
    public SkuDetails(String jsonSkuDetails) throws JSONException {
        this("inapp", jsonSkuDetails);
    }

    public SkuDetails(String itemType, String jsonSkuDetails) throws JSONException {
        mItemType = itemType;
        mJson = jsonSkuDetails;
        JSONObject o = new JSONObject(mJson);
        mSku = o.optString("productId");
        mType = o.optString("type");
        mPrice = o.optString("price");
        mTitle = o.optString("title");
        mDescription = o.optString("description");
        mCurrencyCode = o.optString("price_currency_code");
        // Converts micro-units to whole currency units with double division; for example, 1990000
        // becomes 1.99. When the key is absent, optDouble yields NaN, so the price is NaN too.
        mPriceNumber = o.optDouble("price_amount_micros") / 1000000;
    }

    public String getCurrencyCode(){
        return mCurrencyCode;
    }

    public String getDescription() {
        return mDescription;
    }

    /**
     * The keys here (currencyCode, priceNumber) differ from the store's keys, and type is left
     * out. A JSONException from put is only printed, and the object is returned with whatever was
     * added so far; for example, put rejects a NaN priceNumber, so that key is missing.
     */
    public JSONObject getJSONObject(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("productId", getSku());
            jsonObject.put("title", getTitle());
            jsonObject.put("description", getDescription());
            jsonObject.put("currencyCode", getCurrencyCode());
            jsonObject.put("price", getPrice());
            jsonObject.put("priceNumber", getPriceNumber());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public String getJson() {
        return mJson;
    }

    public String getPrice() {
        return mPrice;
    }

    public double getPriceNumber() {
        return mPriceNumber;
    }

    public String getSku() {
        return mSku;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getType() {
        return mType;
    }

    @Override
    public String toString() {
        // Prints the raw source JSON, not the parsed fields.
        return "SkuDetails:" + mJson;
    }
}
