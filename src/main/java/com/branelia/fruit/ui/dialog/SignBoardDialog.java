/*
 * Dialog for editing the label of the player's SlotSet. show() stores the callback, fills the text
 * field with the current label and shows the layout. OK starts a SignBoardTask, which reads
 * titleEdit itself, and Cancel closes the dialog without sending anything.
 */
package com.branelia.fruit.ui.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.branelia.fruit.R;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.image.Callback;

public final class SignBoardDialog extends BaseDialog implements View.OnClickListener {
    private View rootView = activity.getViewAt(R.layout.alert_sign_board);
    private Button cancelButton;
    /**
     * Set in show(); SignBoardTask calls it on success, so show() must come before OK is pressed.
     */
    Callback callback;
    private Button okButton;
    /**
     * Package-visible because SignBoardTask reads the label from it and hides the keyboard for it.
     */
    EditText titleEdit;

    public SignBoardDialog() {
        okButton = (Button) rootView.findViewById(R.id.okBt);
        okButton.setOnClickListener(this);
        cancelButton = (Button) rootView.findViewById(R.id.cancelBt);
        cancelButton.setOnClickListener(this);
        this.titleEdit = (EditText) rootView.findViewById(R.id.pitTitle);
    }

    public final void show(final Callback callback) {
    	
        this.callback = callback;
        // A null label shows as an empty field.
        titleEdit.setText(GameData.player.getSlotSet().getLabel() == null ? "" : GameData.player.getSlotSet().getLabel());
        showView(rootView);
    }

    @Override
    public final void onClick(final View v) {
    	
        if (v == okButton) {
            String title = titleEdit.getText().toString();
            // Longer text is cut in the field before the task is created, so the task reads at
            // most 16 characters; e.g. 20 characters become the first 16.
            if (title.length() > 16) {
                titleEdit.setText(title.substring(0, 16));
            }
            new SignBoardTask(this).start();
        } else if (v == cancelButton) {
            cancel();
        }
    }    
}
