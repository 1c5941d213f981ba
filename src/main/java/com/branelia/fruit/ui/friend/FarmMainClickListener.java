/*
 * One click handler shared by the farm screen's buttons, site views, skill and tool icons, pest
 * views and pick icons. Each check is a separate if, so a view that matched several of them would
 * trigger each matching action in turn.
 */
package com.branelia.fruit.ui.friend;

import android.view.View;

import com.branelia.fruit.R;
import com.branelia.fruit.cache.CacheManager;
import com.branelia.fruit.model.Skill;
import com.branelia.fruit.sound.SoundPlayer;
import com.branelia.fruit.util.ViewUtil;

final class FarmMainClickListener
  implements View.OnClickListener
{
	final FarmScreen owner;
	
	FarmMainClickListener(FarmScreen fs)
	{
		this(fs,(byte)0);
	}
	
	private FarmMainClickListener(FarmScreen fs,byte s)
	{
		super();
		this.owner = fs;
	}

  public final void onClick(View view)
  {
    if (view == this.owner.upDownButton)
      FarmScreen.toggleSlidePanel(this.owner);
    if (this.owner.recvButton == view)
      FarmScreen.notifySiteReady(this.owner);
    if (this.owner.recvAllButton == view)
      this.owner.refreshData();
    if (this.owner.destroyButton == view)
      FarmScreen.notifySiteDeselected(this.owner);
    if (this.owner.leaveButton == view)
      this.owner.activity.goBack();
    // The action and tools buttons swap which of the two icon rows is visible, and both play the
    // same sound.
    if (this.owner.actionButton == view)
    {
      SoundPlayer.playSound(R.raw.sfx_stretch);
      ViewUtil.hide(this.owner.skillLineScroll);
      ViewUtil.show(this.owner.toolLineScroll);
    }
    if (this.owner.toolsButton == view)
    {
      SoundPlayer.playSound(R.raw.sfx_stretch);
      ViewUtil.hide(this.owner.toolLineScroll);
      ViewUtil.show(this.owner.skillLineScroll);
    }
    // indexOfChild returns -1 for views that are not direct children, so only site views select a
    // site, and the index found is that site's position.
    if (this.owner.farmLine.indexOfChild(view) != -1)
      this.owner.selectSite(this.owner.farmLine.indexOfChild(view));
    if (this.owner.skillLine.indexOfChild(view) != -1)
      FarmScreen.performSkillOnSelectedSite(this.owner,(Skill)view.getTag());
    if (this.owner.toolLine.indexOfChild(view) != -1)
      FarmScreen.useToolOnSelectedSite(this.owner,view);
    // The worm and mouse views use fixed skills fetched from the cache by id, rather than a skill
    // stored in a view tag.
    if (view == this.owner.wormView)
      FarmScreen.performSkillOnSelectedSite(this.owner,CacheManager.getFarmUi((short)2005));
    if (view == this.owner.mouseView)
      FarmScreen.performSkillOnSelectedSite(this.owner,CacheManager.getFarmUi((short)2007));
    if ((view == this.owner.pickMoneyView) || (view == this.owner.pickExpView))
      new FarmHarvestTask(this.owner,(Byte)view.getTag()).start();
  }
}
