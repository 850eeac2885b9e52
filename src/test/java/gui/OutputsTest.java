/*
 * Checks the outputs view against its row rules: which rows a relay board enables, how channel
 * picks set the voting choices and the model, and how an ATEX channel locks a row. The tests share
 * one view, so each turns off the boards and clears the channels it set.
 */
package gui;

import static gui.Gui.*;
import static org.junit.Assert.*;

import data.DataModel;

import org.junit.BeforeClass;
import org.junit.Test;

public class OutputsTest {
	static MainFrame view;
	static Outputs out;

	@BeforeClass
	public static void startProgram() throws Exception {
		view = start();
		out = view.out;
		click(view.myMenu.itemOutputs);
	}

	@Test
	public void relayBoardsEnableTheirRows() throws Exception {
		// With no board on, rows 4 and 12 are disabled; board 1 enables rows 4 to 11 and board 2
		// the rows up to 19.
		assertFalse(out.Open[4].isEnabled() || out.Chan1[4].isEnabled() || out.Vot[12].isEnabled());
		click(out.RelayBoard1);
		for (int row = 4; row < 12; row++)
			assertTrue(out.Open[row].isEnabled() && out.Vot[row].isEnabled() && out.BattF[row].isEnabled()
					&& out.Chan8[row].isEnabled());
		assertFalse(out.Open[12].isEnabled() || out.Chan1[12].isEnabled());
		click(out.RelayBoard2);
		assertTrue(out.Open[19].isEnabled() && out.SuppF[19].isEnabled() && out.Chan1[19].isEnabled());
		click(out.RelayBoard2);
		assertFalse(out.Open[19].isEnabled());
		click(out.RelayBoard1);
	}

	@Test
	public void channelAssignmentsRecalculateTheVoting() throws Exception {
		run(() -> out.Chan1[3].setSelectedIndex(6)); // A1,A2 counts 2
		run(() -> out.Chan2[3].setSelectedIndex(1)); // A1 counts 1
		// Picks counting 2 and 1 give three votes, hence the choices 1:3 to 3:3; the battery fault
		// set below adds a fourth vote, giving 1:4 to 4:4, while index 2 stays chosen.
		assertEquals(3, out.Vot[3].getItemCount());
		assertEquals("1:3", out.Vot[3].getItemAt(0));
		run(() -> out.Vot[3].setSelectedIndex(2));
		run(() -> out.BattF[3].setSelected(true));
		assertEquals("4:4", out.Vot[3].getItemAt(3));
		assertEquals(2, out.Vot[3].getSelectedIndex());
		// the model keeps the conversion values of the entries
		assertArrayEquals(new int[] { 3, 1, 0, 0, 0, 0, 0, 0 }, DataModel.getDataModel().getChannel(3));

		// a relay board stays switchable only while none of its rows has a channel
		click(out.RelayBoard1);
		run(() -> out.Chan3[5].setSelectedIndex(2));
		assertFalse(out.RelayBoard1.isEnabled());
		run(() -> out.Chan3[5].setSelectedIndex(0));
		assertTrue(out.RelayBoard1.isEnabled());
		click(out.RelayBoard1);
	}

	@Test
	public void anAtexChannelLocksItsRowsToClose() throws Exception {
		click(view.myMenu.itemChannel);
		click(view.channel.ATEX[6]);
		click(view.myMenu.itemOutputs);
		click(out.RelayBoard2);
		// With channel 7 marked ATEX in the channels view, assigning it to row 14 forces Close on
		// and locks both choices, while row 15 stays free.
		run(() -> out.Chan7[14].setSelectedIndex(4));
		assertTrue(out.Close[14].isSelected());
		assertFalse(out.Open[14].isEnabled() || out.Close[14].isEnabled());
		assertTrue(out.Open[15].isEnabled());
		assertTrue(out.ATEX[6].isVisible());
		run(() -> out.Chan7[14].setSelectedIndex(0));
		click(out.RelayBoard2);
	}
}
