/*
 * One test of Utillity.parseData: rows split on '|', cells on ';', and a cell's parts on ','.
 */
package com.zensanix.screen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.zensanix.screen.util.Utillity;

import org.junit.Test;

public class UtillityTest {

	@Test
	public void parsesHeaderTitleDataAndEndRows() {
		// The header cell keeps its spaces and slashes whole, and the one-cell END row comes
		// through as a fourth row of its own.
		String[][][] rows = Utillity.parseData("16/12/2026 10:00:00|Symbol;LTP,2;Change,2|ACC;2140.50,0;-0.10,1|END");
		assertEquals(4, rows.length);
		assertEquals("16/12/2026 10:00:00", rows[0][0][0]);
		assertArrayEquals(new String[] {"LTP", "2"}, rows[1][1]);
		assertEquals("ACC", rows[2][0][0]);
		assertArrayEquals(new String[] {"2140.50", "0"}, rows[2][1]);
		assertArrayEquals(new String[] {"-0.10", "1"}, rows[2][2]);
		assertEquals("END", rows[3][0][0]);
	}
}
