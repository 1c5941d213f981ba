/*
 * Links a medal id to its Medal definition and the date it was obtained. A non-null date is what
 * marks the medal as obtained, and sorting, equality and hashing use only medalId.
 */
package com.branelia.fruit.model;

import java.util.Date;

public final class MedalState implements Comparable {
	private short medalId;
	private Medal medal;
	private Date obtainedDate;

	public MedalState() {
	}

	public MedalState(Medal m) {
		// Needs a non-null Medal. The date starts out null, so a newly built state reads as not
		// obtained.
		this.medal = m;
		medalId = m.getMedalId();
		obtainedDate = null;
	}

	public final short getMedalId() {
		return this.medalId;
	}

	public final void setMedal(Medal medal) {
		// Leaves medalId untouched, so the id and the Medal can diverge if a different Medal is
		// set.
		this.medal = medal;
	}

	public final void setObtainedDate(Date obtainedDate) {
		this.obtainedDate = obtainedDate;
	}

	public final void setMedalId(short medalId) {
		this.medalId = medalId;
	}

	public final Medal getMedal() {
		return this.medal;
	}

	public final Date getObtainedDate() {
		return this.obtainedDate;
	}

	public final int compareTo(Object object) {
		MedalState other = (MedalState) object;
		return other == null ? 1 : this.medalId
				- other.medalId;
	}

	public final boolean hasObtained() {
		return this.obtainedDate != null;
	}

	public boolean equals(Object object) {
		if (this == object)
			return true;
		if (object == null)
			return false;
		if (getClass() != object.getClass())
			return false;
		MedalState other = (MedalState) object;
		return this.medalId == other.medalId;
	}

	public int hashCode() {
		return 32 + this.medalId;
	}
}
