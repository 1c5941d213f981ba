/*
 * Shows the statistics of one harvest entry: the template's icon, name and icon-name text, plus
 * the entry's total, base and bonus amounts, each written into its own view before the layout is
 * shown.
 */
package com.branelia.fruit.ui.dialog;

import android.view.View;

import com.branelia.fruit.R;
import com.branelia.fruit.image.ViewIconLoader;
import com.branelia.fruit.model.HarvestEntry;
import com.branelia.fruit.model.ItemTemplate;
import com.branelia.fruit.util.ViewUtil;

public final class StatDialog extends BaseDialog {
	private View rootView = activity.getViewAt(R.layout.alert_stat);

	public final void show(HarvestEntry entry) {
		ItemTemplate template = entry.getItem();
        new ViewIconLoader(template.getDescription(), rootView
                .findViewById(R.id.oreIcon), (byte) 0);
        ViewUtil.setTextById(rootView, R.id.oreName, template.getName());
        ViewUtil.setTextById(rootView, R.id.oreCount, Integer.valueOf(entry.getTotalAmount()));
        ViewUtil.setTextById(rootView, R.id.oreRecv, Integer.valueOf(entry.getBaseAmount()));
        ViewUtil.setTextById(rootView, R.id.oreSteal, Integer.valueOf(entry.getBonusAmount()));
        ViewUtil.setText(rootView.findViewById(R.id.oreDesc), template.getIconName());
		showView(rootView);
	}
}
