/*
 * A knowledge-point node in a TreeItem tree that, unlike chapter nodes, carries an amount string
 * and an ability string. getRating turns the ability into a whole-number rating from 0 to 5 by
 * interval.
 */
package com.drabevan.aat.tf.bean;

import java.util.List;

public class KPoint implements TreeItem {
	private String klID;
	private String klName;
	private String klAbility;
	private String amount;
	private List<KPoint> sub;

	public void setKlID(String klID) {
		this.klID = klID;
	}

	public void setKlName(String klName) {
		this.klName = klName;
	}

	/**
	 * A null or empty ability reads as "-2.0", which getRating places in (-3,-2] and so rates 0.
	 */
	public String getKlAbility() {
		return klAbility == null || klAbility.isEmpty() ? "-2.0" : klAbility;
	}

	public void setKlAbility(String klAbility) {
		this.klAbility = klAbility;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	@Override
	public String getAmount() {
		return amount;
	}

	public List<KPoint> getSub() {
		return sub;
	}

	public void setSub(List<KPoint> sub) {
		this.sub = sub;
	}

	@Override
	public String getItemName() {
		return klName;
	}

	@Override
	public String getItemId() {
		return klID;
	}

	@Override
	public List<? extends TreeItem> getItemSub() {
		return sub;
	}

	@Override
	public float getRating() {
		float score;
		// Any ability that is not a number, such as "abc", gives rating 0 instead of throwing.
		try {
			score = Float.parseFloat(getKlAbility());
		} catch (NumberFormatException e) {
			return 0;
		}
		// ability ranges (-3,-2], (-2,-1], ..., (2,3] map to ratings 0..5; anything else is 0
		if (-3f < score && score <= -2f) {
			return 0;
		} else if (-2f < score && score <= -1f) {
			return 1;
		} else if (-1f < score && score <= 0f) {
			return 2;
		} else if (0f < score && score <= 1f) {
			return 3;
		} else if (1f < score && score <= 2f) {
			// For example, "1.5" parses to 1.5 and rates 4; exactly 2.0 still rates 4, while 2.01
			// rates 5.
			return 4;
		} else if (2f < score && score <= 3f) {
			return 5;
		} else return 0;
	}
}
