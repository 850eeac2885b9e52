/*
 * Saves and opens configuration files through file choosers that the test answers. A save appends
 * .dat, and an open restores everything screen collects. Replacing an existing file needs a yes,
 * and a file that cannot be read is reported with its path.
 */
package gui;

import static gui.Gui.*;
import static org.junit.Assert.*;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

public class FileTest {
	static MainFrame view;
	static File dir;

	@BeforeClass
	public static void startProgram() throws Exception {
		view = start();
		dir = Files.createTempDirectory("conf").toFile();
	}

	/** Picks a file in the chooser that the last click opened; null cancels it. */
	static void choose(File file) throws Exception {
		// A one-element array lets the lambda given to waitFor hand the chooser out.
		JFileChooser[] fc = new JFileChooser[1];
		waitFor(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing())
					fc[0] = find((JDialog) w, JFileChooser.class, c -> true);
			return fc[0] != null;
		});
		// The dialog is taken before the choice because approving or cancelling closes it, and the
		// wait below needs it.
		Window dialog = SwingUtilities.getWindowAncestor(fc[0]);
		run(() -> {
			if (file == null)
				fc[0].cancelSelection();
			else {
				fc[0].setSelectedFile(file);
				fc[0].approveSelection();
			}
		});
		waitFor(() -> !dialog.isShowing());
	}

	@Test
	public void saveAddsTheEndingAndOpenGivesTheScreenBack() throws Exception {
		click(view.myMenu.itemOutputs);
		click(view.out.RelayBoard1);
		run(() -> {
			view.channel.Serial[0].setText("TANK-1");
			view.channel.Range[0].setSelectedIndex(5);
			view.channel.limit1[0].setText("2.5");
			view.out.Chan1[4].setSelectedIndex(6);
			view.out.Chan2[4].setSelectedIndex(9);
			view.out.Vot[4].setSelectedIndex(2);
			view.out.Close[4].setSelected(true);
		});
		String saved = screen(view);
		click(view.myMenu.itemSave);
		// The name has no ending; the check that conf.dat exists shows that .dat was added.
		choose(new File(dir, "conf"));
		assertTrue(new File(dir, "conf.dat").exists());

		// These are changed after the save, so equality after opening proves the file restored
		// them.
		run(() -> {
			view.channel.Serial[0].setText("OTHER");
			view.out.Chan1[4].setSelectedIndex(0);
			view.out.Chan2[4].setSelectedIndex(0);
		});
		click(view.myMenu.itemOpen);
		choose(new File(dir, "conf.dat"));
		assertEquals(saved, onEdt(() -> screen(view)));
		assertEquals(2, view.out.Vot[4].getSelectedIndex());
	}

	@Test
	public void saveAsAsksBeforeItReplacesAFile() throws Exception {
		File file = new File(dir, "replace.dat");
		Files.writeString(file.toPath(), "old");
		click(view.myMenu.itemSaveAs);
		choose(file);
		// Answering no leads back to the chooser, which is then cancelled, so the old content
		// stays.
		answer(pane(text("replExFile")), JOptionPane.NO_OPTION);
		choose(null);
		assertEquals("old", Files.readString(file.toPath()));

		click(toolbarButton(view, "iconSave"));
		choose(file);
		answer(pane(text("replExFile")), JOptionPane.YES_OPTION);
		// A length above the three bytes of "old" shows the file was written over.
		waitFor(() -> file.length() > 3);
	}

	@Test
	public void openingAFileThatCannotBeReadSaysSo() throws Exception {
		File missing = new File(dir, "missing.dat");
		click(view.myMenu.itemOpen);
		choose(missing);
		answer(text("fileLoadError") + missing.getAbsolutePath());
	}
}
