/*
 * Opens Help from the main menu and checks About's logo and text, then moves on to the Disclaimer.
 */
package com.drareto.generic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

import unnamed.CommandScreen;
import unnamed.ImageItem;

/** Help holds About (logo, version, contact) and the Disclaimer. */
public class HelpTest {

    @Test
    public void aboutAndDisclaimer() throws Exception {
        AppDriver.startInEnglish();
        // From the first row, three DOWNs pass Sports and Business and reach Help.
        AppDriver.press(AppDriver.DOWN, AppDriver.DOWN, AppDriver.DOWN, AppDriver.SELECT);
        AppDriver.awaitText("Help", "About", "Disclaimer");
        AppDriver.press(AppDriver.SELECT);
        CommandScreen about = (CommandScreen) AppDriver.awaitText("About", "News", "Version 1.0.0",
            "Visit us at", "Email:");
        // the separator, then the logo in place of <imgsrc>
        ImageItem logo = (ImageItem) about.items.elementAt(3);
        assertNotNull(logo.image);
        // The same image object as the one the midlet holds.
        assertEquals(GMidlet.OBJ_MIDLET.cWebdLogoImage, logo.image);
        // Left soft on About leads to the Disclaimer.
        AppDriver.press(AppDriver.LEFT_SOFT);
        AppDriver.awaitText("Disclaimer", "By running this application");
    }
}
