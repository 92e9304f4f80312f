/*
 * Page that shows one URL under a title. start packs both as string extras, onPreCreate reads them
 * back into fields, and the content and title hooks use those fields. A null extra leaves the
 * matching field null.
 */
package cn.bd.bigbox.common;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.bd.aide.lib.util.IntentUtils;
import cn.bd.bigbox.R;
import cn.bd.bigbox.abs.AbsTitleActivity;

/**
 * 带标题的网页
 */
public class WebViewActivity extends AbsTitleActivity {

	private String url;

	private String title;

	public static void start(Context context, String url, String title) {
		IntentUtils.startActivity(context, WebViewActivity.class, new Pair<String, String>("url", url),
				new Pair<String, String>("title", title));
	}

	@Override
	protected void onPreCreate() {
		url = getIntent().getStringExtra("url");
		title = getIntent().getStringExtra("title");
	}

	@Override
	protected void onContentViewCreated(View contentView) {
		WebView webView = (WebView) contentView.findViewById(R.id.web_view);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// another app.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(url);
	}

	@Override
	protected String getHeadTitle() {
		return title;
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_webview_layout;
	}
}
