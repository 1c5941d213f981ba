/*
 * Panel where the player enters a nickname and gender. onOpen inflates the profile layout into the
 * main view and wires the buttons and nickname field to this object; onClose removes the layout
 * again. Saving checks that the trimmed nickname is non-empty and a gender is picked before
 * SaveProfileTask sends them. The import toggle flips a global flag that decides whether contacts
 * are loaded after saving.
 */
package com.branelia.fruit.ui.friend;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.branelia.fruit.R;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.util.ViewUtil;

public final class NicknameEditPage extends MapPanel
    implements View.OnClickListener, View.OnTouchListener {
  private Button cancelButton;
  ViewGroup container;
  EditText nickName;
  String nickNameText;
  /**
   * Set to 2 by the male choice and 1 by the female choice; it starts at 0, which save treats as
   * no choice made.
   */
  byte gender;
  private Button saveButton;
  private View femaleButtonView;
  private View importButtonView;
  private View maleButtonView;
  private View passwordButtonView;

  protected final void initViews() {
  }

  protected final void onClose() {
    ((ViewGroup) this.activity.findViewById(R.id.main))
        .removeView(this.container);
  }

  protected final View getRootView() {
    return this.container;
  }

  protected final void onOpen() {
    this.container = ((ViewGroup) this.activity
        .getViewAt(R.layout.fill_user_base_info));
    ((ViewGroup) this.activity.findViewById(R.id.main))
        .addView(this.container);

    this.saveButton = ((Button) this.container.findViewById(R.id.save));
    this.saveButton.setOnClickListener(this);

    this.cancelButton = ((Button) this.container.findViewById(R.id.cancel));

    this.importButtonView = this.container.findViewById(R.id.importing);
    this.importButtonView.setOnClickListener(this);
    this.maleButtonView = this.container.findViewById(R.id.male);
    this.maleButtonView.setOnClickListener(this);
    this.femaleButtonView = this.container.findViewById(R.id.famale);
    this.femaleButtonView.setOnClickListener(this);

    this.nickName = ((EditText) this.container.findViewById(R.id.nickName));
    this.nickName.setOnTouchListener(this);
    this.passwordButtonView = this.container
        .findViewById(R.id.retrievepassword);
    this.passwordButtonView.setOnClickListener(this);
  }

  public final void onClick(View view) {
    boolean valid;
    if ((view == this.maleButtonView)) {
      ViewUtil.select(this.container, R.id.maleCheck);
      ViewUtil.deselect(this.container, R.id.famaleCheck);
      this.gender = 2;
    } else if ((view == this.femaleButtonView)) {
      ViewUtil.deselect(this.container, R.id.maleCheck);
      ViewUtil.select(this.container, R.id.famaleCheck);
      this.gender = 1;
    } else if ((view == this.saveButton)) {
      // The text is trimmed, so a nickname of only spaces counts as empty; the nickname check
      // comes first, so when both are missing only its message is shown.
      if ("".equals(this.nickName.getText().toString().trim())) {
        this.activity.setStringFlag("请输入昵称", false);
        valid = false;
      } else if (this.gender != 2 && this.gender != 1) {
        this.activity.setStringFlag("请选择您的性别", false);
        valid = false;
      } else {
        valid = true;
      }
      if (valid)
        new SaveProfileTask(this).start();
    } else if ((view == this.cancelButton)) {
      // the cancel button has no action here
    } else if ((view == this.importButtonView)) {
      // Flips GameContext.importingPhone and sets the importphone view's selection to the opposite
      // of the new flag value; SaveProfileTask loads contacts only while the flag is false.
      if (!GameContext.importingPhone) {
        GameContext.importingPhone = true;
        ViewUtil.deselect(this.container, R.id.importphone);
      } else {
        GameContext.importingPhone = false;
        ViewUtil.select(this.container, R.id.importphone);
      }
    } else if ((view == this.passwordButtonView)) {
      this.activity.showRetrievePwdAlt();
    }
  }

  public final boolean onTouch(View v, MotionEvent e) {
    // Clears the field if it still holds the same text that refreshPrompt writes into the prompt
    // field.
    String text = this.nickName.getText().toString().trim();
    // clear the hint text on first touch
    if ("最多六个汉字".equals(text)) {
      ViewUtil.setText((View) this.nickName, (Object) "");
    }
    // Returning false leaves the touch to the EditText, so it still takes focus and places the
    // cursor.
    return false;
  }

  public final void refreshPrompt() {
    // The prompt text is written into container, which onOpen creates, so the panel is opened
    // first.
    open();
    ViewUtil.setTextById(this.container, R.id.promptMsg, "最多六个汉字");
    this.activity.setBackButtonVisible(false);
  }
}
