/*
 * Provides a fixed local account for the sync framework. getSyncAccount builds the same name and
 * type pair, and enableSync registers it and schedules syncs on StubProvider's authority. The
 * service exposes an Authenticator that supports no real sign-in: it is built in onCreate and
 * returned by onBind, so onCreate must come first.
 */
package com.zenrelix.syncadapter.accounts;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.NetworkErrorException;
import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.zenrelix.syncadapter.StubProvider;
import com.zenrelix.util.LogUtils;

public class GenericAccountService extends Service {
	private Authenticator authenticator;

	/**
	 * Builds a new Account on each call; Account equality is by name and type, so every instance
	 * refers to the same registered account.
	 */
	public static Account getSyncAccount() {
		final String accountName = "SyncAdapterAccount";
		return new Account(accountName, "com.zenrelix.syncadapter");
	}

	/**
	 * Adds the sync account (once) and lets the framework sync it on its own and every hour:
	 * each sync keeps the push service running.
	 */
	public static void enableSync(Context context) {
		Account account = getSyncAccount();
		// Password and user data are null, so the account carries no credentials; if the account
		// already exists, addAccountExplicitly returns false instead of adding it twice.
		AccountManager.get(context).addAccountExplicitly(account, null, null);
		// A value of 1 marks the account syncable for this authority.
		ContentResolver.setIsSyncable(account, StubProvider.AUTHORITY, 1);
		ContentResolver.setSyncAutomatically(account, StubProvider.AUTHORITY, true);
		// The period is in seconds, so 3600 gives one sync per hour; with the same extras, a
		// repeated call updates the existing periodic entry instead of adding another.
		ContentResolver.addPeriodicSync(account, StubProvider.AUTHORITY, Bundle.EMPTY, 3600);
	}

	@Override
	public void onCreate() {
		LogUtils.logInfo("GenericAccountService", "Service created");
		authenticator = new Authenticator(this);
	}

	@Override
	public void onDestroy() {
		LogUtils.logInfo("GenericAccountService", "Service destroyed");
	}

	@Override
	public IBinder onBind(Intent intent) {
		return authenticator.getIBinder();
	}

	/**
	 * Authenticator for an account with no credentials: adding and confirming return null, and
	 * every token, property, credential and feature operation throws
	 * UnsupportedOperationException.
	 */
	public final class Authenticator extends AbstractAccountAuthenticator {

		public Authenticator(Context context) {
			super(context);
		}

		@Override
		public final Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType, String[] requiredFeatures, Bundle options) throws NetworkErrorException {
			// A null result gives the caller nothing to act on; enableSync is the shown path that
			// adds the account.
			return null;
		}

		@Override
		public final Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) throws NetworkErrorException {
			return null;
		}

		@Override
		public final Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) throws NetworkErrorException {
			throw new UnsupportedOperationException();
		}

		@Override
		public final String getAuthTokenLabel(String authTokenType) {
			throw new UnsupportedOperationException();
		}

		@Override
		public final Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
			throw new UnsupportedOperationException();
		}

		@Override
		public final Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) throws NetworkErrorException {
			throw new UnsupportedOperationException();
		}

		@Override
		public final Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) throws NetworkErrorException {
			throw new UnsupportedOperationException();
		}

	}
}
