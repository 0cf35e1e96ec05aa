/*
 * Runs a short series of form POSTs to a server and a key-driven menu flow whose screens a
 * subclass draws. start stores the URL, language, msisdn and operator on the registered instance,
 * loads four localized strings, makes sure a session id exists and sends request 100. Each request
 * runs run on a fresh thread, which posts the body with identifying headers, buffers the reply and
 * passes it to readResponse for dispatch by requestId. The handlers fill the option arrays or show
 * a dialog or result, and handleKey then reads the shared state value to send request 101, open
 * the options menu or leave. refresh sends request 102, and failures of request 100 call retryOnce
 * and retryTwice before a network error dialog appears.
 */
package unnamed;

import com.drareto.generic.GMidlet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Random;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Display;

/**
 * Subclasses supply every screen and navigation step through the abstract methods, and this class
 * calls them from its request threads as well as from handleKey.
 */
public abstract class HttpRequestTask implements Runnable
{
    /**
     * The most recently constructed subclass; the static entry points and the request senders all
     * act on it.
     */
    public static HttpRequestTask instance;
    /**
     * Built by getSessionId and sent as the uid header; until getSessionId runs, the header text
     * is "null".
     */
    public static String sessionId;
    /**
     * Holds 100, 101 or 102 and chooses both the reqid in the body and the handler readResponse
     * calls.
     */
    public int requestId;
    private String langCode;
    private String msisdn;
    public String operator;
    private String url;
    private String requestBody;
    /**
     * Maps the keys "Error", "neterror", "info" and "wait" to text in the chosen language; an
     * unrecognized code leaves it empty, so every lookup returns null.
     */
    private Hashtable strings;
    private HttpConnection connection;
    private InputStream inputStream;
    private DataInputStream dataStream;
    private byte[] responseBytes;
    /**
     * Selects how handleKey reads a command: 0 before any menu, 1 main list, 2 option
     * confirmation, 3 after request 101, 4 after request 102, 5 options menu, 6 after a yes/no
     * notice from request 100.
     */
    private int state;
    /**
     * billingIds and optionInfos run in parallel, with one entry per option read from the request
     * 100 reply.
     */
    private String[] billingIds;
    /**
     * Holds one more entry than billingIds, because a single leading string is read before the
     * option triples.
     */
    private String[] optionNames;
    private String[] optionInfos;
    private String selectedOptionId;
    private String[] menuItems;
    public static Random random;
    /**
     * Counts failures of request 100 only; nothing shown resets it after the constructor, so it
     * carries across repeated initial requests.
     */
    private int retryCount = 0;

    public HttpRequestTask() {
        super();
        this.url = "";
        this.requestBody = "";
        this.strings = null;
        this.connection = null;
        this.inputStream = null;
        this.dataStream = null;
        this.responseBytes = null;
        this.retryCount = 0;
        // Registering here means start and refresh need a constructed subclass before they are
        // called, or they fail on a null instance.
        HttpRequestTask.instance = this;
        this.state = 0;
        this.menuItems = new String[] { "Change Language", "Exit" };
    }

    /**
     * Example: if restoreAppId reports false and randomBelow returns 23456, the id becomes
     * "23456_" followed by the current millisecond count, and saveAppId is then called; otherwise
     * the existing sessionId is returned as it is.
     */
    public static String getSessionId()
    {
        if (!AppIdStore.restoreAppId())
        {
        	HttpRequestTask.sessionId = randomBelow(100000)+"_"+System.currentTimeMillis();
            AppIdStore.saveAppId();
        }
        return HttpRequestTask.sessionId;
    }

    /**
     * The order matters: strings must be loaded before run shows the "wait" text, and the session
     * id must exist before setHeaders sends it as uid. The display argument is not used here.
     */
    public static void start(final Display display, final String url, final String langCode, final String msisdn, final String operator) {
        HttpRequestTask.instance.url = url;
        HttpRequestTask.instance.langCode = langCode;
        HttpRequestTask.instance.msisdn = msisdn;
        HttpRequestTask.instance.operator = operator;
        HttpRequestTask.instance.loadStrings();
        getSessionId();
        HttpRequestTask.instance.sendInitialRequest();
    }

    /**
     * Reloads the strings for the stored langCode and sends request 102 on a new thread, so it
     * needs start to have set the URL and language first.
     */
    public static void refresh() {
        HttpRequestTask.instance.loadStrings();
        HttpRequestTask.instance.sendConfirmRequest();
    }

    /**
     * Builds a new table on every call, so a later call replaces all four entries; langCode must
     * be non-null or equals throws.
     */
    public final void loadStrings() {
        this.strings = new Hashtable();
        if (this.langCode.equals("GU")) {
            strings.put("Error", "\u0aa4\u0acd\u0ab0\u0ac1\u0a9f\u0abf");
            strings.put("neterror", "\u0a95\u0aa8\u0ac7\u0a95\u0acd\u0a9f \u0a95\u0ab0\u0ac0 \u0ab6\u0a95\u0aa4\u0ac1\u0a82 \u0aa8\u0aa5\u0ac0. \u0a95\u0ac3\u0aaa\u0aaf\u0abe \u0aa5\u0acb\u0aa1\u0ac0\u0ab5\u0abe\u0ab0 \u0aaa\u0a9b\u0ac0 \u0aab\u0ab0\u0ac0 \u0aaa\u0acd\u0ab0\u0aaf\u0abe\u0ab8 \u0a95\u0ab0\u0acb.");
            strings.put("info", "\u0aae\u0abe\u0ab9\u0abf\u0aa4\u0ac0");
            strings.put("wait", "\u0a95\u0ac3\u0aaa\u0aaf\u0abe \u0aaa\u0acd\u0ab0\u0aa4\u0ac0\u0a95\u0acd\u0ab7\u0abe \u0a95\u0ab0\u0acb...");
        }
        else if (this.langCode.equals("MA")) {
            strings.put("Error", "\u0924\u094d\u0930\u0941\u091f\u0940");
            strings.put("neterror", "\u0915\u0928\u0947\u0915\u094d\u091f \u0939\u094b\u0923\u094d\u092f\u093e\u0938 \u0905\u0915\u094d\u0937\u092e. \u0915\u0943\u092a\u092f\u093e \u0925\u094b\u0921\u094d\u092f\u093e \u0935\u0947\u0933\u093e\u0928\u0902\u0924\u0930 \u092a\u094d\u0930\u092f\u0924\u094d\u0928 \u0915\u0930\u093e.");
            strings.put("info", "\u092e\u093e\u0939\u093f\u0924\u0940");
            strings.put("wait", "\u0915\u0943\u092a\u092f\u093e \u092a\u094d\u0930\u0924\u0940\u0915\u094d\u0937\u093e \u0915\u0930\u093e...");
        }
        else if (this.langCode.equals("HI")) {
            strings.put("Error", "\u0924\u094d\u0930\u0941\u091f\u093f");
            strings.put("neterror", "\u0915\u0928\u0947\u0915\u094d\u091f \u0915\u0930\u0928\u0947 \u092e\u0947\u0902 \u0905\u0915\u094d\u0937\u092e. \u0915\u0943\u092a\u092f\u093e \u0915\u0941\u091b \u0938\u092e\u092f \u092c\u093e\u0926 \u092a\u094d\u0930\u092f\u093e\u0938 \u0915\u0930\u0947\u0902.");
            strings.put("info", "\u091c\u093e\u0928\u0915\u093e\u0930\u0940");
            strings.put("wait", "\u0915\u0943\u092a\u092f\u093e \u092a\u094d\u0930\u0924\u0940\u0915\u094d\u0937\u093e \u0915\u0930\u0947\u0902...");
        }
        else if (this.langCode.equals("BN")) {
            strings.put("Error", "\u09a4\u09cd\u09b0\u09c1\u099f\u09bf");
            strings.put("neterror", "\u09b8\u0982\u09b0\u0995\u09cd\u09b7\u09a3 \u0995\u09b0\u09a4\u09c7 \u0985\u0995\u09cd\u09b7\u09ae\u09f7 \u09a6\u09df\u09be \u0995\u09b0\u09c7 \u0995\u09bf\u099b\u09c1\u0995\u09cd\u09b7\u09a3 \u09aa\u09b0\u09c7 \u0986\u09ac\u09be\u09b0 \u099a\u09c7\u09b7\u09cd\u099f\u09be \u0995\u09b0\u09c1\u09a8\u09f7");
            strings.put("info", "\u09a4\u09a5\u09cd\u09af");
            strings.put("wait", "\u09a6\u09df\u09be \u0995\u09b0\u09c7 \u09aa\u09cd\u09b0\u09a4\u09c0\u0995\u09cd\u09b7\u09be \u0995\u09b0\u09c1\u09a8...");
        }
        else if (this.langCode.equals("KN")) {
            strings.put("Error", "\u0ca6\u0ccb\u0cb7");
            strings.put("neterror", "\u0cb8\u0c82\u0caa\u0cb0\u0ccd\u0c95\u0cbf\u0cb8\u0cb2\u0cc1 \u0cb8\u0cbe\u0ca7\u0ccd\u0caf\u0cb5\u0cbf\u0cb2\u0ccd\u0cb2. \u0ca6\u0caf\u0cb5\u0cbf\u0c9f\u0ccd\u0c9f\u0cc1 \u0cb8\u0ccd\u0cb5\u0cb2\u0ccd\u0caa \u0cb8\u0cae\u0caf\u0ca6 \u0ca8\u0c82\u0ca4\u0cb0 \u0caa\u0ccd\u0cb0\u0caf\u0ca4\u0ccd\u0ca8\u0cbf\u0cb8\u0cbf.");
            strings.put("info", "\u0cae\u0cbe\u0cb9\u0cbf\u0ca4\u0cbf");
            strings.put("wait", "\u0ca6\u0caf\u0cb5\u0cbf\u0c9f\u0ccd\u0c9f\u0cc1 \u0ca8\u0cbf\u0cb0\u0cc0\u0c95\u0ccd\u0cb7\u0cbf\u0cb8\u0cbf...");
        }
        else if (this.langCode.equals("ML")) {
            strings.put("Error", "\u0d2a\u0d3f\u0d36\u0d15\u0d4d");
            strings.put("neterror", "\u0d15\u0d23\u0d15\u0d4d\u200d\u0d1f\u0d41\u0d1a\u0d46\u0d2f\u0d4d\u0d2f\u0d3e\u0d28\u0d4d\u200d \u0d15\u0d34\u0d3f\u0d2f\u0d41\u0d28\u0d4d\u0d28\u0d3f\u0d32\u0d4d\u0d32. \u0d05\u0d32\u0d4d\u200c\u0d2a \u0d38\u0d2e\u0d2f\u0d24\u0d4d\u0d24\u0d3f\u0d28\u0d4d \u0d36\u0d47\u0d37\u0d02 \u0d36\u0d4d\u0d30\u0d2e\u0d3f\u0d15\u0d4d\u0d15\u0d41\u0d15.");
            strings.put("info", "\u0d35\u0d3f\u0d35\u0d30\u0d02");
            strings.put("wait", "\u0d26\u0d2f\u0d35\u0d3e\u0d2f\u0d3f \u0d15\u0d3e\u0d24\u0d4d\u0d24\u0d3f\u0d30\u0d3f\u0d15\u0d4d\u0d15\u0d41\u0d15...");
        }
        else if (this.langCode.equals("PN")) {
            strings.put("Error", "\u0a24\u0a30\u0a41\u0a1f\u0a40");
            strings.put("neterror", "\u0a15\u0a28\u0a48\u0a15\u0a1f \u0a15\u0a30\u0a28 \u0a35\u0a3f\u0a71\u0a1a \u0a05\u0a38\u0a2e\u0a30\u0a71\u0a25. \u0a15\u0a3f\u0a30\u0a2a\u0a3e \u0a15\u0a30\u0a15\u0a47 \u0a15\u0a41\u0a1d \u0a26\u0a47\u0a30 \u0a2c\u0a3e\u0a05\u0a26 \u0a15\u0a4b\u0a36\u0a3f\u0a36 \u0a15\u0a30\u0a4b.");
            strings.put("info", "\u0a1c\u0a3e\u0a23\u0a15\u0a3e\u0a30\u0a40");
            strings.put("wait", "\u0a15\u0a3f\u0a30\u0a2a\u0a3e \u0a15\u0a30\u0a15\u0a47 \u0a09\u0a21\u0a40\u0a15 \u0a15\u0a30\u0a4b...");
        }
        else if (this.langCode.equals("TG")) {
            strings.put("Error", "\u0c32\u0c4b\u0c2a\u0c02");
            strings.put("neterror", "\u0c15\u0c28\u0c46\u0c15\u0c4d\u0c1f\u0c4d \u0c1a\u0c47\u0c2f\u0c21\u0c02 \u0c38\u0c3e\u0c27\u0c4d\u0c2f\u0c02 \u0c15\u0c3e\u0c26\u0c41. \u0c26\u0c2f\u0c1a\u0c47\u0c38\u0c3f \u0c15\u0c3e\u0c38\u0c47\u0c2a\u0c41 \u0c24\u0c30\u0c4d\u0c35\u0c3e\u0c24 \u0c2a\u0c4d\u0c30\u0c2f\u0c24\u0c4d\u0c28\u0c3f\u0c02\u0c1a\u0c02\u0c21\u0c3f.");
            strings.put("info", "\u0c38\u0c2e\u0c3e\u0c1a\u0c3e\u0c30\u0c02");
            strings.put("wait", "\u0c26\u0c2f\u0c1a\u0c47\u0c38\u0c3f \u0c35\u0c47\u0c1a\u0c3f \u0c09\u0c02\u0c21\u0c02\u0c21\u0c3f...");
        }
        else if (this.langCode.equals("TM")) {
            strings.put("Error", "\u0baa\u0bbf\u0bb4\u0bc8");
            strings.put("neterror", "\u0b87\u0ba3\u0bc8\u0b95\u0bcd\u0b95 \u0bae\u0bc1\u0b9f\u0bbf\u0baf\u0bb5\u0bbf\u0bb2\u0bcd\u0bb2\u0bc8. \u0b9a\u0bbf\u0bb1\u0bbf\u0ba4\u0bc1 \u0ba8\u0bc7\u0bb0\u0bae\u0bcd \u0b95\u0bb4\u0bbf\u0ba4\u0bcd\u0ba4\u0bc1 \u0bae\u0bc1\u0baf\u0bb1\u0bcd\u0b9a\u0bbf\u0b95\u0bcd\u0b95\u0bb5\u0bc1\u0bae\u0bcd.");
            strings.put("info", "\u0ba4\u0b95\u0bb5\u0bb2\u0bcd");
            strings.put("wait", "\u0b95\u0bbe\u0ba4\u0bcd\u0ba4\u0bbf\u0bb0\u0bc1\u0b95\u0bcd\u0b95\u0bb5\u0bc1\u0bae\u0bcd...");
        }
        else if (this.langCode.equals("EN")) {
            strings.put("Error", "Error");
            strings.put("neterror", "Unable to connect. Please try after some time.");
            strings.put("info", "Information");
            strings.put("wait", "Please wait...");
        }
    }

    @Override
    public void run() {
        boolean success = false;
        OutputStream outputStream = null;
        try {
            // Every request begins by showing the localized "wait" text through the subclass.
            this.showMessage((String)this.strings.get("wait"));
            System.out.println("u " + this.url);
            // The true argument asks the connection to raise timeout exceptions.
            this.connection = (HttpConnection)Connector.open(this.url, Connector.READ_WRITE, true);
            this.connection.setRequestMethod("POST");
            this.connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            this.setHeaders(this.connection);
            outputStream = this.connection.openOutputStream();
            // Sends only what follows the first "?", trimmed; with no "?", indexOf gives -1 and
            // the whole body is kept, so "reqid=100&langid=EN" is sent unchanged.
            this.requestBody = this.requestBody.substring(this.requestBody.indexOf("?") + 1).trim();
            final byte[] data = this.requestBody.getBytes();
            // Writes the body one byte at a time; getBytes uses the platform default encoding.
            for (int i = 0; i < data.length; ++i) {
                outputStream.write(data[i]);
            }
            outputStream.close();
            this.inputStream = this.connection.openInputStream();
            // Any code other than 200 leaves success false, and the throw below lands in the
            // generic Exception handler, which uses the same retry rules as an IOException.
            // A 200 whose body cannot be read shows the network error from readResponse and never
            // retries.
            if (this.connection.getResponseCode() == 200) {
                success = true;
                try {
                    this.readResponse();
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            if (!success) {
                throw new Exception();
            }
        }
        catch (IOException e) {
            // Example for request 100: the first failure calls retryOnce, the second calls
            // retryTwice, and the third and later ones show the network error dialog; requests 101
            // and 102 go straight to the dialog.
            if (this.requestId == 100) {
                ++this.retryCount;
                if (this.retryCount == 1) {
                    this.retryOnce();
                }
                else if (this.retryCount == 2) {
                    this.retryTwice();
                }
                else {
                    this.showDialog((String)this.strings.get("Error"), (String)this.strings.get("neterror"), "Ok", "");
                }
            }
            else {
                this.showDialog((String)this.strings.get("Error"), (String)this.strings.get("neterror"), "Ok", "");
            }
            e.printStackTrace();
        }
        catch (SecurityException e2) {
            this.showDialog((String)this.strings.get("Error"), (String)this.strings.get("neterror"), "Ok", "");
            e2.printStackTrace();
        }
        catch (Exception e3) {
            e3.printStackTrace();
            if (this.requestId == 100) {
                ++this.retryCount;
                if (this.retryCount == 1) {
                    this.retryOnce();
                }
                else if (this.retryCount == 2) {
                    this.retryTwice();
                }
                else {
                    this.showDialog((String)this.strings.get("Error"), (String)this.strings.get("neterror"), "Ok", "");
                }
            }
            else {
                this.showDialog((String)this.strings.get("Error"), (String)this.strings.get("neterror"), "Ok", "");
            }
        }
        finally {
            // Clears the shared stream and connection fields so the next request's thread starts
            // with none left open; any close failure is ignored.
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
                if (this.inputStream != null) {
                    this.inputStream.close();
                }
                if (this.dataStream != null) {
                    this.dataStream.close();
                }
                if (this.connection != null) {
                    this.connection.close();
                }
                this.inputStream = null;
                this.dataStream = null;
                this.connection = null;
            }
            catch (Exception ex3) {}
        }
    }

    /**
     * Sets requestId before building the body, so the body carries reqid=100.
     */
    private void sendInitialRequest() {
        this.requestId = 100;
        this.requestBody = "reqid=" + this.requestId + "&langid=" + this.langCode;
        this.startRequest();
    }

    /**
     * The state is set before the thread starts, so keys pressed while the request runs are read
     * as state 3. When this is the registered instance, the body becomes, for example,
     * reqid=101&langid=EN&optionid= followed by the chosen billing id.
     */
    private void sendOptionRequest() {
        HttpRequestTask.instance.state = 3;
        HttpRequestTask.instance.requestId = 101;
        HttpRequestTask.instance.requestBody = "reqid=" + this.requestId + "&langid=" + this.langCode + "&optionid=" + this.selectedOptionId;
        this.startRequest();
    }

    /**
     * Moves to state 4, where an "ok" key leads to exitApp once the reply has been shown.
     */
    private void sendConfirmRequest() {
        HttpRequestTask.instance.state = 4;
        HttpRequestTask.instance.requestId = 102;
        HttpRequestTask.instance.requestBody = "reqid=" + this.requestId + "&langid=" + this.langCode;
        this.startRequest();
    }

    /**
     * Each call starts a new thread on the same object, so all requests share this instance's
     * fields.
     */
    private void startRequest() {
        new Thread(this).start();
    }

    // Buffers the whole response body, then dispatches on its leading status char ('S' or 'F').
    private void readResponse() {
        try {
            // getLength is -1 when the server sends no length. A positive length reads exactly
            // that many bytes and stops early on end of stream. A zero or other negative value, or
            // a failed read, shows the network error and dispatches nothing.
            final int responseLength = (int)this.connection.getLength();
            if (responseLength > 0) {
                final ByteArrayOutputStream received = new ByteArrayOutputStream();
                final byte[] buffer = new byte[1024];
                int p = 0;
                int len = 0;
                while (p != responseLength) {
                    // Example: a length of 2500 is read as 1024, 1024 and then 452 bytes, since
                    // each read asks for at most what remains.
                    len = this.inputStream.read(buffer, 0, Math.min(buffer.length, responseLength - p));
                    if (len == -1) {
                        break;
                    }
                    received.write(buffer, 0, len);
                    p += len;
                }
                // Wraps the buffered bytes so the handlers parse from memory rather than from the
                // network stream.
                this.dataStream = new DataInputStream(new ByteArrayInputStream(received.toByteArray()));
            }
            else if (responseLength == -1) {
                final ByteArrayOutputStream bout = new ByteArrayOutputStream();
                int currentByte;
                while ((currentByte = this.inputStream.read()) != -1) {
                    bout.write(currentByte);
                }
                // Only this unknown-length path keeps the raw bytes in responseBytes.
                this.responseBytes = bout.toByteArray();
                this.dataStream = new DataInputStream(new ByteArrayInputStream(this.responseBytes));
            }
            else {
                this.showDialog((String)this.strings.get("Error"), (String)this.strings.get("neterror"), "Ok", "");
                return;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            this.showDialog((String)this.strings.get("Error"), (String)this.strings.get("neterror"), "Ok", "");
            return;
        }
        try {
            // readChar takes two bytes as one big-endian char, so the server must send the marker
            // in that form, not as a single byte.
            final char responseCode = this.dataStream.readChar();
            if (responseCode == 'S') {
                // A success marker with any other requestId dispatches nothing.
                switch (this.requestId) {
                    case 100: {
                        this.handleInitResponse(this.dataStream);
                        break;
                    }
                    case 101: {
                        this.handleOptionResponse(this.dataStream);
                        break;
                    }
                    case 102: {
                        this.handleConfirmResponse(this.dataStream);
                        break;
                    }
                }
            }
            else if (responseCode == 'F') {
                // The retry counter is shared with run, so failure replies and network failures
                // count together toward the two retries.
                if (this.requestId == 100) {
                    ++this.retryCount;
                    if (this.retryCount == 1) {
                        this.retryOnce();
                        return;
                    }
                    if (this.retryCount == 2) {
                        this.retryTwice();
                        return;
                    }
                    // The failure message is a length-prefixed modified UTF-8 string and is read
                    // only when no retry is made.
                    final String message = this.dataStream.readUTF();
                    this.showDialog((String)this.strings.get("info"), message, "Ok", "");
                }
                else {
                    final String message = this.dataStream.readUTF();
                    this.showDialog((String)this.strings.get("info"), message, "Ok", "");
                }
            }
            else {
                this.showDialog((String)this.strings.get("Error"), (String)this.strings.get("neterror"), "Ok", "");
            }
        }
        catch (IOException e3) {
            e3.printStackTrace();
        }
    }

    private void handleInitResponse(final DataInputStream dataInputStream) {
        try {
            // displayType 1 carries a one-char verdict, 0 an option list, and 2 a message that
            // needs a yes/no answer; any other value shows nothing.
            final int displayType = dataInputStream.readInt();
            if (displayType == 1) {
                final char result = dataInputStream.readChar();
                // Only 'T' counts as true; any other char shows the false result.
                if (result == 'T') {
                    this.showResult(true);
                }
                else {
                    this.showResult(false);
                }
            }
            else if (displayType == 0) {
                final int length = dataInputStream.readInt();
                // every option carries three UTF strings of at least two bytes each
                if (length < 0 || length > dataInputStream.available() / 6) {
                    throw new IOException("Invalid option count: " + length);
                }
                this.optionNames = new String[length + 1];
                this.optionNames[0] = dataInputStream.readUTF();
                this.billingIds = new String[length];
                this.optionInfos = new String[length];
                // Each option is read as billing id, name and info, in that order, from the
                // stream.
                for (int i = 0; i < length; ++i) {
                    this.billingIds[i] = dataInputStream.readUTF();
                    this.optionNames[i + 1] = dataInputStream.readUTF();
                    this.optionInfos[i] = dataInputStream.readUTF();
                }
                this.showMainMenu();
            }
            else if (displayType == 2) {
                final String message = dataInputStream.readUTF();
                this.showDialog((String)this.strings.get("info"), message, "Yes", "No");
                // State 6 is set after the dialog call, so a key handled before this line would
                // still see the old state.
                this.state = 6;
            }
        }
        catch (IOException e) {
            e.printStackTrace();
            this.showDialog((String)this.strings.get("Error"), (String)this.strings.get("neterror"), "Ok", "");
        }
    }

    /**
     * Commands are compared after lowercasing and trimming, so "  Select " matches "select"; a
     * command that fits no branch of the current state returns with nothing changed.
     */
    public final void handleKey(final String command, final int selIndex) {
        try {
            switch (this.state) {
                case 0: {
                    if (command.toLowerCase().trim().equals("ok")) {
                        this.proceed();
                        break;
                    }
                    return;
                }
                case 1: {
                    // selIndex indexes billingIds and optionInfos directly; an index past their
                    // end throws and lands in the catch below.
                    if (command.toLowerCase().trim().equals("select") && selIndex >= 0) {
                        this.selectedOptionId = this.billingIds[selIndex];
                        this.showDialog((String)this.strings.get("info"), this.optionInfos[selIndex], "Yes", "No");
                        this.state = 2;
                        break;
                    }
                    if (command.toLowerCase().trim().equals("options")) {
                        this.state = 5;
                        this.showOptions("Options", this.menuItems, "Select", "Cancel");
                        break;
                    }
                    return;
                }
                case 2: {
                    if (command.toLowerCase().trim().equals("yes")) {
                        this.sendOptionRequest();
                        break;
                    }
                    if (command.toLowerCase().trim().equals("no")) {
                        this.showMainMenu();
                        break;
                    }
                    return;
                }
                case 3: {
                    if (command.toLowerCase().trim().equals("ok")) {
                        this.showMainMenu();
                        break;
                    }
                    return;
                }
                case 4: {
                    if (command.toLowerCase().trim().equals("ok")) {
                        this.exitApp();
                        break;
                    }
                    return;
                }
                case 5: {
                    if (command.toLowerCase().trim().equals("select")) {
                        // The index follows the order of menuItems: 0 calls changeLanguage and 1
                        // calls proceed; other indexes are ignored.
                        if (selIndex == 0) {
                            this.changeLanguage();
                            break;
                        }
                        if (selIndex == 1) {
                            this.proceed();
                            break;
                        }
                        return;
                    }
                    else if (command.toLowerCase().trim().equals("cancel")) {
                        this.showMainMenu();
                        break;
                    }
                    return;
                }
                case 6: {
                    // After the yes/no notice from request 100, "yes" shows the false result and
                    // "no" calls proceed.
                    if (command.toLowerCase().trim().equals("yes")) {
                        this.showResult(false);
                        break;
                    }
                    if (command.toLowerCase().trim().equals("no")) {
                        this.proceed();
                        break;
                    }
                    return;
                }
            }
        }
        catch (Exception ex) {
            // The diagnostic dialog reads both array lengths, so it needs the option arrays to
            // have been filled by a request 100 reply.
            this.showDialog("Exception", "List Index-" + selIndex + " purchaseOptionID = " + this.selectedOptionId + " billingID-len-" + this.billingIds.length + " billingOptInfo-len- " + this.optionInfos.length, "Ok", "");
        }
    }

    /**
     * Example: if nextInt returns -123456, the absolute value 123456 modulo 100000 gives 23456.
     */
    private static long randomBelow(final long m) {
        final long n = Math.abs(HttpRequestTask.random.nextInt());
        return n % m;
    }

    private void handleOptionResponse(final DataInputStream dataInputStream) {
        try {
            // Only 'T' shows the true result; any read failure shows the network error dialog
            // instead.
            final char result = dataInputStream.readChar();
            if (result == 'T') {
                this.showResult(true);
            }
            else {
                this.showResult(false);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            this.showDialog((String)this.strings.get("Error"), (String)this.strings.get("neterror"), "Ok", "");
        }
    }

    /**
     * The confirm reply is one UTF string shown under the "info" title with a single Ok button;
     * the caller already put the state at 4.
     */
    private void handleConfirmResponse(final DataInputStream dataInputStream) {
        String optionInfo = null;
        try {
            optionInfo = dataInputStream.readUTF();
            this.showDialog((String)this.strings.get("info"), optionInfo, "Ok", "");
        }
        catch (IOException e) {
            e.printStackTrace();
            this.showDialog((String)this.strings.get("Error"), (String)this.strings.get("neterror"), "Ok", "");
        }
    }

    /**
     * These screen and navigation methods are called from request threads as well as from
     * handleKey.
     */
    public abstract void showList(final String title, final String[] options, final String left, final String right);

    public abstract void showDialog(final String title, final String message, final String left, final String right);

    public abstract void showResult(final boolean subscribed);

    public abstract void exitApp();

    public abstract void proceed();

    public abstract void showMessage(final String message);

    public abstract String getTitle();

    public abstract void showOptions(final String title, final String[] options, final String left, final String right);

    public abstract void changeLanguage();

    /**
     * retryOnce and retryTwice are called only for failures of request 100, on the first and
     * second failure respectively.
     */
    public abstract void retryOnce();

    public abstract void retryTwice();

    /**
     * Shows the option names with Select and Options keys and then sets state 1, which handleKey
     * uses to read those two commands.
     */
    public final void showMainMenu() {
        this.showList(this.getTitle(), this.optionNames, "Select", "Options");
        HttpRequestTask.instance.state = 1;
    }

    private void setHeaders(final HttpConnection connection) {
        try {
            // An msisdn of null or "0" leaves out both subscriber headers, while appid, uid and op
            // are always attempted.
            if (this.msisdn != null && !this.msisdn.equals("0")) {
                connection.setRequestProperty("x-msisdn", this.msisdn);
                connection.setRequestProperty("x-nokia-prepaidind", "8");
            }
            connection.setRequestProperty("appid", GMidlet.getValueFromJAD("appid"));
            connection.setRequestProperty("uid", "" + HttpRequestTask.sessionId);
            connection.setRequestProperty("op", this.operator);
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }

    static {
        // Created once when the class loads, before any call to randomBelow.
        HttpRequestTask.random = new Random();
    }
}
