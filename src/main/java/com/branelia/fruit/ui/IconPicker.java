/*
 * Pops up an icon grid for a text field. Tapping the trigger or the panel toggles the panel, and
 * choosing a cell writes that icon's code into the field and closes the panel. The grid reads
 * iconNames through IconAdapter, so list order is cell order.
 */
package com.branelia.fruit.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.branelia.fruit.R;
import com.branelia.fruit.util.ViewUtil;

public final class IconPicker implements View.OnClickListener, AdapterView.OnItemClickListener {
  private View panel;
  private TextView targetText;
  private GridView iconGrid;
  
  public IconPicker(final View trigger, final TextView source, final View panel) {
    trigger.setOnClickListener(this);
    this.panel = panel;
    this.panel.setOnClickListener(this);
    this.iconGrid = (GridView) panel.findViewById(R.id.iconContent);
    this.targetText = source;
    this.iconGrid.setAdapter(new IconAdapter(this));
    this.iconGrid.setOnItemClickListener(this);
    // The panel starts hidden.
    ViewUtil.hide(panel);
  }
  
  @Override
  public final void onClick(View view) {
    if (ViewUtil.isGone(this.panel)) {
      ViewUtil.show(this.panel);
    } else {
      ViewUtil.hide(this.panel);
    }
  }
  
  String[] iconNames = {
      "xx", "lb", "fm", "kl", "sh", "gl", "fn", 
      "bs", "wh", "lks", "s", "lh", "hx", "wx", 
      "jy", "mmy", "ka", "qq"
      };

  @Override
  public final void onItemClick(AdapterView parent, View view, int position, long id) {
    // Replaces the field's text with the code wrapped in #: position 0 gives "#xx#".
    ViewUtil.setText(this.targetText, "#" + iconNames[position] + "#");
    ViewUtil.hide(this.panel);
  }
  
}
