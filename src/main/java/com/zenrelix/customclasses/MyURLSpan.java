/*
 * A link span that, when tapped, reports the click to NBSEventTrace. It then starts the intent
 * DeepLinkRouter builds for its URL, in place of URLSpan's default handling.
 */
package com.zenrelix.customclasses;

import android.content.Context;
import android.text.style.URLSpan;
import android.view.View;

import com.zenrelix.util.DeepLinkRouter;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class MyURLSpan extends URLSpan {

	public MyURLSpan(String url) {
		super(url);
	}

	@Override
	public void onClick(View widget) {
		NBSEventTrace.onClickEvent(widget);
		Context context = widget.getContext();
		String url = getURL();
		// DeepLinkRouter turns the span's URL into the intent, so its routing decides which screen
		// opens.
		context.startActivity(DeepLinkRouter.createIntentForUri(context, url));
	}
}
