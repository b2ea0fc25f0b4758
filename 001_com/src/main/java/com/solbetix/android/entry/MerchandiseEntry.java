/*
 * Provides a promotional entry that always holds one card showing deal pages, chosen between
 * production and test URLs by AlaskaApplication.IS_PROD, with bundled asset pages as default
 * content. It never needs a network refresh: doUpdate reports new data every time, it is never
 * retired, and its card list is rebuilt on demand whenever it is empty. Its config is an empty
 * object and its data is null, so toJSON writes no data key for it.
 */
package com.solbetix.android.entry;

import com.solbetix.android.AlaskaApplication;
import com.solbetix.android.carddata.MerchandiseCardData;
import com.solbetix.android.exception.SolbeTixException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class MerchandiseEntry extends Entry<MerchandiseCardData> {

    private final String cardFrontQADealUrl = "http://www.carrier.example/content/deals/mobile-test-front-a210";
    private final String cardBackQADealUrl = "http://www.carrier.example/content/deals/mobile-test-back-a210";
    private final String cardFrontProdDealUrl = "http://www.carrier.example/content/deals/mobile-front-a210";
    private final String cardBackProdDealUrl = "http://www.carrier.example/content/deals/mobile-back-a210";
    private final String cardFrontDealUrl;
    private final String cardBackDealUrl;
    private final String cardFrontDefaultContent = "file:///android_asset/merchandise_front_content.html";
    private final String cardBackDefaultContent = "file:///android_asset/merchandise_back_content.html";

    public MerchandiseEntry() {
        super();

        // These are set here because the base no-argument constructor leaves mLastUpdated null,
        // which toJSON would dereference. A trigger time of 0 lies in the past rather than meaning
        // no wakeup.
        mLastUpdated = new Date();
        mWakeupTimeChanged = false;
        mWakeUpTriggerTime = 0;

        if (AlaskaApplication.IS_PROD) {
            cardFrontDealUrl = cardFrontProdDealUrl;
            cardBackDealUrl = cardBackProdDealUrl;
        } else {
            cardFrontDealUrl = cardFrontQADealUrl;
            cardBackDealUrl = cardBackQADealUrl;
        }

    }

    public MerchandiseEntry(JSONObject entryObj) throws JSONException {
        super(entryObj);
        if (AlaskaApplication.IS_PROD) {
            this.cardFrontDealUrl = cardFrontProdDealUrl;
            this.cardBackDealUrl = cardBackProdDealUrl;
        } else {
            this.cardFrontDealUrl = cardFrontQADealUrl;
            this.cardBackDealUrl = cardBackQADealUrl;
        }

        // Called after the URL fields are assigned, since cards built from JSON may refer back to
        // this entry.
        loadCards(entryObj);
    }

    @Override
    public String getType() {
        return MERCHANDISE_TYPE;
    }

    @Override
    public MerchandiseCardData createCardData(String uuid, String type, JSONObject config, JSONObject data) throws JSONException {
        if (!type.equalsIgnoreCase(TRACKING_TYPE)) {
            throw new IllegalArgumentException("Expected a tracking card");
        }

        return new MerchandiseCardData(this, uuid, config, data);
    }

    @Override
    protected synchronized boolean doUpdate(boolean useCache) throws SolbeTixException {
        // Always true, so every update() stamps mLastUpdated and notifies listeners.
        return true;
    }

    public String toString() {
        return String.format("[Entry | MerchandiseEntry: %s ]",
                super.toString());
    }

    @Override
    protected JSONObject getConfiguration() throws JSONException {
        JSONObject obj = new JSONObject();
        return obj;
    }

    @Override
    protected JSONObject getData() throws JSONException {
        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MerchandiseEntry that = (MerchandiseEntry) o;

        if (!cardFrontDealUrl.equalsIgnoreCase(that.cardFrontDealUrl)) return false;
        if (!cardBackDealUrl.equalsIgnoreCase(that.cardBackDealUrl)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = 0;
        result = 31 * result + cardFrontDealUrl.hashCode();
        result = 31 * result + cardBackDealUrl.hashCode();
        return result;
    }

    @Override
    public boolean canBeRetired(){
        return false;
    }

    @Override
    public List<MerchandiseCardData> getCardDatas(){
        if(mCardDatas == null || mCardDatas.isEmpty()){//Empty or null
            mCardDatas = new ArrayList<MerchandiseCardData>();
            try {
                mCardDatas.add( new MerchandiseCardData(this, UUID.randomUUID().toString(), new JSONObject(), cardFrontDealUrl, cardBackDealUrl, cardFrontDefaultContent, cardBackDefaultContent));
            } catch (JSONException e) {
                //Can't happen
            }
        }
        return mCardDatas;
    }

}
