/*
 * Shows the people passed in: a single person gets a detail card, and several get a pick list.
 * Choosing a list row cancels the list and rebinds with just that person, so the card path serves
 * both cases. The card starts loaders for the avatar and the address, hides the signature row when
 * it is blank, and hides chat when the person equals GameData.player. Both card buttons cancel the
 * dialog and then act on selectedPerson.
 */
package com.branelia.fruit.ui.dialog;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.branelia.fruit.R;
import com.branelia.fruit.image.AvatarIconLoader;
import com.branelia.fruit.image.NearbyAddressLoader;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.model.TileEntry;
import com.branelia.fruit.ui.adapter.PeopleListAdapter;
import com.branelia.fruit.util.TextFormatter;
import com.branelia.fruit.util.DateUtils;
import com.branelia.fruit.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public final class PeopleAlert extends BaseDialog implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private View personView;
	private View listView;
	private PeopleListAdapter adapter = new PeopleListAdapter();
	private ListView list;
	private TileEntry selectedPerson;
	private Button chatButton;
	private Button detailButton;

	public PeopleAlert() {
		personView = activity.getViewAt(R.layout.alert_people);
		listView = activity.getViewAt(R.layout.people_select);
		chatButton = (Button) personView.findViewById(R.id.chatBt);
		chatButton.setOnClickListener(this);
		detailButton = (Button) personView.findViewById(R.id.detailBt);
		detailButton.setOnClickListener(this);
		list = (ListView) listView.findViewById(R.id.listView);
		list.setOnItemClickListener(this);
	}

	public void bind(List<TileEntry> peoples) {
		// An empty list shows nothing and leaves selectedPerson unchanged.
		if (peoples.size() == 1) {
			selectedPerson = peoples.get(0);
			new AvatarIconLoader(
					selectedPerson.getOrigin(), personView
							.findViewById(R.id.userIcon));
			ViewUtil.setTextById(personView,R.id.userName, selectedPerson.getOrigin()
					.getNickname());
			String sign = selectedPerson.getOrigin().getSignature();
			// A signature made only of whitespace counts as empty, so the row is hidden rather
			// than shown blank.
			boolean nullSign = sign == null || sign.trim().length() == 0;
			if (nullSign) {
				ViewUtil.hide(personView.findViewById(R.id.isuserSign));
			} else {
				ViewUtil.show(personView.findViewById(R.id.isuserSign));
				// The signature is shortened with a limit of 12 before display.
				ViewUtil.setTextById(personView,R.id.userSign, TextFormatter.truncate(selectedPerson
						.getOrigin().getSignature(), 12));
			}
			// getQuantity is formatted as elapsed time, and a fixed suffix is appended.
			ViewUtil.setTextById(personView,R.id.time, DateUtils.formatTimeAgo(selectedPerson.getQuantity())
					+ "前");
			new NearbyAddressLoader(
					personView.findViewById(R.id.userAddr), Long.valueOf(selectedPerson
							.getTileKey()));
			if (GameData.player.equals(selectedPerson.getOrigin())) {
				ViewUtil.hide(chatButton);

			} else {
				ViewUtil.show(chatButton);
			}
			showView(personView);
		} else if (peoples.size() > 1) {
			// The same adapter is reused on every bind, so it is cleared first; otherwise people
			// from an earlier list would remain.
			adapter.clear();
			adapter.addAll(peoples);
			list.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			showView(listView);
		}
	}

	@Override
	public void onClick(View v) {
		// Cancels for either button. selectedPerson keeps the value from the last single-person
		// bind, which the actions below read.
		cancel();
		if(chatButton==v){
			activity.openChat(selectedPerson.getOrigin());
		}
		if(detailButton==v){
			activity.showUserInfo(selectedPerson.getOrigin());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Wraps the picked row in a one-element list so bind takes the single-person card path.
		TileEntry person = (TileEntry) adapter.getItem(position);
		List<TileEntry> peoples = new ArrayList<TileEntry>();
		peoples.add(person);
		cancel();
		bind(peoples);
	}

}
