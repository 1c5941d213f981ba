/*
 * Serializable record of a plot-opening run's scores, rank, timing and progress, together with
 * references to an active plot and a pending plot.
 */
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
	 * Both plot references are transient, so they come back null after deserialization and must be
	 * set again.
	 */
	private transient UserInfo activePlot;
	private transient UserInfo pendingPlot;

	/**
	 * Starts false, and only markFinished changes it; nothing here resets it to false.
	 */
	private boolean finished = false;

	public final int getScore() {
		return score;
	}

	public final void setScore(int score) {
		this.score = score;
	}

	public final void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public final void setActivePlot(UserInfo activePlot) {
		this.activePlot = activePlot;
	}

	public final int getMaxScore() {
		return maxScore;
	}

	public final void setMaxScore(int maxScore) {
		this.maxScore = maxScore;
	}

	public final void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public final void setPendingPlot(UserInfo pendingPlot) {
		this.pendingPlot = pendingPlot;
	}

	public final int getRank() {
		return rank;
	}

	public final void setRank(int rank) {
		this.rank = rank;
	}

	public final long getStartTime() {
		return startTime;
	}

	public final void setProgress(int progress) {
		this.progress = progress;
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
