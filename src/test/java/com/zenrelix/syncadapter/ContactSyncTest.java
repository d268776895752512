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
import com.zenrelix.BaseApplication;
import com.zenrelix.Members;
import com.zenrelix.db.Contact;
import com.zenrelix.service.XMPPBackgroundService;
import com.zenrelix.syncadapter.accounts.GenericAccountService;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** Issue 9: the sync adapter the framework binds matches the phone book again into the local contacts. */
@RunWith(AppTestRunner.class)
public class ContactSyncTest {

    @Test
    public void syncAdapterIsDeclaredForTheAccountAndUpdatesLocalContacts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServiceInfo service = app.getPackageManager().queryIntentServices(
                new Intent("android.content.SyncAdapter").setPackage(app.getPackageName()), PackageManager.GET_META_DATA)
                .get(0).serviceInfo;
        assertEquals(SyncService.class.getName(), service.name);
        XmlResourceParser xml = app.getResources().getXml(service.metaData.getInt("android.content.SyncAdapter"));
        while (xml.getName() == null || !xml.getName().equals("sync-adapter")) {
            xml.next();
        }
        String ns = "http://schemas.android.com/apk/res/android";
        assertEquals(StubProvider.AUTHORITY, xml.getAttributeValue(ns, "contentAuthority"));
        assertEquals(GenericAccountService.getSyncAccount().type, xml.getAttributeValue(ns, "accountType"));
        ContentProviderClient client = app.getContentResolver().acquireContentProviderClient(StubProvider.AUTHORITY);
        assertNotNull(client);

        Members first = Members.signUp("赵六");
        Members later = Members.signUp("孙八");
        List<Object[]> phoneBook = Members.Device.phoneBook(new Object[] { "老赵", first.mobile, 1 }, new Object[] { "钱七", "17000000001", 2 });
        Members.signUp("张三").use();
        SyncAdapter adapter = new SyncAdapter(app);
        SyncResult result = new SyncResult();
        adapter.onPerformSync(GenericAccountService.getSyncAccount(), new Bundle(), StubProvider.AUTHORITY,
                client, result);
        assertEquals(XMPPBackgroundService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(2, result.stats.numUpdates); // one member, one phone entry
        Contact zhao = (Contact) BaseApplication.getDaoSession().contactDao.c(first.uid());
        assertEquals("老赵", zhao.getPname());

        phoneBook.add(new Object[] { "小孙", later.mobile, 3 });
        adapter.onPerformSync(GenericAccountService.getSyncAccount(), new Bundle(), StubProvider.AUTHORITY, client, result);
        client.close();
        assertEquals("小孙", ((Contact) BaseApplication.getDaoSession().contactDao.c(later.uid())).getPname());
        assertEquals(2, BaseApplication.getDaoSession().contactDao.loadAll().size());
        assertEquals(3, BaseApplication.getDaoSession().phoneContactDao.loadAll().size());
    }
}
