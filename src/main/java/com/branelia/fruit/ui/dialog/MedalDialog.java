/*
 * Shows a medal's name, description, requirement and order value. An obtained medal also gets its
 * icon and obtained date; an unobtained one gets a placeholder background and a red label.
 * bindMedal fills the view and shows it.
 */
package com.branelia.fruit.ui.dialog;

import android.view.View;

import com.branelia.fruit.R;
import com.branelia.fruit.image.ViewIconLoader;
import com.branelia.fruit.model.MedalState;
import com.branelia.fruit.util.TextFormatter;
import com.branelia.fruit.util.ViewUtil;

import java.text.SimpleDateFormat;

public final class MedalDialog extends BaseDialog {

	private View view = activity.getViewAt(R.layout.alert_medal);

	public void bindMedal(MedalState ms) {
		ViewUtil.setTextById(view, R.id.medalName, ms.getMedal().getName());
		if (ms.hasObtained()) {
			new ViewIconLoader(ms.getMedal().getIcon(), view.findViewById(R.id.medalIcon), (byte) 0);
			// The date is formatted as a four-digit year, two-digit month and two-digit day joined
			// by hyphens, using the default locale.
			ViewUtil.setRichText(view.findViewById(R.id.medalDate),
					"\u8fbe\u6210\u65e5\u671f \uff1a " + new SimpleDateFormat("yyyy-MM-dd").format(ms.getObtainedDate()));
		} else {
			// Unobtained medals get the medal_bg drawable as a background instead of loading the
			// icon.
			ViewUtil.setBackgroundById(view, R.id.medalIcon, Integer.valueOf(R.drawable.medal_bg));
			ViewUtil.setRichText(view.findViewById(R.id.medalDate),
					"\u8fbe\u6210\u65e5\u671f \uff1a " + TextFormatter.colorText("\u672a\u83b7\u5f97", "red"));
		}
		ViewUtil.setRichText(view.findViewById(R.id.medalDesc), ms.getMedal().getDescription());
		ViewUtil.setTextById(view, R.id.medalReq, "\u8fbe\u6210\u6761\u4ef6\uff1a " + ms.getMedal().getRequirement());
		// The score field shows the medal's order value, boxed as an Integer.
		ViewUtil.setTextById(view, R.id.medalScore, Integer.valueOf(ms.getMedal().getOrder()));

		showView(view);
	}

}
