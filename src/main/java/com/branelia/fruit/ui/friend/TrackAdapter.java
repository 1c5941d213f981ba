/*
 * Binds one Session to each row of TrackPanel's list: the time field gets a coloured elapsed-time
 * text, and the description field is handed to a NearbyAddressLoader.
 */
package com.branelia.fruit.ui.friend;

import android.view.View;

import com.branelia.fruit.R;
import com.branelia.fruit.image.NearbyAddressLoader;
import com.branelia.fruit.model.Session;
import com.branelia.fruit.ui.adapter.ObjectAdapter;
import com.branelia.fruit.util.DateUtils;
import com.branelia.fruit.util.TextFormatter;
import com.branelia.fruit.util.ViewUtil;

final class TrackAdapter extends ObjectAdapter {
	final TrackPanel owner;

	TrackAdapter(TrackPanel owner) {
		this.owner = owner;
	}

	@Override
	public int getLayoutId() {
		return R.layout.user_track_line;
	}

	@Override
	public void bindView(View v, Object obj) {
		Session s = (Session) obj;
		View d = v.findViewById(R.id.logTime);

		// The elapsed text is DateUtils.formatTimeAgo on getCount() with 前 appended. Units are
		// tested in the order 天, 小时, 分钟, 秒, so a text containing both 天 and 小时 takes the first
		// colour.
		String l = DateUtils.formatTimeAgo(s.getCount()) + "前";
		// colour depends on the largest time unit in the text
		ViewUtil.setRichText(d, ((l != null) && (!"".equals(l))) ? ((l
				.indexOf("天") != -1) ? TextFormatter.colorText(l, "#00799B")
				: (l.indexOf("小时") != -1) ? TextFormatter.colorText(l,
						"#429100") : (l.indexOf("分钟") != -1) ? TextFormatter
						.colorText(l, "#E86E01")
						: (l.indexOf("秒") != -1) ? TextFormatter.colorText(l,
								"#E86E01") : TextFormatter
								.colorText(l, "#5D2B16")) : "");

		d = v.findViewById(R.id.logDesc);

		// The loader is not kept; it receives the description view, getTimestamp() as a Long, and
		// the text placed before and after, with getFlags() cast to int.
		new NearbyAddressLoader(d, Long.valueOf(s.getTimestamp()), "在",
				",开设了" + (int) s.getFlags() + "个农场");
	}
}
