/*
 * Checks comXDB against a local MariaDB database named minecraft. Before each test it drops
 * test_players, writes a config that names that table, and loads the plugin into a new stub
 * server. rows joins each row's name, first IP and current IP, in id order, into one string.
 */
package com.telsatec;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import org.bukkit.Server;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class comXDBTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	Statement db;
	Server server;

	@Before
	public void start() throws Exception {
		db = DriverManager.getConnection("jdbc:mariadb://localhost/minecraft", "root", "").createStatement();
		db.execute("DROP TABLE IF EXISTS test_players");
		Files.writeString(new File(folder.newFolder("comXDB"), "config.yml").toPath(), "dbTable: test_players\n");
		server = new Server(folder.getRoot());
		server.load(new File("target/classes"));
	}

	String rows() throws Exception {
		ResultSet rows = db.executeQuery("SELECT GROUP_CONCAT(Playername, ' ', PlayerIP, ' ', CurrentIP ORDER BY id) FROM test_players");
		rows.next();
		return rows.getString(1);
	}

	@Test
	public void testEnableCreatesTable() throws Exception {
		// GROUP_CONCAT gives null for an empty table, while a missing table would make the query
		// throw, so null shows that enable created the table.
		assertNull(rows());
	}

	@Test
	public void testJoinsAreRecorded() throws Exception {
		server.command("join Alice 127.0.0.2");
		server.command("join O'Brien 127.0.0.3");
		// Names are stored lowercased, and the quote in O'Brien survives because the listener
		// doubles it.
		assertEquals("alice 127.0.0.2 127.0.0.2,o'brien 127.0.0.3 127.0.0.3", rows());
	}

	@Test
	public void testRejoinSetsCurrentIP() throws Exception {
		server.command("join bob 127.0.0.2");
		server.command("join bob 127.0.0.3");
		assertEquals("bob 127.0.0.2 127.0.0.3", rows());
	}
}
