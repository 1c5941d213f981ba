/*
 * Dialog for a tapped map plot, built from two layouts: one for an empty plot and one for a
 * growing crop. showPlot chooses the path: a tier-1 crop starts a pickup animation task instead of
 * a dialog; an empty plot fills the garden view with its item, distance and address and enables
 * planting only in range; otherwise refreshPlant fills the plant view and a one-second refresh
 * loop begins through GardenRefreshRunnable. All buttons share onClick, and every branch except
 * the skill buttons cancels the dialog before acting.
 */
package com.branelia.fruit.ui.dialog;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;

import com.branelia.fruit.R;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.task.CollectFruitTask;
import com.branelia.fruit.model.Crop;
import com.branelia.fruit.model.ExchangeRule;
import com.branelia.fruit.model.ItemInfo2;
import com.branelia.fruit.model.Skill;
import com.branelia.fruit.image.NearbyAddressLoader;
import com.branelia.fruit.image.ViewIconLoader;
import com.branelia.fruit.ui.map.overlay.CropItem;
import com.branelia.fruit.util.Animations;
import com.branelia.fruit.util.GeoUtil;
import com.branelia.fruit.util.ImageEffects;
import com.branelia.fruit.util.TextFormatter;
import com.branelia.fruit.util.ViewUtil;

public final class GardenDialog extends BaseDialog implements OnClickListener {

	private Button cropButton;
	private Button detailButton;

	/**
	 * Set by showPlot; onClick, refreshPlant, GardenRefreshRunnable, PickupTask and
	 * SkillHarvestTask all read it.
	 */
	com.branelia.fruit.ui.map.overlay.CropItem plot;
	/**
	 * The one runnable posted to plantView for the periodic refresh; it reposts itself while the
	 * dialog stays shown.
	 */
	private Runnable refreshTask = new GardenRefreshRunnable(this);

	private View gardenView;
	private View plantView;

	private Button subSkillButton;

	private Button mainSkillButton;

	private Button recvButton;

	private Button plantDetailButton;

	private Button goFarmButton;

	private Button backButton;

	private ViewGroup.MarginLayoutParams marginParams;

	public GardenDialog(){
        // Both layouts are inflated once and reused on every showPlot; only one is passed to
        // showView at a time.
        gardenView = activity.getViewAt(R.layout.alert_gardens);
        plantView = activity.getViewAt(R.layout.alert_garden_plant);

        cropButton = (Button) gardenView.findViewById(R.id.crop);
        cropButton.setOnClickListener(this);
        detailButton = (Button) gardenView.findViewById(R.id.detail);
        detailButton.setOnClickListener(this);

        subSkillButton = (Button) plantView.findViewById(R.id.subSkill);
        subSkillButton.setOnClickListener(this);
        mainSkillButton = (Button) plantView.findViewById(R.id.mainSkill);
        mainSkillButton.setOnClickListener(this);

        recvButton = (Button) plantView.findViewById(R.id.recv);
        recvButton.setOnClickListener(this);
        // Both layouts define R.id.detail, so each detail button is looked up in its own layout.
        plantDetailButton = (Button) plantView.findViewById(R.id.detail);
        plantDetailButton.setOnClickListener(this);
        goFarmButton = (Button) plantView.findViewById(R.id.gofarm);
        goFarmButton.setOnClickListener(this);
        // The right margin is 20 dp in pixels, e.g. 40 px at
        // density 2.0.
        marginParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        marginParams.rightMargin = (int) (20.0F * GameContext.density);
	}
	
    @Override
    public final void onClick(View view) {
		// Buttons are matched by identity against the instances cached in the constructor.
		if (view == cropButton) {
			cancel();
			activity.showSeeds(plot);
		} else if (view == detailButton || view == plantDetailButton) {
			cancel();
			if (plot != null) {
				activity.showCropInfo(plot);
			}
		} else if (view == goFarmButton) {
			cancel();
			activity.setTime(plot.getCrop().getPlantId());
		} else if (view == recvButton) {
			cancel();
			new CollectFruitTask(plot.getCrop()).start();
		} else if (view == backButton){
			cancel();
			activity.goBack();
		} else if (view == subSkillButton || view == mainSkillButton) {
			// refreshPlant stores the Skill as the tag when it shows this button; a null tag
			// produces an error flag and no request.
			Skill skill = (Skill) view.getTag();
			if (skill == null) {
				activity.setStringFlag("配置有误", false);
				return;
			}
			// The task runs for the current player on the plot's crop; its onSuccess reports the
			// skill and refreshes growth.
			new SkillHarvestTask(this, skill, plot.getCrop(), GameData.player).useSkill();
		}
    }

    /**
     * 显示种田定点信息
     * @param plot
     */
    public final void showPlot(final CropItem plot) {
		this.plot = plot;
		// A tier-1 crop is picked up: a dig icon with a one-second alpha animation is handed to
		// PickupTask, and no dialog view is shown.
		if (plot.getCrop().getTier() == 1) {
			// setDuration changes the shared Animations.noopAlpha instance, so its 1000 ms
			// duration stays set for every other user of it.
			Animation fade = Animations.noopAlpha;
			fade.setDuration(1000);
			ImageView animIcon = new ImageView(GameContext.getInstance().getContext());
			animIcon.setBackgroundResource(R.drawable.dig);
			new PickupTask(this, animIcon, fade, plot).start();
		} else if (plot.getCrop().isEmpty()) {
			// Out of range, the plant button is disabled and grayed and the range notice is shown;
			// in range, the notice is hidden.
			if (this.plot.isInRange()) {
				cropButton.setEnabled(true);
				ViewUtil.hideById(gardenView, R.id.range);
			} else {
				cropButton.setEnabled(false);
				ImageEffects.applyGrayscale(gardenView.findViewById(R.id.crop));
				ViewUtil.showById(gardenView, R.id.range);
			}

			Crop crop = this.plot.getCrop();
			ItemInfo2 info = crop.getInfo();
			
			new ViewIconLoader(info.getDescription(), gardenView.findViewById(R.id.gardenIcon));
			ViewUtil.setText(gardenView.findViewById(R.id.gardenName), info.getName());
			ViewUtil.setText(gardenView.findViewById(R.id.gardenDesc), info.getIconName());
			ViewUtil.setText(gardenView.findViewById(R.id.distance), GeoUtil.formatDistance(crop.getPosition(), GameData.player.getLocationCode()));
			new NearbyAddressLoader(gardenView.findViewById(R.id.location), crop.getPosition());
			showView(gardenView);
		} else {
			// Refreshing first fills the view with current values before it is shown; the first
			// refresh tick follows one second later.
			refreshPlant();
			showView(plantView);
			plantView.postDelayed(refreshTask, 1000);
		}
	}

	final void refreshPlant() {
		Crop crop = this.plot.getCrop();
		// With no growth data there is nothing to show, so the dialog closes;
		// GardenRefreshRunnable also stops reposting in this case.
		if (crop.getGrowth() == null) {
			cancel();
			return;
		}
		// Growth is recomputed before the stage code, percent and countdowns are read.
		crop.refreshGrowth();
		ItemInfo2 info = crop.getInfo();
		byte stage = crop.getStageCode();
		new ViewIconLoader(crop.getGrowth().getTrigger().getSeedItem().getDescription(), plantView.findViewById(R.id.gardenIcon), (byte) 0);
        ViewUtil.setTextById(plantView, R.id.gardenName, info.getName());
        ViewUtil.setTextById(plantView, R.id.cropName, crop.getGrowth().getTrigger().getProductItem().getName());
        ViewUtil.setTextById(plantView, R.id.cropCate, crop.getGrowth().getTrigger().getLocalizedName());
        ViewUtil.setRichText(plantView.findViewById(R.id.cropLevel), "#lv#" + TextFormatter.buildSmallNumberIcons(crop.getGrowth().getTrigger().getStage()));
        ViewUtil.setCropProgress(crop, plantView);
        ViewUtil.setTextById(plantView, R.id.precent,crop.getGrowthPercent() + "%");
        ViewUtil.show(plantView.findViewById(R.id.block));

		// Stage 6 uses the destroy icon and offers only go-farm; 5 the fade icon, remaining fixed
		// at 0, and receive; 4 the grown icon, remaining count, wither countdown and receive;
		// every other value takes the growing path.
		if (stage == 6) {
			ViewUtil.setBackgroundById(plantView,R.id.growIcon, R.drawable.destroy);
			ViewUtil.hideById(plantView,R.id.leftTime);
			ViewUtil.hideById(plantView,R.id.leftGains);
			ViewUtil.hideById(plantView,R.id.fadeLeftTime);
			ViewUtil.hide(recvButton);
			ViewUtil.hide(subSkillButton);
			ViewUtil.hide(mainSkillButton);
			ViewUtil.show(goFarmButton);
		} else if (stage == 5 ){
			ViewUtil.setBackgroundById(plantView,R.id.growIcon, R.drawable.fade);
			ViewUtil.setTextById(plantView,R.id.leftGains,"产" + crop.getGrowth().getMaxCount()+ "/剩" +  "0");
			ViewUtil.hideById(plantView,R.id.leftTime);
			ViewUtil.showById(plantView,R.id.leftGains);
			ViewUtil.hideById(plantView,R.id.fadeLeftTime);
			ViewUtil.show(recvButton);
			ViewUtil.hide(subSkillButton);
			ViewUtil.hide(mainSkillButton);
			ViewUtil.hide(goFarmButton);
		} else if (stage == 4) {
			ViewUtil.setBackgroundById(plantView,R.id.growIcon, R.drawable.grown);
			ViewUtil.setTextById(plantView,R.id.leftGains,"产" + crop.getGrowth().getMaxCount()+ "/剩" +  crop.getGrowth().getMinCount());
			ViewUtil.hideById(plantView,R.id.leftTime);
			ViewUtil.showById(plantView,R.id.leftGains);
			
			ViewUtil.showById(plantView,R.id.fadeLeftTime);
			ViewUtil.setTextById(plantView,R.id.fadeLeftTime, "枯萎剩余时间" + crop.getHarvestCountdown());
			ViewUtil.show(recvButton);
			ViewUtil.hide(subSkillButton);
			ViewUtil.hide(mainSkillButton);
			ViewUtil.hide(goFarmButton);
		} else {
			ViewUtil.setBackgroundById(plantView,R.id.growIcon, R.drawable.growing);
			ViewUtil.setTextById(plantView,R.id.leftTime,"剩" + crop.getElapsedText());
			// The rule for the current growth state picks the button: flag bit 3 shows the sub
			// skill from the rule's source category, otherwise bit 4 shows the main skill from its
			// target category; with neither, or with no rule, go-farm shows instead.
			ExchangeRule rule = crop.getGrowth().findTier(crop.getGrowth().getState());
			if (rule != null) {
				if (crop.getGrowth().isFlagBit3()) {
					ViewUtil.show(subSkillButton);
					// onClick casts this tag to Skill, so the tag is set whenever the button is
					// shown.
					subSkillButton.setTag(rule.getFrom().getCategory());
					subSkillButton.setText(rule.getFrom().getCategory().getName());
					ViewUtil.hide(mainSkillButton);
					ViewUtil.hide(goFarmButton);
				} else if (crop.getGrowth().isFlagBit4()) {
					ViewUtil.hide(subSkillButton);
					ViewUtil.show(mainSkillButton);
					mainSkillButton.setTag(rule.getTo().getCategory());
					mainSkillButton.setText(rule.getTo().getCategory().getName());
					ViewUtil.hide(goFarmButton);
				} else {
					ViewUtil.hide(subSkillButton);
					ViewUtil.hide(mainSkillButton);
					ViewUtil.show(goFarmButton);
				}
			} else {
				ViewUtil.hide(subSkillButton);
				ViewUtil.hide(mainSkillButton);
				ViewUtil.show(goFarmButton);
			}
			// Receive stays hidden on the growing path; only stages 4 and 5 offer it.
			ViewUtil.hide(recvButton);
			ViewUtil.showById(plantView,R.id.leftTime);
			ViewUtil.hideById(plantView,R.id.fadeLeftTime);
			ViewUtil.hideById(plantView,R.id.leftGains);
		}
	}

	/**
	 * Posts the same runnable one second out; GardenRefreshRunnable calls this after each tick to
	 * keep the loop going.
	 */
	public final void scheduleRefresh() {
		plantView.postDelayed(refreshTask, 1000);
	}

}
