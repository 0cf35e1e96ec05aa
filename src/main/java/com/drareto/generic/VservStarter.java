package com.drareto.generic;

/**
 * Stand-in for the ad network's start-up screen. Ads are not rebuilt here: showAtStart shows no
 * ad and hands straight over to the app.
 */
public class VservStarter {

	private GMidlet midlet;

	public VservStarter(GMidlet midlet) {
		this.midlet = midlet;
	}

	public void showAtStart() {
		midlet.initializeApp();
	}
}
