/*
 * Builds a WebView in code and makes it the whole content of the screen.
 */
package calletia.beetech.com.calletia.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the page of the "URL" extra in a web view.
 */
public class WebPage extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // Links open inside this screen rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        // Pages that need scripts would not run without this setting.
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
        // The intent that starts this screen must carry a "URL" string in its extras.
        webView.loadUrl(getIntent().getExtras().getString("URL"));
    }
}
