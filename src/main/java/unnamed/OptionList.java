/*
 * Shows a scrollable, optionally numbered list of text items, with optional per-item images, on
 * top of PagedTextCanvas. appendItems and appendTexts stage labels and images, and showNotify
 * later runs buildLines. buildLines wraps each label into display rows and splits each item into
 * groups of at most linesPerPage - 1 rows. Selection moves one group at a time: selectedGroup
 * names the group, lineCursor counts rows through the end of that group, and visibleStart and
 * visibleEnd bound the rows on screen. Key handlers and digit shortcuts update this state and
 * repaint, and paintContent draws the highlighted rows and a scrollbar whose thumb tracks
 * selectedGroup.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Rows are built only in showNotify, and only while itemTexts is still null, so items are expected
 * to be appended before the canvas is first shown.
 */
public class OptionList extends PagedTextCanvas
{
    /**
     * Images parallel to pendingItems, one slot per item; an entry may be null for an item with no
     * image.
     */
    private javax.microedition.lcdui.Image[] itemImages = null;
    /**
     * Fallback row height; the constructor replaces it with FontRenderer.getLineHeight(), and
     * paintItems compares image heights against it.
     */
    private int fontHeight = 15;
    /**
     * One-shot flag for zeroIndexed lists: the first paint moves the selection off the unnumbered
     * header item and then clears it.
     */
    public boolean needsFirstSelection = true;
    /**
     * Staged labels, merged across appendItems calls, until buildLines consumes them and sets this
     * back to null.
     */
    private java.lang.String[] pendingItems = null;
    // wrapped display rows
    private java.lang.String[] itemTexts = null;
    // rows per group; an item is split into groups of at most (linesPerPage - 1) rows
    private int groupRowCounts[] = new int[0];
    // item index for each display row
    private int rowItemIndex[] = new int[0];
    // item index for each group
    private int groupItemIndex[] = new int[0];
    /**
     * Fill colour for the selected item's rows; the constructor default is 0xaf5600.
     */
    private int highlightColor;
    /**
     * Text colour on highlighted rows, unless highlightColor is 0, in which case an inverted
     * colour is used instead.
     */
    private int highlightTextColor;
    private int visibleStart = 0;
    /**
     * Number of rows up to and including the selected group, which makes it the row index just
     * past that group; UP subtracts and DOWN adds the group's row count.
     */
    private int lineCursor = 0;
    /**
     * Last visible row, inclusive. visibleStart is the first visible row.
     */
    private int visibleEnd = 0;
    /**
     * -1 means nothing is selected yet. appendItems resets it to 0.
     */
    private int selectedGroup = -1;
    /**
     * Row count of the first group, restored as lineCursor when DOWN wraps back to the top.
     */
    private int initialVisibleEnd = 0;
    /**
     * When true, labels get an "N. " prefix and digit keys jump to items.
     */
    public boolean numbered = true;
    private int scrollbarWidth = 0;
    /**
     * Zero-based item that scrollToPending brings into view.
     */
    private int pendingIndex = 0;
    /**
     * When true, a line is drawn at the top of each new item and below the last painted row.
     */
    private boolean drawBottomRule = false;
    /**
     * Row index that gets a dotted two-tone divider if that row starts a new item; 0 disables it.
     */
    private int dividerRow = 0;
    /**
     * When true, item 0 is an unnumbered header and item i is labelled "i. ", so digit N selects
     * item N.
     */
    public boolean zeroIndexed;

    /**
     * Delegates with zeroIndexed false, which numbers labels from 1.
     */
    public OptionList(java.lang.String title, java.lang.String backgroundName)
    {
        this(title, backgroundName, false);
    }

    public OptionList(java.lang.String title, java.lang.String backgroundName, boolean zeroIndexed)
    {
        super(title, backgroundName);
        this.zeroIndexed = zeroIndexed;
        if(title == null)
        {
            title = "";
        }
        // A null title becomes the empty string, which later code tests to decide whether a title
        // band exists.
        setText(title);
        fontHeight = FontRenderer.getLineHeight();
        highlightColor = 0xaf5600;
        // The scrollbar thumb is kept in the highlight colour.
        thumbColor = highlightColor;
        // Four percent of the screen width is reserved on the right for the scrollbar; a 240 px
        // screen gives 9 px.
        scrollbarWidth = (screenWidth * 4) / 100;
        visibleStart = 0;
    }

    /**
     * Keeps the scrollbar thumb in the same colour as the new highlight.
     */
    public final void setHighlightColors(int selectionColor, int selectionTextColor)
    {
        highlightColor = selectionColor;
        thumbColor = highlightColor;
        highlightTextColor = selectionTextColor;
    }

    /**
     * Turns the staged labels into display rows and group tables. It reads itemImages by item
     * index, so both arrays must have the same length.
     */
    private void buildLines(java.lang.String[] items)
    {
        // 8 is treated as the unadjusted page size. When a title is present, the page size is
        // recomputed by dividing contentHeight by FontRenderer.getLineHeight().
        if(linesPerPage == 8 && !text.equals(""))
        {
            linesPerPage = contentHeight / FontRenderer.getLineHeight();
        }
        java.util.Vector tmpgroupRowCounts = new java.util.Vector(100);
        java.util.Vector tmpRows = new java.util.Vector(100);
        java.util.Vector tmprowItemIndex = new java.util.Vector(100);
        java.util.Vector tmpgroupItemIndex = new java.util.Vector(100);
        java.lang.String[] tmp = null;
        java.lang.String str = "";
        int i = 0;
        int j = 0;
        int k = 0;
        int l = 0;
        for(i = 0; i < items.length; i++)
        {
            str = "";
            // A normal list gives item 0 the prefix "1. "; a zeroIndexed list gives item 0 no
            // prefix and item 3 the prefix "3. ".
            if(numbered)
            {
                if(zeroIndexed)
                {
                    if(i != 0)
                    {
                        str = i + ". ";
                    }
                }
                else
                {
                    str = (i + 1) + ". ";
                }
            }
            // Wrap width is the screen minus the scrollbar and 4 px, minus the image width capped
            // at 20, minus backgroundImage's width when present. On a 240 px screen with no images
            // that is 240 - 9 - 4 = 227 px.
            if(backgroundImage != null)
            {
                if(itemImages != null && itemImages[i] != null)
                {
                    if(itemImages[i].getWidth() > 20)
                    {
                        tmp = wrapText(items[i], str, ((screenWidth - scrollbarWidth) - 20) - 4 - backgroundImage.getWidth() - 1);
                    }
                    else
                    {
                        tmp = wrapText(items[i], str, ((screenWidth - scrollbarWidth) - itemImages[i].getWidth()) - 4 - backgroundImage.getWidth() - 1);
                    }
                }
                else
                {
                    tmp = wrapText(items[i], str, (screenWidth - scrollbarWidth - 4 - backgroundImage.getWidth()) - 3);
                }
            }
            else
            {
                if(itemImages != null && itemImages[i] != null)
                {
                    if(itemImages[i].getWidth() > 20)
                    {
                        tmp = wrapText(items[i], str, (screenWidth - scrollbarWidth - 20 - 4));
                    }
                    else
                    {
                        tmp = wrapText(items[i], str, (screenWidth - scrollbarWidth - itemImages[i].getWidth() - 4));
                    }
                }
                else
                {
                    tmp = wrapText(items[i], str, (screenWidth - scrollbarWidth - 4));
                }
            }
            // Splits the wrapped rows into full groups plus one remainder group. With linesPerPage
            // 8, an item of 16 rows gives groups of 7, 7 and 2, all mapped to that item. An item
            // of zero rows adds no group.
            j = tmp.length / (linesPerPage - 1);
            k = tmp.length % (linesPerPage - 1);
            for(l = 0; l < j; l++)
            {
                tmpgroupRowCounts.addElement(new java.lang.Integer(linesPerPage - 1));
                tmpgroupItemIndex.addElement(new java.lang.Integer(i));
            }
            if(k != 0)
            {
                tmpgroupRowCounts.addElement(new java.lang.Integer(k));
                tmpgroupItemIndex.addElement(new java.lang.Integer(i));
            }
            for(l = 0; l < tmp.length; l++)
            {
                tmpRows.addElement(tmp[l]);
                tmprowItemIndex.addElement(new java.lang.Integer(i));
            }
        }
        // Copies the Vectors into int arrays that the key and paint code index directly.
        rowItemIndex = new int[tmpRows.size()];
        groupRowCounts = new int[tmpgroupRowCounts.size()];
        groupItemIndex = new int[tmpgroupItemIndex.size()];
        for(i = 0; i < rowItemIndex.length; i++)
        {
            rowItemIndex[i] = ((java.lang.Integer)tmprowItemIndex.elementAt(i)).intValue();
        }
        for(i = 0; i < groupRowCounts.length; i++)
        {
            groupRowCounts[i] = ((java.lang.Integer)tmpgroupRowCounts.elementAt(i)).intValue();
            groupItemIndex[i] = ((java.lang.Integer)tmpgroupItemIndex.elementAt(i)).intValue();
        }
        itemTexts = new java.lang.String[tmpRows.size()];
        tmpRows.copyInto(itemTexts);
        pendingItems = null;
        // Needs at least one group. Since no group exceeds linesPerPage - 1 rows, this sets both
        // values to the first group's row count.
        initialVisibleEnd = groupRowCounts[0] <= linesPerPage - 1 ? groupRowCounts[0] : linesPerPage - 1;
        lineCursor = initialVisibleEnd;
        visibleEnd = linesPerPage - 1;
        java.lang.System.gc();
    }

    /**
     * Takes a 1-based item number, turns it into pendingIndex, scrolls it into view and repaints
     * synchronously. The range check runs only while the canvas is shown; keyPressed calls this
     * only for digits from 1 up to the group count, plus one in a zeroIndexed list.
     */
    public final void handleDigitKey(int digit) throws java.lang.IndexOutOfBoundsException
    {
        if(isShown())
        {
            if(digit - 1 < 0 || digit - 1 > itemTexts.length)
            {
                throw new java.lang.IndexOutOfBoundsException("Not within limit of list!!!");
            }
        }
        pendingIndex = digit - 1;
        scrollToPending();
        refresh();
    }

    /**
     * Sums group row counts up to the first group of pendingIndex, selects that group and leaves
     * lineCursor just past it.
     */
    private void scrollToPending()
    {
        int actualItem = 0;
        int counter = 0;
        // Stops before a group of a later item, or right after the first group of the target item,
        // so an item split over several groups selects its first group.
        for(int i = 0; i < groupItemIndex.length; i++)
        {
            if(groupItemIndex[i] > pendingIndex)
            {
                break;
            }
            counter += groupRowCounts[i];
            actualItem++;
            if(groupItemIndex[i] == pendingIndex)
            {
                break;
            }
        }
        lineCursor = counter;
        selectedGroup = actualItem - 1;
        // Scrolls so the selected group ends on the last visible row. With linesPerPage 8 and
        // groups 3, 4, 5, item 2 gives counter 12, visibleStart 5 and visibleEnd 12. A group that
        // fills a whole page is scrolled to its first row instead.
        if(pendingIndex != 0 && counter > linesPerPage - 1)
        {
            if(groupRowCounts[selectedGroup] == linesPerPage - 1)
            {
                visibleStart = lineCursor - groupRowCounts[selectedGroup];
            }
            else
            {
                visibleStart = lineCursor - (linesPerPage - 1);
            }
            visibleEnd = visibleStart + linesPerPage - 1;
        }
        else
        {
            // Item 0, and any target whose group ends on the first page, resets the view to the
            // top; twoLineMode shows one row fewer.
            visibleStart = 0;
            if(twoLineMode)
            {
                visibleEnd = linesPerPage - 2;
            }
            else
            {
                visibleEnd = linesPerPage - 1;
            }
        }
    }

    /**
     * Handles digit shortcuts and the UP and DOWN game actions, with separate rules for normal and
     * zeroIndexed lists.
     */
    public void keyPressed(int keyCode)
    {
        // Same page-size recalculation as in buildLines, so the size is adjusted whichever of the
        // two runs first.
        if(linesPerPage == 8 && !text.equals(""))
        {
            linesPerPage = contentHeight / FontRenderer.getLineHeight();
        }
        if(!zeroIndexed)
        {
            if(itemTexts != null && numbered)
            {
                // The superclass handles the key first and leaves the typed number in
                // pressedDigit. A jump happens only after multi-tap entry has finished and only
                // for a number from 1 to the group count.
                super.keyPressed(keyCode);
                if(!multiTapPending && (keyCode == '0' || keyCode == '1' || keyCode == '2' || keyCode == '3' || keyCode == '4' || keyCode == '5' || keyCode == '6' || keyCode == '7' || keyCode == '8' || keyCode == '9') && pressedDigit <= groupRowCounts.length && pressedDigit > 0)
                {
                    handleDigitKey(pressedDigit);
                    return;
                }
            }
            switch(getGameAction(keyCode))
            {
                case UP:
                    multiTapPending = false;
                    if(itemTexts != null && selectedGroup > 0)
                    {
                        // Subtracting the current group's rows makes lineCursor the end of the
                        // group above.
                        lineCursor -= groupRowCounts[selectedGroup];
                        selectedGroup--;
                        // A group that starts an item scrolls up only when its top row is at or
                        // above visibleStart. A continuation group of a split item is instead
                        // aligned to end on the last visible row.
                        if(selectedGroup == 0 || groupItemIndex[selectedGroup - 1] != groupItemIndex[selectedGroup])
                        {
                            if(lineCursor - groupRowCounts[selectedGroup] <= visibleStart)
                            {
                                visibleStart = lineCursor - groupRowCounts[selectedGroup];
                                visibleEnd = visibleStart + (linesPerPage - 2);
                            }
                        }
                        else
                        {
                            visibleEnd = lineCursor;
                            visibleStart = visibleEnd - (linesPerPage - 1);
                        }
                        refresh();
                    }
                    else
                    {
                        // From the first group, UP wraps to the last group and shows the final
                        // rows, with lineCursor set to the total row count.
                        if(itemTexts != null && selectedGroup == 0)
                        {
                            visibleEnd = itemTexts.length;
                            visibleStart = visibleEnd > linesPerPage - 1 ? visibleEnd - (linesPerPage - 1) : 0;
                            selectedGroup = groupItemIndex.length - 1;
                            lineCursor = visibleEnd;
                            refresh();
                        }
                    }
                    if(itemTexts != null)
                    {
                        // Keeps pressedDigit in step with the selection, as a 1-based group
                        // number.
                        pressedDigit = selectedGroup + 1;
                    }
                    break;
                case DOWN:
                    multiTapPending = false;
                    if(itemTexts == null)
                    {
                        break;
                    }
                    if(selectedGroup < groupRowCounts.length - 1)
                    {
                        // An unselected list (-1) is treated as group 0 before advancing, so the
                        // first DOWN selects group 1.
                        if(selectedGroup == -1)
                        {
                            selectedGroup = 0;
                        }
                        selectedGroup++;
                        lineCursor += groupRowCounts[selectedGroup];
                        // Scrolls only when the new group ends past the last visible row, aligning
                        // that group to the bottom.
                        if(visibleEnd < lineCursor)
                        {
                            visibleEnd = lineCursor;
                            visibleStart = visibleEnd - (linesPerPage - 1);
                        }
                    }
                    else
                    {
                        // At the last group, DOWN wraps to the top page and the first group.
                        visibleStart = 0;
                        visibleEnd = linesPerPage - 1;
                        lineCursor = initialVisibleEnd;
                        selectedGroup = 0;
                    }
                    if(itemTexts != null)
                    {
                        pressedDigit = selectedGroup + 1;
                    }
                    refresh();
                    break;
                default:
                    break;
            }
        }
        else
        {
            if(itemTexts != null && numbered)
            {
                super.keyPressed(keyCode);
                if(!multiTapPending && (keyCode == '0' || keyCode == '1' || keyCode == '2' || keyCode == '3' || keyCode == '4' || keyCode == '5' || keyCode == '6' || keyCode == '7' || keyCode == '8' || keyCode == '9') && pressedDigit <= groupRowCounts.length && pressedDigit > 0)
                {
                    // Digit N is passed on as N + 1, so pendingIndex becomes N, the item labelled
                    // "N. ".
                    handleDigitKey(pressedDigit + 1);
                    return;
                }
            }
            switch(getGameAction(keyCode))
            {
                case UP:
                    multiTapPending = false;

                    // From group 1, the first selectable group, UP keeps the selection and scrolls
                    // back one row so the header can come into view; paintItems clamps a negative
                    // visibleStart to 0.
                    if(itemTexts != null && selectedGroup - 1 == 0)
                    {
                        visibleStart--;
                        refresh();
                    }
                    if(itemTexts != null && selectedGroup - 1 >= 1)
                    {
                        // When the current group belongs to item 2 or later, UP steps back one
                        // group and scrolls up if that group's top lies above the view.
                        if(groupItemIndex[selectedGroup] > 1)
                        {
                            lineCursor -= groupRowCounts[selectedGroup];
                            selectedGroup--;
                            int groupTop = 0;
                            if((groupTop = lineCursor - groupRowCounts[selectedGroup]) < visibleStart)
                            {
                                visibleStart = groupTop;
                                visibleEnd = visibleStart + linesPerPage - 1;
                            }
                        }
                        else
                        {
                            // Otherwise the current group belongs to item 0 or 1, and the loop
                            // steps back one group at a time down to group 0, scrolling at each
                            // step as needed.
                            while(selectedGroup != 0)
                            {
                                lineCursor -= groupRowCounts[selectedGroup];
                                selectedGroup--;
                                int groupTop = 0;
                                if((groupTop = lineCursor - groupRowCounts[selectedGroup]) < visibleStart)
                                {
                                    visibleStart = groupTop;
                                    visibleEnd = visibleStart + linesPerPage - 1;
                                }
                            }
                        }
                        refresh();
                    }
                    break;
                case DOWN:
                    multiTapPending = false;

                    // DOWN in a zeroIndexed list stops at the last group instead of wrapping. It
                    // scrolls when the new end row reaches visibleEnd.
                    if(itemTexts != null)
                    {
                        if(selectedGroup + 1 < groupRowCounts.length)
                        {
                            selectedGroup++;
                            lineCursor += groupRowCounts[selectedGroup];
                            if(visibleEnd <= lineCursor)
                            {
                                visibleEnd = lineCursor;
                                visibleStart = visibleEnd - linesPerPage + 1;
                            }
                        }
                        refresh();
                    }

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * serviceRepaints blocks until the pending paint is done, so the screen matches the new state
     * before the key handler returns.
     */
    private void refresh()
    {
        repaint();
        serviceRepaints();
    }

    /**
     * Paints the list body and the scrollbar into separate clip rectangles, each linesPerPage - 1
     * rows tall and starting at textY.
     */
    public void paintContent(javax.microedition.lcdui.Graphics g)
    {
        renderer.graphics = g;
        captureClip(g);
        // Without a title, the list starts at the top of the canvas.
        if(text.equals(""))
        {
            textY = 0;
        }
        g.setFont(baseFont);
        // A clip starting at y 0 is treated as a full repaint. Afterwards the clip is left on the
        // title band above textY.
        if(clipY == 0)
        {
            if(itemTexts != null)
            {
                g.setClip(0, textY, screenWidth - scrollbarWidth, (linesPerPage - 1) * lineHeight);
                paintItems(g);
                g.setClip(screenWidth - scrollbarWidth, textY, scrollbarWidth, (linesPerPage - 1) * lineHeight);
                paintScrollbar(g);
            }
            g.setClip(0, 0, screenWidth, textY);
        }
        else
        {
            // A partial repaint draws only when the clip exactly matches the list column or the
            // scrollbar column; any other clip is left alone.
            if(clipY != textY || clipWidth != screenWidth - scrollbarWidth)
            {
                if(clipY == textY && clipWidth == scrollbarWidth)
                {
                    paintScrollbar(g);
                }
                return;
            }
            g.setClip(0, textY, screenWidth - scrollbarWidth, (linesPerPage - 1) * lineHeight);
            paintItems(g);
        }
    }

    /**
     * Draws rows visibleStart through visibleEnd, starting at the clip's top and moving down
     * lineHeight per row.
     */
    private void paintItems(javax.microedition.lcdui.Graphics g)
    {
        captureClip(g);
        int offset = clipY;
        int centerOffset = 0;
        int paddingOffset = 0;
        int i = 0;
        // skip the unnumbered header item on first paint
        if(needsFirstSelection && zeroIndexed && selectedGroup == 0)
        {
            // Steps past every group of item 0, adding each next group's rows to lineCursor so it
            // stays just past the selected group.
            while(groupItemIndex[selectedGroup] == 0)
            {
                selectedGroup++;
                lineCursor += groupRowCounts[selectedGroup];
            }
            needsFirstSelection = false;
        }
        // With neither a top nor a bottom image, a rounded background is filled first.
        if(bottomImage == null && topImage == null)
        {
            g.setColor(backgroundColor);
            g.fillRoundRect(clipX, clipY, clipWidth, scrollHeight, 4, 4);
        }

        if(visibleStart < 0)
        {
            visibleStart = 0;
        }


        for(i = visibleStart; i <= visibleEnd && i < itemTexts.length; i++)
        {
            // Every row of the selected item is highlighted, not only the rows of the selected
            // group.
            if(rowItemIndex[i] == groupItemIndex[selectedGroup])
            {
                g.setColor(highlightColor);
                if(!zeroIndexed || rowItemIndex[i] != 0)
                {
                    g.fillRect(clipX, offset - 1, clipWidth, lineHeight + 1);
                    // With a highlight colour of 0, ~0 is -1, and its low 24 bits give white text.
                    g.setColor(highlightColor == 0 ? (~highlightColor) : highlightTextColor);
                }

            }
            else
            {
                // Unselected rows get a plain fill only when there are no top or bottom images;
                // header rows of a zeroIndexed list are never filled.
                if((bottomImage == null && topImage == null) && (!zeroIndexed || rowItemIndex[i] != 0))
                {
                    g.setColor(backgroundColor);
                    g.fillRect(clipX, offset, clipWidth, lineHeight);
                }
                g.setColor(accentColor);
            }

            if(itemImages != null)
            {
                centerOffset = clipX;
                // When an item has an image, its text is indented by the image width plus 3 px on
                // every row of the item, so continuation rows line up.
                if(itemImages[rowItemIndex[i]] == null)
                {
                    paddingOffset = 0;
                }
                else
                {
                    paddingOffset = itemImages[rowItemIndex[i]].getWidth() + 3;
                }
                // image only on the first row of an item
                if((i > 0 && rowItemIndex[i] != rowItemIndex[i - 1] || i == 0) && itemImages[rowItemIndex[i]] != null)
                {
                    // headerImage is tiled from the image's x position to the right edge, behind
                    // the item image.
                    if(headerImage != null)
                    for(int h = centerOffset; h < screenWidth; h += headerImage.getWidth())
                    {
                        g.drawImage(headerImage, h, offset + 1, Graphics.LEFT | Graphics.TOP);
                    }
                    // backgroundImage moves the item image right by its own width, except on rows
                    // reading "...", while the text indent always grows by that width.
                    if(backgroundImage != null)
                    {
                        if(!itemTexts[i].equals("..."))
                        {
                            centerOffset += backgroundImage.getWidth();
                        }
                        paddingOffset += backgroundImage.getWidth();
                    }
                    g.drawImage(itemImages[rowItemIndex[i]], centerOffset, offset + lineHeight / 2, Graphics.LEFT | Graphics.VCENTER);
                    // After an image wider than 20 px or taller than the font height is drawn, the
                    // clip is reset to the whole list column.
                    if(itemImages[rowItemIndex[i]].getWidth() > 20 || itemImages[rowItemIndex[i]].getHeight() > fontHeight)
                    {
                        g.setClip(0, textY, screenWidth - scrollbarWidth, (linesPerPage - 1) * lineHeight);
                    }
                    // The image x position advances only for images up to 20 px wide, matching the
                    // 20 px cap used for wrap widths in buildLines.
                    if(itemImages[rowItemIndex[i]].getWidth() <= 20)
                    {
                        centerOffset += itemImages[rowItemIndex[i]].getWidth();
                    }
                }
                // Rows reading "..." get no text; fontColors, when present, gives an RGB triple
                // for each row.
                if(!itemTexts[i].equals("..."))
                {
                    if(fontColors != null)
                    {
                        g.setColor(fontColors[i][0], fontColors[i][1], fontColors[i][2]);
                    }

                    renderer.drawString(itemTexts[i], paddingOffset + 3, offset + 1, Graphics.LEFT | Graphics.TOP, g);
                }
            }
            else
            {
                // Without itemImages, paddingOffset stays 0, so text starts 3 px in and is drawn
                // at offset rather than offset + 1.
                if(!itemTexts[i].equals("..."))
                {
                    renderer.drawString(itemTexts[i], paddingOffset + 3, offset, Graphics.LEFT | Graphics.TOP, g);
                }
            }
            // Marks the first row of the selected item with backgroundImage at x = 0. This
            // dereferences itemImages, which appendItems always sets.
            if((i == 0 && rowItemIndex[i] == groupItemIndex[selectedGroup] && itemImages[rowItemIndex[i]] != null) || (rowItemIndex[i] == groupItemIndex[selectedGroup] && itemImages[rowItemIndex[i]] != null && rowItemIndex[i] != rowItemIndex[i - 1]))
            {
                if(backgroundImage != null)
                {
                    g.drawImage(backgroundImage, 0, offset + 2, Graphics.LEFT | Graphics.TOP);
                }
            }

            g.setColor(accentColor);

            // Rules and the divider are drawn only where a new item starts, never on the first row
            // or on the visibleEnd row.
            if(i > 0 && i < visibleEnd && drawBottomRule && rowItemIndex[i] != rowItemIndex[i - 1])
            {
                g.drawLine(clipX, offset, clipX + clipWidth, offset);
            }
            if(i > 0 && i < visibleEnd && rowItemIndex[i] != rowItemIndex[i - 1] && dividerRow != 0 && dividerRow == i)
            {
                int color = g.getColor();

                // The divider is a dashed double line of 3 px dashes every 6 px, light grey above
                // mid grey; the previous colour is restored afterwards.
                for(int h = 0; h < screenWidth; h += 6)
                {
                    g.setColor(192, 192, 192);
                    g.drawLine(h, offset - 1, h + 2, offset - 1);
                    g.setColor(128, 128, 128);
                    g.drawLine(h, offset, h + 2, offset);
                }

                g.setColor(color);
            }

            offset += lineHeight;
        }
        // A closing rule under the last painted row.
        if(drawBottomRule)
        {
            g.drawLine(clipX, offset, clipX + clipWidth, offset);
        }
    }

    /**
     * Draws the up and down arrow triangles and the track outline unless bottomImage is set, then
     * draws the thumb on top.
     */
    private void paintScrollbar(javax.microedition.lcdui.Graphics g)
    {
        captureClip(g);

        int thumbLength = 0;
        // Splits the track (scrollHeight minus one arrow width) evenly per group, and the
        // remainder is added to the thumb. A track of 105 px with 10 groups gives a 15 px thumb,
        // placed at 30 px for group 3.
        int rowThickness = (scrollHeight - clipWidth) / groupRowCounts.length;
        int temp = (scrollHeight - clipWidth) % groupRowCounts.length;
        thumbLength = rowThickness + temp;

        // The thumb moves rowThickness per group and reaches the end of the track only at the last
        // group. With the 105 px, 10-group track, group 9 starts at 90 px and its 15 px thumb ends
        // at 105.
        int position = rowThickness * selectedGroup;

        g.setColor(0, 0, 0);

        if(bottomImage == null)
        {
            g.setColor(0, 0, 0);

            // The top arrow is a triangle half the column width tall, with its apex at clipY.
            g.drawLine(clipX + clipWidth / 2, clipY, clipX, clipY + clipWidth / 2);

            g.drawLine(clipX + clipWidth / 2, clipY, clipX + clipWidth, clipY + clipWidth / 2);
            g.drawLine(clipX, clipY + clipWidth / 2, clipX + clipWidth, clipY + clipWidth / 2);
            g.drawRect(clipX, clipY + clipWidth / 2 + 1, clipWidth - 1, scrollHeight - clipWidth - 1);
        }

        g.setColor(thumbColor);
        // The thumb starts half a column width down, just below the top arrow.
        g.fillRect(clipX + 1, clipY + clipWidth / 2 + position, clipWidth - 2, thumbLength);
        g.setColor(0, 0, 0);
        if(bottomImage == null)
        {
            g.drawLine(clipX + clipWidth / 2, clipY + scrollHeight, clipX, clipY + scrollHeight - clipWidth / 2);

            g.drawLine(clipX + clipWidth / 2, clipY + scrollHeight, clipX + clipWidth, clipY + scrollHeight - clipWidth / 2);
            g.drawLine(clipX, clipY + scrollHeight - (clipWidth / 2), clipX + clipWidth, clipY + scrollHeight - (clipWidth / 2));
        }
    }

    /**
     * Maps the selected group back to its item, so every group of a split item reports the same
     * index; returns -1 before rows are built.
     */
    public final int getSelectedIndex()
    {
        if(itemTexts != null)
        {
            return groupItemIndex[selectedGroup];
        }
        return -1;
    }

    /**
     * Stages labels and images for buildLines, dropping null labels together with their images.
     * Failures inside the try, such as missing data, are printed and swallowed, and the selection
     * and scroll still reset to the top.
     */
    public final void appendItems(java.lang.String[] items, javax.microedition.lcdui.Image[] images) throws java.lang.IllegalArgumentException
    {
        if(images != null)
        {
            // Only a length mismatch escapes to the caller as an exception.
            if(items.length != images.length)
            {
                throw new java.lang.IllegalArgumentException("Menu Item and Image length Mismatch! " + items.length + " != " + images.length);
            }
        }
        try
        {
            java.lang.String[] tmpLabels = new java.lang.String[items.length];
            javax.microedition.lcdui.Image[] tmpImages = new javax.microedition.lcdui.Image[images.length];
            int dropped = 0;
            int lastKept = -1;
            java.lang.String[] newItems = null;
            javax.microedition.lcdui.Image[] newImages = null;
            if(items == null || items.length == 0 || images == null || images.length == 0)
            {
                throw new java.lang.NullPointerException("No Data to append!!!");
            }

            // drop null entries
            for(int i = 0; i < items.length; i++)
            {
                // Kept pairs are packed to the front with labels and images still aligned. For
                // {"A", null, "B"}, tmpLabels becomes {"A", "B", null} and dropped is 1.
                if(items[i] != null)
                {
                    lastKept++;
                    tmpLabels[lastKept] = items[i];
                    tmpImages[lastKept] = images[i];
                }
                else
                {
                    dropped++;
                }
            }
            // Earlier staged items come first, followed by the newly kept ones.
            if(pendingItems != null)
            {
                newItems = new java.lang.String[pendingItems.length + tmpLabels.length - dropped];
                java.lang.System.arraycopy(pendingItems, 0, newItems, 0, pendingItems.length);
                java.lang.System.arraycopy(tmpLabels, 0, newItems, pendingItems.length, tmpLabels.length - dropped);

                newImages = new javax.microedition.lcdui.Image[itemImages.length + tmpImages.length - dropped];
                java.lang.System.arraycopy(itemImages, 0, newImages, 0, itemImages.length);
                java.lang.System.arraycopy(tmpImages, 0, newImages, itemImages.length, tmpImages.length - dropped);
            }
            else
            {
                newItems = new java.lang.String[tmpLabels.length - dropped];
                java.lang.System.arraycopy(tmpLabels, 0, newItems, 0, tmpLabels.length - dropped);

                newImages = new javax.microedition.lcdui.Image[tmpImages.length - dropped];
                java.lang.System.arraycopy(tmpImages, 0, newImages, 0, tmpImages.length - dropped);
            }
            pendingItems = null;
            itemImages = null;
            pendingItems = newItems;
            itemImages = newImages;
        }
        catch(java.lang.Exception ex)
        {
            ex.printStackTrace();
        }
        selectedGroup = 0;
        visibleStart = 0;
    }

    /**
     * Passes an all-null image array of the same length, so itemImages is non-null and each item
     * is drawn with no image.
     */
    public final void appendTexts(java.lang.String[] itemtexts)
    {
        appendItems(itemtexts, new javax.microedition.lcdui.Image[itemtexts.length]);
    }

    /**
     * Builds the rows only when items are staged, no rows exist yet and hidden is false; otherwise
     * it just clears hidden. Items appended after rows exist are not rebuilt here.
     */
    public void showNotify()
    {
        super.showNotify();
        if(hidden || (pendingItems == null || itemTexts != null))
        {
            hidden = false;
        }
        else
        {
            if(pendingItems != null)
            {
                buildLines(pendingItems);
            }
        }
        if(itemTexts != null)
        {
            repaint();
            serviceRepaints();
        }
    }

    /**
     * Rebuilds an item's full label by joining its wrapped rows with single spaces.
     */
    public final java.lang.String getItemText(int index) throws java.lang.IndexOutOfBoundsException
    {
        // The index is checked against the group count, not the item count.
        if(itemTexts != null && index >= 0 && index <= groupRowCounts.length)
        {
            java.lang.StringBuffer strbuf = new java.lang.StringBuffer("");
            for(int j = 0; j < rowItemIndex.length; j++)
            {
                if(rowItemIndex[j] == index)
                {
                    strbuf.append(itemTexts[j]);
                    if(j + 1 < rowItemIndex.length)
                    {
                        if(rowItemIndex[j + 1] == index)
                        {
                            strbuf.append(' ');
                        }
                    }
                }
            }
            // A joined label of "2. Save game" becomes " Save game", keeping the space that
            // followed the dot.
            if(numbered && (!zeroIndexed || index != 0))
            {
                // strip the "N." prefix; a zeroIndexed list's header has none
                strbuf.delete(0, strbuf.toString().indexOf('.') + 1);
            }
            return strbuf.toString();
        }
        else
        {
            throw new java.lang.IndexOutOfBoundsException("No Data Present!!!");
        }
    }

    /**
     * Returns the number of groups, which is more than the item count when any item spans several
     * groups; returns -1 before rows are built.
     */
    public final int getRowCount()
    {
        if(itemTexts != null)
        {
            return groupRowCounts.length;
        }
        return -1;
    }
}
