/*
 * Caches passenger document submissions in the shared AlaskaDbHelper store as Gson JSON rows of
 * type "document_verification", one row per document token. Writes look the key up first and then
 * call either put or update. Reads and deletes load every row of that type and deserialize each
 * one back into a PassengerDocument.
 */
package com.ixleto.android.managers;

import android.content.Context;

import com.ixleto.android.core.data.sqlite.AlaskaCacheEntryPojo;
import com.ixleto.android.core.data.sqlite.AlaskaDbHelper;
import com.ixleto.android.models.docverification.PassengerDocument;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class DocumentsSubmittedDataManager {

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static DocumentsSubmittedDataManager ourInstance = new DocumentsSubmittedDataManager();

    public static DocumentsSubmittedDataManager getInstance() {
        return ourInstance;
    }

    private DocumentsSubmittedDataManager() {
    }

    /**
     * This method will add/update the Document verification item. The item is added to the
     * database if it has not been already added into db. Otherwise it is overwritten with the
     * latest value.
     *
     * @return Boolean
     *         true if the database operation was successful. false otherwise
     */
    public Boolean addOrUpdateDocumentSubmittedToCache(Context context,
                                                       PassengerDocument passengerDocument) {

        AlaskaDbHelper dbHelper = AlaskaDbHelper.getInstance(context);

        AlaskaCacheEntryPojo documentVerificationInfo
                = new AlaskaCacheEntryPojo();
        // The token is the row key, so two documents with the same token share one row and the
        // later write replaces the earlier one.
        documentVerificationInfo.setKey(passengerDocument.getToken());
        Gson gson = new Gson();
        documentVerificationInfo.setData(gson.toJson(passengerDocument));
        documentVerificationInfo.setType("document_verification");

        documentVerificationInfo.setLastUpdatedTime(String.valueOf(System.currentTimeMillis()));

        // A null lookup means no row exists yet, so put inserts one; otherwise update overwrites
        // the stored JSON and timestamp.
        if (dbHelper.getByKey(documentVerificationInfo.getKey()) == null) {
            return dbHelper.put(documentVerificationInfo);
        } else {
            return dbHelper.update(documentVerificationInfo);
        }

    }

    /**
     * Rebuilds every cached document in the order getByType returns the rows; the result is empty
     * when no rows of this type exist.
     */
    public List<PassengerDocument> getDocumentSubmittedList(Context ctx) {

        AlaskaDbHelper dbHelper = AlaskaDbHelper.getInstance(ctx);

        String[] types = {"document_verification"};
        List<PassengerDocument> passengerDocumentList = new ArrayList<>();

        List<AlaskaCacheEntryPojo> pojoList = dbHelper.getByType(types);

        Gson gson = new Gson();
        for (AlaskaCacheEntryPojo pojo : pojoList) {
            PassengerDocument passengerDocument = gson.fromJson(pojo.getData(), PassengerDocument.class);
            passengerDocumentList.add(passengerDocument);
        }
        return passengerDocumentList;
    }

    /**
     * Rows are matched by parsing their JSON, not by key, so every document whose confirmation
     * code equals the argument (case-sensitive) is deleted.
     */
    public void deleteDocSubmitted(Context context, String confirmationCode) {
        AlaskaDbHelper dbHelper = AlaskaDbHelper.getInstance(context);
        String[] types = {"document_verification"};
        List<AlaskaCacheEntryPojo> pojoList = dbHelper.getByType(types);
        Gson gson = new Gson();
        for (AlaskaCacheEntryPojo pojo : pojoList) {
            String key = pojo.getKey();
            PassengerDocument passengerDocument = gson.fromJson(pojo.getData(), PassengerDocument.class);
            if (passengerDocument.getConfirmationCode().equals(confirmationCode))
                dbHelper.deleteByKey(key);
        }
    }

}
