/*
 * Uses a skill on a crop cell of a user's farm while a skill animation plays. The constructor
 * snapshots the cell's growth limit and bonus; runAnimation sends the request and stores the
 * reward; onSuccess applies it, refreshes the screen and, for each snapshot value that changed,
 * flies an icon between fixed screen coordinates. refreshPending is raised in before() and cleared
 * in after().
 */
package com.branelia.fruit.ui.friend;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;

import com.branelia.fruit.exception.GameException;
import com.branelia.fruit.model.Crop;
import com.branelia.fruit.model.Reward;
import com.branelia.fruit.model.Skill;
import com.branelia.fruit.model.UserInfo;
import com.branelia.fruit.protocol.ObjectPairResponse;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.service2.GameService;
import com.branelia.fruit.task.AnimationInvoker;
import com.branelia.fruit.util.TextFormatter;
import com.branelia.fruit.util.ViewUtil;

final class FarmUseSkillTask extends AnimationInvoker
{
  final FarmScreen owner;
  Crop cell = null;
  /**
   * The snapshot is taken at construction, so changes are measured against the cell as it was when
   * the skill was clicked.
   */
  int levelBefore = 0;
  int expBefore = 0;
  Reward result;
  Skill skill;
  UserInfo user;

  public FarmUseSkillTask(FarmScreen fs,View view, Animation animation, Skill skill, Crop crop, UserInfo user)
  {
    super(view, animation);
    this.owner = fs;
    this.skill = skill;
    this.cell = crop;
    this.user = user;
    this.levelBefore = crop.getGrowth().getLimit();
    this.expBefore = crop.getGrowth().getBonus();
  }

  // moves animView from coords[0] towards coords[1], then swaps it for pickView
  private void animateMove(int[][] coords, View animView, View pickView)
  {
    ViewUtil.reset(animView);
    AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams)animView.getLayoutParams();
    // coords[0] is the start point in the AbsoluteLayout; coords[1] is the end point, used only
    // for the translation below.
    layoutParams.x = coords[0][0];
    layoutParams.y = coords[0][1];
    animView.setLayoutParams(layoutParams);
    AnimationSet animationSet = new AnimationSet(true);
    // The relative-to-self deltas are scaled by the background's intrinsic size: a 60 px gap with
    // a 30 px wide drawable gives 2.0.
    TranslateAnimation translateAnimation = new TranslateAnimation(1, 0.0F, 1, (float)(coords[1][0] - coords[0][0]) / animView.getBackground().getIntrinsicWidth(), 1, 0.0F, 1, (float)(coords[1][1] - coords[0][1]) / animView.getBackground().getIntrinsicHeight());
    translateAnimation.setDuration(150L);
    // No pivot is given, so the view grows from its top-left corner while it moves and fades in,
    // all over 150 ms.
    ScaleAnimation scaleAnimation = new ScaleAnimation(0.5F, 1.0F, 0.5F, 1.0F);
    scaleAnimation.setDuration(150L);
    AlphaAnimation alphaAnimation = new AlphaAnimation(0.5F, 1.0F);
    alphaAnimation.setDuration(150L);
    animationSet.addAnimation(translateAnimation);
    animationSet.addAnimation(scaleAnimation);
    animationSet.addAnimation(alphaAnimation);
    animationSet.setAnimationListener(new FarmSkillAnimationListener(this, coords, animView, pickView));
    animView.startAnimation(animationSet);
  }

  protected final void before()
  {
    super.before();
    this.owner.refreshPending = true;
  }

  protected final void onError(GameException exception)
  {
    super.onError(exception);
    ObjectPairResponse response = (ObjectPairResponse)exception.getDetail();
    // The error detail is cast to ObjectPairResponse; a secondary growth with a positive expiry is
    // still applied to the cell's growth after a failed use.
    if ((response.getSecondary() != null) && (response.getSecondary().getExpiry() > 0L))
      FarmScreen.applyGrowth(this.owner, this.cell.getGrowth(), response.getSecondary());
  }

  protected final String failMessage()
  {
    // The skill's raw data is formatted with the target user's nickname and appended to the
    // failure text.
    return "使用技能(" + this.skill.getName() + ") 失败" + TextFormatter.formatMessage(this.skill.getRawData(), this.user.getNickname());
  }

  protected final void onSuccess()
  {
    GameContext.getInstance().applyReward(this.result);
    this.owner.refreshAll();
    // This comparison runs after refreshAll. A changed limit flies the exp icon along siteCoordsA
    // and a changed bonus flies the money icon along siteCoordsB; both can run together.
    if (this.cell.getGrowth().getLimit() != this.levelBefore)
      animateMove(FarmScreen.siteCoordsA, this.owner.animExpView, this.owner.pickExpView);
    if (this.cell.getGrowth().getBonus() != this.expBefore)
      animateMove(FarmScreen.siteCoordsB, this.owner.animMoneyView, this.owner.pickMoneyView);
  }

  protected final void after()
  {
    super.after();
    this.owner.refreshPending = false;
  }

  protected final void runAnimation()
  throws GameException
  {
    this.result = GameService.getInstance().applyItemToSlot(GameData.player.getId(), this.user.getId(), this.cell, this.skill.getId());
  }
}
