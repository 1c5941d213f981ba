/*
 * Parses farmer_talk.csv lines into Notice2 rows of kind, priority and label, and after the base
 * load collects the label of every kind 1 row into talks.
 */
package com.branelia.fruit.cache;

import com.branelia.fruit.exception.GameException;
import com.branelia.fruit.model.Notice2;
import com.branelia.fruit.util.TextFormatter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class FarmerTalkTable extends ConfigTable{
	private List talks;
	
	public FarmerTalkTable(){
		talks = new ArrayList();
	}
	public final Object keyOf(Object obj) {
		Notice2 notice = (Notice2)(obj);
		// Kind 1 with priority 25 gives 10025; keys stay distinct only while priority is from 0 to
		// 9999.
		return notice.getKind() * 10000 + notice.getPriority();
	}

	public final Object parseRow(String line) {
		Notice2 notice = new Notice2();
		StringBuilder sb = new StringBuilder(line);
		notice.setKind(Byte.parseByte(TextFormatter.nextToken(sb)));
		notice.setPriority(Short.parseShort(TextFormatter.nextToken(sb)));
		notice.setLabel(TextFormatter.nextToken(sb));
		return notice;
	}

	public final String getFileName() {
		return "farmer_talk.csv";
	}

	public final void load() throws GameException{
		super.load();
		// Relies on super.load having filled rows; each call appends to talks again.
		Iterator iterator = rows.values().iterator();
		while (iterator.hasNext()) {
			Notice2 notice = (Notice2)iterator.next();
			if(notice.getKind() == 1){
				talks.add(notice.getLabel());
			}
		}
	}
}
