/*
 * Holds one row of the full quote as text: col0 followed by sixteen value/status pairs, from col1
 * with col1st to col16 with col16st. Unlike Phonebook, it has only the default constructor and a
 * setter for each of its 33 fields. A row is therefore filled field by field, and any field not
 * set stays null. Getters are named getColN with a capital C, while Phonebook uses getcolN, so
 * code that moves between the two types must switch spelling.
 */
package com.zensanix.screen;

public class Phonebookfull {
	/**
	 * The first column has no status partner.
	 */
	private String col0;
	/**
	 * Each colN value has a colNst field with the same number that holds its status.
	 */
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
	private String col7;
	private String col7st;
	private String col8;
	private String col8st;
	private String col9;
	private String col9st;
	private String col10;
	private String col10st;
	private String col11;
	private String col11st;
	private String col12;
	private String col12st;
	private String col13;
	private String col13st;
	private String col14;
	private String col14st;
	private String col15;
	private String col15st;
	private String col16;
	private String col16st;

	/**
	 * Each getter returns the stored reference unchanged, or null until its setter has run.
	 */
	public String getCol0() {
		return col0;
	}

	/**
	 * Each setter stores whatever it is given, null included, without any check.
	 */
	public void setCol0(String col0) {
		this.col0 = col0;
	}

	public String getCol1() {
		return col1;
	}

	public void setCol1(String col1) {
		this.col1 = col1;
	}

	public String getCol1st() {
		return col1st;
	}

	public void setCol1st(String col1st) {
		this.col1st = col1st;
	}

	public String getCol2() {
		return col2;
	}

	public void setCol2(String col2) {
		this.col2 = col2;
	}

	public String getCol2st() {
		return col2st;
	}

	public void setCol2st(String col2st) {
		this.col2st = col2st;
	}

	public String getCol3() {
		return col3;
	}

	public void setCol3(String col3) {
		this.col3 = col3;
	}

	public String getCol3st() {
		return col3st;
	}

	public void setCol3st(String col3st) {
		this.col3st = col3st;
	}

	public String getCol4() {
		return col4;
	}

	public void setCol4(String col4) {
		this.col4 = col4;
	}

	public String getCol4st() {
		return col4st;
	}

	public void setCol4st(String col4st) {
		this.col4st = col4st;
	}

	public String getCol5() {
		return col5;
	}

	public void setCol5(String col5) {
		this.col5 = col5;
	}

	public String getCol5st() {
		return col5st;
	}

	public void setCol5st(String col5st) {
		this.col5st = col5st;
	}

	public String getCol6() {
		return col6;
	}

	public void setCol6(String col6) {
		this.col6 = col6;
	}

	public String getCol6st() {
		return col6st;
	}

	public void setCol6st(String col6st) {
		this.col6st = col6st;
	}

	public String getCol7() {
		return col7;
	}

	public void setCol7(String col7) {
		this.col7 = col7;
	}

	public String getCol7st() {
		return col7st;
	}

	public void setCol7st(String col7st) {
		this.col7st = col7st;
	}

	public String getCol8() {
		return col8;
	}

	public void setCol8(String col8) {
		this.col8 = col8;
	}

	public String getCol8st() {
		return col8st;
	}

	public void setCol8st(String col8st) {
		this.col8st = col8st;
	}

	public String getCol9() {
		return col9;
	}

	public void setCol9(String col9) {
		this.col9 = col9;
	}

	public String getCol9st() {
		return col9st;
	}

	public void setCol9st(String col9st) {
		this.col9st = col9st;
	}

	public String getCol10() {
		return col10;
	}

	public void setCol10(String col10) {
		this.col10 = col10;
	}

	public String getCol10st() {
		return col10st;
	}

	public void setCol10st(String col10st) {
		this.col10st = col10st;
	}

	public String getCol11() {
		return col11;
	}

	public void setCol11(String col11) {
		this.col11 = col11;
	}

	public String getCol11st() {
		return col11st;
	}

	public void setCol11st(String col11st) {
		this.col11st = col11st;
	}

	public String getCol12() {
		return col12;
	}

	public void setCol12(String col12) {
		this.col12 = col12;
	}

	public String getCol12st() {
		return col12st;
	}

	public void setCol12st(String col12st) {
		this.col12st = col12st;
	}

	public String getCol13() {
		return col13;
	}

	public void setCol13(String col13) {
		this.col13 = col13;
	}

	public String getCol13st() {
		return col13st;
	}

	public void setCol13st(String col13st) {
		this.col13st = col13st;
	}

	public String getCol14() {
		return col14;
	}

	public void setCol14(String col14) {
		this.col14 = col14;
	}

	public String getCol14st() {
		return col14st;
	}

	public void setCol14st(String col14st) {
		this.col14st = col14st;
	}

	public String getCol15() {
		return col15;
	}

	public void setCol15(String col15) {
		this.col15 = col15;
	}

	public String getCol15st() {
		return col15st;
	}

	public void setCol15st(String col15st) {
		this.col15st = col15st;
	}

	public String getCol16() {
		return col16;
	}

	/**
	 * col16 and col16st are the last pair; adding a column means adding a value field, a status
	 * field and a getter and setter for each.
	 */
	public void setCol16(String col16) {
		this.col16 = col16;
	}

	public String getCol16st() {
		return col16st;
	}

	public void setCol16st(String col16st) {
		this.col16st = col16st;
	}
}
