/*
 * Bottom-anchored message popup with an optional button row. open stores the text and either one
 * item or a list, then layout sizes the panel from the wrapped text; setExpanded grows it for an
 * animated cursor. Each update call moves the selection by keys 4 and 6 or by taps beside the
 * button, runs the item on a tap on the button, and after 30 s expanded re-shows the text as an
 * info message. paint draws panel, button row, cursor and centred lines from the values these
 * methods leave.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class TipPopup extends PopupBase {
    public boolean expanded;
    private String text;
    private Vector items;
    private int selectedIndex;
    private int width;
    private int height;
    private int x;
    private int y;
    private int frame;
    private int itemCount;
    private Vector lines;
    private int lineHeight;
    /**
     * Height added below the text for the button row and the cursor; the text is centred in height
     * minus this.
     */
    private int extraHeight;
    /**
     * Set to 5 on a move and counted down once per update; paint passes them divided by 3 to the
     * arrows.
     */
    private int fadeLeft;
    private int fadeRight;
    private int itemHeight;
    private long shownAt;
    /**
     * In tenths of a second, like autoCloseAt; only a plain message resets it.
     */
    private long openedAt;
    private int maxTextWidth;
    public static SpriteSheet cursorSprite;
    /**
     * -1 means off; once set and passed, update presses key 5 on each call.
     */
    private long autoCloseAt;

    public TipPopup() {
        text = "";
        items = new Vector();
        expanded = false;
        selectedIndex = 0;
        frame = 0;
        itemCount = 0;
        fadeLeft = 0;
        fadeRight = 0;
        autoCloseAt = -1L;
        maxTextWidth = 0;

        lineHeight = Metrics.fontHeight;
    }

    /**
     * Opening first hides the chat panel and, on a tutorial's first run, clears that flag and
     * hides the arrow.
     */
    public final void open(String message, MenuItem menuItem, Vector listItems) {
        if (ChatPanel.visible) {
            ChatPanel chatPanel = ChatPanel.getInstance();
            (chatPanel.input).setText("");
            ChatPanel.visible = false;
            (chatPanel.input).setHidden(true);

            if (Tutorial.active && Settings.firstRun) {
                Settings.firstRun = false;
                Settings.getInstance().values[4] = 0;
                GameCanvas.tutorialArrow.hide();
            }
        }
        itemHeight = GameScreen.buttonHeight;
        expanded = false;
        text = message;
        currentItem = menuItem;
        selectedIndex = 0;
        items = listItems;

        if (listItems != null) {
            currentItem = (MenuItem) listItems.elementAt(selectedIndex);
            maxTextWidth = 0;
            for(int i = 0; i < listItems.size(); i++) {
                MenuItem item = (MenuItem) listItems.elementAt(i);
                if(GameCanvas.textFont.getWidth(item.label) > maxTextWidth) {
                    // maxTextWidth holds the widest label, padded on touch screens by a third of
                    // the width left by the previous layout, since layout runs only below.
                    maxTextWidth = GameCanvas.textFont.getWidth(item.label) + (GameCanvas.hasPointerEvents ? width / 3 : 0);
                }
            }
        } else {
            // Only a plain message restarts the delay that keeps paint blank for its first half
            // second.
            openedAt = System.currentTimeMillis() / 100L;
        }

        itemCount = 0;
        if (items != null) {
            itemCount = items.size();
        }
        frame = 0;
        autoCloseAt = -1L;
        layout();
        GameCanvas.modal = GameCanvas.menu;
    }

    /**
     * Panel width shrinks with the screen: 240 wide gives 160, 176 gives 136, 128 gives 118; the
     * wait message uses centerX instead.
     */
    public final void layout() {
        width = GameCanvas.screenWidth - 80;
        if (GameCanvas.screenWidth < 200) {
            width = GameCanvas.screenWidth - 40;
            if (GameCanvas.screenWidth <= 128) {
                width = GameCanvas.screenWidth - 10;
            }
        }
        if(text.equals(Strings.waitMessage)) {
            width = GameCanvas.centerX;
        }
        lines = GameCanvas.iconSet2.splitLines(text, width - 16);
        // Three lines of 15 px give 65; a button row adds itemHeight + 15 * scale, and the result
        // never drops below three item heights plus (scale - 1) * 15.
        height = (lines.size() * lineHeight + 20);
        extraHeight = 0;
        if (currentItem != null) {
            height += (itemHeight + 15 * Metrics.scale);
            extraHeight += (itemHeight + 15 * Metrics.scale);
        }
        if(height <  itemHeight * 3 + (Metrics.scale - 1) * 15) {
            height = itemHeight * 3 + (Metrics.scale - 1) * 15;
        }
        x = GameCanvas.centerX - width / 2;
        y = GameCanvas.viewHeight - GameCanvas.bottomBarHeight - height - 10;
    }

    /**
     * Height is rebuilt from the lines alone, without the button row layout adds, then gains 25 *
     * scale + 4 when expanded. shownAt restarts the 30 s timer checked in update.
     */
    public final void setExpanded(boolean flag) {
        expanded = flag;
        height = (lines.size() * lineHeight + 20);
        if (expanded) {
            height+=(25 * Metrics.scale + 4);
            extraHeight+=(25 * Metrics.scale + 4);
        }
        if(height <  itemHeight * 3 + (Metrics.scale - 1) * 15) {
            height = itemHeight * 3 + (Metrics.scale - 1) * 15;
        }
        y = GameCanvas.viewHeight - GameCanvas.bottomBarHeight - height - 10;
        shownAt = GameCanvas.currentTimeSeconds();
    }

    public final void paint(Graphics g) {
        GameCanvas.resetClip(g);

        if(System.currentTimeMillis() / 100L - openedAt < 5L) {
            return;
        }

        GameCanvas.mapRenderer.drawPanel(g, x, y, width, height, Drawing.panelColors[0], Drawing.panelColors[1], 0);
        if (currentItem != null) {
            Drawing.fillRoundRect( x + 1, y + height - (itemHeight + 15 * Metrics.scale - 4), width - 2, itemHeight, 0xECFBE9, g);
        }
        if (expanded) {
            // The cursor sits midway between the bottom of the text block and the bottom of the
            // panel.
            cursorSprite.drawFrameClipped(frame, x + width / 2, 
            	y + 4 + (height - extraHeight) / 2 + lines.size() * Metrics.fontHeight / 2 + (height - (4 + (height - extraHeight) / 2 + lines.size() * Metrics.fontHeight / 2)) / 2, 0, 3, g);
        }
        if (itemCount > 0) {
            MenuItem item = (MenuItem) items.elementAt(selectedIndex);
            GameCanvas.textFont.drawText(g, item.label, GameCanvas.centerX, y + height - (itemHeight + 15 * Metrics.scale - 4) + itemHeight / 2 - Metrics.textHeight / 2, 0x02);

            if(itemCount > 1) {
                // Arrows appear only with more than one choice; they frame the widest label, and
                // the startup phase shifts them vertically.
                GameCanvas.mapRenderer.drawArrows(g, GameCanvas.centerX - maxTextWidth / 2 - 11, (GameCanvas.startupPhase != 2 ? Metrics.textHeight / 2: 0) + y + height - (itemHeight + 15 * Metrics.scale - 4) + GameScreen.buttonHeight / 2 + 1 + (GameCanvas.startupPhase == 1 ? -7: 0) + (GameCanvas.startupPhase == 0 ? -3: 0),  17 + maxTextWidth, fadeLeft / 3, fadeRight / 3);
            }

        } else if (currentItem != null) {
            GameCanvas.textFont.drawText(g, currentItem.label, GameCanvas.centerX, y + height - (itemHeight + 15 * Metrics.scale - 4) + itemHeight / 2 - Metrics.textHeight / 2, 0x02);
        }
        for (int i = 0; i < lines.size(); i++) {
            GameCanvas.iconSet2.drawText(g, (String) lines.elementAt(i), GameCanvas.centerX, 
            	y + 4 + (height - extraHeight) / 2 - lines.size() * Metrics.fontHeight / 2 + i * Metrics.fontHeight, 0x02);
        }
    }

    /**
     * -1 collapses the popup and releases the modal; -2 restarts through Dispatcher; any other
     * action goes to the current screen.
     */
    public final void onCommand(int action, int param) {
        switch(action) {
        case -1: 
            expanded = false;
            GameCanvas.modal = null;
            return;
        case -2: 
            Dispatcher.getInstance().restart();
            return;
        default:
            GameCanvas.currentScreen.onCommand(action, param);
            return;
        }
    }

    /**
     * Wraps at both ends: with 3 items, -1 from 0 gives 2 and +1 from 2 gives 0.
     */
    private void moveSelection(int delta) {
        if(itemCount > 0) {
            selectedIndex += delta;
            if (selectedIndex < 0) {
                selectedIndex = itemCount - 1;
            }
            if (selectedIndex >= itemCount) {
                selectedIndex = 0;
            }
            currentItem = (MenuItem) items.elementAt(selectedIndex);
        }
    }

    public final void update() {
        int buttonWidth;
        if(expanded) {
            frame++;
            if(frame >= 8) {
                frame = 0;
            }
            // After 30 s expanded, the lines are joined with spaces and handed to
            // showInfoWithValue with -2.
            if(GameCanvas.currentTimeSeconds() - shownAt > 30L) {
                String allText = "";
                for(int i = 0; i < lines.size(); i++) {
                    allText = new StringBuffer(String.valueOf(allText)).append((String) lines.elementAt(i)).append(" ").toString();
                }
                GameCanvas.showInfoWithValue(allText, -2, null);
            }
        }

        if (autoCloseAt != -1L && System.currentTimeMillis() / 100L - autoCloseAt > 0L) {
            GameCanvas.keysPressed[5] = true;
        }

        if(fadeLeft > 0) {
            fadeLeft--;
        }
        if(fadeRight > 0) {
            fadeRight--;
        }

        if(GameCanvas.consumeKey(4)) {
            moveSelection(-1);
            fadeLeft = 5;
        } else if(GameCanvas.consumeKey(6)) {
            moveSelection(1);
            fadeRight = 5;
        }

        if(GameCanvas.pointerUp) {
            buttonWidth = 0;
            if (items != null && items.size() > 0) {
                MenuItem item = (MenuItem) items.elementAt(selectedIndex);
                buttonWidth = GameCanvas.textFont.getWidth(item.label) + 20;
            } else if (currentItem != null) {
                buttonWidth = GameCanvas.textFont.getWidth(currentItem.label) + 20;
            }
            // The hit area is the label width plus 20, scaled: a 40 px label at scale 2 gives 120.
            buttonWidth *= Metrics.scale;
            
            if(currentItem != null && GameCanvas.isPointerIn(GameCanvas.centerX  - buttonWidth / 2, y + height - (itemHeight + 18 * Metrics.scale - 4), buttonWidth, itemHeight)) {
                GameCanvas.closeMenu();
                selectItem(currentItem);
                GameCanvas.pointerUp = false;
            } else if (GameCanvas.isPointerIn(x + 1, y + height - (itemHeight + 18 * Metrics.scale - 4), width - 2, itemHeight)) {
                int offsetX = GameCanvas.centerX - GameCanvas.pointerX;
                if(offsetX > buttonWidth / 2) {
                    moveSelection(-1);
                    fadeLeft = 5;
                } else if(offsetX < -buttonWidth / 2) {
                    moveSelection(1);
                    fadeRight = 5;
                }
                GameCanvas.pointerUp = false;
            }
        }

        // PopupBase's update runs last, after this popup has taken its keys and tap.
        super.update();
    }
}
