package com.branelia.fruit.model;

import java.io.Serializable;

/**
 * 翻开田地的进度
 * 
 */
public final class Progress implements Serializable {
	private int score;
	private int maxScore;
	private int rank;
	private long startTime;

	private long endTime;
	private int progress;

	/**
	 * Both plot references are transient: after deserialization they are null and must be set
	 * again. The numeric fields and finished survive.
	 */
	private transient UserInfo activePlot;
	private transient UserInfo pendingPlot;

	/**
	 * Goes only from false to true through markFinished; nothing here resets it.
	 */
	private boolean finished = false;

	public final int getScore() {
		return score;
	}

	public final void setScore(int paramInt) {
		score = paramInt;
	}

	public final void setStartTime(long paramLong) {
		startTime = paramLong;
	}

	public final void setActivePlot(UserInfo paramPlot) {
		activePlot = paramPlot;
	}

	public final int getMaxScore() {
		return maxScore;
	}

	public final void setMaxScore(int paramInt) {
		maxScore = paramInt;
	}

	public final void setEndTime(long paramLong) {
		endTime = paramLong;
	}

	public final void setPendingPlot(UserInfo paramPlot) {
		pendingPlot = paramPlot;
	}

	public final int getRank() {
		return rank;
	}

	public final void setRank(int paramInt) {
		rank = paramInt;
	}

	public final long getStartTime() {
		return startTime;
	}

	public final void setProgress(int paramInt) {
		progress = paramInt;
	}

	public final long getEndTime() {
		return endTime;
	}

	public final int getProgress() {
		return progress;
	}


	public final UserInfo getActivePlot() {
		return activePlot;
	}

	public final UserInfo getPendingPlot() {
		return pendingPlot;
	}

	public final boolean isFinished() {
		return finished;
	}

	public final void markFinished() {
		finished = true;
	}
}
