/*
 * A MIDlet that runs a menu-driven content browser. It loads a language-specific Resource class
 * and builds the main menu, the option menu, sub-menus and detail screens from that resource's
 * entries and from the cHeader/cDetail arrays. Network requests go through connect, which builds a
 * URL from the url field and sets the static ContentFetcher.mode; showError reads that mode to
 * pick its recovery path. commandAction dispatches every command using shared state: currentLevel,
 * index, count, the category counts and cPrevReqId. initializeApp sets OBJ_MIDLET, cDisplay, the
 * commands and cResource, and the other methods rely on these.
 */
package com.drareto.generic;

import com.drareto.lang.Resource;
import com.drareto.lang.UnicodeToIndic;

import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import unnamed.CommandScreen;
import unnamed.ContentFetcher;
import unnamed.DialogManager;
import unnamed.FontRenderer;
import unnamed.HttpRequestTask;
import unnamed.LanguageScreen;
import unnamed.LanguageState;
import unnamed.LanguageStore;
import unnamed.MenuScreen;
import unnamed.SplashCanvas;

public class GMidlet extends MIDlet implements CommandListener {
	public String billingReq;
	public Command cAccept, cReject;
	public Command cSelect, cExit, cSubcribe, cBack, cNext, cOk, cOption;
	public String url, authurl, reurl;
	/**
	 * Static handle set in initializeApp. getValueFromJAD and showError reach the MIDlet through
	 * it, so they depend on initializeApp having run.
	 */
	public static GMidlet OBJ_MIDLET;
	public String cLangId;
	public String cReqId;
	public String cPrevReqId;
	public Display cDisplay;
	public Resource cResource;
	/**
	 * 0 is the main menu, 1 a sub-menu, and 2 a detail opened from a sub-menu. Back compares this
	 * value against cTotalLevel.
	 */
	public int currentLevel;
	/**
	 * Position of the detail entry being shown. Next advances it.
	 */
	public int count;
	public String cLogoImage;
	public Image cBgImage;
	public String cTitleImage;
	public String[] cStripImage;
	public Image cIconImage[];
	public int[][] cFontColor;
	public String cHighLightImage;
	public String timeOut;
	public int cTotalLevel;
	public String cFormTitle;
	public MenuScreen cMainMenu;
	public CommandScreen cDetailForm;
	public MenuScreen cOptionMenu;
	/**
	 * Zero-based row that was chosen. It is set to -1 before a dialog command, so a command that
	 * is not a row selection reports no row.
	 */
	public int index;
	/**
	 * When billing is enabled, this reserves the last two main-menu rows for help and refresh
	 * instead of only the last row for help.
	 */
	public static boolean IS_UNSUBSCRIBE = false;
	public boolean isFirstMenu;
	public boolean isDraw;
	public boolean isSubscribe;
	public String debug;
	public Image cWebdLogoImage;
	private boolean showLogo;
	public int billingEnabled;
	public int cNoOfCategory;
	public int cNoOfSubCategory;
	private String mainRequestId;
	public String[] cHeader;
	public String[] cDetail;
	private String operatorCode;
	public Image seperator;
	public FontRenderer cIndicFont;
	/**
	 * Cleared just before a main-menu request is sent. Main-menu selections are ignored while it
	 * is false.
	 */
	public static boolean isConnection;
	/**
	 * Counts failed language-list fetches, which drives the move to url2 and url3 in showError.
	 */
	public int serverCount;
	/**
	 * The negative values are device soft-key and navigation key codes. The positive ones below
	 * are the character codes of '0' to '9', '*' and '#'.
	 */
	public static final int KEY_SOFT_LEFT = -6;
	public static final int KEY_SOFT_RIGHT = -7;
	public static final int KEY_FIRE = -5;
	public static final int KEY_CLEAR = -8;
	public static final int KEY_UP = -1;
	public static final int KEY_DOWN = -2;
	public static final int KEY_LEFT = -3;
	public static final int KEY_RIGHT = -4;
	public static final int KEY_NUM_0 = 48;
	public static final int KEY_NUM_1 = 49;
	public static final int KEY_NUM_2 = 50;
	public static final int KEY_NUM_3 = 51;
	public static final int KEY_NUM_4 = 52;
	public static final int KEY_NUM_5 = 53;
	public static final int KEY_NUM_6 = 54;
	public static final int KEY_NUM_7 = 55;
	public static final int KEY_NUM_8 = 56;
	public static final int KEY_NUM_9 = 57;
	public static final int KEY_STAR = 42;
	public static final int KEY_POUND = 35;
	public static String version;
	public String charset;
	/**
	 * Request id for the language list. It is also stored as ContentFetcher.mode, so showError can
	 * tell this request's failure apart from others.
	 */
	public static final int REQ_FETCH_LANG_LIST = 501;
	
	public void initializeExtras()
	{		
	}
	/**
	 * Called by the application management system when the application is destroyed; also called from exit().
	 * @param unconditional
	 */
	public void destroyApp(boolean unconditional) {
		new VservAgent(this).showAtEnd();
	}
	/**
	 * Called by the application management system when the application is paused.
	 */
	public void pauseApp() {}
	/**
	 * Builds the main menu from resource entries m1..mN, with an Options soft key. With zero
	 * entries no screen changes, and only cReqId is reloaded from the "reqId" property.
	 */
	public void getMainMenu() {
		currentLevel = 0;
		cNoOfCategory = cResource.countItems("m");
		cHighLightImage = (String) cResource.lookup("highLigth");
		cStripImage = new String[cNoOfCategory];
		cFontColor = new int[cNoOfCategory][3];
		if (cNoOfCategory > 0) {
			String[] labels = new String[cNoOfCategory];
			for (int i = 1; i <= cNoOfCategory; i++) {
				// For example, i = 1 reads key "m1". An empty title is shown as "...".
				String title = cResource.getFirstValue("m".concat(i + ""));
				if (title.equals(""))
					title = "...";
				labels[i - 1] = title;
			}
			cFontColor = null;
			String title = (String) cResource.lookup("title");
			if (title.equals(""))
				title = "...";
			cMainMenu = new MenuScreen(this, title, cTitleImage, labels,
					cIconImage, cHighLightImage, cSelect,cOption);
			// Both branches show the menu. Only the first display also clears isFirstMenu.
			if (isFirstMenu == false) 
			
			 cDisplay.setCurrent(cMainMenu); 
			else {
				cDisplay.setCurrent(cMainMenu);
				isFirstMenu = false;
			}
		} else if (cNoOfCategory == 0) {
			cReqId = getAppProperty("reqId");
		}

	}

	/**
	 * Splits a comma separated string into its parts.
	 */
	public static String[] cnvToStringArray(String str) {

		int noOfOccurence = 1;
		int curOcc = -1;
		int curOcc1 = 0;

		curOcc = str.indexOf(',');
		while (curOcc >= 0) {
			noOfOccurence++;
			curOcc = str.indexOf(',', curOcc + 1);
		}
		String value[] = new String[noOfOccurence];
		curOcc1 = 0;
		curOcc = str.indexOf(',');
		for (int i = 0; i < noOfOccurence; i++) {
			if (str.lastIndexOf(',') == curOcc1 - 1) {
				value[i] = str.substring(curOcc1);
				break;
			} else {
				value[i] = str.substring(curOcc1, curOcc);
				curOcc1 = curOcc + 1;
				curOcc = str.indexOf(',', curOcc + 1);
			}
		}
		return value;
	}
	
	/**
	 * Same build as getMainMenu, but it reads keys o1..oN under "oTitle", numbers the rows and
	 * uses a Back soft key. It overwrites cNoOfCategory with the option count, and getMainMenu
	 * recomputes it on Back.
	 */
	public void getOptionMenu() {  
		currentLevel = 0; 
		cNoOfCategory = cResource.countItems("o");
		cHighLightImage = (String) cResource.lookup("highLigth");
		cStripImage = new String[cNoOfCategory];
		cFontColor = new int[cNoOfCategory][3];
		if (cNoOfCategory > 0) {
			String[] labels = new String[cNoOfCategory];
			for (int i = 1; i <= cNoOfCategory; i++) {
				String title = cResource.getFirstValue("o".concat(i + ""));
				if (title.equals(""))
					title = "...";
				labels[i - 1] = title;
			}
			cFontColor = null;
			String title = (String) cResource.lookup("oTitle");
			if (title.equals(""))
				title = "...";
			cOptionMenu = new MenuScreen(this, title, cTitleImage, labels,
					null, "handImage", cSelect, cBack);
			cOptionMenu.numbered = true;
			
				cDisplay.setCurrent(cOptionMenu);
		}

	}
	
	/**
	 * Accept, Exit and Reject are checked first on any screen. After that, the branch is chosen by
	 * the current screen, or by Next. A second, separate chain then handles Back, Ok and Options
	 * after the first chain has run.
	 */
	public void commandAction(Command cmd, Displayable displayable) {
		Displayable curDisplay = cDisplay.getCurrent();
		if(cmd==cAccept) {
			getMainMenuFromServer(); 
		} else if ((cmd == cExit) || (cmd==cReject)) {	
			exit();
		} else if (curDisplay == DialogManager.menuScreen) {
			if(index != -1)
				index = -1;
			// A "select" label takes the list selection, shifted down by one on a zeroIndexed
			// screen, whose row 0 is its header. The screen's own select command takes k - 1 for
			// the pressed digit k, the k-th numbered row on either kind of screen.
			if(cmd.getLabel().toLowerCase().trim().equals("select") || (cmd == DialogManager.menuScreen.softKey)){
				if(cmd.getLabel().toLowerCase().trim().equals("select")) {
					index = DialogManager.menuScreen.getSelectedIndex();
					if(DialogManager.menuScreen.zeroIndexed)
						index = index -1;
				} else{
					index = DialogManager.menuScreen.pressedDigit - 1;
				}
			}
			// The literal "select" is sent only for a digit from 1 up to the last numbered row. Any
			// other case sends the command's own label.
			if((cmd == DialogManager.menuScreen.softKey) && (DialogManager.menuScreen.getRowCount() > index + (DialogManager.menuScreen.zeroIndexed ? 1 : 0)) &&
					(DialogManager.menuScreen.pressedDigit > 0))
				HttpRequestTask.instance.handleKey("select", index);
			else
				HttpRequestTask.instance.handleKey(cmd.getLabel().trim(), index);
		} else if (curDisplay == DialogManager.messageScreen) {
			if(index != -1)
				index = -1;
			HttpRequestTask.instance.handleKey(cmd.getLabel().trim(), index);
		} else if (curDisplay == cMainMenu) {
			// Digit k selects row k - 1, so a digit of 0 gives -1, and the bounds check below
			// discards it.
			if (((cmd == cSelect) || (cmd == cMainMenu.softKey)) && (isConnection)) {
				 if(cmd == cSelect)	
					 index = cMainMenu.getSelectedIndex(); 
				 else
					 index = cMainMenu.pressedDigit - 1;
				if ((currentLevel == 0)) {
					if (index > cNoOfCategory || index < 0) return;
					// Entry m(index+1) holds three values. Its int value is the number of levels
					// under the category (1 or 2), its first value is the title and its second
					// value is the request id.
					cTotalLevel = cResource.getIntValue("m".concat(index + 1	+""));
					if (isConnection)
						cFormTitle = cResource.getFirstValue("m".concat(index + 1+ ""));
					
					// Example with cNoOfCategory 5. Normally rows 0 to 3 are content and row 4
					// opens help. With billing enabled and IS_UNSUBSCRIBE set, rows 0 to 2 are
					// content, row 3 opens help and row 4 calls HttpRequestTask.refresh().
					if (((index < (cNoOfCategory - 1)) && (billingEnabled != 1 || !IS_UNSUBSCRIBE)) || 
							((index < (cNoOfCategory - 2)) && (billingEnabled == 1 && IS_UNSUBSCRIBE))) {
						showLogo = false;
						if(isConnection)
						cReqId = cResource.getSecondValue("m".concat(index + 1	+ ""));
						if (cReqId.equals(""))
							cReqId = getAppProperty("reqId");
						
						// A request id that differs from the previous one triggers a fetch with
						// billingReq "1". A matching id reuses the cHeader/cDetail already loaded:
						// a two-level category opens its sub-menu and a one-level category shows
						// its detail directly.
						if(!cPrevReqId.equals(cReqId)){
							if (isConnection) {
								isConnection = false;
								connect(cReqId, "1");
							}
						} else if(cPrevReqId.equals(cReqId)){ 
							if (cTotalLevel == 2) {
								currentLevel = 1;
								getSubMenu(index, cFormTitle);
							} else if (cTotalLevel == 1) { 
								count = index;
								getDescription(index); 
							}
						} 
					} else if (billingEnabled == 1 && IS_UNSUBSCRIBE ) {
						if(index == (cNoOfCategory - 2)) {	
							// getHelpMenu overwrites cHeader/cDetail. Clearing cPrevReqId forces
							// the next content choice to fetch again instead of reusing the help
							// text.
							cPrevReqId ="";
							showLogo = true;
							getHelpMenu();
						} else if(index == cNoOfCategory - 1 ) {
							cPrevReqId = "";
							showLogo = false;
							HttpRequestTask.refresh();
						}
					} else if (index == cNoOfCategory - 1) {
						cPrevReqId ="";
						showLogo = true;
						getHelpMenu();
					}
				} else if (currentLevel == 1 && (index < cNoOfSubCategory) && index >= 0) {
					// Only the first help row loads the logo, because showLogo is true only after
					// the help menu is opened.
					if (index == 0 && (showLogo)) {
						try {
							cWebdLogoImage = Image.createImage("/logo.png");
						} catch (IOException e) {	
							e.printStackTrace();
						}
					} else {
						cWebdLogoImage = null;
					}
					currentLevel = 2;
					count = index;
					getDescription(index);
				}
			}
		} else if (curDisplay == cOptionMenu) {
				if ((cmd == cSelect) || (cmd == cOptionMenu.softKey))  {
				if(cmd == cSelect)	
					 index = cOptionMenu.getSelectedIndex(); 
				 else
					 index = cOptionMenu.pressedDigit - 1;
					// Row 0 opens the language screen and row 1 exits. Any other row does nothing.
					switch (index) {
					case 0: 
						LanguageScreen ls = new LanguageScreen("Change Language", this);
						ls.headerName = cTitleImage;
						ls.loadHeaderImage(cStripImage);
						ls.logoName = cLogoImage;
						ls.fontColors = cFontColor;
						int topBarColor[] = cResource.getTopColors();
						ls.setBackgroundColors(topBarColor[1], topBarColor[1]);
						ls.leftText = "Select";
						ls.rightText = "Back";
						ls.loadLanguages(LanguageState.languageCode);
						cDisplay.setCurrent(ls);
						 break;
					case 1:
						exit();
						 break; 
					}
			} else if(cmd == cBack) {
				 getMainMenu();
			} 
		} else if (cmd == cNext) {

			// A category with a single entry returns straight to the menu. Otherwise Next steps
			// through the entries, and once past the last one it drops a level and returns to the
			// menu, passing 1 to handleDigitKey.
			if (cNoOfSubCategory == 1) {
				if (currentLevel == 1) {
					currentLevel = 0;
				}
				if (cMainMenu != null){
					cDisplay.setCurrent(cMainMenu);
				}
				cDetailForm = null;
			} else {
				count++;
				if (count < cNoOfSubCategory) {
					if (count == 0 && (showLogo)) {
						try {
							cWebdLogoImage = Image.createImage("/logo.png");
						} catch (IOException e) {	
							e.printStackTrace();
						}
					} else {
						cWebdLogoImage = null;
					}
					getDescription(count);
				} else if (count == cNoOfSubCategory) {
					if (currentLevel == 1) {
						currentLevel = 0;
					} else if (currentLevel == 2) {
						currentLevel = 1;
					}
					if (cMainMenu != null) {
						count = 1;
						cMainMenu.handleDigitKey(count);
						cDisplay.setCurrent(cMainMenu);
					}
					cDetailForm = null;
				}
			}
		}
		// On a detail at the deepest level, Back returns one level to the existing menu. On a
		// sub-menu (for example level 1 of 2), Back drops to level 0 and rebuilds the main menu
		// from the resources.
		if (cmd == cBack) {
			cWebdLogoImage = null;
			if (currentLevel == cTotalLevel) {
				if (curDisplay == cDetailForm) {
					if (cMainMenu != null) {
						currentLevel--;
						cMainMenu.handleDigitKey(count + 1);
						cDisplay.setCurrent(cMainMenu);
					}
				}
			} else {
				if ((currentLevel < cTotalLevel) && curDisplay == cMainMenu) {
					currentLevel--;
					if (cMainMenu != null) {
						cMainMenu = null;
					}
					getMainMenu();
				}
			}
		} else if (cmd == cOk) {
			if (cMainMenu != null) {
				cDisplay.setCurrent(cMainMenu);
				
			} else if (cMainMenu == null) {
				exit();
			}
			cDetailForm = null;
		} else if (cmd == cOption) {
			getOptionMenu();
		}
		System.gc();
	}
	public void requestToFetchLangListfrm2ndserver() {
		// Because url is overwritten, later connect() calls use the second server.
		ContentFetcher.mode = REQ_FETCH_LANG_LIST;
		url = getValueFromJAD("url2");
		String reqUrl = url + "?requestId=" + REQ_FETCH_LANG_LIST;
		new ContentFetcher(this, reqUrl);
	}
	
	public void requestToFetchLangListfrm3rdServer() {
		ContentFetcher.mode = REQ_FETCH_LANG_LIST;
		url = getValueFromJAD("url3");
		String reqUrl = url + "?requestId=" + REQ_FETCH_LANG_LIST;
		new ContentFetcher(this, reqUrl);
	}
	
	/**
	 * If no language was ever loaded, the English resource is loaded first so the "con_error"
	 * lookup has a source.
	 */
	public void showError() {
		if(UnicodeToIndic.languageCodes == null){
			new LanguageStore();
			LanguageState.languageCode = "EN";
			UnicodeToIndic.languageCodes = new String[]{LanguageState.languageCode};
			loadRes(LanguageState.languageCode);
		}
		// Mode 200 is the main request id. Dropping the menu here makes Ok on the error screen
		// exit rather than return to an outdated menu.
		if (ContentFetcher.mode ==200)
			OBJ_MIDLET.cMainMenu = null;
		if (cMainMenu == null && ContentFetcher.mode == REQ_FETCH_LANG_LIST) {
			// Each failed language-list fetch (no main menu yet) moves on to the next
			// server. The first failure retries with url2, the second with url3, and the third and
			// later ones show the connection error. The post-increment means serverCount reads 1,
			// 2 and then 3 in the checks below.
			if (serverCount++ < 3) {
				if (serverCount == 1)
					requestToFetchLangListfrm2ndserver(); 
				else if(serverCount == 2)
					requestToFetchLangListfrm3rdServer(); 
				else {
					clear();
					showMsg((String) cResource.lookup("con_error"), cOk, this);
				}
			} else {
				clear();
				showMsg((String) cResource.lookup("con_error"), cOk, this);
			}
			return;
		} else {
			clear();
			showMsg((String) cResource.lookup("con_error"), cOk, this);
		}
	}
	
	/**
	 * Example result: base?requestId=200&langID=EN&operator=<op>&resolution=0. The operator
	 * parameter is added only for the main request id, and resolution is 1 only when
	 * FontRenderer.layoutMode is 2. A non-numeric requestID throws NumberFormatException before
	 * any request is sent.
	 */
	public void connect(String requestID, String billingReq){
		this.billingReq = billingReq;
		ContentFetcher.mode = Integer.parseInt(requestID);
		String reqUrl = url + "?requestId=" + requestID + "&langID=" + LanguageState.languageCode;
		if(requestID.equals(mainRequestId))
			reqUrl = reqUrl +"&operator="+operatorCode;
		if (FontRenderer.layoutMode == 2)
			reqUrl = reqUrl + "&resolution=1";
		else reqUrl = reqUrl + "&resolution=0";
		new ContentFetcher(this, reqUrl);
	}
	
	public static String getValueFromJAD(String key) {
		// reads an application property, empty when it is missing
		String value;
		try {
			// If this runs before initializeApp, OBJ_MIDLET is still null, the exception is
			// caught, and the result is "".
			if ((OBJ_MIDLET.getAppProperty(key)) == null) {
				value = "";
			} else {
				value = OBJ_MIDLET.getAppProperty(key);
			}
		} catch (Exception e) {
			value = "";
		}
		return value;
	}
	
	/**
	 * Uses whatever url currently holds: url1 at first, or a later server after showError has
	 * switched it.
	 */
	public void requestToFetchLangList() {
		ContentFetcher.mode = REQ_FETCH_LANG_LIST;
		String reqUrl = url + "?requestId=" + REQ_FETCH_LANG_LIST;
		new ContentFetcher(this, reqUrl);
	}
	
	/**
	 * Replaces the main menu with a level-1 menu built from the cHeader rows, with no icons or
	 * highlight image and with Back in place of Options.
	 */
	public void getSubMenu(int categoryId, String form) {
		currentLevel = 1;
		if (cMainMenu != null) {
			cMainMenu = null;
		}
		cFontColor = null;
		cHighLightImage = "";
		cStripImage = null;
		cMainMenu = new MenuScreen(this, form, cTitleImage, cHeader, null,
				cHighLightImage, cSelect, cBack);
		cDisplay.setCurrent(cMainMenu);
		clear(); 

	}
	
	/**
	 * index must be inside both cHeader and cDetail. At level 0, the detail alone is shown under
	 * the resource title with Exit. At deeper levels, the header and detail are shown with Next
	 * and Back.
	 */
	public void getDescription(int index) {
		if (cDetailForm != null) {
			cDetailForm = null;
		}
		if(currentLevel != 0) {
			cDetailForm = new CommandScreen(cFormTitle, cHeader[index].trim(),
					cDetail[index].trim(), cNext, cBack, this); 
		} else if(currentLevel == 0) { 
			cDetailForm = new CommandScreen(
					(String) cResource.lookup("title"), cDetail[index], null,
					cExit, null, this);
		}
		cDisplay.setCurrent(cDetailForm);

	}
	
	/**
	 * Shows content under the resource's "error" title, with cmd as its only command. Ok and Exit
	 * are then handled by commandAction.
	 */
	public void showMsg(String content, Command cmd, CommandListener cListener) {
		try {
			if (cDetailForm != null)
				cDetailForm = null;
			cDetailForm = new CommandScreen((String) cResource.lookup("error"), content,
					null, cmd, null, this);
			cDisplay.setCurrent(cDetailForm); 
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads help into cHeader/cDetail from entries h1..hN. The first detail joins about1 and
	 * about2 around an "<imgsrc>" marker.
	 */
	public void getHelpMenu() {
		cNoOfSubCategory = cResource.countEntries("h");
		cHeader = new String[cNoOfSubCategory];
		cDetail = new String[cNoOfSubCategory];
		for (int i = 1; i <= cNoOfSubCategory; i++) {
			cHeader[i - 1] = cResource.getFirstValue("h" + i);
			if(i==1)
				cDetail[i - 1] = 
					cResource.getFirstValue("about1")+"<imgsrc>"+cResource.getFirstValue("about2");
			else
				cDetail[i - 1] = cResource.getFirstValue("h" + i + 1);
			if (i == 0) {
				try {
					cWebdLogoImage = Image.createImage("/logo.png");
				} catch (IOException e) {	
					e.printStackTrace();
				}
			}
		}
		// More than one help entry opens a sub-menu titled with the selected main-menu row. A
		// single entry is shown directly as a detail.
		if(cNoOfSubCategory > 1) {
			getSubMenu(cMainMenu.getSelectedIndex(), cMainMenu.getItemText(cMainMenu.getSelectedIndex()));
			cDisplay.setCurrent(cMainMenu);
		} else if (cNoOfSubCategory == 1){
			getDescription(cNoOfSubCategory - 1);
		}
			
	}
	public void exit() {	
		// destroyApp runs before notifyDestroyed, so the end-of-session VservAgent screen is shown
		// on every exit through this method.
		destroyApp(false);
		notifyDestroyed();
	}
	public void clear() {
	}
	public void getMainMenuFromServer() {
		// The main request carries billingReq "6" when billing is enabled, and "1" otherwise.
		if (billingEnabled == 1)
			connect(mainRequestId, "6");
		else
			connect(mainRequestId, "1");
	}
	public void loadRes(String langCod) {
		try {
			// The class name is built from the code: "EN" loads com.drareto.lang.ResourceEN. If
			// loading fails, the trace is printed and cResource is left as it was.
			cResource = (Resource)Class.forName("com.drareto.lang.Resource" + langCod).newInstance();
			System.gc();
			Runtime.getRuntime().gc();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Resets all navigation state, reads the application properties, creates the commands, loads
	 * the resource for the stored language (or EN) and then shows the splash canvas.
	 */
	public void initializeApp() {
		new VservAgent(this).showAtStart();
		billingReq = null;
		cAccept = null;
		cReject = null;
		cSelect = null; 
		cExit = null; 
		cSubcribe = null;
		cBack = null;
		cNext = null;
		cOk = null;
		cOption = null; 
		cReqId = "7"; 
		cPrevReqId = "";
		currentLevel = 0;
		count = 0;
		cNoOfSubCategory = 0;
		cHeader = null;
		cDetail = null;
		cIconImage = null;
		cTitleImage ="";
		cStripImage = null;
		cLogoImage ="";
		cBgImage = null;
		cHighLightImage = "";
		seperator =null;
		cFontColor = null;
		index = 0;
		isFirstMenu = true;
		isDraw = true;
		isSubscribe = false;
		debug = "";
		cWebdLogoImage = null;
		// Matches the requestId that makes connect add the operator code and that makes showError
		// drop the main menu.
		mainRequestId = "200";
		cDisplay = Display.getDisplay(this);
		OBJ_MIDLET = this;
		
		// An exception here, such as a non-numeric "billing" value, skips the rest of the block,
		// including setting isConnection to true.
		try {
			// A missing MIDlet-Version property reads as "Version 1.0".
			version = "Version "+(getAppProperty("MIDlet-Version") == null? "1.0" : getAppProperty("MIDlet-Version"));
			charset =(getAppProperty("charset") == null? "Cp1252,utf-8" : getAppProperty("charset"));	
			if ((getAppProperty("billing") != null) && !getAppProperty("billing").equals(""))
				billingEnabled = Integer.parseInt(getAppProperty("billing"));
			else
				billingEnabled = 0;
			cLangId = getAppProperty("LangId");
			url = getAppProperty("url1");
			timeOut = getAppProperty("time");
			operatorCode = getAppProperty("op");
			isConnection = true;
		} catch (Exception ex) {
		}
		cSelect = new Command("Select", Command.OK, 1);
		cNext = new Command("Next", Command.OK, 1);
		cExit = new Command("Exit", Command.EXIT, 1);
		cBack = new Command("Back", Command.BACK, 1);
		cOk = new Command("Ok", Command.OK,1);
		cOption  = new Command("Options", Command.OK,1);
		cAccept = new Command("Accept", Command.OK, 1);
		cReject = new Command("Reject", Command.EXIT, 1);
		
		if((LanguageState.languageCode != null) && !LanguageState.languageCode.equals(""))
			loadRes(LanguageState.languageCode);
		else
			loadRes("EN");
		SplashCanvas ins = new SplashCanvas(this, false); 
		cDisplay.setCurrent(ins);
	}
	/**
	 * Called by the application management system when the application is started or resumed.
	 */
	protected void startApp() {
		new VservAgent(this).showAtStart();
		new VservStarter(this).showAtStart();
	}
		
}
