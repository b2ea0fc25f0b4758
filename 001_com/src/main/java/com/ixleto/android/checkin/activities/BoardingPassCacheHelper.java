/*
 * A static-only helper whose one method walks passengers and their documents and nulls two URL
 * fields on each document in place, so the caller's loaded objects are changed directly.
 */
package com.ixleto.android.checkin.activities;

import com.ixleto.android.models.Document;
import com.ixleto.android.models.DocumentPassenger;

import java.util.List;

/**
 * Clears the cached share and wallet URLs of each passenger's documents.
 */
final class BoardingPassCacheHelper {

    private BoardingPassCacheHelper() {
    }

    /**
     * A null or empty list does nothing. Null passengers, null document lists and null documents
     * are skipped, so partial data never throws here.
     */
    static void clearCachedShareUrls(List<DocumentPassenger> docPaxs) {
        if (docPaxs == null || docPaxs.isEmpty()) {
            return;
        }
        for (DocumentPassenger docPax : docPaxs) {
            List<Document> docList = docPax != null ? docPax.getDocuments() : null;
            if (docList == null) {
                continue;
            }
            for (Document doc : docList) {
                if (doc != null) {
                    doc.setShareUrl(null);
                    doc.setAndroidWalletUrl(null);
                }
            }
        }
    }
}
