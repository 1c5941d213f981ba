/*
 * Static helpers that fill Android views from the game's user, building and crop models and change
 * views' visibility, size, background, progress bars and slide-in animations. Most binding helpers
 * look up a child by resource id and pass the value to setText or setBackground, which skip a
 * missing view or a null value and keep the old content. Text that may carry #name# tags goes
 * through appendRichText, which mixes HTML fragments with inline image spans whose drawables
 * GameContext loads by name. The layout helpers place views inside AbsoluteLayout parents using
 * GameContext's screen width and content height as they are at call time. setProgress is shared by
 * the user experience bars and the crop growth bar. The class keeps no state apart from its public
 * static fields.
 */
package com.branelia.fruit.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branelia.fruit.R;
import com.branelia.fruit.cache.GameData;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.image.AvatarIconLoader;
import com.branelia.fruit.image.NearbyAddressLoader;
import com.branelia.fruit.image.ViewIconLoader;
import com.branelia.fruit.model.Building;
import com.branelia.fruit.model.Crop;
import com.branelia.fruit.model.Mission;
import com.branelia.fruit.model.UserInfo;

public final class ViewUtil {

	public static final String EMPTY = "";

	/** The farm header's layout to restore when its panel opens again; none is kept yet. */
	public static ViewGroup.LayoutParams headerLayout;

	/**
	 * Edge codes accepted by animateIn: each names the screen edge the view slides in from, and a
	 * byte outside these four makes animateIn return without animating.
	 */
	public static byte ALIGN_LEFT = 0;

	public static byte ALIGN_TOP = 1;

	public static byte ALIGN_RIGHT = 2;

	public static byte ALIGN_BOTTOM = 3;

	/**
	 * Compares by reference, not equals, so only the same view instance matches; returns -1 when
	 * it is absent, including for an empty array.
	 */
	public static int indexOfView(View[] views, View view) {
		for (int i = 0; i < views.length; i++) {
			if (views[i] == view) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * Returns an empty string for a null page, a missing id or a view that is not a TextView, so
	 * callers can test the result without null checks; otherwise the text is trimmed.
	 */
	public static String getTextById(View page, int id) {
		String text;
		if (page == null) {
			text = "";
		} else {
			View view = page.findViewById(id);
			text = (view == null ? "" : (!(view instanceof TextView) ? ""
					: ((TextView) view).getText().toString().trim()));
		}
		return text;
	}

	public static void show(View view) {
		if (view != null) {
			view.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Does nothing unless the view is currently shown, because its width, height and on-screen
	 * location supply the animation's values. The four TranslateAnimation arguments are from-x,
	 * to-x, from-y and to-y offsets, here filled with screen coordinates. For ALIGN_LEFT, x runs
	 * from minus the view's width to its screen x while y stays fixed. ALIGN_RIGHT and
	 * ALIGN_BOTTOM start from the screen width or height instead.
	 */
	public static void animateIn(View view, byte orientation) {
		if (view.isShown()) {
			int[] XY = new int[2];
			view.getLocationOnScreen(XY);

			TranslateAnimation animation = null;
			if (orientation == ALIGN_LEFT) {
				animation = new TranslateAnimation(0 - view.getWidth(), XY[0],
						XY[1], XY[1]);
			} else if (orientation == ALIGN_TOP) {
				animation = new TranslateAnimation(XY[0], XY[0], 0
						- view.getHeight(), XY[1]);
			} else if (orientation == ALIGN_RIGHT) {
				animation = new TranslateAnimation(GameContext.screenWidth, XY[0],
						XY[1], XY[1]);
			} else if (orientation == ALIGN_BOTTOM) {
				animation = new TranslateAnimation(XY[0], XY[0],
						GameContext.screenHeight, XY[1]);
			} else {
				return;
			}

			// The slide lasts 200 milliseconds.
			animation.setDuration(200);
			view.startAnimation(animation);
		}
	}

	/**
	 * Clamps value to total first, so the bar never grows past its track. The full width is the
	 * intrinsic width of the parent's background, and the front image takes the same fraction of
	 * it. With a 200 px track, value 30 and total 120, the width becomes 200*30/120 = 50. A total
	 * of zero shows the bar full.
	 */
	public static void setProgress(View userExpBar, int value, int total) {
		if (value > total) {
			value = total;
		}
		if (userExpBar != null) {
			ImageView progressFront = (ImageView) userExpBar
					.findViewById(R.id.progress_front);
			if (progressFront != null) {
				int fullWidth = (((ViewGroup) progressFront.getParent())
						.getBackground()).getIntrinsicWidth();

				int actualWidth = total != 0 ? (fullWidth * value) / total
						: fullWidth;
				ViewGroup.LayoutParams params = progressFront.getLayoutParams();
				params.width = actualWidth;
				progressFront.setLayoutParams(params);
				progressFront.invalidate();
			}

		}
	}

	public static void setTextById(View parent, int id, Object text) {
		if (parent != null) {
			View view = parent.findViewById(id);
			setText(view, text);
		}
	}

	/**
	 * Writes any non-null object through its toString, so Integer and Byte values from the models
	 * can be passed straight in. Null views, null values and views that are not TextViews are left
	 * untouched and keep their previous text.
	 */
	public static void setText(View view, Object text) {
		if (view == null || text == null) {
			return;
		}

		if (view instanceof TextView) {
			TextView v = (TextView) view;
			if (v != null && text != null) {
				if (text instanceof String) {
					v.setText((String) text);
				} else {
					v.setText(text.toString());
				}
			}
		}
	}

	/**
	 * Clears the text, then rebuilds it through appendRichText so #name# image tags are expanded.
	 * The view is cast to TextView without a check.
	 */
	public static void setRichText(View view, String text) {
		if (view == null || text == null) {
			return;
		}

		TextView v = (TextView) view;
		v.setText("");
		appendRichText(v, text);
	}

	/**
	 * Sizes the group's first child, a LinearLayout, from its first two children's backgrounds:
	 * the width is the sum of both intrinsic widths and the height the sum of both heights. The
	 * LinearLayout is then centred horizontally on the screen with its bottom edge at the content
	 * height. This needs its layout params to be AbsoluteLayout params.
	 */
	public static void layoutBubble(ViewGroup group) {
		LinearLayout view = (LinearLayout) group.getChildAt(0);

		View child0 = view.getChildAt(0);
		int w0 = child0.getBackground().getIntrinsicWidth();
		int h0 = child0.getBackground().getIntrinsicHeight();

		View child1 = view.getChildAt(1);
		int w1 = child1.getBackground().getIntrinsicWidth();
		int h1 = child1.getBackground().getIntrinsicHeight();

		int w = w0 + w1;
		int h = h1 + h0;

		AbsoluteLayout.LayoutParams viewParams = (AbsoluteLayout.LayoutParams) view
				.getLayoutParams();
		viewParams.x = (GameContext.screenWidth - w) / 2;
		viewParams.y = GameContext.contentHeight - h;
		viewParams.width = w;
		viewParams.height = h;
		view.setLayoutParams(viewParams);
	}

	/**
	 * Hides every direct child, then shows the view with viewId, which findViewById may find at
	 * any depth. If that view is nested inside another child, its ancestor stays gone, so it still
	 * does not appear.
	 */
	public static void showOnly(ViewGroup group, int viewId) {
		int childCount = group.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = group.getChildAt(i);
			if (child != null) {
				child.setVisibility(View.GONE);
			}
		}
		View v = group.findViewById(viewId);
		if (v != null) {
			v.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Splits the message at pairs of # marks. Text before a tag goes through Html.fromHtml, and
	 * the name inside becomes an image span drawn over the literal "#name#" text. The loop then
	 * starts again on what follows. For "a#coin#b" it appends "a", the coin image and then "b". A
	 * lone # with no partner stays as text, and a tag whose drawable does not load is dropped.
	 * Each fragment is parsed as HTML on its own.
	 */
	public static void appendRichText(TextView view, String msg) {
		if (view == null || msg == null) {
			return;
		}

		StringBuilder text = new StringBuilder(msg);
		while (true) {
			int start = text.indexOf("#");
			int end;
			if (start != -1) {
				end = text.indexOf("#", start + 1);
			} else {
				end = -1;
			}

			// does not contain id tags
			if (start == -1 || end == -1) {
				view.append(Html.fromHtml(text.toString()));
				return;
			}

			view.append(Html.fromHtml(text.substring(0, start)));
			String key = text.substring(start + 1, end);

			boolean noScale = false;
			// A leading ! keeps the image at its intrinsic size, so "#!coin#" loads "coin"
			// unscaled.
			if (key.length() > 0 && key.charAt(0) == '!') {
				key = key.substring(1, key.length());
				noScale = true;
			}

			String id = "#" + key + "#";
			Drawable drawable = GameContext.getInstance().loadDrawable(key);
			if (drawable != null) {
				int w = drawable.getIntrinsicWidth();
				int h = drawable.getIntrinsicHeight();
				// Images wider than 60 density units are shrunk to 40 units wide with the same
				// aspect ratio. At density 2, a 200x100 image becomes 80x40.
				if (w > 60 * GameContext.density && !noScale) {
					h = (int) (h * (40 * GameContext.density) / w);
					w = (int) (40 * GameContext.density);
				}

				drawable.setBounds(0, 0, w, h);
				ImageSpan span = new ImageSpan(drawable,
						ImageSpan.ALIGN_BOTTOM);
				SpannableString string = new SpannableString(id);
				string.setSpan(span, 0, id.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				view.append(string);
			}
			// Moves past the closing # so the deleted prefix includes the whole tag and the next
			// search starts after it.
			end++;
			text.delete(0, end);
		}
	}

	/**
	 * Fills a user card. The avatar view is given to a new AvatarIconLoader that is not kept, text
	 * fields go through setText, and the experience bar is sized from exp over levelUpExp through
	 * setProgress.
	 */
	public static void bindUserCard(UserInfo user, View page) {
		ImageView icon = (ImageView) page.findViewById(R.id.userIcon);
		new AvatarIconLoader(user, icon);

		TextView text = (TextView) page.findViewById(R.id.userName);
		ViewUtil.setText(text, user.getNickname());

		text = (TextView) page.findViewById(R.id.userMoney);
		ViewUtil.setText(text, user.getMoney());

		text = (TextView) page.findViewById(R.id.userAmount);
		ViewUtil.setText(text, user.getRegards());

		text = (TextView) page.findViewById(R.id.userLevel);
		ViewUtil.setText(text, user.getLevel());

		text = (TextView) page.findViewById(R.id.userRank);
		ViewUtil.setText(text, user.getRank());

		Byte farmerLeft = user.getFarmerLeft();
		if (page != null) {
			setText(page.findViewById(R.id.userFarmerLeft), farmerLeft);
		}

		Byte farmerTotal = user.getFarmerTotal();
		if (page != null) {
			setText(page.findViewById(R.id.userFarmerTotal), farmerTotal);
		}

		setProgress(page.findViewById(R.id.userExpBar), user.getExp(), user.getLevelUpExp());
	}

	/**
	 * Binds a building row. The icon view is given to a ViewIconLoader, and the description goes
	 * through appendRichText so #name# image tags in it are expanded. Fields whose views are
	 * missing are skipped.
	 */
	public static void bindBuilding(Building building, View view) {
		new ViewIconLoader(building.getIcon(), view
				.findViewById(R.id.houseIcon), (byte) 0);
		String name = building.getName();
		if (view != null) {
			View nameText = view.findViewById(R.id.houseName);
			setText(nameText, name);
		}

		Integer price = building.getLevel();
		if (view != null) {
			View priceText = view.findViewById(R.id.housePrice);
			setText(priceText, price);
		}

		View descView = view.findViewById(R.id.houseDesc);
		String desc = building.getIconName();

		if (descView != null && desc != null) {
			TextView v = (TextView) descView;
			v.setText("");
			appendRichText(v, desc);
		}

		Byte level = building.getLevel2();
		if (view != null) {
			View levelText = view.findViewById(R.id.houseLevel);
			setText(levelText, level);
		}
	}

	/**
	 * Builds one detail line: the product name with its grade, then, for a mature crop, the max
	 * and min counts of its growth mission, or else the crop's elapsed text. The two isMature
	 * checks are exclusive, so exactly one of these parts is added. The location view is given to
	 * a NearbyAddressLoader with the crop position as a Long.
	 */
	public static void bindCrop(Crop crop, View view) {
		StringBuilder builder = new StringBuilder();
		Mission mission = crop.getGrowth();
		builder.append(mission.getTrigger().getProductItem().getName()).append("(").append(
				mission.getTrigger().getGrade()).append("级) ");
		if (crop.isMature()) {
			builder.append("产").append(mission.getMaxCount());
			builder.append("(剩").append(mission.getMinCount()).append(")");
		}
		if (!crop.isMature()) {
			builder.append("剩余").append(crop.getElapsedText());
		}

		String farmState = crop.getStageName();
		if (view != null) {
			View stateText = view.findViewById(R.id.farmState);
			setText(stateText, farmState);
		}

		String detail = builder.toString();
		if (view != null) {
			View detailText = view.findViewById(R.id.farmDetail);
			setText(detailText, detail);
		}

		new NearbyAddressLoader(view
				.findViewById(R.id.farmLocation), Long.valueOf(crop.getPosition()));
	}

	/**
	 * The button at index gets bgs[1] and textAttrs[0], and every other button gets bgs[0] and
	 * textAttrs[1]; each textAttrs row holds a colour, then a text size. An index outside the
	 * array leaves no button selected. btnTitles must be at least as long as btns.
	 */
	public static void updateButtons(Button[] btns, int[] bgs,
			String[] btnTitles, int index, int[][] textAttrs) {
		for (int i = 0; i < btns.length; i++) {
			if (i == index) {
				btns[i].setBackgroundResource(bgs[1]);
				btns[i].setText(btnTitles[i]);
				btns[i].setTextColor(textAttrs[0][0]);
				btns[i].setTextSize(textAttrs[0][1]);
			} else {
				btns[i].setBackgroundResource(bgs[0]);
				btns[i].setText(btnTitles[i]);
				btns[i].setTextColor(textAttrs[1][0]);
				btns[i].setTextSize(textAttrs[1][1]);
			}
		}
	}

	/**
	 * Sets each image before touching its drawable, so the filter and padding apply to the new
	 * image. The focused button gets bgs[1], the brighten filter and focusPadding. The others get
	 * bgs[0], no filter and nofocusPadding. Paddings are ordered left, top, right, bottom.
	 */
	public static void updateImageButtons(ImageButton[] btns, int[] imgs,
			int[] bgs, int index, int[] focusPadding, int[] nofocusPadding) {
		for (int i = 0; i < btns.length; i++) {
			btns[i].setImageResource(imgs[i]);
			if (i == index) {
				btns[i].setBackgroundResource(bgs[1]);
				btns[i].getDrawable().setColorFilter(
						ImageEffects.brightenFilter);
				btns[i].setPadding(focusPadding[0], focusPadding[1],
						focusPadding[2], focusPadding[3]);
			} else {
				btns[i].setBackgroundResource(bgs[0]);
				btns[i].getDrawable().clearColorFilter();
				btns[i].setPadding(nofocusPadding[0], nofocusPadding[1],
						nofocusPadding[2], nofocusPadding[3]);
			}
			btns[i].invalidate();
		}
	}

	public static void hide(View view) {
		if (view != null) {
			view.setVisibility(View.GONE);
		}
	}

	/** Sets the size before an async icon arrives; params the view already has keep their type. */
	public static void setSize(View view, int width, int height) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params == null) {
			view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
		} else {
			params.width = width;
			params.height = height;
			view.setLayoutParams(params);
		}
	}

	/**
	 * Uses MATCH_PARENT on both axes through setSize.
	 */
	public static void fillParent(View view) {
		setSize(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	/** Removes the background, which setBackground leaves as it is for null. */
	public static void clear(View view) {
		view.setBackgroundDrawable(null);
	}

	/** Check marks and toggles show their state through the selected state. */
	public static void select(View parent, int id) {
		parent.findViewById(id).setSelected(true);
	}

	public static void deselect(View parent, int id) {
		parent.findViewById(id).setSelected(false);
	}

	/** Puts an animated view back to rest. */
	public static void reset(View view) {
		view.clearAnimation();
	}

	/**
	 * Starts the radar animation loaded from resources; stopAnimation or reset clears it.
	 */
	public static void startAnimation(View view) {
		view.startAnimation(AnimationUtils.loadAnimation(view.getContext(), R.anim.radar));
	}

	public static void stopAnimation(View view) {
		view.clearAnimation();
	}

	/** Puts a view back to the given layout, or only lays it out again without one. */
	public static void applyLayout(View view, ViewGroup.LayoutParams params) {
		view.clearAnimation();
		if (params != null) {
			view.setLayoutParams(params);
		} else {
			view.requestLayout();
		}
	}

	public static void showById(View parent, int id) {
		View view = parent.findViewById(id);
		if (view != null) {
			view.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Shrinks the view only when its background is larger than the box on either axis, keeping the
	 * background's aspect ratio; smaller backgrounds leave the layout as it is. It first tries
	 * full height and falls back to full width. A 300x200 background in a 150x150 box gives a
	 * width of 225, which is too wide, so the result is 150x100.
	 */
	public static void fitBackground(View view, int width, int height) {
		int bgWidth = view.getBackground().getIntrinsicWidth();
		int bgHeight = view.getBackground().getIntrinsicHeight();

		if (bgWidth > width || bgHeight > height) {// need adjustment
			ViewGroup.LayoutParams params = view.getLayoutParams();
			if (params == null) {
				params = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
			}
			int adjustedWidth = (bgWidth * height) / bgHeight;
			if (adjustedWidth > width) {
				height = (bgHeight * width) / bgWidth;
			} else {
				width = adjustedWidth;
			}
			params.width = width;
			params.height = height;
			view.setLayoutParams(params);
		}
	}

	public static void setBackgroundById(View parent, int id, Object bg) {
		if (parent != null) {
			View view = parent.findViewById(id);
			setBackground(view, bg);
		}
	}

	/**
	 * Chooses the source by runtime type: an Integer is a drawable resource id, a String is a
	 * drawable name for loadDrawable, a Drawable is used directly, and a Bitmap is wrapped with
	 * the app's resources. A null value or any other type leaves the background unchanged.
	 */
	public static void setBackground(View view, Object bg) {
		if (view == null || bg == null) {
			return;
		}

		if (bg instanceof Integer) {
			view
					.setBackgroundDrawable(GameContext.getInstance()
							.getDrawableById(((Integer) bg).intValue()));
		}

		if (bg instanceof String) {
			view.setBackgroundDrawable(GameContext.getInstance()
					.loadDrawable((String) bg));
		}

		if (bg instanceof Drawable) {
			view.setBackgroundDrawable((Drawable) bg);
		}

		if (bg instanceof Bitmap) {
			view.setBackgroundDrawable(new BitmapDrawable(GameContext.getInstance()
					.getResources(), (Bitmap) bg));
		}
	}

	public static void setProgressFromUser(UserInfo user, View view) {
		setProgress(view, user.getExp(), user.getLevelUpExp());
	}

	/**
	 * Treats the growth percent as a value out of 100, so 35 fills 35% of the bar.
	 */
	public static void setCropProgress(Crop crop, View progressView) {
		setProgress(progressView, crop.getGrowthPercent(), 100);
	}

	public static void makeInvisible(View page) {
		if (page != null) {
			page.setVisibility(View.INVISIBLE);
		}
	}

	public static void hideById(View parent, int id) {
		View view = parent.findViewById(id);
		if (view != null) {
			view.setVisibility(View.GONE);
		}
	}

	/**
	 * Fills the full profile page. Gender, province and blood type become text through GameContext
	 * dictionaries, while city and home city pass the province value itself as the dictionary
	 * argument. The binding section is shown only when the user equals GameData.player and is
	 * hidden otherwise.
	 */
	public static void bindUserProfile(UserInfo user, View view) {
		View face = view.findViewById(R.id.userIcon);
		new AvatarIconLoader(user, face);

		Integer number = user.getId();
		if (view != null) {
			setText( view.findViewById(R.id.userID), number);
		}

		String name = user.getNickname();
		if (view != null) {
			setText( view.findViewById(R.id.userName), name);
		}

		String mustBe = GameContext.getDictText(user.getGender(),
				GameContext.sexDict);
		if (view != null) {
			setText( view.findViewById(R.id.userSex), mustBe);
		}

		number = user.getBirthday();
		if (view != null) {
			setText( view.findViewById(R.id.userBirthday), number);
		}

		mustBe = GameContext.getDictText(user.getProvince(),
				GameContext.provinceDict);
		if (view != null) {
			setText( view.findViewById(R.id.userProvince), mustBe);
		}

		mustBe = GameContext.getDictText(user.getCity(),
				user.getProvince());
		if (view != null) {
			setText( view.findViewById(R.id.userCity), mustBe);
		}

		name = user.getSignature();
		if (view != null) {
			setText( view.findViewById(R.id.userSign), name);
		}

		Byte level = user.getLevel();
		if (view != null) {
			setText( view.findViewById(R.id.userLevel), level);
		}

		number = Integer.valueOf(user.getRank());
		if (view != null) {
			setText( view.findViewById(R.id.userRank), number);
		}

		number = user.getMoney();
		if (view != null) {
			setText( view.findViewById(R.id.userMoney), number);
		}

		Byte farmerLeft = user.getFarmerLeft();
		if (view != null) {
			setText( view.findViewById(R.id.userFarmerLeft), farmerLeft);
		}

		Byte farmerTotal = user.getFarmerTotal();
		if (view != null) {
			setText( view.findViewById(R.id.userFarmerTotal), farmerTotal);
		}

		number = user.getRegards();
		if (view != null) {
			setText( view.findViewById(R.id.userAmount), number);
		}

		name = user.getYear();
		if (view != null) {
			setText( view.findViewById(R.id.userYear), name);
		}
		
		name = user.getZodiac();
		if (view != null) {
			setText( view.findViewById(R.id.userZodiac), name);
		}
		
		mustBe = GameContext.getDictText(user.getHomeProvince(),
				GameContext.provinceDict);
		if (view != null) {
			setText( view.findViewById(R.id.userHomeProvince), mustBe);
		}

		mustBe = GameContext.getDictText(user.getHomeCity(),
				user.getHomeProvince());
		if (view != null) {
			setText( view.findViewById(R.id.userHomeCity), mustBe);
		}
		
		// For the player's own profile, email and phone each show one of two coloured labels
		// through setRichText. The first label is used when the value is null or blank after
		// trimming, the second otherwise.
		if (GameData.player.equals(user)) {	//绑定
			View binddiv = view.findViewById(R.id.binddiv);
			if (binddiv != null) {
				binddiv.setVisibility(View.VISIBLE);
			}
			
			String email = user.getEmail();
			if (email == null || email.trim().length() == 0) { // 未绑定
				View emailBind =  view.findViewById(R.id.mailBind);
				String unbind = TextFormatter.colorText("未绑定",
						"#F91707");
				ViewUtil.setRichText(emailBind, unbind);
			} else {
				View emailBind =  view.findViewById(R.id.mailBind);
				String bind = TextFormatter.colorText("已绑定",
 						"#1E7425");
				ViewUtil.setRichText(emailBind, bind);
			}
			
			
			String phone = user.getCellPhone();
			if (phone == null || phone.trim().length() == 0) { // 未绑定
				View phoneBind =  view.findViewById(R.id.phoneBind);
				String unbind = TextFormatter.colorText("未绑定",
						"#F91707");
				ViewUtil.setRichText(phoneBind, unbind);
			} else {
				View phoneBind =  view.findViewById(R.id.phoneBind);
				String bind = TextFormatter.colorText("已绑定",
 						"#1E7425");
				ViewUtil.setRichText(phoneBind, bind);
			}
		} else {
			View binddiv = view.findViewById(R.id.binddiv);
			if (binddiv != null) {
				binddiv.setVisibility(View.GONE);
			}
		}
		
		name = user.getConstellation();
		if (view != null) {
			setText( view.findViewById(R.id.userConstellation), name);
		}
		
		mustBe = GameContext.getDictText(user.getBloodType(),
				GameContext.bloodDict);
		if (view != null) {
			setText( view.findViewById(R.id.userBlood), mustBe);
		}

		setProgress(view.findViewById(R.id.userExpBar), user.getExp(), user.getLevelUpExp());
	}

	public static void invisibleById(View parent, int id) {
		View view = parent.findViewById(id);
		if (view != null) {
			view.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * INVISIBLE counts as not visible here, although isGone also reports it as not gone.
	 */
	public static boolean isVisible(View view) {
		return view.getVisibility() == View.VISIBLE;
	}

	/**
	 * A null view counts as gone, so callers may pass the result of findViewById directly.
	 */
	public static boolean isGone(View view) {
		return (view == null ? true : view.getVisibility() == View.GONE);
	}

	/**
	 * VISIBLE becomes GONE; any other state, INVISIBLE included, becomes VISIBLE.
	 */
	public static void toggle(View view) {
		if (view.getVisibility() == View.VISIBLE) {
			view.setVisibility(View.GONE);
		} else {
			view.setVisibility(View.VISIBLE);
		}
	}

	// return the footer's height
	public static int layoutWithFooter(View page) {
		AbsoluteLayout.LayoutParams viewParams;
		AbsoluteLayout.LayoutParams bgParams;
		// The page's first child must be an AbsoluteLayout whose own first child is the background
		// view. The container takes its background's intrinsic size, centred horizontally with its
		// bottom at the content height.
		AbsoluteLayout view = (AbsoluteLayout) ((ViewGroup) page)
				.getChildAt(0);

		View bgView = view.getChildAt(0);

		// get bg size
		int bgWidth = (view.getBackground()).getIntrinsicWidth();
		int bgHeight = (view.getBackground()).getIntrinsicHeight();

		viewParams = (AbsoluteLayout.LayoutParams) view.getLayoutParams();
		viewParams.x = (GameContext.screenWidth - bgWidth) / 2;
		viewParams.y = GameContext.contentHeight - bgHeight;
		viewParams.width = bgWidth;
		viewParams.height = bgHeight;
		view.setLayoutParams(viewParams);

		// clamp the background child to the available height
		bgParams = (AbsoluteLayout.LayoutParams) bgView.getLayoutParams();
		bgParams.x = 0;
		// When the content area is shorter than the background, the child is cut to that height
		// and shifted down by the difference. With a background 500 high and content 400 high, y
		// becomes 100 and the height 400, which is also the returned value.
		bgParams.y = (GameContext.contentHeight > bgHeight) ? 0 : bgHeight
				- GameContext.contentHeight;
		bgParams.width = bgWidth;
		bgParams.height = (GameContext.contentHeight > bgHeight) ? bgHeight : GameContext.contentHeight;
		bgView.setLayoutParams(bgParams);

		return bgParams.height;
	}
}
