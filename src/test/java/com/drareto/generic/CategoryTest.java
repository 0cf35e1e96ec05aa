/*
 * Opens the first category from the main menu, reads its stories in turn with Next, and checks
 * that Back returns through the same headline list to the menu. It also checks that reopening the
 * category makes no second content request.
 */
package com.drareto.generic;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import unnamed.CommandScreen;
import unnamed.MenuScreen;

/** A category's headlines, its stories with the JAD footer, Next and Back. */
public class CategoryTest {

    @Test
    public void headlinesStoriesNextAndBack() throws Exception {
        MenuScreen menu = AppDriver.startInEnglish();
        AppDriver.press(AppDriver.SELECT);
        MenuScreen headlines = (MenuScreen) AppDriver.awaitText("Top Stories",
            "Monsoon reaches Kerala two days early", "New metro line opens in Pune", "Schools to reopen on June 15");
        AppDriver.press(AppDriver.SELECT);
        // The pattern requires the category title, the headline, the body and, last, the footer
        // taken from the JAD.
        AppDriver.await(CommandScreen.class, screen -> AppDriver.text(screen).replace('\n', ' ').matches(
            "Top Stories Monsoon reaches Kerala two days early The south-west monsoon .* Read more at newsportal.example"));
        // On a story, left soft is Next; right soft is Back.
        AppDriver.press(AppDriver.LEFT_SOFT);
        AppDriver.awaitText("New metro line opens in Pune", "first stretch");
        AppDriver.press(AppDriver.LEFT_SOFT);
        AppDriver.awaitText("Schools to reopen", "Government schools");
        // Next past the last story returns to the headlines
        AppDriver.press(AppDriver.LEFT_SOFT);
        // Identity, not text: Next past the end returns to the very headline screen, not a rebuilt
        // one.
        AppDriver.await(MenuScreen.class, screen -> screen == headlines);
        AppDriver.press(AppDriver.SELECT);
        AppDriver.awaitText("The south-west monsoon");
        AppDriver.press(AppDriver.RIGHT_SOFT);
        AppDriver.await(MenuScreen.class, screen -> screen == headlines);
        AppDriver.press(AppDriver.RIGHT_SOFT);
        AppDriver.awaitText("News", "Top Stories", "Help");
        // the same category again uses the stories held
        AppDriver.press(AppDriver.SELECT);
        AppDriver.awaitText("Monsoon reaches Kerala two days early", "Schools to reopen on June 15");
        // Exactly one request for category 101 across both visits proves that the stories were
        // held.
        assertEquals(1, AppDriver.received("/content?requestId=101&").size());
    }
}
