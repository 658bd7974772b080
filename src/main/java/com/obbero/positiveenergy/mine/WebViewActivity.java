/*
 * Shows the page named by the "link" extra under a title taken from the "title" extra, with zoom,
 * a wide viewport and JavaScript turned on. Links tapped inside the page load in the same WebView.
 */
package com.obbero.positiveenergy.mine;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obbero.positiveenergy.BaseActivity;
import com.obbero.positiveenergy.R;

/****************************************************
 * 描述:
 * 网页 (extras "title", "link"): 免责声明 / 关于我们 / 使用帮助
 ****************************************************/

public class WebViewActivity extends BaseActivity {
	private WebView web_view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_webview);
		initTitle(true, true, false, false, false, R.drawable.icon_back,
				getIntent().getStringExtra("title"), -1, "", "");
		registBack();

		web_view = (WebView) findViewById(R.id.web_view);
		WebSettings webSettings = web_view.getSettings();
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setJavaScriptEnabled(true);
		web_view.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		web_view.setWebViewClient(new WebViewClient() {
			// 不跳转浏览器, 在本页中打开
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				// Returning true tells WebView the app handled the URL itself, via the loadUrl
				// call above.
				return true;
			}
		});
		String link = getIntent().getStringExtra("link");
		// With no link the WebView stays blank instead of loading a null url.
		if (link != null) {
			web_view.loadUrl(link);
		}
	}
}
