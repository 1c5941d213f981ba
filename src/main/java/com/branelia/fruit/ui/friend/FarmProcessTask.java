package com.branelia.fruit.ui.friend;

import com.branelia.fruit.exception.GameException;
import com.branelia.fruit.model.Crop;
import com.branelia.fruit.model.Skill;
import com.branelia.fruit.model.UserInfo;
import com.branelia.fruit.protocol.ObjectPairResponse;
import com.branelia.fruit.task.UseSkillTask;

final class FarmProcessTask extends UseSkillTask
{
  final FarmScreen owner;

  public FarmProcessTask(FarmScreen fs, Skill skill, Crop crop, UserInfo user)
  {
    super(skill, crop, user);
    this.owner = fs;
  }

  protected final void onError(GameException exception)
  {
    // paused is set before the base error handling, as in the other farm tasks.
    this.owner.paused = true;
    super.onError(exception);
    // The detail must be an ObjectPairResponse. A positive secondary value is applied to the
    // plot's growth even on failure.
    ObjectPairResponse response = (ObjectPairResponse)exception.getDetail();
    if ((response.getSecondary() != null) && (response.getSecondary().getExpiry() > 0L))
      FarmScreen.applyGrowth(this.owner, this.plot.getGrowth(), response.getSecondary());
  }

  protected final String startMessage()
  {
    return "正在" + this.skill.getName() + "...";
  }

  protected final void onSuccess()
  {
    super.onSuccess();
    this.owner.refreshAll();
    this.owner.selectSite(this.owner.selectedIndex);
    // Joins the skill icon, the result's title and the skill hint into one message; the title is
    // set after the reward is applied, which then shows no message of its own.
    this.result.setTitle("使用技能(" + this.skill.getName() + ")成功");
    this.owner.activity.setStringFlag("#!" + this.skill.getIcon() + "#" + this.result.getTitle() + "<br/>" + this.skill.getHint(), true);
  }
}
