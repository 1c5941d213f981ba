/*
 * Click handler that applies the chosen skill to a crop cell of the farm being shown. Skills with
 * a dedicated animation load its drawable into skillAnimLayer and run FarmUseSkillTask, which
 * plays skillAnim; other skills go straight to FarmProcessTask; with no skill, the screen is told
 * the site is ready.
 */
package com.branelia.fruit.ui.friend;

import android.view.View;

import com.branelia.fruit.R;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.model.Crop;
import com.branelia.fruit.model.Skill;

final class FarmFeedClickListener
  implements View.OnClickListener
{
  final FarmScreen owner;
  private Skill skill;
  private Crop cell;

  public FarmFeedClickListener(FarmScreen fs)
  {
  	super();
  	this.owner = fs;
  }

  /**
   * The one-argument constructor leaves skill null, so clicks on such a listener reach only the
   * notifySiteReady branch.
   */
  public FarmFeedClickListener(FarmScreen fs,Skill st, Crop pt)
  {
    super();
    this.owner = fs;
    this.skill = st;
    this.cell = pt;
  }

  public final void onClick(View view)
  {
    if (this.skill != null)
    {
      // skills 2012-2014 are played with their own animation
      boolean animated = false;
      if (this.skill.getId() == 2012)
      {
        // The background is set before the task starts, so the layer already shows this skill's
        // drawable when skillAnim plays.
        this.owner.skillAnimLayer.setBackgroundDrawable(GameContext.getInstance().getDrawableById(R.drawable.anim_jiaoshui));
        animated = true;
      }
      else if (this.skill.getId() == 2013)
      {
        this.owner.skillAnimLayer.setBackgroundDrawable(GameContext.getInstance().getDrawableById(R.drawable.anim_songtu));
        animated = true;
      }
      else if (this.skill.getId() == 2014)
      {
        this.owner.skillAnimLayer.setBackgroundDrawable(GameContext.getInstance().getDrawableById(R.drawable.anim_shifei));
        animated = true;
      }
      if (animated)
        new FarmUseSkillTask(this.owner,this.owner.skillAnimLayer, this.owner.skillAnim, this.skill, this.cell, this.owner.farmData).start();
      else
        new FarmProcessTask(this.owner,this.skill, this.cell, this.owner.farmData).start();
    }
    else
    {
      FarmScreen.notifySiteReady(this.owner);
    }
  }
}
