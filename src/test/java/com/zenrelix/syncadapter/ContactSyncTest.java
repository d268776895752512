/*
 * Checks the sync-adapter wiring end to end. The manifest must declare a service for the
 * android.content.SyncAdapter action. Its meta-data XML must name the StubProvider authority and
 * the sync account's type. A sync run through SyncAdapter must then start XMPPBackgroundService.
 * The provider client acquired on the way proves that the authority resolves, and it is also the
 * client handed to onPerformSync.
 */
package com.zenrelix.syncadapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProviderClient;
import android.content.Intent;
import android.content.SyncResult;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.res.XmlResourceParser;
import android.os.Bundle;

import com.zenrelix.AppTestRunner;
import com.zenrelix.service.XMPPBackgroundService;
import com.zenrelix.syncadapter.accounts.GenericAccountService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** Issue 9: the sync adapter the framework binds restarts the push service (XMPPBackgroundService) when it isn't running. */
@RunWith(AppTestRunner.class)
public class ContactSyncTest {

    @Test
    public void syncAdapterIsDeclaredForTheAccountAndStartsThePushService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Takes the first matching service. If no sync adapter is declared, the list is empty and
        // get(0) throws, which fails the test.
        ServiceInfo service = app.getPackageManager().queryIntentServices(
                new Intent("android.content.SyncAdapter").setPackage(app.getPackageName()), PackageManager.GET_META_DATA)
                .get(0).serviceInfo;
        assertEquals(SyncService.class.getName(), service.name);
        XmlResourceParser xml = app.getResources().getXml(service.metaData.getInt("android.content.SyncAdapter"));
        // Skips parser events until the sync-adapter start tag. getName() is null for
        // document-start and text events, hence the null check before equals.
        while (xml.getName() == null || !xml.getName().equals("sync-adapter")) {
            xml.next();
        }
        // Attributes are looked up by the Android resource namespace URI, not by their android:
        // prefix.
        String ns = "http://schemas.android.com/apk/res/android";
        assertEquals(StubProvider.AUTHORITY, xml.getAttributeValue(ns, "contentAuthority"));
        assertEquals(GenericAccountService.getSyncAccount().type, xml.getAttributeValue(ns, "accountType"));
        // Gives null unless a provider with this authority is declared, so the assertion below
        // also checks the provider's declaration.
        ContentProviderClient client = app.getContentResolver().acquireContentProviderClient(StubProvider.AUTHORITY);
        assertNotNull(client);

        SyncResult result = new SyncResult();
        new SyncAdapter(app).onPerformSync(GenericAccountService.getSyncAccount(), new Bundle(), StubProvider.AUTHORITY, client, result);
        client.close();
        // getNextStartedService gives the first intent recorded by startService. If no service was
        // started it returns null, and the chained call fails the test with a
        // NullPointerException.
        assertEquals(XMPPBackgroundService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
