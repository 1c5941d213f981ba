/*
 * Positions a wide panel and its icons inside AbsoluteLayout containers, using design coordinates
 * scaled by screen density. layoutPanel sizes the panel and anchors it to the screen bottom, and
 * shiftLayerX scrolls its content horizontally within limits. addItemView and addSlotIcon place
 * building and crop icons at fixed scaled positions. Views whose existing params are read must
 * carry AbsoluteLayout.LayoutParams.
 */
package com.branelia.fruit.util;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.branelia.fruit.R;
import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.model.Crop;
import com.branelia.fruit.model.UserBuilding;

public final class LayoutUtil {
    /**
     * These are computed once, when the class loads, so GameContext.density must already be set by
     * then.
     */
    private static final int slotWidth = (int) (85f * GameContext.density);
    private static final int slotHeight = (int) (67f * GameContext.density);
    private static final int itemWidth = (int) (95f * GameContext.density);
    private static int panelWidth = (int) (480f * GameContext.density);
    private static int panelHeight = (int) (1052f * GameContext.density);
    private static int[][] slotPositions = new int[11][2];//地块图标左上角坐标
    private static int[][] bonusPositions = new int[5][2];//建筑图标左下角坐标

    static {
        slotPositions[0][0] = 78;
        slotPositions[0][1] = 166;
        slotPositions[1][0] = 45;
        slotPositions[1][1] = 226;
        slotPositions[2][0] = 188;
        slotPositions[2][1] = 250;
        slotPositions[3][0] = 124;
        slotPositions[3][1] = 299;
        slotPositions[4][0] = 249;
        slotPositions[4][1] = 298;
        slotPositions[5][0] = 355;
        slotPositions[5][1] = 293;
        slotPositions[6][0] = 471;
        slotPositions[6][1] = 167;
        slotPositions[7][0] = 643;
        slotPositions[7][1] = 238;
        slotPositions[8][0] = 566;
        slotPositions[8][1] = 303;
        slotPositions[9][0] = 779;
        slotPositions[9][1] = 240;
        slotPositions[10][0] = 720;
        slotPositions[10][1] = 284;

        // Design coordinates are multiplied by density here, so slot 0 at (78, 166) becomes (117,
        // 249) at density 1.5.
        for (int i = 0; i < slotPositions.length; i++) {
            for (int j = 0; j < slotPositions[i].length; j++) {
                slotPositions[i][j] = (int) (slotPositions[i][j] * GameContext.density);
            }
        }

        bonusPositions[0][0] = 180;
        bonusPositions[0][1] = 101;
        bonusPositions[1][0] = 359;
        bonusPositions[1][1] = 169;
        bonusPositions[2][0] = 306;
        bonusPositions[2][1] = 254;
        bonusPositions[3][0] = 544;
        bonusPositions[3][1] = 128;
        bonusPositions[4][0] = 709;
        bonusPositions[4][1] = 165;

        for (int i = 0; i < bonusPositions.length; i++) {
            // The 64 is added before scaling so that it scales too: entry 0's y of 101 becomes
            // 165, then 247 at density 1.5.
            bonusPositions[i][1] += 64;
            for (int j = 0; j < bonusPositions[i].length; j++) {
                bonusPositions[i][j] = (int) (bonusPositions[i][j] * GameContext.density);
            }
        }
    }

    /**
     * Subtracts dx and clamps x to the range panelWidth..0, where this panelWidth parameter (not
     * the field) is the most negative offset allowed. With x = -100, dx = 50 and panelWidth =
     * -120, the result is -120.
     */
    public static void shiftLayerX(int dx, View content, int panelWidth) {
        AbsoluteLayout.LayoutParams bgParam = (AbsoluteLayout.LayoutParams) content
                .getLayoutParams();
        bgParam.x -= dx;
        if (bgParam.x > 0)
            bgParam.x = 0;
        else if (bgParam.x < panelWidth)
            bgParam.x = panelWidth;
        content.setLayoutParams(bgParam);
    }

    public static void layoutPanel(View panel) {
        int contentWith = panelWidth;
        int contentHeight = panelHeight;
        View layer1 = panel.findViewById(R.id.layer1);
        View layer2 = panel.findViewById(R.id.layer2);
        View layer3 = panel.findViewById(R.id.layer3);
        View content = panel.findViewById(R.id.content);
        AbsoluteLayout.LayoutParams layout = (AbsoluteLayout.LayoutParams) panel.getLayoutParams();
        // The panel is centred horizontally and its bottom is lined up with the screen bottom. At
        // density 1 on an 800-px-high screen, y is 800 - 1052 = -252.
        layout.x = (GameContext.screenWidth - contentWith) / 2;
        layout.y = GameContext.screenHeight - contentHeight;
        layout.width = contentWith;
        layout.height = contentHeight;
        panel.setLayoutParams(layout);
        fitToBackground(layer3);
        fitToBackground(layer2);
        fitToBackground(layer1);

        AbsoluteLayout.LayoutParams contentParam = (AbsoluteLayout.LayoutParams) content.getLayoutParams();
        contentParam.x = 0;
        // When the screen is shorter than the panel, content is offset by the hidden height and
        // sized to the screen, so it covers only the visible part. Otherwise it fills the whole
        // panel.
        contentParam.y = GameContext.screenHeight > contentHeight ? 0 : contentHeight - GameContext.screenHeight;
        contentParam.width = contentWith;
        contentParam.height = GameContext.screenHeight > contentHeight ? contentHeight
                : GameContext.screenHeight;
        content.setLayoutParams(contentParam);

    }

    public static void addItemView(ViewGroup panel, final UserBuilding item) {
        // type2 is 1-based, so values 1 to 5 select bonusPositions rows 0 to 4.
        int x = item.getBuilding().getType2();
        x--;
        ImageView view = new ImageView(GameContext.getInstance().getContext());
        Drawable drawable = GameContext.getInstance().loadDrawable(item.getBuilding().getIcon());
        view.setBackgroundDrawable(drawable == null ? GameContext.getInstance()
                .getDrawableById(R.drawable.stub) : drawable);
        view.setOnClickListener(new ItemClickListener(item));
        int drawableHeight = view.getBackground().getIntrinsicHeight();
        int drawableWidth = view.getBackground().getIntrinsicWidth();
        // Scales the icon to itemWidth while keeping its aspect ratio, so at density 1 a 190x120
        // drawable becomes 95x60.
        if (drawableWidth != itemWidth) {
            drawableHeight = drawableHeight * itemWidth / drawableWidth;
            drawableWidth = itemWidth;
        }

        // bonusPositions holds the bottom-left corner, so the top is that y minus the scaled
        // height.
        AbsoluteLayout.LayoutParams iconParam = new AbsoluteLayout.LayoutParams(drawableWidth, drawableHeight, bonusPositions[x][0], bonusPositions[x][1] - drawableHeight);
        panel.addView(view, iconParam);
    }

    public static void addSlotIcon(Crop crop, int slotIndex, ViewGroup view,
                                   View.OnClickListener listener) {
        ImageView v = new ImageView(GameContext.getInstance().getContext());
        Drawable dw = GameContext.getInstance().loadDrawable(crop.getInfo().getIconName());

        v.setBackgroundDrawable(dw);
        // slotIndex must be 0 to 10. Every crop icon gets the same scaled size regardless of its
        // drawable.
        AbsoluteLayout.LayoutParams param = new AbsoluteLayout.LayoutParams(slotWidth, slotHeight, slotPositions[slotIndex][0], slotPositions[slotIndex][1]);
        v.setOnClickListener(listener);
        // The crop is stored as the tag so the shared listener can tell which slot was tapped.
        v.setTag(crop);
        view.addView(v, param);
    }

    /**
     * x is reset to 0 and the size is taken from the background's intrinsic size, so the view must
     * have a background.
     */
    private static void fitToBackground(View view) {
        AbsoluteLayout.LayoutParams layoutParam = (AbsoluteLayout.LayoutParams) view.getLayoutParams();
        layoutParam.x = 0;
        layoutParam.width = view.getBackground().getIntrinsicWidth();
        layoutParam.height = view.getBackground().getIntrinsicHeight();
        view.setLayoutParams(layoutParam);
    }
}
