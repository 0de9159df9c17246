/*
 * Shows a policy or rate document in a WebView, with a progress dialog shown until the first page
 * becomes visible. The "FromWhichPage" extra selects the page. "PRIVACY_POLICY" loads a terms page
 * directly, while any other value opens a PDF through an online document viewer. Among those other
 * values, "Privacypolicy" picks the privacy-policy PDF and anything else picks the deposit-rate
 * PDF. The load is started before the callback client is installed, and all later navigation stays
 * inside the view.
 */
package com.altetix.cedge.cedge.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.altetix.mzrb.mzrb.R;

import unnamed.DialogUtils;

public class PriPolicyAct extends AppCompatActivity
{
    Context context;
    /**
     * Set to true by the error callback below.
     */
    Boolean hasError = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacypolicy_webview);
        context = this;

        // The progress dialog stays up until onPageCommitVisible in the client below hides it.
        DialogUtils.showProgress(this);

        WebView webView               = findViewById(R.id.webView);
        webView.requestFocus();
        String   from                 = getIntent().getStringExtra("FromWhichPage");
        // The match ignores case but not the underscore, so "Privacypolicy" gets the privacy PDF
        // while "PRIVACY_POLICY" takes the direct-page branch below. A missing extra throws
        // NullPointerException here.
        String   pdfLink              = from.equalsIgnoreCase("Privacypolicy")
                ? "https://bank.example/online/resources/PDF/MB_PrivacyPolicy.pdf"
                : "https://bank.example/online/resources/PDF/DepositRateofInterest.pdf";

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        from.equalsIgnoreCase("FD_RD_PRIVACY_POLICY");
        String url;
        if (from.equalsIgnoreCase("PRIVACY_POLICY")) {
            url = "https://bank.example/online/acceptTermsAndCondition";
        } else {
            // The PDF address is appended as the viewer's url parameter without encoding.
            url = "https://docs.google.com/viewer?url=" + pdfLink;
        }
        Log.i("RR", "url**" + url);
        webView.loadUrl(url);

        // This client replaces the one set above. It still receives callbacks for the load already
        // started, because loading continues after onCreate returns.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageCommitVisible(WebView view, String currentUrl) {
                super.onPageCommitVisible(view, currentUrl);
                DialogUtils.hideProgress();
            }

            @Override
            public void onPageStarted(WebView view, String loadingUrl, Bitmap favicon) {
                super.onPageStarted(view, loadingUrl, favicon);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError err) {
                super.onReceivedError(view, req, err);
                hasError = true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String urlToLoad) {
                // Loading the new address in this same view and returning true keeps every link
                // inside the WebView instead of handing it to another app.
                view.loadUrl(urlToLoad);
                return true;
            }
        });
    }
}
