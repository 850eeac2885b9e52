package gui;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs the device stand-in of stubs/device on its own pty, with a memory file that the tests
 * change as a person would.
 */
final class DeviceStandIn {
	static final String PORT = "/dev/ttyUSB7";

	final Path file;
	private final Process process;

	DeviceStandIn(int address) throws Exception {
		file = Files.createTempDirectory("device").resolve("device.txt");
		Files.deleteIfExists(Path.of(PORT));
		process = new ProcessBuilder("java", System.getProperty("stubs.dir") + "/device/Device.java",
				"--port", PORT, "--address", String.valueOf(address), file.toString())
				.redirectErrorStream(true).redirectOutput(Path.of(file + ".log").toFile()).start();
		for (int i = 0; i < 300 && !Files.readString(Path.of(file + ".log")).contains(PORT); i++)
			Thread.sleep(50);
		if (!Files.exists(Path.of(PORT)))
			throw new IllegalStateException("the device stand-in did not start: " + Files.readString(Path.of(file + ".log")));
	}

	void stop() throws Exception {
		process.destroy();
		process.waitFor();
	}

	/** Sets bytes of a register block from position 0 on; the rest of the block keeps its value. */
	void set(int offset, int... bytes) throws Exception {
		int[] block = block(offset);
		System.arraycopy(bytes, 0, block, 0, bytes.length);
		// the device rewrites the file after each write it gets, so the change is made again until it holds
		for (int i = 0; i < 10 && !Arrays.equals(block, block(offset)) || i == 0; i++) {
			write(line(offset + ":"), offset + ":" + join(block));
			Thread.sleep(300);
		}
	}

	void events(int[]... entries) throws Exception {
		List<String> lines = new ArrayList<String>();
		for (String l : Files.readAllLines(file))
			if (!l.startsWith("event:"))
				lines.add(l);
		for (int[] e : entries)
			lines.add("event:" + join(e));
		store(String.join("\n", lines) + "\n");
	}

	int[] block(int offset) throws IOException {
		return Arrays.stream(line(offset + ":").substring((offset + ":").length()).trim().split(" "))
				.mapToInt(Integer::parseInt).toArray();
	}

	/** Text as the program sends it, padded with spaces. */
	static int[] ascii(String text, int length) {
		int[] b = new int[length];
		byte[] t = String.format("%-" + length + "s", text).getBytes(StandardCharsets.US_ASCII);
		for (int i = 0; i < length; i++)
			b[i] = t[i];
		return b;
	}

	private String line(String start) throws IOException {
		for (String l : Files.readAllLines(file))
			if (l.startsWith(start))
				return l;
		throw new IllegalStateException("no line " + start);
	}

	private void write(String old, String now) throws IOException {
		store(Files.readString(file).replace(old + "\n", now + "\n"));
	}

	/** Written beside and moved over, as an editor would, so the device never reads half a file. */
	private void store(String content) throws IOException {
		Path next = Path.of(file + ".edit");
		Files.writeString(next, content);
		Files.move(next, file, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
	}

	private static String join(int[] values) {
		StringBuilder s = new StringBuilder();
		for (int v : values)
			s.append(' ').append(v);
		return s.toString();
	}
}
