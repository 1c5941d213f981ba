package com.branelia.fruit.ui.picker;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.image.Callback;
import com.branelia.fruit.model.UserBuilding;

import java.util.List;

/**
 * A house switcher: lists the houses, puts the chosen one into the title's tag and tells the
 * owner, which redraws from that tag.
 */
public final class SelectView implements DialogInterface.OnClickListener {
	private final TextView title;
	private final Callback owner;
	private List slots;

	public SelectView(TextView title, Callback owner) {
		this.title = title;
		this.owner = owner;
	}

	public final void populate(List slots) {
		this.slots = slots;
		String[] names = new String[slots.size()];
		for (int i = 0; i < names.length; i++) {
			UserBuilding slot = (UserBuilding) slots.get(i);
			names[i] = slot.getBuilding().getName() + "    LV:" + slot.getBuilding().getLevel();
		}
		new AlertDialog.Builder(GameContext.getInstance().getContext()).setItems(names, this).show();
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		title.setTag(slots.get(which));
		dialog.dismiss();
		owner.onComplete();
	}
}
