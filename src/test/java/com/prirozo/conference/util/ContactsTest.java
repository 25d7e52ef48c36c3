/*
 * Checks ContactsUtil and ContactsManage against a phone book that each test fills through the
 * ContentResolver after PhoneContacts.register. There are three contacts, each with a name, a
 * mobile number and an email; the third also has a company and a postal address. The tests cover
 * the contact list with pinyin names and cleaned numbers, the lookups for one contact id, SMS and
 * call-log reading, and ContactsManage filling its static list on a background thread.
 */
package com.prirozo.conference.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;

import com.prirozo.conference.domain.ContactBean;

import device.PhoneContacts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private ContentResolver resolver;

	@Before
	public void phoneBook() {
		PhoneContacts.register();
		resolver = context.getContentResolver();
		// The spaced number with the leading 86 comes back from getContacts as 13800138000.
		contact(1, "张三", "86 138 0013 8000", "zhang@example.org");
		// Bob's landline and malformed email are the case that getContacts leaves out, and for
		// which the lookups by id "2" give empty strings.
		contact(2, "Bob", "010-1234567", "not an address");
		contact(3, "Carol", "13900139000", "carol@example.org");
		ContentValues org = new ContentValues();
		org.put(ContactsContract.Data.CONTACT_ID, 3);
		org.put(ContactsContract.Data.MIMETYPE, Organization.CONTENT_ITEM_TYPE);
		org.put(Organization.DATA, "Example Ltd");
		resolver.insert(ContactsContract.Data.CONTENT_URI, org);
		ContentValues postal = new ContentValues();
		postal.put(StructuredPostal.CONTACT_ID, 3);
		// Country and city keep trailing spaces, so getAddress joining the parts gives "China
		// Beijing 1 Main Street".
		postal.put(StructuredPostal.COUNTRY, "China ");
		postal.put(StructuredPostal.CITY, "Beijing ");
		postal.put(StructuredPostal.STREET, "1 Main Street");
		resolver.insert(StructuredPostal.CONTENT_URI, postal);
	}

	private void contact(int id, String name, String number, String email) {
		ContentValues c = new ContentValues();
		c.put(ContactsContract.Contacts._ID, id);
		c.put(ContactsContract.Contacts.DISPLAY_NAME, name);
		c.put(ContactsContract.Contacts.SORT_KEY_ALTERNATIVE, name);
		resolver.insert(ContactsContract.Contacts.CONTENT_URI, c);
		ContentValues p = new ContentValues();
		p.put(Phone.CONTACT_ID, id);
		p.put(Phone.NUMBER, number);
		p.put(Phone.TYPE, Phone.TYPE_MOBILE);
		resolver.insert(Phone.CONTENT_URI, p);
		ContentValues e = new ContentValues();
		e.put(Email.CONTACT_ID, id);
		e.put(Email.DATA1, email);
		resolver.insert(Email.CONTENT_URI, e);
	}

	@Test
	public void contactsWithPinyinNumbersAndEmails() {
		ArrayList<ContactBean> contacts = ContactsUtil.getContacts(context);
		// Only two of the three contacts come back, Bob being left out, and Carol is at index 0
		// before 张三, so the list is not in insertion order.
		assertEquals(2, contacts.size());
		ContactBean zhang = contacts.get(1);
		assertEquals("张三", zhang.getName());
		assertEquals("zhangsan", zhang.getPyname());
		assertEquals("13800138000", zhang.getPhoneNumber());
		assertEquals("zhang@example.org", zhang.getEmail());
		assertEquals("Carol", contacts.get(0).getName());

		// Each lookup takes the contact id as a string; a null second argument is accepted.
		assertEquals("", ContactsUtil.getPhoneNumber("2", null, context));
		assertEquals("", ContactsUtil.getEmail("2", null, context));
		assertEquals("Example Ltd", ContactsUtil.getCompany("3", null, context));
		assertEquals("China Beijing 1 Main Street", ContactsUtil.getAddress("3", null, context));
		// A contact without a postal row gives an empty string, not null.
		assertEquals("", ContactsUtil.getAddress("1", null, context));
	}

	@Test
	public void smsAndCallRecords() {
		ContentValues sms = new ContentValues();
		sms.put("address", "13900139000");
		sms.put("body", "see you at ten");
		sms.put("date", 2000);
		// The same ContentValues is reused, so the third row keeps the address and date 3000 and
		// adds type 2; it goes to the sent box.
		resolver.insert(Uri.parse("content://sms/inbox"), sms);
		sms.put("body", "running late");
		sms.put("date", 3000);
		resolver.insert(Uri.parse("content://sms/inbox"), sms);
		sms.put("body", "sent by me");
		sms.put("type", 2);
		resolver.insert(Uri.parse("content://sms/sent"), sms);
		// Only the two inbox messages come back, the one dated 3000 before the one dated 2000.
		assertEquals(Arrays.asList("running late", "see you at ten"), ContactsUtil.getSMS("13900139000", null, context));

		// Two calls, dated 100 and 200, each 60 seconds long.
		for (String[] call : new String[][] { { "13800138000", "100" }, { "13900139000", "200" } }) {
			ContentValues c = new ContentValues();
			c.put(CallLog.Calls.NUMBER, call[0]);
			c.put(CallLog.Calls.DATE, Long.parseLong(call[1]));
			c.put(CallLog.Calls.DURATION, 60);
			resolver.insert(CallLog.Calls.CONTENT_URI, c);
		}
		// Both numbers come back for contact "1", the call dated 200 first, even though only
		// 13800138000 belongs to that contact.
		assertEquals(Arrays.asList("13900139000", "13800138000"), ContactsUtil.getCallRecord("1", null, context));
	}

	@Test
	public void contactsManageLoadsInTheBackground() throws Exception {
		// Dave shares Carol's number 13900139000.
		contact(4, "Dave", "13900139000", "dave@example.org");
		ContactsManage manage = ContactsManage.getInstance(context);
		// asked twice before the first load has ended
		manage.initContactsThread();
		// The second call comes while the first load is still running; the list must still end at
		// three entries, not six.
		manage.initContactsThread();
		// Waits up to two seconds for three entries, then 200 ms more so that a second load adding
		// entries would show in the size check.
		for (int i = 0; i < 100 && ContactsManage.list.size() < 3; i++) {
			Thread.sleep(20);
		}
		Thread.sleep(200);
		assertEquals(3, ContactsManage.list.size());
		// a number seen before is not repeated
		ContactBean dave = ContactsManage.list.get(1);
		assertEquals("Dave", dave.getName());
		assertTrue(dave.getPhoneNumber().isEmpty());
		assertEquals("dave@example.org", dave.getEmail());
		// 张三 is last, with the spaces and the 86 removed from the number.
		assertEquals("13800138000", ContactsManage.list.get(2).getPhoneNumber());
	}
}
