package gui;

import static org.junit.Assert.fail;

import controller.Start;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Drives the program as Start joins it: starts it, clicks, finds windows and answers dialogs.
 */
final class Gui {

	static final Path PORT_PROPERTIES = Path.of("port.properties");

	/**
	 * Starts the program as its main class does, with these lines in port.properties (none: no
	 * file), and returns the main window once it shows.
	 */
	static MainFrame start(String... portProperties) throws Exception {
		Files.deleteIfExists(PORT_PROPERTIES);
		if (portProperties.length > 0)
			Files.write(PORT_PROPERTIES, Arrays.asList(portProperties));
		Start.main(new String[0]);
		waitFor(() -> frame() != null && frame().isShowing());
		onEdt(() -> null);
		return frame();
	}

	static MainFrame frame() {
		for (Frame f : Frame.getFrames())
			if (f instanceof MainFrame)
				return (MainFrame) f;
		return null;
	}

	static String text(String key) {
		return ResourceBundle.getBundle("lang").getString(key);
	}

	static String read(Path file) {
		try {
			return Files.readString(file);
		} catch (IOException e) {
			return "";
		}
	}

	static <T> T onEdt(Callable<T> c) throws Exception {
		AtomicReference<T> result = new AtomicReference<T>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				result.set(c.call());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		return result.get();
	}

	static void run(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/** Clicks without waiting for a modal dialog the click may open. */
	static void click(AbstractButton b) throws Exception {
		SwingUtilities.invokeLater(b::doClick);
		onEdt(() -> null);
	}

	static void waitFor(BooleanSupplier condition) throws Exception {
		for (int i = 0; i < 600; i++) {
			if (onEdt(condition::getAsBoolean))
				return;
			Thread.sleep(50);
		}
		fail("timed out");
	}

	/** The option pane shown with a message that contains the text. */
	static JOptionPane pane(String text) throws Exception {
		AtomicReference<JOptionPane> found = new AtomicReference<JOptionPane>();
		waitFor(() -> {
			for (Window w : Window.getWindows()) {
				JOptionPane p = w instanceof JDialog && w.isShowing() ? find((JDialog) w, JOptionPane.class, x -> true) : null;
				if (p != null && String.valueOf(p.getMessage()).contains(text)) {
					found.set(p);
					return true;
				}
			}
			return false;
		});
		return found.get();
	}

	/** Closes an option pane as if the button for the value was pressed. */
	static void answer(JOptionPane pane, int value) throws Exception {
		// a worker thread that shows a modal dialog misses its closing until it waits in it
		waitFor(() -> Thread.getAllStackTraces().entrySet().stream()
				.noneMatch(t -> t.getKey() != Thread.currentThread() && opening(t.getKey(), t.getValue())));
		run(() -> pane.setValue(value));
	}

	/** Whether the thread is inside Dialog.show but not yet waiting there for the dialog to close. */
	private static boolean opening(Thread t, StackTraceElement[] stack) {
		List<String> frames = Arrays.stream(stack).map(f -> f.getClassName() + "." + f.getMethodName()).collect(Collectors.toList());
		return frames.contains("java.awt.Dialog.show")
				&& !(t.getState() == Thread.State.WAITING && frames.contains("java.awt.WaitDispatchSupport.enter"));
	}

	static void answer(String text) throws Exception {
		answer(pane(text), JOptionPane.OK_OPTION);
	}

	static <T extends Window> T window(Class<T> type) throws Exception {
		AtomicReference<T> found = new AtomicReference<T>();
		waitFor(() -> {
			for (Window w : Window.getWindows())
				if (type.isInstance(w) && w.isShowing())
					found.set(type.cast(w));
			return found.get() != null;
		});
		return found.get();
	}

	static <T extends Component> T find(Container root, Class<T> type, Predicate<T> p) {
		for (Component c : root.getComponents()) {
			if (type.isInstance(c) && p.test(type.cast(c)))
				return type.cast(c);
			if (c instanceof Container) {
				T t = find((Container) c, type, p);
				if (t != null)
					return t;
			}
		}
		return null;
	}

	static AbstractButton toolbarButton(MainFrame view, String key) {
		return find(view.myToolBar, AbstractButton.class, b -> text(key).equals(b.getText()));
	}

	static String status(MainFrame view) {
		return find(view.myStatusBar, javax.swing.JLabel.class, l -> true).getText();
	}

	/** The view shown in the centre of the main window. */
	static Component centre(MainFrame view) {
		Component c = view.getContentPane().getComponent(view.getContentPane().getComponentCount() - 1);
		return c instanceof javax.swing.JScrollPane ? ((javax.swing.JScrollPane) c).getViewport().getView() : c;
	}

	/** Waits until Start's worker threads have ended and the screen has stopped changing. */
	static void settle(MainFrame view) throws Exception {
		for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
			StackTraceElement[] s = t.getValue();
			// a worker's run() lies just above Thread.run; the gas value poll is a named class
			if (s.length > 1 && s[s.length - 2].getClassName().matches("controller\\.Start\\$\\d+"))
				t.getKey().join(30000);
		}
		String before;
		do {
			before = onEdt(() -> screen(view));
			Thread.sleep(500);
		} while (!before.equals(onEdt(() -> screen(view))));
	}

	/** Everything the screen holds that Send and Save take, as one text. */
	static String screen(MainFrame v) {
		StringBuilder s = new StringBuilder();
		for (int i = 2; i < 20; i++)
			s.append(v.getOpenClose(i)).append(v.getSupplyF(i)).append(v.getBatteryF(i))
					.append(Arrays.toString(v.getChannel(i))).append(v.getVoting(i)).append('\n');
		for (Object a : new Object[] { v.getChannelTag(), v.getHead(), v.getRange(), v.getUnit(), v.getMeasureGas(),
				v.getZeroGas(), v.getSpanGas(), v.getSpanGasValue(), v.getSensorCurrent(), v.getLimitA1(),
				v.getLimitA2(), v.getAlarmDelay(), v.getAlarmHyst(), v.getDZBand(), v.getStelLimit(),
				v.getTWALimit(), v.getLatchingA1(), v.getLatchingA2(), v.getActivationA1(), v.getActivationA2(),
				v.getRaisefallA1(), v.getRaisefallA2(), v.getInhibited(), v.getATEX(), v.getFitted() })
			s.append(Arrays.deepToString(new Object[] { a })).append('\n');
		return s.append(v.getRelayBoard1()).append(v.getRelayBoard2()).toString();
	}
}
