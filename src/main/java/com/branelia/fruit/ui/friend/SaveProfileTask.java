/*
 * Saves the nickname and gender from NicknameEditPage. before() writes them onto the global player
 * and work() syncs that player through GameService. onSuccess sets the player's status, leaves the
 * page, enters the game, updates the cache and account bar, and loads contacts unless the import
 * flag is set.
 */
package com.branelia.fruit.ui.friend;

import com.branelia.fruit.R;
import com.branelia.fruit.cache.CacheManager;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.exception.GameException;
import com.branelia.fruit.model.UserInfo;
import com.branelia.fruit.service2.GameService;
import com.branelia.fruit.task.Invoker;
import com.branelia.fruit.util.ViewUtil;

final class SaveProfileTask
extends Invoker
{
UserInfo user;
final NicknameEditPage page;

SaveProfileTask(NicknameEditPage np)
{
  this(np,(byte)0);
}

private SaveProfileTask(NicknameEditPage np,byte s){
	super();
	this.page = np;
}

protected final void before()
{
  // user is the global player object itself, so the new nickname and gender are already on it
  // before the sync call runs.
  this.user = GameData.player;
  this.page.nickNameText = this.page.nickName.getText().toString().trim();
  this.user.setNickname(this.page.nickNameText);
  this.user.setGender(this.page.gender);
  super.before();
}

protected final String failMessage()
{
  // The loading tip is hidden while the failure message is built.
  this.ui.hideLoadingTip();
  return "保存信息失败";
}

protected final void work()
  throws GameException
{
  GameService.getInstance().syncProfile(this.user);
}

protected final String startMessage()
{
  return "保存用户信息中..";
}

protected final void onSuccess()
{
  GameData.player.setNickname(this.user.getNickname());
  GameData.player.setUid(this.user.getUid());
  // The nickname is set now, so the page may close and the start goes on where it stopped for it.
  GameData.player.setStatus((byte) 1);
  this.page.activity.goBack();
  this.page.activity.enterGame();
  CacheManager.userCache.updateItem(GameData.player);
  ViewUtil.bindUserCard(GameData.player, this.page.activity.findViewById(R.id.accountBar));
  this.ui.setStringFlag("保存信息成功", true);
  this.page.activity.refreshAccountBar();
  if (!GameContext.importingPhone)
    new ContactLoader(this.page).start();
}
}
