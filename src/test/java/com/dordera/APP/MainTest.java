/*
 * Loads the plugin named by plugin.yml into a fresh test server in a temporary folder and checks
 * what it prints, what it saves to APP/config.yml and what it does to the players who join. Each
 * test starts with a plugin called NodusBlock already installed, which the plugin reports as
 * poison. HTTP goes through a proxy port with nothing behind it, so update checks fail unless a
 * test points the proxy at its own feed.
 */
package com.dordera.APP;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;

import org.bukkit.Server;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpServer;

public class MainTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private final PrintStream console = System.out;
	private Server server;
	private File file;
	@Before
	public void start() throws Exception {
		System.setOut(new PrintStream(out, true));
		// Binding port 0 picks a free port, and once the try block closes the socket nothing
		// listens there, so proxied requests are refused instead of reaching the network.
		try(ServerSocket closed = new ServerSocket(0)){
			System.setProperty("http.proxyPort", "" + closed.getLocalPort());
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		server = new Server(folder.getRoot());
		file = new File(folder.getRoot(), "APP/config.yml");
		server.install("NodusBlock");
	}
	@After
	public void stop(){
		// Stopping again after a test has already stopped the server prints nothing new, because
		// disablePlugin skips plugins that are already disabled.
		server.stop();
		System.setOut(console);
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}
	/**
	 * Writes the config before loading so the plugin reads it over its defaults; newFolder fails
	 * if APP already exists, so a test uses this once, in place of server.load.
	 */
	private void load(String config) throws Exception {
		folder.newFolder("APP");
		Files.writeString(file.toPath(), config);
		server.load();
	}
	private String config() throws Exception {
		return Files.readString(file.toPath());
	}
	/**
	 * Polls up to 40 times at 50 ms, about two seconds, because lines from the scheduler's thread
	 * can arrive late; on failure the message is the whole captured output.
	 */
	private void expect(String line) throws Exception {
		for(int wait = 0; wait < 40 && !out.toString().contains(line); wait++){
			Thread.sleep(50);
		}
		assertTrue(out.toString(), out.toString().contains(line));
	}
	@Test
	public void enableWritesDefaultsAndDisablesPoison() throws Exception {
		server.load();
		expect("[INFO] [APP] APP was enabled - version: 1.0");
		expect("Disabling NodusBlock");
		expect("You DO have the NodusBlock poison plugin!");
		expect("You do not have the NoCheatMinus poison plugin!");
		assertFalse(out.toString().contains("There is an update"));
		// No config was written beforehand, so the saved file holds the defaults.
		assertTrue(config().contains("CheckUpdate: 'Yes'"));
		server.stop();
		expect("[INFO] [APP] APP was disabled - version: 1.0");
	}
	@Test
	public void updateCheckReadsFeed() throws Exception {
		HttpServer feed = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		feed.createContext("/", exchange -> {
			// The first item is the newest: its title gives version 2.0, which differs from the
			// plugin's 1.0.
			byte[] rss = "<rss><item><title>APP v2.0</title><link>http://files/2.0</link></item><item><title>APP v1.0</title></item></rss>".getBytes();
			exchange.sendResponseHeaders(200, rss.length);
			exchange.getResponseBody().write(rss);
			exchange.close();
		});
		feed.start();
		// Makes this local server act as the proxy, so it answers the plugin's feed request
		// whatever URL that request names.
		System.setProperty("http.proxyPort", "" + feed.getAddress().getPort());
		server.load();
		feed.stop(0);
		expect("There is an update version 2.0 available.");
		expect("To download go to: http://files/2.0");
	}
	@Test
	public void listCommandsShowConfig() throws Exception {
		load("Allowed-OPs: [Ann, Bob]\nAllowed-Creative: [Cat]\n");
		server.join("Ann", false, false);
		server.command("Ann", "AllowedOPs");
		// The lowercase name still matches, because commands are compared ignoring case.
		server.command("Ann", "allowedcreative");
		expect("[to Ann] [Ann, Bob]");
		expect("[to Ann] [Cat]");
		// A null name matches no online player, so the command comes from the console and its
		// reply is logged.
		server.command(null, "AllowedOPs");
		expect("[INFO] [Ann, Bob]");
	}
	@Test
	public void addAndRemoveCommandsSaveConfig() throws Exception {
		server.load();
		server.join("Ann", false, false);
		server.command("Ann", "AddOP Bob");
		server.command("Ann", "AddCreative Cat");
		// The assertion reads the saved file, so each command must have saved the config right
		// away.
		assertTrue(config().contains("Allowed-OPs: [Bob]\nAllowed-Creative: [Cat]"));
		server.command("Ann", "RemoveOP Bob");
		server.command("Ann", "RemoveCreative Cat");
		assertTrue(config().contains("Allowed-OPs: []\nAllowed-Creative: []"));
	}
	@Test
	public void checkPoisonDisablesAndTellsSender() throws Exception {
		server.load();
		// This plugin is installed after load, so only the CheckPoison command can find it.
		server.install("NoCheatMinus");
		server.join("Ann", false, false);
		server.command("Ann", "CheckPoison");
		expect("[to Ann] §4You DO have the NoCheatMinus poison plugin! Remove this plugin ASAP!");
		expect("Disabling NoCheatMinus");
	}
	@Test
	public void checkKicksUnlistedOp() throws Exception {
		load("Allowed-OPs: [Bob, Eve]\n");
		server.join("Bob", true, false);
		server.join("Eve", true, false);
		// The second OP is taken off the list while online, and the Check command is what kicks
		// him.
		server.command("Bob", "RemoveOP Eve");
		server.command("Bob", "Check");
		expect("[to Bob] Bob is OP and allowed to be.");
		expect("Eve was kicked: You aren't allowed to be OP.");
	}
	@Test
	public void joinWelcomesListedAndKicksOthers() throws Exception {
		load("Allowed-OPs: [Bob]\nWelcomeMessage: Hi\n");
		server.join("Bob", true, false);
		server.join("Eve", true, false);
		// This player is in creative mode, and the written config has no Allowed-Creative list.
		server.join("Dan", false, true);
		expect("[to Bob] Hi");
		expect("[to Bob] §4You have the NodusBlock poison plugin!");
		expect("Eve was kicked: You aren't allowed to be OP.");
		expect("Dan was kicked: You aren't allowed to be Creative.");
	}
	@Test
	public void repeatingCheckKicksRemovedOp() throws Exception {
		load("AutomaticCheck: 1\nAllowed-OPs: [Ann]\n");
		server.join("Ann", true, false);
		server.command("Ann", "RemoveOP Ann");
		expect("Ann is OP and isn't allowed to be.");
		expect("Ann was kicked: You aren't allowed to be OP.");
	}
	@Test
	public void chatStaysUncancelled() throws Exception {
		server.load();
		// The line is printed only if no handler cancelled the chat event.
		server.chat("Bob", "hello");
		expect("[INFO] <Bob> hello");
	}
}
