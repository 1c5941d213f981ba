/*
 * Shows one PlantInstance's icon, count, name and text fields, then decides whether to offer an
 * action. The action line appears only when a status callback is given and the item is not a
 * type-6 item already in the player's first slot. It then shows the use button if the effect table
 * contains the item and its count is positive, and the go-shop button otherwise. Clicking use
 * closes the dialog and runs the callback through ItemUseListener.
 */
package com.branelia.fruit.ui.dialog;

import android.view.View;
import android.widget.Button;

import com.branelia.fruit.R;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.image.Callback;
import com.branelia.fruit.image.ViewIconLoader;
import com.branelia.fruit.model.PlantInstance;
import com.branelia.fruit.util.ViewUtil;

public final class ItemDetailDialog extends BaseDialog {
    /**
     * Inflated once and reused, so showItem must overwrite or hide every part that an earlier item
     * set.
     */
    private View dialogView;
    private Button okButton;
    private Button cancelButton;
    private Button goShopButton;

    private View stateView;

    private View useLineView;
    private View messageView;

    public ItemDetailDialog() {
        this.dialogView = activity.getViewAt(R.layout.alert_tool);

        this.okButton = (Button) dialogView.findViewById(R.id.okBt);
        this.cancelButton = (Button) dialogView.findViewById(R.id.cancelBt);
        cancelButton.setOnClickListener(new ItemDetailCloseListener(this));

        this.goShopButton = (Button) dialogView.findViewById(R.id.goShop);
        goShopButton.setOnClickListener(new GoShopListener(this));

        this.stateView = dialogView.findViewById(R.id.state);
        this.useLineView = dialogView.findViewById(R.id.useLine);
        this.messageView = dialogView.findViewById(R.id.msg);
    }

    public void showItem(final PlantInstance item, final Callback statusCallback) {
        // The loader is created for the icon view and is not kept.
        new ViewIconLoader(item.getTemplate().getDescription(),
                dialogView.findViewById(R.id.itemIcon), (byte) 0);
        // Non-sellable items get an empty count, which also clears a count left from an earlier
        // item.
        if (item.getTemplate().isSellable()) {
            ViewUtil.setTextById(dialogView, R.id.itemCount, "X" + item.getCount());
        } else {
            ViewUtil.setTextById(dialogView, R.id.itemCount, "");
        }
        ViewUtil.setTextById(dialogView, R.id.itemName, item.getTemplate().getName());

        ViewUtil.setText(dialogView.findViewById(R.id.itemDesc), item.getTemplate().getIconName());

        ViewUtil.setTextById(dialogView, R.id.itemType, "类型:" + item.getTemplate().getDisplayName());
        ViewUtil.setTextById(dialogView, R.id.itemUseTip, "用法:" + item.getTemplate().getCropImage());
        ViewUtil.setText(dialogView.findViewById(R.id.itemUseDesc), "说明:" + item.getTemplate().getUnit());

        // The player's first slot id is compared with the item's order. A match marks the item as
        // the current one and shows the state view.
        short state = GameData.player.getSlotSet().getSlotId0();
        if (state == item.getOrder()) {
            ViewUtil.show(stateView);
        } else {
            ViewUtil.hide(stateView);
        }
        // For example, a type-6 item whose order equals the slot id goes to the else branch and
        // shows the message. A type-6 item that is not in the slot gets the "工作" label, and any
        // other type gets "使用".
        if(null != statusCallback && (item.getTemplate().getType() != 6 || state != item.getOrder())){
            if (item.getTemplate().getType() == 6) {
                ViewUtil.setTextById(useLineView, R.id.okBt, "工作");
            } else {
                ViewUtil.setTextById(useLineView, R.id.okBt, "使用");
            }
            
            ViewUtil.show(useLineView);
            ViewUtil.hide(messageView);
            // 物品不可用或数量为零时改为显示去商店
            if (GameData.effectTable.containsEntry(item) && item.getCount() > 0) {
                ViewUtil.show(okButton);
                ViewUtil.hide(goShopButton);
            } else {
                ViewUtil.hide(okButton);
                ViewUtil.show(goShopButton);
            }
            // Each call replaces the listener, so the button always uses this call's callback.
            okButton.setOnClickListener(new ItemUseListener(this, statusCallback));
        }else{
            ViewUtil.hide(useLineView);
            ViewUtil.show(messageView);
        }
        showView(dialogView);
    }
}
