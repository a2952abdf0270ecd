/*
 * Fetches text from a URL through CustomHttpClient and splits it. getdata trims the reply,
 * getSymbols splits it at commas and throws on an empty reply, and parseData breaks a reply into
 * rows, cells and value/status parts.
 */
package com.zensanix.screen.util;

import com.zensanix.screen.CustomHttpClient;

public class Utillity {

	public static String getdata(String url) {
		return CustomHttpClient.executeHttpGet1(url).trim();
	}

	public static String[] getSymbols(String url) throws Exception {
		String data = getdata(url);
		if (data.length() == 0) {
			throw new Exception("No Symbol received from server.");
		}
		return data.split(",");
	}

	// rows are separated by '|', cells by ';', a cell's value and status by ','
	public static String[][][] parseData(String data) {
		// '|' is escaped because split takes a regex, and split drops trailing empty strings;
		// "A;1,u|B;2,d" becomes [[["A"],["1","u"]],[["B"],["2","d"]]].
		String[] rows = data.split("\\|");
		String[][][] parsed = new String[rows.length][][];
		for (int i = 0; i < rows.length; i++) {
			String[] cells = rows[i].split(";");
			parsed[i] = new String[cells.length][];
			for (int j = 0; j < cells.length; j++) {
				parsed[i][j] = cells[j].trim().split(",");
			}
		}
		return parsed;
	}
}
