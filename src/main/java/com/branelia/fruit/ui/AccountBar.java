/*
 * Keeps the account bar widgets in step with the player state held in GameData.player. initViews
 * binds the text views once, and applyResult adds a Reward's bonuses to the player under its lock
 * and redraws the fields they touch. A level gain then chains ItemFilterCallback and GuideCallback
 * after the reward message. The show*Background methods switch which counters are visible for each
 * map mode, and refreshLater rebinds the whole card from the player later through
 * AccountRefresher.
 */
package com.branelia.fruit.ui;

import android.view.View;
import android.widget.TextView;

import com.branelia.fruit.R;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.image.Callback;
import com.branelia.fruit.sound.SoundPlayer;
import com.branelia.fruit.model.PlantInstance;
import com.branelia.fruit.model.Reward;
import com.branelia.fruit.model.UserInfo;
import com.branelia.fruit.util.TextFormatter;
import com.branelia.fruit.util.ViewUtil;

import java.util.Iterator;
import java.util.List;

/**
 * 账号条面板
 */
public final class AccountBar extends PageView implements android.view.View.OnClickListener {
  private TextView moneyText;
  private TextView farmerLeftText;
  private TextView farmerTotalText;
  private TextView levelText;
  private TextView regardsText;
  /**
   * Package-visible so AccountRefresher can rebind the card and look up the level view.
   */
  View accountBar;
  private View accountContent;
  
  public final void updateBar(final UserInfo user) {
    // Binds whichever user is passed, which need not be GameData.player.
    ViewUtil.bindUserCard(user, accountBar);
  }

  /**
   * 更新用户信息.
   * 
   * @param reward 操作结果
   */
  public final void applyResult(final Reward reward) {
    // Player fields and the effect table change under the player's monitor, so code locking the
    // same object never sees half-applied totals.
    synchronized (GameData.player) {
      // 处理道具
      final List list = reward.getItems();
      if (list != null) {
        final Iterator it = list.iterator(); 
        PlantInstance info;
        while (it.hasNext()) {
          info = (PlantInstance) it.next();
          GameData.effectTable.addOrMerge(info);
        }
      }
      // Each sum is cast to byte, so a level or farmer count past 127 wraps to a negative value.
      GameData.player.setLevel((byte) (GameData.player.getLevel() + reward.getLevelBonus()));
      byte j = reward.getPlotBonus();
      byte k = reward.getFarmerBonus();
      // The plot bonus raises the free farmer count and the farmer bonus raises the total: 3 free
      // and 5 total with bonuses 2 and 1 become 5 and 6.
      GameData.player.setFarmerLeft((byte) (j + GameData.player.getFarmerLeft()));
      GameData.player.setFarmerTotal((byte) (k + GameData.player.getFarmerTotal()));
      this.farmerLeftText.setText("" + GameData.player.getFarmerLeft());
      this.farmerTotalText.setText("" + GameData.player.getFarmerTotal());

      final int moneyBonus = reward.getMoneyBonus();
      GameData.player.setMoney(moneyBonus + GameData.player.getMoney());
      this.moneyText.setText("" + GameData.player.getMoney());
      
      final int regardsBonus = reward.getRegardsBonus();
      GameData.player.setRegards(regardsBonus + GameData.player.getRegards());
      this.regardsText.setText("" + GameData.player.getRegards());
      
      GameData.player.setRmb(GameData.player.getRmb() + reward.getRmbBonus());

      // Availability is recomputed only when the level rose.
      if (reward.getLevelBonus() > 0) {
        GameData.refreshAvailability();
      }
      final int expBonus = reward.getExpBonus();
      GameData.player.setExp(expBonus + GameData.player.getExp());
      // Experience is capped at the level-up threshold: 90 plus a bonus of 30 with a threshold of
      // 100 stores 100.
      if (GameData.player.getExp() > GameData.player.getLevelUpExp()) {
        GameData.player.setExp(GameData.player.getLevelUpExp());
      }
      ViewUtil.setProgressFromUser(GameData.player, accountBar.findViewById(R.id.userExpBar));
    }
    // Runs outside the lock, and any nonzero change, a loss included, plays the sound.
    if (reward.getMoneyBonus() != 0) {
      // 金钱变化，播放声音
      SoundPlayer.playSound(R.raw.sfx_sell);
    }

    Callback callback = null;
    
    if (reward.getLevelBonus() > 0) {
      ViewUtil.setRichText(accountBar.findViewById(R.id.userLevel), TextFormatter.buildNumberIcons(GameData.player.getLevel()));
      // On a level gain the level-up dialog with grade 1 items comes first, then GuideCallback
      // starts the pending guide step.
      callback = new ItemFilterCallback(this, reward, new GuideCallback(this));
    }
    
    final String title = reward.getTitle();
    // With a null or blank title no message is shown: a level gain runs the chain at once,
    // otherwise nothing follows.
    if (title == null || title.trim().length() == 0) {
      if (reward.getLevelBonus() > 0) {
        callback.onComplete();
      }
      return;
    } else {
      // The chain runs after the message, and callback stays null when the level did not rise.
      activity.setStringFlagWith(reward.buildDescription(), true, callback);
    }
  }
  
  public final void refreshLater() {
    // The refresher runs later from the view's message queue and redraws the card and level icons
    // from GameData.player.
    accountBar.post(new AccountRefresher(this));
  }
  
  @Override
  protected final void initViews() {
    accountContent = activity.findViewById(R.id.accountContent);
    accountBar = activity.findViewById(R.id.accountBar);
    accountBar.setOnClickListener(this);
    moneyText = (TextView) accountBar.findViewById(R.id.userMoney);
    farmerLeftText = (TextView) accountBar.findViewById(R.id.userFarmerLeft);
    farmerTotalText = (TextView) accountBar.findViewById(R.id.userFarmerTotal);
    levelText = (TextView) accountBar.findViewById(R.id.userLevel);
    regardsText = (TextView) accountBar.findViewById(R.id.userRegards);
    
    ViewUtil.setTextById(accountBar, R.id.userRegards, GameData.player.getRegards());
    ViewUtil.bindUserCard(GameData.player, accountBar);
    ViewUtil.setRichText(accountBar.findViewById(R.id.userLevel), TextFormatter.buildNumberIcons(GameData.player.getLevel()));
    
  }

  /**
   * Each background mode shows its own counter set: fruit shows only regards, house only farmers,
   * people farmers and money, and all three clear the account content text.
   */
  public final void showFruitBackground() {
    accountBar.setBackgroundResource(R.drawable.map_fruit_bg);
    ViewUtil.hideById(accountBar, R.id.userFarmer);
    ViewUtil.hideById(accountBar, R.id.userMoney);
    ViewUtil.showById(accountBar, R.id.userRegards);
    
    ViewUtil.setText(this.accountContent, "");
  }
  
  public final void showHouseBackground() {
    accountBar.setBackgroundResource(R.drawable.map_house_bg);
    ViewUtil.showById(accountBar, R.id.userFarmer);
    ViewUtil.hideById(accountBar, R.id.userMoney);
    ViewUtil.hideById(accountBar, R.id.userRegards);
    
    ViewUtil.setText(this.accountContent, "");
  }
  
  public final void showPeopleBackground() {
    accountBar.setBackgroundResource(R.drawable.map_people_bg);
    ViewUtil.showById(accountBar, R.id.userFarmer);
    ViewUtil.showById(accountBar, R.id.userMoney);
    ViewUtil.hideById(accountBar, R.id.userRegards);
    
    ViewUtil.setText(this.accountContent, "");
  }

  @Override
  public final void onClick(View v) {
    // Only a tap on the bar itself calls activity.onShow.
    if (v == this.accountBar) {
      activity.onShow();
    }
  }
}
