/*
 * Reports app sessions over HTTP and keeps per-app state in a record store: record 1 holds the id
 * the server returns and record 2 the last session length in milliseconds. showAtStart and
 * showAtEnd only build a request URL into trackUrl and set requestPending. A background thread,
 * started by the first send, polls about every 80 ms, sends the pending request, follows redirects
 * and stores a returned id. Between start and end it also saves the session length every 30
 * seconds. Static fields keep the start time, id, store name and ended flag across instances.
 */
package com.drareto.generic;

import java.util.Hashtable;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public class VservAgent implements Runnable {

	/**
	 * Holds only "propId", read from the app descriptor and put after the fixed prefix of every
	 * request URL.
	 */
	private Hashtable params = new Hashtable();
	private Thread thread;

	private long lastLoopTime;
	private long loopTime;
	private long elapsedTime;

	/**
	 * Set only by the constructor; the run loop lasts while it is true and nothing here resets it.
	 */
	private boolean running = false;

	private String trackType = ""; 

	/**
	 * "0" means no id yet; it is parsed with Integer.parseInt, so it must stay numeric text.
	 */
	private static String analyticId = "0";

	private RecordStore recordStore = null; 

	/**
	 * Set on the first start send from propId, an underscore and the app name, then cut to 32
	 * characters.
	 */
	private static String recordStoreName = ""; 

	public MIDlet midlet;
	/**
	 * Once showAtEnd has run, a new agent returns from its constructor with no midlet and running
	 * left false.
	 */
	public static boolean hasEnded = false;
	
	/**
	 * Zero means no start has been reported yet in this VM.
	 */
	private static long startTime = 0;
	private long sessionDuration = 0;

	private String trackUrl = "";
	private boolean requestPending = false;
	/**
	 * Turned on by run after a non-"end" request and off by showAtEnd; while on, run saves the
	 * session length every 30 s.
	 */
	private static boolean timerArmed = false;
	private long lastFlushTime; 

	public VservAgent(MIDlet midlet) {
		// Any failure, such as a null midlet, leaves the agent not running.
		try {
			if (hasEnded) {
				return;
			} else {
				this.midlet = midlet;
				if (this.midlet.getAppProperty("propId") != null)
					params.put("propId",
							this.midlet.getAppProperty("propId"));
				running = true;
			}
		} catch (final Exception e) {
		}
	}

	/**
	 * Only the first call sends a "start" request; later calls just restart the clock, so the
	 * saved length counts from the latest call.
	 */
	public void showAtStart() {
		if (startTime == 0) {
			startTime = System.currentTimeMillis();
			trackType = "start";
			try {
				sendTrack();
			} catch (final Exception e) {
				e.printStackTrace();
			}
		}
		else{
			startTime = System.currentTimeMillis();
		}
	}

	public void showAtEnd() {
		if ( hasEnded)
			return;
		trackType = "end";
		// Disarms the timer first so the run thread cannot overwrite the final length after it is
		// saved.
		timerArmed = false;
		saveSession();
		hasEnded = true;
		try {
			sendTrack();
		} catch (final Exception e) {
		}
	}

	private void saveSession() {
		// Example: started at 1000 ms, called at 61000 ms, gives 60000.
		sessionDuration = System.currentTimeMillis() - startTime;
		try {
			openRecordStore();
			// Record 2 holds the length as decimal text; it must already exist, which the first
			// start send ensures.
			updateRecord("" + sessionDuration, 2);
			closeRecordStore();
		} catch (final Exception e) {
		}
	}

	private void openRecordStore() {
		try {
			// The true flag creates the store when it does not exist yet.
			recordStore = RecordStore.openRecordStore(recordStoreName, true);
		} catch (final Exception e) {
		}
	}

	private void closeRecordStore() {
		try {
			recordStore.closeRecordStore();
		} catch (final Exception e) {
		}
	}

	/**
	 * Appends a record; in a new store the first two calls get ids 1 and 2.
	 */
	public void writeRecord(final String str) {
		final byte data[] = str.getBytes();
		try {
			recordStore.addRecord(data, 0, data.length);
		} catch (final Exception e) {
		}
	}

	public void updateRecord(final String str, final int id) {
		final byte data[] = str.getBytes();
		try {
			recordStore.setRecord(id, data, 0, data.length);
		} catch (final Exception e) {
		}
	}

	/**
	 * Reads one record as text into a 5-byte buffer that grows to the record size; returns "" if
	 * the read fails.
	 */
	public String getRecordFromRMS(final int id) {
		byte data[] = new byte[5];
		String temp = "";
		try {
			for (int i = id; i < id + 1; i++) {
				if (recordStore.getRecordSize(i) > data.length)
					data = new byte[recordStore.getRecordSize(i)];
				final int len = recordStore.getRecord(i, data, 0);
				temp = new String(data, 0, len);
			}
		} catch (final Exception e) {
		}
		return temp;
	}

	private void sendTrack() {
		// Starts the polling thread lazily, once per agent.
		if (thread == null) {
			thread = new Thread(this);
			thread.start();
		}
		String url = "http://www.vserv.mobi/market/analytic/track.php?propId="
				+ params.get("propId");
		if (trackType.equals("start")) {
			String profile = "";
			String configuration = "";
			String platform = "";
			if (System.getProperty("microedition.profiles") != null)
				profile = System.getProperty("microedition.profiles");
			if (System.getProperty("microedition.configuration") != null)
				configuration = System.getProperty("microedition.configuration");
			if (System.getProperty("microedition.platform") != null)
				platform = System.getProperty("microedition.platform");
			// Example: platform "P", profile "MIDP-2.0", configuration "CLDC-1.1" give "P
			// Profile/MIDP-2.0 Configuration/CLDC-1.1".
			String ua = platform + " Profile/" + profile + " Configuration/"
					+ configuration;
			url += "&ua=" + urlEncode(ua);
			if (System.getProperty("microedition.locale") != null)
				url += "&lc="
						+ urlEncode(System.getProperty("microedition.locale"));
			if (System.getProperty("wireless.messaging.sms.smsc") != null)
				url += "&smsc="
						+ urlEncode(System
								.getProperty("wireless.messaging.sms.smsc"));
			// analyticsName wins over MIDlet-Name for both the mn parameter and the store name.
			if (midlet.getAppProperty("analyticsName") != null) {
				url += "&mn="
						+ urlEncode(midlet.getAppProperty("analyticsName"));
				recordStoreName = params.get("propId") + "_"
						+ midlet.getAppProperty("analyticsName");
			} else if (midlet.getAppProperty("MIDlet-Name") != null) {
				url += "&mn=" + urlEncode(midlet.getAppProperty("MIDlet-Name"));
				recordStoreName = params.get("propId") + "_"
						+ midlet.getAppProperty("MIDlet-Name");
			}
			// A record store name holds at most 32 characters.
			if (recordStoreName.length() > 32)
				recordStoreName = recordStoreName.substring(0, 32);
			if (midlet.getAppProperty("MIDlet-Vendor") != null)
				url += "&mv="
						+ urlEncode(midlet.getAppProperty("MIDlet-Vendor"));
			url += "&vr=" + urlEncode("0.0.8");
		}
		if (trackType.equals("end")) {
			// An "end" request sends the known id, or an empty uId, plus this session's length.
			if (Integer.parseInt(analyticId) > 0)
				url += "&uId=" + urlEncode(analyticId);
			else
				url += "&uId=";
			url += "&st=" + urlEncode("" + sessionDuration);
		}
		trackUrl = url;
		if (trackType.equals("start")) {
			try {
				openRecordStore();
				// A new store gets placeholder records 1 (id) and 2 (length), and the request
				// carries an empty uId and no st.
				if (recordStore.getNumRecords() == 0
						&& recordStore.getNextRecordID() == 1) {
					writeRecord(analyticId);
					writeRecord("" + sessionDuration);
					trackUrl += "&uId=";
				} else {
					// Otherwise the stored id and the previous session's length are sent, and the
					// stored id is kept in memory.
					final String an_id = getRecordFromRMS(1);
					// An empty or non-numeric record makes parseInt throw, and the catch below
					// skips the rest of this block.
					if (Integer.parseInt(an_id) > 0)
						trackUrl += "&uId=" + urlEncode(an_id);
					else
						trackUrl += "&uId=";
					final String sd = getRecordFromRMS(2);
					trackUrl += "&st=" + urlEncode(sd);
					analyticId = an_id;
				}
				closeRecordStore();
			} catch (final Exception e) {
			}
		}
		// Set last so the run thread only picks up a finished URL.
		requestPending = true;
	}

	/**
	 * Escapes / : < > space - & = # % + and non-ASCII (as UTF-8 bytes), so a value stays within its
	 * parameter. Every other character is copied unchanged.
	 */
	private static String urlEncode(final String str) {
		if (str == null) {
			// Null in gives null out.
			return null;
		}
		final StringBuffer sb = new StringBuffer();
		final int len = str.length();
		for (int i = 0; i < len; ++i) {
			switch (str.charAt(i)) {
			case '/':
				sb.append("%2F");
				break;
			case ':':
				sb.append("%3A");
				break;
			case '<':
				sb.append("%3C");
				break;
			case '>':
				sb.append("%3E");
				break;
			case ' ':
				sb.append("%20");
				break;
			case '-':
				sb.append("%2D");
				break;
			default:
				final char c = str.charAt(i);
				// Each UTF-8 byte becomes %XX; "&" gives "%26" and a two-byte character gives two
				// escapes. These bytes are all at least 0x23, so toHexString always yields two
				// digits.
				if (c > 127 || "&=#%+".indexOf(c) >= 0) {
					try {
						final byte[] bytes = String.valueOf(c).getBytes("UTF-8");
						for (int b = 0; b < bytes.length; b++)
							sb.append("%" + Integer.toHexString(bytes[b] & 0xff).toUpperCase());
					} catch (final Exception e) {
					}
				} else
					sb.append(c);
				break;
			}
		}
		return sb.toString();
	}

	public void run() {
		try {
			while (running) {
				// While armed, saves the session length each time 30 s have passed since the last
				// save or request.
				if (timerArmed
						&& ((System.currentTimeMillis() - lastFlushTime) >= 30000))
				{
					saveSession();
					lastFlushTime = System.currentTimeMillis();
				}
				lastLoopTime = System.currentTimeMillis();
				if (requestPending) {
					String url = trackUrl;
					HttpConnection conn = null;
					try {
						// follow redirects until a final response arrives
						while (true) {
							conn = (HttpConnection) Connector.open(url,
									Connector.READ_WRITE);
							final int responseCode = conn.getResponseCode();
							if (responseCode == 307 || responseCode == 302
									|| responseCode == 301) {
								url = conn.getHeaderField("location");
								conn.close();
							} else {
								// Only a 200 reply to a "start" request that carries the id header
								// updates the id in memory and in record 1.
								if (responseCode == 200
										&& conn.getHeaderField("X-VSER-ANALYTIC-ID") != null
										&& trackType.equals("start")) {
									analyticId = conn
											.getHeaderField("X-VSER-ANALYTIC-ID");
									openRecordStore();
									updateRecord(analyticId, 1);
									closeRecordStore();
								}
								break;
							}
						}
					} catch (final Exception e) {
					} finally {
						// The connection is closed on every path, including redirects that failed.
						try {
							if (conn != null) { 
								conn.close();
							}
							System.gc();
						} catch (final Exception ex) {
						}
					}
					// The flush timer is armed only after a "start" request, whether it succeeded or
					// not; after "end" it stays off, so the final save stands.
					lastFlushTime = System.currentTimeMillis();
					timerArmed = !trackType.equals("end");
					requestPending = false;
				}

				loopTime = System.currentTimeMillis();

				elapsedTime = loopTime - lastLoopTime;
				// Keeps passes about 80 ms apart: a 30 ms pass sleeps 50 ms, and a pass of 80 ms
				// or more only yields.
				if (elapsedTime < 80) {
					Thread.sleep(80 - elapsedTime);
				} else {
					Thread.yield();
				}
			}
		} catch (final Exception e) {
		}
	}

}
