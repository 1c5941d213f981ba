/*
 * Lists the device's contacts that have a phone number accepted by PhoneUtils.isValidPhone, lets
 * the user tick any of them, and hands the ticked ones to the activity's setList when the invite
 * button is pressed. onOpen inflates the layout before the base class opens, and onDataLoaded
 * reads the contacts provider through that layout's context. The list and the click handlers share
 * one adapter whose items carry the selection flag. Selection is kept on each UserInfo as the byte
 * 99 for ticked or 0 for not ticked.
 */
package com.branelia.fruit.ui.friend;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.Contacts;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import com.branelia.fruit.R;
import com.branelia.fruit.model.ResultPage;
import com.branelia.fruit.model.UserInfo;
import com.branelia.fruit.ui.adapter.ContactListAdapter;
import com.branelia.fruit.ui.adapter.ObjectAdapter;
import com.branelia.fruit.util.PhoneUtils;
import com.branelia.fruit.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public final class InviteContactPanel extends ListPage implements
		View.OnClickListener {
	private ViewGroup container;
	private Button inviteButton;
	private ObjectAdapter contactAdapter;

	@Override
	public void onDataLoaded(ResultPage pm) {
		List items = new ArrayList();

		// Build.VERSION.SDK is the API level as a string; levels above 4 read the
		// com.android.contacts provider, and older ones read the legacy Contacts.Phones table.
		if (Integer.parseInt(Build.VERSION.SDK) > 4) {
			ContentResolver cr = container.getContext().getContentResolver();
			Cursor cursor = cr.query(
					Uri.parse("content://com.android.contacts/contacts"), null,
					null, null, null);

			while (cursor.moveToNext()) {
				String contactName = cursor.getString(cursor
						.getColumnIndex("display_name"));
				String contactId = cursor.getString(cursor
						.getColumnIndex("_id"));
				// One query runs per contact for its phone rows, so a contact with two valid
				// numbers yields two entries with the same nickname.
				Cursor phones = cr.query(Uri
						.parse("content://com.android.contacts/data/phones"),
						null, "contact_id = " + contactId, null, null);

				while (phones.moveToNext()) {
					UserInfo contact = new UserInfo();
					// Dashes are stripped before trimming, so " 555-1234" becomes "5551234" and is
					// then checked by PhoneUtils.isValidPhone.
					String phone = phones
							.getString(phones.getColumnIndex("data1"))
							.replaceAll("-", "").toString().trim();

					if (PhoneUtils.isValidPhone(phone)) {
						contact.setNickname(contactName);
						contact.setCellPhone(phone);
						items.add(contact);
					}
				}

				phones.close();
			}

			cursor.close();
		} else {
			ContentResolver cr = container.getContext().getContentResolver();
			// Columns are read by position, so index 0 is the name and index 1 is the number,
			// matching this projection.
			Cursor cursor = cr.query(Contacts.Phones.CONTENT_URI, new String[] {
					"name", "number" }, null, null, "name asc");

			while (cursor.moveToNext()) {
				UserInfo contact = new UserInfo();
				String contactName = cursor.getString(0);
				String phone = cursor.getString(1).replaceAll("-", "")
						.toString().trim();
				if (PhoneUtils.isValidPhone(phone)) {
					contact.setNickname(contactName);
					contact.setCellPhone(phone);
					items.add(contact);
				}
			}

			cursor.close();
		}

		// All contacts go into one page, and the total equals that count.
		pm.setTotal(items.size());
		pm.setItems(items);
	}

	@Override
	public void onItemSelected(Object object) {
		throw new UnsupportedOperationException("nerver go here :)");
	}

	@Override
	protected void initViews() {
	}

	@Override
	protected void onClose() {
		activity.bindView(container);
		super.onClose();
	}

	@Override
	protected View getRootView() {
		return container;
	}

	@Override
	protected void onOpen() {
		container = (ViewGroup) activity.getViewAt(R.layout.contact_list);
		activity.addView(container);
		inviteButton = (Button) container.findViewById(R.id.invite);
		inviteButton.setOnClickListener(this);
		super.onOpen();
	}

	@Override
	protected ObjectAdapter createAdapter() {
		contactAdapter = new ContactListAdapter();
		return contactAdapter;
	}

	public void refresh() {
		open();
		reloadList();
	}

	@Override
	public void onClick(View v) {
		if (v == inviteButton) {
			List items = contactAdapter.getItems();
			List phones = new ArrayList();
			for (UserInfo contact : (List<UserInfo>) items) {
				if (contact.getSelected() == 99) {
					phones.add(contact);
				}
			}

			// When nothing is ticked, a status message is shown and the activity's list is left
			// unchanged.
			if (phones.size() == 0) {
				activity.setStatusText("还未选择联系人");
			} else {
				activity.setList(phones);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		UserInfo contact = (UserInfo) contactAdapter.getItem(position);
		// The flag and the row's check mark are toggled together, so onClick sees the same
		// selection the user sees.
		if (contact != null) {
			if (contact.getSelected() == 99) {
				contact.setSelected((byte) 0);
				ViewUtil.hide(view.findViewById(R.id.checked));
			} else {
				contact.setSelected((byte) 99);
				ViewUtil.show(view.findViewById(R.id.checked));
			}
		}
	}
}
