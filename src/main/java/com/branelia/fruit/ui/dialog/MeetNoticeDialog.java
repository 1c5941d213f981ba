/*
 * Notifies the player of a meeting with another user taken from a Progress record. It shows that
 * user's avatar, nickname, sex, age, and a distance computed by GeoUtil. The button closes the
 * dialog and opens the meet info screen.
 */
package com.branelia.fruit.ui.dialog;

import android.view.View;
import android.widget.Button;

import com.branelia.fruit.R;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.image.AvatarIconLoader;
import com.branelia.fruit.model.Progress;
import com.branelia.fruit.model.UserInfo;
import com.branelia.fruit.util.GeoUtil;
import com.branelia.fruit.util.ViewUtil;

public final class MeetNoticeDialog extends BaseDialog implements
		View.OnClickListener {

	private View view = activity.getViewAt(R.layout.alert_meet_notice);

	private Button go2MeetButton = (Button) view.findViewById(R.id.go2MeetList);

	public MeetNoticeDialog() {
		go2MeetButton.setOnClickListener(this);
	}

	public void bindMeetNotice(Progress p) {
		UserInfo user;
		long start;
		long end;

		// When getMaxScore equals the player's id, the other user is getPendingPlot and start and
		// end are taken in swapped order; otherwise, getActivePlot is used with start and end as
		// stored.
		if (p.getMaxScore() == GameData.player.getId()) {
			user = p.getPendingPlot();
			start = p.getEndTime();
			end = p.getStartTime();
		} else {
			user = p.getActivePlot();
			start = p.getStartTime();
			end = p.getEndTime();
		}

		// If no user resolves, the fields keep their earlier contents, but the dialog is still
		// shown.
		if (user != null) {
			new AvatarIconLoader(user, view.findViewById(R.id.userIcon));
			ViewUtil.setTextById(view, R.id.userName, user.getNickname());
			ViewUtil.setTextById(view, R.id.userSex, user.getSexText());
			ViewUtil.setTextById(view, R.id.userAge, user.getAge() + "\u5c81");

			ViewUtil.setTextById(view, R.id.distance, GeoUtil.formatDistance(start, end));
		}

		showView(view);
	}

	@Override
	public void onClick(View v) {
		if (v == go2MeetButton) {
			cancel();
			activity.showMeetInfo();
		}
	}
}
