package com.branelia.fruit;

import com.branelia.fruit.core.GameContext;

public final class Dimens {
	/**
	 * Scaled by density at class load, so density must be set first.
	 */
	public final static int cellSize = (int) (10 * GameContext.density);
	public final static int[] cellOffsetA = new int[] {0, 0, 0, (int) (2 * GameContext.density)};
	public final static int[] cellOffsetB = new int[] {0, (int) (9 * GameContext.density), 0, 0};
	
}
