/*
 * Stand-in for the Ixrerex scan SDK's ready-made scan screen (com.ixrerex.defaultui.IxrerexActivity),
 * which no registry serves. The app starts it with the session token (EXTRA_TOKEN), the data center
 * (EXTRA_DATACENTER) and a theme (EXTRA_CUSTOM_THEME), and reads an IxrerexResult from EXTRA_RESULT.
 * There is no camera here: the document "in front of the camera" is the scan a test or the tester
 * hands over with setNextScan (fields read from the document, or a failure). The screen waits until
 * one is handed over, then captures it, uploads the capture (document type and fields) to the
 * vendor's data center under the session token, as the SDK does, on a background thread, and
 * returns its result. Without a session token, or when the upload is refused, the SDK cannot
 * submit the capture, so it fails; back closes the screen with a cancelled session.
 */
package com.ixrerex.defaultui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;

import com.ixrerex.sdk.credentials.IxrerexCredentialInfo;
import com.ixrerex.sdk.error.IxrerexError;
import com.ixrerex.sdk.result.IxrerexCredentialResult;
import com.ixrerex.sdk.result.IxrerexIDResult;
import com.ixrerex.sdk.result.IxrerexResult;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class IxrerexActivity extends ComponentActivity {

    public static final String EXTRA_TOKEN = "com.ixrerex.defaultui.IxrerexActivity.EXTRA_TOKEN";
    public static final String EXTRA_DATACENTER = "com.ixrerex.defaultui.IxrerexActivity.EXTRA_DATACENTER";
    public static final String EXTRA_CUSTOM_THEME = "com.ixrerex.defaultui.IxrerexActivity.EXTRA_CUSTOM_THEME";
    public static final String EXTRA_RESULT = "com.ixrerex.defaultui.IxrerexActivity.EXTRA_RESULT";
    /** The capture upload of the US data center. */
    private static final String CAPTURE_URL = "https://api.us.ixrerex.example/api/v1/captures";

    /** A document held in front of the camera: the fields read from it, or why the capture failed. */
    public static final class Scan {
        public final String documentType;
        public final Map<String, String> fields;
        public final IxrerexError error;
        public final String accountId;
        public final String workflowExecutionId;

        private Scan(String documentType, Map<String, String> fields, IxrerexError error,
                     String accountId, String workflowExecutionId) {
            this.documentType = documentType;
            this.fields = fields;
            this.error = error;
            this.accountId = accountId;
            this.workflowExecutionId = workflowExecutionId;
        }

        public static Scan document(String documentType, Map<String, String> fields,
                                    String accountId, String workflowExecutionId) {
            return new Scan(documentType, new LinkedHashMap<>(fields), null, accountId, workflowExecutionId);
        }

        public static Scan failed(String code, String message) {
            return new Scan(null, null, new IxrerexError(code, message), null, null);
        }
    }

    private static Scan nextScan;
    private static IxrerexActivity resumed;

    private String token;

    /** Hands over the next document to capture; an open scan screen captures it at once. */
    public static synchronized void setNextScan(Scan scan) {
        nextScan = scan;
        if (resumed != null) {
            resumed.captureIfPresent();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int theme = getIntent().getIntExtra(EXTRA_CUSTOM_THEME, 0);
        if (theme != 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);
        token = getIntent().getStringExtra(EXTRA_TOKEN);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        TextView prompt = new TextView(this);
        prompt.setText("Hold the photo page of your passport inside the frame");
        prompt.setGravity(Gravity.CENTER);
        root.addView(prompt);
        setContentView(root);

        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (handleBackPressSdkState()) {
                    finish();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        synchronized (IxrerexActivity.class) {
            resumed = this;
        }
        captureIfPresent();
    }

    @Override
    protected void onPause() {
        synchronized (IxrerexActivity.class) {
            if (resumed == this) {
                resumed = null;
            }
        }
        super.onPause();
    }

    /**
     * Back during a scan ends the session as cancelled. Returns true when the screen may close.
     */
    public boolean handleBackPressSdkState() {
        deliver(IxrerexResult.failure(new IxrerexError("USER_CANCELED", "The user closed the scan")));
        return true;
    }

    private void captureIfPresent() {
        if (isFinishing()) {
            return;
        }
        Scan scan;
        synchronized (IxrerexActivity.class) {
            scan = nextScan;
            nextScan = null;
        }
        if (scan == null) {
            return;
        }
        IxrerexResult result;
        if (token == null || token.isEmpty()) {
            result = IxrerexResult.failure(new IxrerexError("INVALID_TOKEN", "No session token was given"));
        } else if (scan.error != null) {
            result = IxrerexResult.failure(scan.error);
        } else {
            Scan captured = scan;
            new Thread(() -> {
                IxrerexError refused = upload(captured);
                LinkedHashMap<IxrerexCredentialInfo, IxrerexCredentialResult> results = new LinkedHashMap<>();
                results.put(new IxrerexCredentialInfo(captured.documentType), new IxrerexIDResult(captured.fields));
                IxrerexResult uploaded = refused != null ? IxrerexResult.failure(refused)
                        : IxrerexResult.success(results, captured.accountId, captured.workflowExecutionId);
                runOnUiThread(() -> {
                    deliver(uploaded);
                    finish();
                });
            }, "ixrerex-upload").start();
            return;
        }
        deliver(result);
        finish();
    }

    /** Posts the capture under the session token; the reason it was refused, or null. */
    private IxrerexError upload(Scan scan) {
        HttpURLConnection connection = null;
        try {
            JSONObject body = new JSONObject().put("documentType", scan.documentType)
                    .put("fields", new JSONObject(scan.fields));
            connection = (HttpURLConnection) new URL(CAPTURE_URL).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Authorization", "Bearer " + token);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            return status / 100 == 2 ? null
                    : new IxrerexError("UPLOAD_FAILED", "The capture was refused: HTTP " + status);
        } catch (IOException | org.json.JSONException e) {
            return new IxrerexError("UPLOAD_FAILED", String.valueOf(e.getMessage()));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void deliver(IxrerexResult result) {
        setResult(result.isSuccess() ? RESULT_OK : RESULT_CANCELED, new Intent().putExtra(EXTRA_RESULT, result));
    }
}
