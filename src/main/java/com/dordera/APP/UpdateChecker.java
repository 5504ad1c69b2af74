/*
 * Reads the RSS feed at the given URL and reports an update when the version in the first item's
 * title differs from the plugin's own version. That version and the item's link are kept for the
 * getters, which give null until a check has read them. Any failure is logged as a warning and
 * counts as no update.
 */
package com.dordera.APP;

import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

public class UpdateChecker {
	private Main plugin;
	private String url;
	private String version;
	private String link;
	public UpdateChecker(Main plugin, String url){
		this.plugin = plugin;
		this.url = url;
	}
	public boolean updateNeeded(){
		// the feed's first item is the newest file, titled with its version
		try {
			Element item = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new URL(url).openStream()).getElementsByTagName("item").item(0);
			String title = item.getElementsByTagName("title").item(0).getTextContent();
			// For example, 'APP v2.0' becomes '2.0'.
			version = title.substring(title.lastIndexOf(' ') + 1).replaceFirst("^v", "");
			link = item.getElementsByTagName("link").item(0).getTextContent();
			return !version.equals(plugin.getDescription().getVersion());
		} catch (Exception ex) {
			plugin.getLogger().warning("Could not check for updates: " + ex);
			return false;
		}
	}
	public String getVersion(){
		return version;
	}
	public String getLink(){
		return link;
	}
}
