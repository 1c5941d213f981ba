/*
 * Shows the level-up screen: the new level as number icons, one reward row per PlantInstance in
 * the given list, and a sound. It uses LevelUpAlertDialog as its window so that a touch closes it
 * after two seconds. show records the start time for that delay, rebuilds the rewards and attaches
 * or clears the listener that runs the next callback on cancel.
 */
package com.branelia.fruit.ui.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branelia.fruit.R;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.image.Callback;
import com.branelia.fruit.image.ViewIconLoader;
import com.branelia.fruit.model.PlantInstance;
import com.branelia.fruit.sound.SoundPlayer;
import com.branelia.fruit.util.TextFormatter;
import com.branelia.fruit.util.ViewUtil;

import java.util.Iterator;
import java.util.List;

public final class LevelUpDialog extends BaseDialog {
    private View view;
    private TextView newLevelView;
    private ViewGroup rewardContent;
    private ViewGroup awardsItemLine;

    private List items;

    /**
     * Set on every show, and LevelUpAlertDialog ignores touch releases until 2000 ms after it.
     */
    long lastShowTime;

    public LevelUpDialog() {
        // Replaces the base dialog with the touch-aware subclass, which gets this object so it can
        // read lastShowTime and call cancel.
        this.dialog = new LevelUpAlertDialog(this, activity.getContext());
        this.view = GameContext.getInstance().getViewAt(R.layout.alert_upgrade);

        this.newLevelView = (TextView) view.findViewById(R.id.newLevel);
        this.rewardContent = (ViewGroup) view.findViewById(R.id.rewardContent);
        this.awardsItemLine = (ViewGroup) view.findViewById(R.id.awardsItemLine);
    }

    public void show(List items, Callback nextCallback) {
        lastShowTime = System.currentTimeMillis();

        this.items = items;

        // Rows from an earlier show are removed first; otherwise rewards would pile up across
        // level-ups.
        if (awardsItemLine != null && awardsItemLine.getChildCount() > 0) {
            awardsItemLine.removeAllViews();
        }

        ViewUtil.setRichText(newLevelView, TextFormatter.buildNumberIcons(GameData.player.getLevel()));

        // A null or empty list hides the whole reward area.
        if (this.items != null && !this.items.isEmpty()) {
            for (Iterator ito = this.items.iterator(); ito.hasNext();) {
                // The raw List is cast element by element, so it must hold only PlantInstance
                // objects.
                final PlantInstance item = (PlantInstance) ito.next();
                View itemView = activity.getViewAt(R.layout.awards__item);
                new ViewIconLoader(item.getTemplate().getDescription(),
                        itemView.findViewById(R.id.awardsImg), (byte) 0);
                ViewUtil.setTextById(itemView, R.id.awardsName, item.getTemplate().getName());
                ViewUtil.setTextById(itemView, R.id.awardsCount, "x" + item.getCount());
                awardsItemLine.addView(itemView);
            }
            ViewUtil.show(rewardContent);
        } else {
            ViewUtil.hide(rewardContent);
        }

        SoundPlayer.playSound(R.raw.sfx_level_up);

        showView(view);
        // A null callback removes any listener left from an earlier show, so an old callback
        // cannot run on this cancel.
        if (nextCallback == null) {
            dialog.setOnCancelListener(null);
        } else {
            dialog.setOnCancelListener(new LevelUpCancelListener(this, nextCallback));
        }
    }

    @Override
    protected boolean isCloseable() {
        return false;
    }
}
