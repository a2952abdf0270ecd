/*
 * Holds one row of Market Watch data as text: col0 plus six value/status pairs, from col1 with
 * col1st to col6 with col6st. MarketDepth reads col0 as the symbol, and col1 with col1st as the
 * last price and its status. The constructor sets every field once and there are only getters, so
 * a row cannot change after it is built.
 */
package com.zensanix.screen;

public class Phonebook {
	private String col0;
	private String col1;
	private String col1st;
	private String col2;
	private String col2st;
	private String col3;
	private String col3st;
	private String col4;
	private String col4st;
	private String col5;
	private String col5st;
	private String col6;
	private String col6st;

	/**
	 * The arguments alternate value and status, all of type String, so two neighbours passed in
	 * the wrong order still compile.
	 */
	public Phonebook(String col0, String col1, String col1st, String col2, String col2st, String col3, String col3st, String col4, String col4st, String col5, String col5st, String col6, String col6st) {
		this.col0 = col0;
		this.col1 = col1;
		this.col1st = col1st;
		this.col2 = col2;
		this.col2st = col2st;
		this.col3 = col3;
		this.col3st = col3st;
		this.col4 = col4;
		this.col4st = col4st;
		this.col5 = col5;
		this.col5st = col5st;
		this.col6 = col6;
		this.col6st = col6st;
	}

	public String getcol0() {
		return col0;
	}

	public String getcol1() {
		return col1;
	}

	public String getcol1st() {
		return col1st;
	}

	public String getcol2() {
		return col2;
	}

	public String getcol2st() {
		return col2st;
	}

	public String getcol3() {
		return col3;
	}

	public String getcol3st() {
		return col3st;
	}

	public String getcol4() {
		return col4;
	}

	public String getcol4st() {
		return col4st;
	}

	public String getcol5() {
		return col5;
	}

	public String getcol5st() {
		return col5st;
	}

	public String getcol6() {
		return col6;
	}

	public String getcol6st() {
		return col6st;
	}
}
