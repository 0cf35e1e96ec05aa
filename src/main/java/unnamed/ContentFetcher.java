/*
 * Downloads a server response over HTTP on its own thread while a splash canvas is shown, then
 * decodes the binary body into the midlet's menu entries, icons, detail texts or language list.
 * The constructor starts the thread at once, and the new thread reads the static mode to pick how
 * the body is parsed, so mode should hold the request type before construction. run buffers the
 * whole body into a byte array and passes it to parseResponse, which either calls loadLanguages or
 * fills category or subcategory data on the midlet and opens the matching screen. Failures end in
 * showError or a con_error message, and the finally blocks fall back to a single EN language code
 * when no list has been stored.
 */
package unnamed;

import com.drareto.generic.GMidlet;
import com.drareto.lang.UnicodeToIndic;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;

/**
 * Fetches content from the server on a separate thread
 * and hands the parsed response to the midlet.
 **/
public final class ContentFetcher implements Runnable{
    
    public Thread thread;
    public static int mode; // request type; REQ_FETCH_LANG_LIST marks a language list request
    private String url;
    /**
     * Static, so shared by every fetcher: the constructor resets it to false and only a fully read
     * language list sets it to true.
     */
    public static boolean loaded;
    public GMidlet midlet;

    /**
     * Both streams are fields so the finally block in run can close them; dataStream is created
     * later by parseResponse on the same thread.
     */
    public InputStream inputStream = null;
    public DataInputStream dataStream = null;

    public ContentFetcher(GMidlet midlet, String url) {
        this(midlet, url, null);
    }


    /**
     * Resets the shared loaded flag and starts the worker thread, so the fetch is already running
     * when the constructor returns.
     */
    private ContentFetcher(GMidlet midlet, String url, String addParam) {
            loaded = false;
            this.midlet = midlet;
            this.url = url;
            startThread();
    }

    private void startThread(){
        thread = new Thread(this);
        thread.start();
    }

    
    /**
     * Runs on the worker thread: a response code from 200 through 300 inclusive leads to buffering
     * and parsing, while any other code leaves flag false so a bare Exception is thrown and
     * reported through showError.
     */
    public void run() {
        HttpConnection httpConnection = null;
        boolean flag = false;
      
        try {
            final SplashCanvas noteScreen =  new SplashCanvas(this.midlet, true);
            this.midlet.cDisplay.setCurrent(noteScreen);
            System.out.println("Url is $$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$ "+url);
           
            // true asks for timeout exceptions.
            httpConnection = (HttpConnection) Connector.open(url, Connector.READ_WRITE, true);
            // Each request carries the op application property and the current session id as
            // headers.
            httpConnection.setRequestProperty("op", GMidlet.OBJ_MIDLET.getAppProperty("op"));
            httpConnection.setRequestProperty("uid", HttpRequestTask.getSessionId()+"");
            // The output stream is opened and closed without writing, so the request goes out with
            // an empty body.
            httpConnection.openOutputStream().close();
            long timeOut = Integer.parseInt(midlet.timeOut);
            Thread.sleep(1000);
            if(httpConnection.getResponseCode() >= 200 && httpConnection.getResponseCode() <= 300) {
            	inputStream = httpConnection.openInputStream();
            	flag = true;
            	// getLength returns -1 when the server sends no length, which selects the
            	// unbounded chunked read below.
            	int contentLength = (int)httpConnection.getLength();
            	byte[] data = null;
            	if(contentLength == -1) {
            		byte[] buffer = new byte[512];
            		int bytesRead = 0;
                        try {
                        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                      
                     // Read chunks into a 512 byte array until end of stream
                        while ((bytesRead = inputStream.read(buffer)) != -1) {
                        //Append to the output stream
                        outputStream.write(buffer, 0, bytesRead);
                        }

                    // Copy the downloaded data to the output byte array
                        data = outputStream.toByteArray();
                    }catch (Exception ue) {
                            // A read failure resets the midlet to level 0 before the message; the
                            // return still passes through the finally block, which closes the
                            // connection.
                            midlet.currentLevel = 0;
                            midlet.showMsg((String) midlet.cResource.lookup("con_error"), midlet.cOk, midlet);
                            return;
                        }
            	}else if(contentLength > 0) {
            		// The buffer is capped at 512 bytes but sized down for small bodies, e.g. a
            		// length of 100 gives a 100-byte buffer and 2000 gives 512; reading still
            		// continues until end of stream.
            		byte[] buffer = new byte[Math.min(contentLength, 512)];
            		int bytesRead = 0;
                        try {

                // Create byte output stream to store the contents of the response
                        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                      
                     // Read chunks into an array of at most 512 bytes until end of stream
                        while ((bytesRead = inputStream.read(buffer)) != -1) {
                        //Append to the output stream
                        outputStream.write(buffer, 0, bytesRead);
                        }
                    // Copy the downloaded data to the output byte array
                        data = outputStream.toByteArray();

                        
                    }catch (Exception ue) {
                            midlet.currentLevel = 0;
                            midlet.showMsg((String) midlet.cResource.lookup("con_error"), midlet.cOk, midlet);
                            return;
                        }
            	}else{
            		// Reached for a declared length of 0 or a negative length other than -1;
            		// unlike the read failures, currentLevel is left unchanged.
            		midlet.showMsg((String) midlet.cResource.lookup("con_error"), midlet.cOk, midlet);
            		return;
            	}
            	// Parsing and the resulting screen changes happen on this worker thread.
            	parseResponse(data);  
            } 
            if (!flag){
                 throw new Exception();
            }
            } catch (IOException e) {
            e.printStackTrace();
            midlet.showError();
            return;
        }catch (SecurityException e) {
        	// Connector.open throws SecurityException when network access is denied; the user gets
        	// a con_error message rather than the generic error screen.
        	midlet.currentLevel = 0;
            // With no language list yet, a one-entry list is built from the stored language code,
            // defaulting to EN, and its resources are loaded so the con_error lookup below can
            // find its text.
            if (UnicodeToIndic.languageCodes == null) {
                new LanguageStore();
                if (LanguageState.languageCode == null || LanguageState.languageCode.equals(""))
                    LanguageState.languageCode = "EN";
                UnicodeToIndic.languageCodes = new String[]{LanguageState.languageCode};
                midlet.loadRes(LanguageState.languageCode);
            }
            // For mode 200 the cached main menu is dropped so it is built again later.
            if (mode == 200) {
                GMidlet.OBJ_MIDLET.cMainMenu = null;
            }
            midlet.clear();
            midlet.showMsg((String) midlet.cResource.lookup("con_error"), midlet.cOk, midlet);
            return;
        	
        }catch (Exception e){
			
			e.printStackTrace();
		midlet.showError();
		return;
		}finally {
			 // Runs after every path, including the early returns, so languageCodes is not null
			 // once run ends; unlike loadLanguages, this fallback does not call loadRes.
			 if (UnicodeToIndic.languageCodes == null) {
	                LanguageState.languageCode = "EN";
	                UnicodeToIndic.languageCodes = new String[]{"EN"};
	            }
			 try {
	                    GMidlet.isConnection = true;
						if (inputStream != null)
							inputStream.close();
						if(dataStream != null)
							dataStream.close();
						// The stream fields and the thread reference are cleared only when a
						// connection was opened; the streams are closed either way.
						if (httpConnection != null){
							httpConnection.close();
							inputStream = null;
							dataStream = null;
							if (thread != null){
								thread = null;
							}
						}
						
					} catch (IOException e1) {
					}
					System.gc();
			         
			}
	}

    /**
     * Parses a server response that starts with a status char and then a count. When mode is
     * REQ_FETCH_LANG_LIST, the response is a language list instead. Any Throwable here ends in
     * showError rather than escaping the thread.
     */
    private void parseResponse(byte[] bs) {
        try{
            int k;
            int flag;
            // Wraps the whole body, so available() later gives the exact count of bytes still
            // unread.
            dataStream = new DataInputStream(new ByteArrayInputStream(bs));
            
            // A language-list body is handed over before the status char is read here, because
            // loadLanguages reads its own.
            if (mode == GMidlet.REQ_FETCH_LANG_LIST){
                loadLanguages(dataStream);
                return;
            }
            else if ((flag = dataStream.readChar()) != 's' && flag != 'S') {
                midlet.clear();
                midlet.showMsg((String) midlet.cResource.lookup("con_error"), midlet.cOk, midlet);
                return;
            }
            // No categories loaded yet means this body is the top-level category list.
            if (this.midlet.cNoOfCategory == 0){

                // Each category needs at least 8 bytes: two UTF strings with 2-byte length
                // prefixes plus the 4-byte icon length.
                int categories = checkedCount(dataStream.readInt(), dataStream.available(), 8);
                this.midlet.cNoOfCategory = categories;
                // The icon array gets one extra slot for help and a second for unsubscribe when
                // billing is on and unsubscribing is allowed, e.g. 5 categories give 6 or 7 slots.
                if (this.midlet.billingEnabled == 1&& GMidlet.IS_UNSUBSCRIBE)
                    this.midlet.cIconImage = new Image[this.midlet.cNoOfCategory + 2];
                else
                    this.midlet.cIconImage = new Image[this.midlet.cNoOfCategory + 1];
                for (k = 0; k < midlet.cNoOfCategory; k++) {
                    byte iconData[];
                    String header = dataStream.readUTF();
                    String description = dataStream.readUTF();
                    // The icon byte count is checked against the bytes still unread, at one byte
                    // per entry.
                    int n = checkedCount(dataStream.readInt(), dataStream.available(), 1);
                    iconData = new byte[n];
                    dataStream.read(iconData);
                    
                    // An icon that fails to decode leaves its slot null and the remaining
                    // categories are still read.
                    try {
                        this.midlet.cIconImage[k] = Image.createImage(iconData, 0, iconData.length);

                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Categories are stored under keys m1 to mN, so key m(k+1) matches icon slot
                    // k.
                    String[] menuEntry = {header, description, "2", "strip", "", "000000000"};
                    this.midlet.cResource.store("m" + (k+1), menuEntry);
                    
                    
                }
                 // Layout mode 1 uses the small help and unsubscribe images; any other mode uses
                 // the _big variants.
                 if (FontRenderer.layoutMode == 1) {
                    this.midlet.cIconImage[this.midlet.cNoOfCategory] = Image.createImage("/help.png");
                    if (this.midlet.billingEnabled == 1&& GMidlet.IS_UNSUBSCRIBE)
                        this.midlet.cIconImage[this.midlet.cNoOfCategory + 1] = Image.createImage("/unsubricbe.png");
                } else {
                    this.midlet.cIconImage[this.midlet.cNoOfCategory] = Image.createImage("/help_big.png");
                    if (this.midlet.billingEnabled == 1&& GMidlet.IS_UNSUBSCRIBE)
                        this.midlet.cIconImage[this.midlet.cNoOfCategory + 1] = Image.createImage("/unsubricbe_big.png");
                }
                
                String st = (String) midlet.cResource.lookup("help");
                String[] helpEntry = {st, "", "2", "strip", "help", "000000000"};        
                // Help goes to key m(N+1) and unsubscribe to m(N+2), matching icon slots N and
                // N+1.
                midlet.cResource.store("m" + (midlet.cNoOfCategory + 1), helpEntry);
                
                if (this.midlet.billingEnabled == 1&& GMidlet.IS_UNSUBSCRIBE) {
                    String st2 = (String) midlet.cResource.lookup("unsubscribe");
                    String[] unsubscribeEntry = {st2, "", "2", "strip", "unsubscribe", "000000000"};
                    this.midlet.cResource.store("m" + (midlet.cNoOfCategory+2), unsubscribeEntry);
                }
                this.midlet.getMainMenu();
                return;   
            
            }
            else if (this.midlet.cNoOfCategory != 0) {
                // Each subcategory needs at least 4 bytes, the two 2-byte length prefixes of its
                // header and detail strings.
                int subCategories = checkedCount(dataStream.readInt(), dataStream.available(), 4);
                this.midlet.cNoOfSubCategory = subCategories;
                if(midlet.cHeader != null) 
                    midlet.cHeader = null;
                if(midlet.cDetail != null) 
                    midlet.cDetail = null;
                // The body carries every header first and then every detail, so the two loops must
                // run in this order.
                midlet.cHeader = new String[midlet.cNoOfSubCategory];
                midlet.cDetail = new String[midlet.cNoOfSubCategory];
                
                for(k = 0; k < midlet.cNoOfSubCategory; k++) {
                    midlet.cHeader[k] = this.dataStream.readUTF();
                    midlet.cHeader[k] = this.midlet.cHeader[k].trim();
                }
                for(k = 0; k < midlet.cNoOfSubCategory; k++) {
                    midlet.cDetail[k] = dataStream.readUTF();
                    midlet.cDetail[k] = midlet.cDetail[k].trim();
                    try {
                        // When the footer property is set, each detail becomes its text, a
                        // newline, the footer and another newline.
                        String footer = midlet.getAppProperty("footer");//optional footer from the application properties
                        if (footer != null && !footer.equals("")) {
                            midlet.cDetail[k] = midlet.cDetail[k] + '\n' + footer + '\n';//detail text followed by the footer
                        }
                    } catch(Exception e){}
                }
            
                // Marks the midlet as one level deep and remembers which request produced this
                // data.
                midlet.currentLevel = 1;
                midlet.cPrevReqId = this.midlet.cReqId;
                // With two levels the subcategories appear as a submenu of the selected main-menu
                // item; otherwise a description is shown directly.
                if(this.midlet.cTotalLevel == 2){
                    this.midlet.getSubMenu(this.midlet.cMainMenu.getSelectedIndex(), this.midlet.cFormTitle);
                }
                else {
                    if(this.midlet.cNoOfSubCategory == 1) {
                        this.midlet.count = this.midlet.index;
                        this.midlet.getDescription(this.midlet.count);
                    } else
                        if(this.midlet.cNoOfSubCategory > 1) {
                            // With several subcategories the last one is shown first, e.g. 3
                            // subcategories give count 2.
                            this.midlet.count = this.midlet.cNoOfSubCategory - 1;
                            this.midlet.getDescription(this.midlet.count);
                        }
                }
                
                
                            
            }
            else if (this.midlet.cNoOfSubCategory == 0) {
                if(this.midlet.cDetail != null)
                    this.midlet.cDetail = null;
                this.midlet.cDetail = new String[1];
                this.midlet.cDetail[0] = this.dataStream.readUTF();					
                this.midlet.count = 0;
                this.midlet.getDescription(this.midlet.count);
                }
        }catch (Throwable e) {
            e.printStackTrace();
            GMidlet.OBJ_MIDLET.showError();
            
        }        
    }
    
    /**
     * Rejects negative counts and counts that could not fit in the remaining bytes, e.g. 20 bytes
     * left at 8 bytes per entry allows at most 2, so a count of 3 throws IOException and ends in
     * showError.
     */
    private static int checkedCount(int count, int remaining, int minEntrySize) throws IOException {
        if (count < 0 || count > remaining / minEntrySize) {
            throw new IOException("Invalid count in response: " + count);
        }
        return count;
    }

    /**
     * Reads a status char, a language count and one int per language, storing the codes in
     * UnicodeToIndic.languageCodes in body order.
     */
    private void loadLanguages(DataInputStream stream) {
        int k, languages;
        try {
            int flag;
            if ((flag = stream.readChar()) != 's' && flag != 'S') {
                this.midlet.showError();
                return;
            }
            // Each language entry is a single 4-byte int.
            languages = checkedCount(stream.readInt(), stream.available(), 4);
            UnicodeToIndic.languageCodes = new String[languages];
            
            for (k = 0; k < languages; k++) {
                int languageIndex = stream.readInt();
                // Indexes 1 through 10 map to fixed codes; any other value leaves that array slot
                // null.
                switch (languageIndex) {
                    case 1: {
                        UnicodeToIndic.languageCodes[k] = "EN";
                        break;
                    }
                    case 2: {
                        UnicodeToIndic.languageCodes[k] = "HI";
                        break;
                    }
                    case 3: {
                        UnicodeToIndic.languageCodes[k] = "BN";
                        break;
                    }
                    case 4: {
                        UnicodeToIndic.languageCodes[k] = "GU";
                        break;
                    }
                    case 5: {
                        UnicodeToIndic.languageCodes[k] = "KN";
                        break;
                    }
                    case 6: {
                        UnicodeToIndic.languageCodes[k] = "ML";
                        break;
                    }
                    case 7: {
                        UnicodeToIndic.languageCodes[k] = "MA";
                        break;
                    }
                    case 8: {
                        UnicodeToIndic.languageCodes[k] = "PN";
                        break;
                    }
                    case 9: {
                        UnicodeToIndic.languageCodes[k] = "TM";
                        break;
                    }
                    case 10: {
                        UnicodeToIndic.languageCodes[k] = "TG";
                        break;
                    }
                }
            }
            // loaded becomes true and the start screen opens only after every entry has been read.
            loaded = true;
            SplashCanvas.getInstance().showStartScreen();
            
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
            this.midlet.showError();
        } catch(Exception ex){
            this.midlet.showError();
            ex.printStackTrace();
        } catch(Throwable e){
            this.midlet.showError();
            e.printStackTrace();
        } 
        
        finally {
            // The fallback also loads the EN resources, so text lookups work even when the list
            // could not be read.
            if (UnicodeToIndic.languageCodes == null) {
                LanguageState.languageCode = "EN";
                UnicodeToIndic.languageCodes = new String[]{"EN"};
                midlet.loadRes(LanguageState.languageCode);
            }
        } 
    }
    
    
}
