/*
 * Shows the player's houses one at a time as a row of decoration slots, lets the player pick a
 * slot for a pending decoration, and pages between houses with slide animations. showItemMode
 * stores the item and the mode, takes the first house from GameData.slots when no house is
 * current, and then calls refreshHouse, which rebuilds the slot views through fillSlots and
 * addSlot. A tap on a slot goes to HouseSlotClickListener, which refills the slots with
 * previewImage at the chosen position and shows confirmButtons. The OK button reads previewImage's
 * child index back as the slot number and starts UseDecorTask or UninstallDecorTask. Paging sets
 * slideDirection and plays an out animation; onAnimationEnd then moves currentHouse and plays the
 * matching in animation.
 */
package com.branelia.fruit.ui.friend;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.branelia.fruit.Dimens;
import com.branelia.fruit.R;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.image.Callback;
import com.branelia.fruit.image.ViewIconLoader;
import com.branelia.fruit.model.ItemTemplate;
import com.branelia.fruit.model.PlantInstance;
import com.branelia.fruit.model.UserBuilding;
import com.branelia.fruit.ui.DragLayout;
import com.branelia.fruit.ui.picker.SelectView;
import com.branelia.fruit.util.ImageEffects;
import com.branelia.fruit.util.LayoutPositions;
import com.branelia.fruit.util.ViewUtil;

import java.util.List;

public final class HouseDecorPage extends MapPanel implements View.OnClickListener, View.OnTouchListener,
											Animation.AnimationListener, Callback {

	private ViewGroup rootView;
	
	private DragLayout dragLayout;
	
	/**
	 * Holds one child per slot, each added at its own slot index, so a child's position equals its
	 * slot number; okButton relies on this through indexOfChild(previewImage).
	 */
	ViewGroup contentView;
	
	private ViewGroup buttonGroup;
	
	private Button prevButton,nextButton;
	
	private Button hideMainButton;
	
	/**
	 * Shown after a slot is tapped and hidden on cancel, on house switching and after a successful
	 * use; it is package-visible so HouseSlotClickListener and UseDecorTask can toggle it.
	 */
	ViewGroup confirmButtons;
	
	private Button okButton;
	
	private Button cancelButton;
	/**
	 * 使用装饰品项目的实例
	 */
	PlantInstance pendingItem;
	/**
	 * 当前主建筑的实例
	 */
	UserBuilding currentHouse;
	
	private HouseSlotClickListener slotClickListener;
	
	private TextView titleView;
	
	private View switchButton;
	
	private SelectView houseSwitcher;
	
	/**
	 * Set in initViews to the drag area's height and passed with slotTop to
	 * LayoutPositions.layoutAbove for every slot.
	 */
	private int slotHeight;
	
	private int slotTop;
	
	/**
	 * Taken from GameData.slots only while no house is current; its order sets the paging order
	 * and the order of the index dots.
	 */
	private List houses;
	
	private Animation pushLeftOut,pushRightOut;
	
	/**
	 * 1 after prevButton or a leftward drag, -1 after nextButton or a rightward drag, 0 before any
	 * paging; onAnimationEnd reads it to choose the next house and the in animation.
	 */
	private int slideDirection = 0;
	
	/**
	 * Cleared on each ACTION_DOWN and set once a drag passes the threshold, so one gesture starts
	 * at most one slide.
	 */
	private boolean swipeStarted = false;
	
	private ViewGroup indexContainer;
	
	/**
	 * A single view showing the pending item dimmed; fillSlots puts it into the tapped slot in
	 * place of that slot's normal image.
	 */
	ImageView previewImage;

	private boolean uninstallMode = false;
	
	/**
	 * Adds one ImageView per entry of getSlotOccupants and puts previewImage at hideSlotIndex; -1
	 * matches no slot, so every slot is drawn normally. Callers clear contentView first, because
	 * addSlot inserts each view at its slot index.
	 */
	void fillSlots(final int hideSlotIndex) {
		ImageView slot;
		ItemTemplate[] currentSlotItems =
							currentHouse.getSlotOccupants();
		for(int i = 0;i < currentSlotItems.length;i++) {
			if(i == hideSlotIndex) {
				addSlot(i, previewImage);
			} else {
				// Empty slots keep empty_base; occupied slots get the occupant's image below.
				Drawable slotImage = activity.getDrawableById(R.drawable.empty_base);
				if(currentSlotItems[i] != null) {
					if(i == 4) {//主建筑
						// The main building slot stays empty_base while hideMainButton's tag is
						// true, so a hidden main building stays hidden when the slots are
						// refilled.
						if(!(Boolean)hideMainButton.getTag()) {
							slotImage = activity.loadDrawable(currentSlotItems[i].getDescription());
						}
					} else {
						slotImage = activity.loadDrawable(currentSlotItems[i].getDescription());
						// In uninstall mode, the slot that holds pendingItem in this house is
						// drawn empty. GameData.findSlot returns the house at [0] and the slot
						// index at [1].
						if(uninstallMode) {
							//如果在卸下模式
							Object[] data = GameData.findSlot(pendingItem);
							if(data != null) {
								UserBuilding targetHouse =
												(UserBuilding)data[0];
								int slotIndex = (Integer)data[1];
								//如果待卸下的装饰品就在当前房子的这个装饰位上
								if(
									currentHouse.getKey() == targetHouse.getKey()&&
									slotIndex == i
								) {
									slotImage = activity.getDrawableById(R.drawable.empty_base);
								}
							}
						}
					}
				}
				slot = new ImageView(activity.getContext());
				// When loadDrawable gives null, ViewIconLoader fetches the occupant's image onto
				// the slot instead.
				if(slotImage != null) {
					slot.setBackgroundDrawable(slotImage);
				} else {
					new ViewIconLoader(
										currentSlotItems[i].getDescription(),
										slot,(byte) 0
										);
				}
				addSlot(i, slot);
			}
		}
		
	}
	
	/**
	 * Tags the view with its slot index, which HouseSlotClickListener reads back. The slot equal
	 * to getBuilding().getSlot() gets no click listener, so it cannot be picked as a target. The
	 * slot's background at call time is passed to layoutAbove for positioning.
	 */
	private void addSlot(final int slotIndex,final ImageView slot) {
		slot.setTag(slotIndex);
		slot.setClickable(true);
		if(currentHouse.getBuilding().getSlot() != slotIndex) {
			slot.setOnClickListener(slotClickListener);
		}
		contentView.addView(slot, slotIndex, 
				LayoutPositions.layoutAbove(
								slotIndex, slot.getBackground(), 
								slotHeight, 
								slotTop
						)
				);
	}
	
	/**
	 * 重新填充当前页
	 */
	final void refreshHouse() {
		currentHouse = (UserBuilding)titleView.getTag();
		titleView.setText(currentHouse.getBuilding().getName()+"    LV:"+(int)currentHouse.getBuilding().getLevel2());
		contentView.removeAllViews();
		hideMainButton.setTag(false);
		hideMainButton.setText("主建筑隐藏");
		fillSlots(-1);
	}
	/**
	 * 显示当前拥有的建筑索引
	 */
	private void refreshIndex() {
		// Builds one dot per owned house and checks the dot at currentHouse's position.
		indexContainer.removeAllViews();
		/**
		 * 拥有的建筑的个数
		 */
		int size = houses.size();
		/**
		 * 当前显示建筑在拥有的建筑中的索引
		 */
		int currentIndex = houses.indexOf(currentHouse);
		ImageView indexImage;
		for(int i = 0;i < size;i++) {
			indexImage = new ImageView(GameContext
									.getInstance()
									.getContext()
							);
			if(i == currentIndex) {
				indexImage.setBackgroundResource(R.drawable.house_index_checked);
			} else {
				indexImage.setBackgroundResource(R.drawable.house_index_unchecked);
			}
			indexContainer.addView(indexImage);
		}
		// The width is 71dp per dot plus 20dp, centred on the screen. For example, 3 houses at
		// density 1.5 give 3*106.5+30 = 349.5, truncated to 349 pixels.
		int indexContainerWidth = (int) (size * (71F * GameContext.density) + 20F * GameContext.density);
		AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams)indexContainer.getLayoutParams();
		layoutParams.width = indexContainerWidth;
		layoutParams.x = (GameContext.screenWidth - layoutParams.width)/2;
		indexContainer.setLayoutParams(layoutParams);
	}

	@Override
	protected final void initViews() {
		rootView = (ViewGroup) activity.getViewAt(R.layout.set_deco);
		activity.hideView(rootView);
		ViewUtil.layoutWithFooter(rootView);
		previewImage = new ImageView(activity.getContext());
		//主显示区
		indexContainer = (ViewGroup) rootView.findViewById(R.id.indexView);
		dragLayout = (DragLayout) rootView.findViewById(R.id.contentBg);
		contentView = (ViewGroup) rootView.findViewById(R.id.content);
		hideMainButton = bindButton(R.id.hideMain, this);
		//确认界面
		confirmButtons = (ViewGroup) rootView.findViewById(R.id.confirmBts);
		okButton = bindButton(R.id.putOK,this);
		cancelButton = bindButton(R.id.putCancel, this);
		ViewUtil.hide(confirmButtons);
		//标题区
		titleView = (TextView) rootView.findViewById(R.id.houseTitle);
		switchButton = rootView.findViewById(R.id.switchBt);
		switchButton.setOnClickListener(this);
		
		slotClickListener = new HouseSlotClickListener(this);
		houseSwitcher = new SelectView(titleView, this);
		
		dragLayout.setLongClickable(true);
		dragLayout.setOnTouchListener(this);
		
		buttonGroup = (ViewGroup) rootView.findViewById(R.id.buttonGroup);
		prevButton = (Button) rootView.findViewById(R.id.preBt);
		prevButton.setOnClickListener(this);
		
		nextButton = (Button) rootView.findViewById(R.id.nextBt);
		nextButton.setOnClickListener(this);
		
		int contentWidth = (int)(480f * GameContext.density);
		int contentHeight =  (int)(1052f * GameContext.density);
		
		AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) dragLayout.getLayoutParams();
		// The drag area is centred horizontally. Setting y to screenHeight minus its height aligns
		// its bottom edge with the screen bottom, so y is negative when the area is taller than
		// the screen.
		layoutParams.x = (GameContext.screenWidth - contentWidth)/2;
		layoutParams.y = GameContext.screenHeight - contentHeight;
		layoutParams.width = contentWidth;
		layoutParams.height = contentHeight;
		dragLayout.setLayoutParams(layoutParams);
		
		layoutParams = (AbsoluteLayout.LayoutParams) confirmButtons.getLayoutParams();
		layoutParams.x = 0;
		layoutParams.y = (int) (GameContext.contentHeight - 50f * GameContext.density);
		confirmButtons.setLayoutParams(layoutParams);
		
		layoutParams = (AbsoluteLayout.LayoutParams) indexContainer.getLayoutParams();
		layoutParams.y = 
		(int) (GameContext.contentHeight -  (90f * GameContext.density) + (15f * GameContext.density));
		indexContainer.setLayoutParams(layoutParams);
		
		layoutParams = (AbsoluteLayout.LayoutParams) buttonGroup.getLayoutParams();
		layoutParams.y = (GameContext.contentHeight/2);
		buttonGroup.setLayoutParams(layoutParams);
		
		slotHeight = contentHeight;
		slotTop = (int) (63f * GameContext.density);
		
	}

	@Override
	protected final void onClose() {
	}

	@Override
	protected final void onOpen() {
	}
	/**
	 * 初始化房屋的显示
	 */
	public final void showItem(final PlantInstance item) {
		showItemMode(item, false);
	}
	/**
	 * 初始化房屋的显示
	 */
	public final void showItemMode(final PlantInstance item,final boolean uninstallMode) {
		this.uninstallMode = uninstallMode;
		pendingItem = item;
		if(currentHouse == null) {
			houses = GameData.slots;
			if(houses == null || houses.size() == 0) {
				activity.setStringFlag("请先购买房屋", false);
				return;
			}
			currentHouse = (UserBuilding)houses.get(0);
			refreshIndex();
		}
		// The preview image is loaded and dimmed before any slot is tapped.
		new ViewIconLoader(item.getTemplate().getDescription(),
					previewImage, (byte) 0);
		ImageEffects.applyDim(previewImage);
		titleView.setTag(currentHouse);
		refreshHouse();
		// Both out animations are reloaded on each call and report to onAnimationEnd.
		pushLeftOut = AnimationUtils.loadAnimation(activity.getContext(), R.anim.push_left_out);
		pushLeftOut.setAnimationListener(this);
		pushRightOut = AnimationUtils.loadAnimation(activity.getContext(), R.anim.push_right_out);
		pushRightOut.setAnimationListener(this);
		open();
	}

	@Override
	public final void onComplete() {
			refreshHouse();
			refreshIndex();
	}

	@Override
	protected final View getRootView() {
		return rootView;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// houses stays null until showItemMode has found at least one house.
		if(houses != null) {
			int currentIndex = houses.indexOf(currentHouse);
			/**
			 * 建筑物的总数
			 */				
			int size = houses.size();
			int toIndex =  currentIndex;
			if(slideDirection == 1) {
				if(currentIndex == size - 1) {
					//如果是最后一个
					toIndex = 0;
				} else {
					toIndex = currentIndex + 1;
				}
			} else if(slideDirection == -1) {
				if(currentIndex == 0) {
					toIndex = size - 1;
				} else {
					toIndex = currentIndex - 1;
				}
			}
			if(currentIndex != toIndex) {
				ImageView indexImage = (ImageView) indexContainer.
											getChildAt(currentIndex);
				if(indexImage != null) {
					indexImage.setBackgroundResource(R.drawable.house_index_unchecked);
				}
				ImageView nextIndexImage = (ImageView) indexContainer.
							getChildAt(toIndex);
				if(nextIndexImage != null) {
					nextIndexImage.setBackgroundResource(R.drawable.house_index_checked);
				}
			}
			//显示下一个
			currentHouse = (UserBuilding) houses.get(toIndex);
			titleView.setTag(currentHouse);
			refreshHouse();
			if(slideDirection == 1) {
				// The in animation enters from the side opposite to where the out animation left.
				contentView.startAnimation(
						AnimationUtils
						.loadAnimation(
										activity
										.getContext()
																, R.anim.push_left_in)
										);
			} else if(slideDirection == -1) {
				contentView.startAnimation(
						AnimationUtils
						.loadAnimation(
										activity
										.getContext()
																, R.anim.push_right_in)
										);
			}
		}
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {}

	@Override
	public final void onAnimationStart(Animation animation) {}

	@Override
	public final void onClick(final View v) {
		// Swaps the main building slot in place for a new view showing the building or empty_base,
		// then flips the tag. The tag is true while the building is hidden.
		if(v == hideMainButton) {
			boolean isHiding = (Boolean)hideMainButton.getTag();
			byte flags = currentHouse.getBuilding().getSlot();
			ItemTemplate[] currentSlotItems =
							currentHouse.getSlotOccupants();
			ImageView iv = new ImageView(activity.getContext());
			// removeViewAt and then addSlot at the same index keep each child's position equal to
			// its slot number.
			contentView.removeViewAt(flags);
			if (isHiding) {
				hideMainButton.setText("主建筑隐藏");
				iv.setBackgroundDrawable(
							activity.loadDrawable(
												currentSlotItems[flags].getDescription())
						);
			} else {
				hideMainButton.setText("主建筑显示");
				iv.setBackgroundResource(R.drawable.empty_base);
			}
			addSlot(flags, iv);
			hideMainButton.setTag(!isHiding);
		}else if(v == switchButton) {
			houseSwitcher.populate(GameData.slots);
			ViewUtil.hide(confirmButtons);
		}else if(v == okButton) {
			// The preview's child index is the chosen slot; -1 means no slot has been tapped, and
			// then nothing happens.
			int slotIndex = contentView.indexOfChild(previewImage);
			if(slotIndex != -1) {
				if(uninstallMode) {
					new UninstallDecorTask(this, slotIndex).start();
				} else {
					new UseDecorTask(this, slotIndex).start();
				}
			}
		}else if(v == cancelButton) {
			// Cancelling removes the preview by rebuilding every slot normally.
			contentView.removeAllViews();
			fillSlots(-1);
			ViewUtil.hide(confirmButtons);
		}else if(v == prevButton) {
			slideDirection = 1;
			contentView.startAnimation(pushLeftOut);
		}else if(v == nextButton) {
			slideDirection = -1;
			contentView.startAnimation(pushRightOut);
		}
		
	}

	@Override
	public final boolean onTouch(final View v, final MotionEvent event) {
		int action = event.getAction();
		int rawX = (int) event.getRawX();
		// Fires once per gesture, on the first move event past one cellSize from the down point. A
		// drag to the left gives deltaX > 0, which means direction 1.
		if(action == MotionEvent.ACTION_DOWN) {
			swipeStarted = false;
		}
		if(action == MotionEvent.ACTION_MOVE && !swipeStarted) {
			int deltaX = dragLayout.getDownX() - rawX;
			if(deltaX > Dimens.cellSize) {
				swipeStarted = true;
				slideDirection=1;
				contentView.startAnimation(pushLeftOut);
			} else if (deltaX < -Dimens.cellSize) {
				swipeStarted = true;
				slideDirection=-1;
				contentView.startAnimation(pushRightOut);
			}
		}
		return true;
	}

}
