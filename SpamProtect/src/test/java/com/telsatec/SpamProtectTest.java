/*
 * Runs the SpamProtect plugin inside the stub server and checks only what the server prints. start
 * writes a config.yml with Cooldown and Sentence of 1 second, sends System.out to a buffer, loads
 * the compiled classes and plays one join line. play feeds more lines and returns all output so
 * far. Waits of 1.5 seconds let the 1-second timers fire first.
 */
package com.telsatec;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.bukkit.Server;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SpamProtectTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	Server server;

	File start(String config, String join) throws Exception {
		File file = new File(folder.getRoot(), "SpamProtect/config.yml");
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), "Cooldown: 1\nSentence: 1\n" + config);
		System.setOut(new PrintStream(out, true));
		server = new Server(folder.getRoot());
		server.load(new File("target/classes"));
		server.command(join);
		return file;
	}

	/** Plays the line count times, %d numbered from 1. */
	String play(int count, String line) throws Exception {
		for (int i = 1; i <= count; i++)
			server.command(String.format(line, i));
		return out.toString();
	}

	@Test
	public void testEnableWritesEveryKeyAndKeepsSetValues() throws Exception {
		File config = start("", "join bob 127.0.0.3");
		assertEquals("{Cooldown: 1, Sentence: 1, IgnoreOP: 1, Threshold: 5, RepeatSpam: 2}\n", Files.readString(config.toPath()));
	}

	@Test
	public void testChatSpamBansUntilSentenceEnds() throws Exception {
		start("", "join bob 127.0.0.2");
		// With Threshold 5, the sixth line leaves the count at 6. The seventh line reads 6 as over
		// the limit, so it is cancelled and not printed, and the IP is banned.
		String output = play(7, "chat bob line%d");
		assertTrue(output.contains("<bob> line6\nBanned IP 127.0.0.2\nbob kicked: Kicked for Spamming, you may reconnect in 1 seconds!\n"));
		assertFalse(output.contains("line7"));
		assertTrue(play(1, "join bob 127.0.0.2").contains("bob refused: 127.0.0.2 is banned"));
		Thread.sleep(1500);
		play(1, "join bob 127.0.0.2");
		assertTrue(play(1, "chat bob back").contains("<bob> back"));
	}

	@Test
	public void testCommandSpamBans() throws Exception {
		start("", "join bob 127.0.0.3");
		assertTrue(play(7, "cmd bob /list %d").contains("bob kicked: Kicked for Command Spamming, you may reconnect in 1 seconds!"));
	}

	@Test
	public void testRepeatedLineCountsRepeatSpamMore() throws Exception {
		start("", "join bob 127.0.0.3");
		// A repeat adds RepeatSpam 2 plus 1, so the counts go 1, 4, 7. The fourth line then reads
		// 7 and bans.
		assertTrue(play(4, "chat bob hi").contains("bob kicked"));
	}

	@Test
	public void testOpsAreBannedOnlyWithIgnoreOPZero() throws Exception {
		start("", "join op 127.0.0.3 op");
		assertFalse(play(7, "chat op line%d").contains("kicked"));
		// out is not reset, so this output also holds the first run, which printed no kick.
		start("IgnoreOP: 0\n", "join op 127.0.0.3 op");
		assertTrue(play(7, "chat op line%d").contains("kicked"));
	}

	@Test
	public void testCountDropsAfterCooldown() throws Exception {
		start("", "join bob 127.0.0.3");
		play(6, "chat bob line%d");
		Thread.sleep(1500);
		// After the cooldown each of the six increments has been taken back, so three more lines
		// only reach 3.
		assertFalse(play(3, "chat bob again%d").contains("kicked"));
	}
}
