/*
 * Base for page helpers: the constructor calls initViews, and activity is already set by its
 * initializer by then. A subclass's own field initializers run afterwards, so any field that
 * initViews assigns must have no initializer, or it is reset.
 */
package com.branelia.fruit.ui;

import android.view.View;
import android.widget.Button;

import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.game.GameView;

public abstract class PageView {
  public PageView() {
    this.initViews();
  }

  protected abstract void initViews();

  public final Button bindButton(final int id, final View.OnClickListener onClickListener) {
    // The cast throws ClassCastException if the view with this id is not a Button.
    final Button button = (Button) activity.findViewById(id);
    button.setOnClickListener(onClickListener);
    return button;
  }

  /** 基础视图 */
  public GameView activity = GameContext.getInstance();
}
