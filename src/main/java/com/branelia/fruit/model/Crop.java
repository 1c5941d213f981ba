/*
 * Represents one planted crop: its id, owning plot, item info, a packed two-coordinate position
 * and a growth Mission. Stage codes, maturity, countdown text and percent are all derived from
 * that Mission's state, threshold and remaining values, and a null Mission makes isEmpty true.
 * refreshGrowth is the only method here that writes the Mission's state, through resolveState, so
 * the readers see whatever state was last stored.
 */
package com.branelia.fruit.model;

import com.branelia.fruit.core.GameContext;
import com.branelia.fruit.util.DateUtils;

/**
 * 作物实例 -- 种子种植到田地后，长成农作物。
 * 
 */
public final class Crop {
	private long plantId;
	private UserInfo plot;
	private short kind;
	private byte tier;
	private byte quality;
	private ItemInfo2 info;

	/**
	 * 经纬度（高32位与低32位各存一个坐标）
	 */
	private long position;

	private byte stage;
	/**
	 * 过期时间（秒）
	 */
	private int expireTime;
	
	private int count;
	private Mission growth;

	public final long getPlantId() {
		return plantId;
	}

	public final void setQuality(byte i) {
		quality = i;
	}

	public final void setExpireTime(int i) {
		expireTime = i;
	}

	public final void setPlantId(long plantId) {
		this.plantId = plantId;
	}

	public final void setPlot(UserInfo plot) {
		this.plot = plot;
	}

	public final void setGrowth(Mission growth) {
		this.growth = growth;
	}

	public final void setInfo(ItemInfo2 info) {
		this.info = info;
	}

	public final void setKind(short kind) {
		this.kind = kind;
	}

	public final long getPosition() {
		return position;
	}

	public final void setTier(byte tier) {
		this.tier = tier;
	}

	public final void setCount(int count) {
		this.count = count;
	}

	public final void setPosition(long position) {
		this.position = position;
	}

	public final short getKind() {
		return kind;
	}

	public final void setStage(byte b) {
		this.stage = b;
	}

	public final byte getQuality() {
		return quality;
	}

	public final ItemInfo2 getInfo() {
		return info;
	}

	public final boolean equals(Object object) {
		if (!(object instanceof Crop))
			return false;
		if (object == null)
			return false;
		// Equality and hashCode both depend only on plantId, and hashCode keeps just its low 32
		// bits.
		return this.plantId == ((Crop) object).plantId;
	}

	public final int getLatitude() {
		if (position == 0)
			return 0;
		int i = (int) (position >> 32);
		// Scales the upper 32 bits by (4i + 2) / 3600 × 10^6 and truncates, so i = 900 gives 3602
		// / 3600 × 10^6 ≈ 1000555. A packed position of 0 returns 0 before any scaling.
		return (int) ((i * 4 + 2) / 3600F * 1E6F);
	}

	public final int getLongitude() {
		if (position == 0)
			return 0;
		// Casting keeps only the low 32 bits, which then get the same scaling as the latitude.
		int i = (int) position;
		return (int) ((i * 4 + 2) / 3600F * 1E6F);
	}

	public final int getCount() {
		return count;
	}

	public final int hashCode() {
		return (int) plantId;
	}

	public final UserInfo getPlot() {
		return plot;
	}

	public final boolean isEmpty() {
		return growth == null;
	}

	public final byte getTier() {
		return tier;
	}

	public final Mission getGrowth() {
		return growth;
	}
	
	public final String getHarvestCountdown() {
		// Only state 5 yields a real countdown, formatted from threshold plus the trigger's
		// harvest count minus remaining. State 6 gives "0秒", and state 7, any other state or no
		// Mission gives an empty string.
		return ((growth == null) || (growth.getState() == 7)) ? ""
				: (growth.getState() == 6 ? "0秒" : (growth.getState() != 5 ? "" : DateUtils
						.formatDuration(growth.getThreshold()
								+ growth.getTrigger().getHarvestCount()
								- growth.getRemaining())));
	}

	/**
	 * 获得剩余时间描述
	 */
	public final String getElapsedText() {
		return (growth == null) || (growth.getState() == 7) || (growth.getState() == 6) ? "" : 
			(growth.getRemaining() <= growth.getThreshold() ? DateUtils.formatDuration(growth
				.getThreshold() - growth.getRemaining()) : "0秒");
	}

	public final void refreshGrowth() {
		// State 7 is left as it is, so once reached it is never re-resolved by this method.
		if(growth==null || growth.getState()==7)return;
		growth.setState(growth.resolveState());
	}

	public final boolean isWithered() {
		return growth==null?false:growth.getState()==7;
	}

	public final boolean isMature() {
		return growth==null?false:(growth.getState()==5 
				|| growth.getState()==6);
	}

	/**
	 *  获得当前作物所处的生长阶段
	 */
	public final byte getStageCode() {
		if (growth == null)
			return 0;
		if (growth.getState() == 7)
			return 6;
		if (growth.getState() == 6)
			return 5;
		if (growth.getState() == 5)
			return 4;
		// States 5, 6 and 7 map to the fixed codes 4, 5 and 6; any other state is looked up as a
		// tier, falling back to 0 when findTier returns null.
		ExchangeRule tierInfo = growth.findTier(growth.getState());
		return tierInfo != null ? tierInfo.getTier() : 0;
	}
	
	/**
	 * 获得当前作物所处的生长阶段描述
	 */
	public final String getStageName() {
		byte b = getStageCode();
		return 1 == b ? "种子阶段" : (2 == b ? "幼苗阶段" : 
			(3 == b ? "植物阶段" : (4 == b ? "成熟阶段" : 
			(5 == b ? "枯萎阶段" : (6 == b ? "被破坏" : "")))));
	}

	public final boolean isExpired() {
		// Compares whole server seconds with expireTime; when the two are equal the crop still
		// counts as not expired.
		return GameContext.getServerTimeMillis() / 1000L > this.expireTime;
	}
	
	public final int getGrowthPercent() {
		return growth==null?0:(getStageCode() >= 4 ? 100 : (growth.getRemaining() > growth.getThreshold() ? 
				100 : (growth.getRemaining() * 100 / growth.getThreshold())));
	}
}
