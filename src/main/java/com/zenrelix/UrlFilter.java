/*
 * Decides which URLs the web view may load and which need an OAuth ticket.
 */
package com.zenrelix;

import com.zenrelix.client.entity.ServerConfig;
import com.zenrelix.util.LogUtils;

import java.net.URI;
import java.util.ArrayList;
import java.util.regex.Pattern;

public final class UrlFilter {

	public static boolean isTrustedUrl(String url) {
        
        String host;
        try {
            host = URI.create(url).getHost();
        } catch (IllegalArgumentException e) { // not a URI
            return false;
        }
        // A host that matches no white-list entry is still accepted, unless the full URL contains
        // a black-listed word or the host is four dot-separated numbers.
        if (host == null) { // no host, e.g. a mail or phone link
            return false;
        }
        
		boolean whiteListed = false;
		for (String token : ServerConfig.getUrlWhiteList()) {
			// The leading dot requires a real subdomain. With token app.example, a.app.example
			// matches but badapp.example does not.
			if (host.contentEquals(token) || host.endsWith("." + token)) {
				whiteListed = true;
				break;
			}
		}
		
		// not white-listed: reject black-listed urls and bare IP hosts
		boolean trustedUrl = whiteListed
				|| (!isBlackListed(url) && !Pattern.matches("^(\\d+)\\.(\\d+)\\.(\\d+)\\.(\\d+)$", host));
		
		return trustedUrl;
	}
	
	private static boolean isBlackListed(String url) {
		
		for (String token : ServerConfig.getUrlBlackList()) {
			// Black-list tokens are matched anywhere in the whole URL, including path and query,
			// not just the host.
			if (url.contains(token)) {
				LogUtils.logInfo("WebView", "Url: " + url + " contains sensitive word " + token);
				return true;
			}
		}
		
		return false;
	}
	
	public static boolean isOAuthUrl(String url) {
		
		for (String token : authorizeUrls) {
			// This is a prefix match, so a query string after an authorize path still counts as
			// OAuth.
			if (url.startsWith(token)) {
				return true;
			}
		}
		
		return false;
	}
	
	public static final ArrayList<String> authorizeUrls;
	
	static {
		
		authorizeUrls = new ArrayList<String>();
		
		authorizeUrls.add("http://open.app.example/oauth2/authorize");
		authorizeUrls.add("http://test.open.app.example/oauth2/authorize");
		authorizeUrls.add("http://dev.open.app.example/oauth2/authorize");
	}
}
