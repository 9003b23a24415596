package com.dralatix.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;

/**
 * The exhibit hall floor map image (/images/map.png, the Maps row's imageURL): big enough to hold the booths
 * of the Landmarks table (x/y/radius in image pixels, up to 250 x 490), so the map page can place them.
 */
public class ExhibitHall {

	public static final int WIDTH = 320;
	public static final int HEIGHT = 520;

	static void register(ConferenceServer server) {
		server.context("/images/map.png", ExhibitHall::map);
	}

	private static void map(HttpExchange exchange) throws IOException {
		ConferenceServer.send(exchange, 200, "image/png", Content.png(WIDTH, HEIGHT, 0xE8E8E8));
	}
}
