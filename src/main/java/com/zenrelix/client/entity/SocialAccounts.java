/*
 * Stores a user's mobile number and three social account handles. The Type enum ties each network
 * to a numeric id, and clearAccount and getSocialAccount switch on Type to reach the matching
 * field. Static helpers map a Type to its bound-state drawable and its display label. update
 * overwrites all four fields from another instance.
 */
package com.zenrelix.client.entity;

import com.zenrelix.R;

public class SocialAccounts {
	
	public enum Type {
        /**
         * Each constant carries a fixed id (300, 301, 302) that getId returns.
         */
        weibo(300), weixin(301), linkedin(302);

        private final int id;

        Type(int id) {
            this.id = id;
        }

        public final int getId() {
            return id;
        }
    }
	
	private String mobile;
	private String weixin;
	private String weibo;
	private String linkedin;
	
	
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getWeixin() {
		return weixin;
	}
	public void setWeixin(String weixin) {
		this.weixin = weixin;
	}
	public String getWeibo() {
		return weibo;
	}
	public void setWeibo(String weibo) {
		this.weibo = weibo;
	}
	public String getLinkedin() {
		return linkedin;
	}
	public void setLinkedin(String linkedin) {
		this.linkedin = linkedin;
	}

	/**
	 * Clears only the field of the given network and leaves mobile alone; a null type throws
	 * NullPointerException when the switch runs.
	 */
	public void clearAccount(SocialAccounts.Type type) {
		switch(type) {
		case linkedin: linkedin = null; break;
		case weibo: weibo = null; break;
		case weixin: weixin = null; break;
		}
	}

	/**
	 * Null means the account for that network is not bound; each of the three constants has its
	 * own case.
	 */
	public String getSocialAccount(SocialAccounts.Type type) {
		String value = null;
		switch(type) {
		case linkedin: value = linkedin; break;
		case weibo: value = weibo; break;
		case weixin: value = weixin; break;
		}
		return value;
	}
	
	/**
	 * Copies every field, nulls included, so an account unbound in the source becomes unbound here
	 * too.
	 */
	public void update(SocialAccounts accounts) {
		this.mobile = accounts.mobile;
		this.weixin = accounts.weixin;
		this.weibo = accounts.weibo;
		this.linkedin = accounts.linkedin;
	}

	/**
	 * The -1 result is reached only by a Type constant that has no case here.
	 */
	public static int getBindedImageRes(Type type) {
		switch (type) {
		case weixin:
			return R.drawable.social_bind_weixin;

		case weibo:
			return R.drawable.social_bind_weibo;

		case linkedin:
			return R.drawable.social_bind_linkedin;

		default:
			return -1;
		}
	}
	
	/**
	 * Returns user-facing Chinese labels, with "其他" as the fallback for a constant that has no
	 * case.
	 */
	public static String getSocialAccountName(Type type) {
		switch (type) {
		case weixin:
			return "微信";
		case weibo:
			return "新浪微博";
		case linkedin:
			return "LinkedIn";
		default:
			return "其他";
		}
	}
	
	@Override
    public String toString() {
        return "SocialAccounts [mobile=" + mobile + ", weixin=" + weixin
                + ", weibo=" + weibo + ", linkedin=" + linkedin + "]";
    }
}
