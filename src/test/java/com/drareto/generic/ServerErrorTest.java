package com.drareto.generic;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

import unnamed.MenuScreen;

/** A reply that does not start with 'S' gives con_error; with a menu, Ok goes back to it. */
public class ServerErrorTest {

    @Test
    public void aFailedCategoryShowsConErrorAndOkReturnsToTheMenu() throws Exception {
        MenuScreen menu = AppDriver.startInEnglish();
        // the server no longer knows the category id that the menu holds, so it answers 'F'
        File english = new File(AppDriver.DATA, "EN.txt");
        String news = new String(Files.readAllBytes(english.toPath()), StandardCharsets.UTF_8);
        Files.write(english.toPath(), news.replace("category 101 ", "category 111 ").getBytes(StandardCharsets.UTF_8));
        AppDriver.press(AppDriver.SELECT);
        AppDriver.awaitText("Error", "Unable to process data");
        AppDriver.press(AppDriver.LEFT_SOFT);
        AppDriver.await(MenuScreen.class, screen -> screen == menu);
    }
}
