package cysaBex;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Word-wraps a fixed disclaimer to the screen width and, on short screens, scrolls it inside a
 * clip between the ad bars.
 */
public final class DisclaimerScreen {

    public MenuScreen parent;

    private String disclaimerText = "This app is for fun and entertainment purpose only. The results are for entertainment purposes only, and as such, they come with no guarantee of accuracy or usability of the information and advice contained within.";
    private String[] lines;
    private int yOffset;
    private int lineIndex;
    private Font textFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
    int bottomY = AppConfig.screenHeight;
    int width = AppConfig.screenWidth;
    private int startIndex = 1;
    private boolean[] enabledFlags = {true, true};
    private int scrollOffset = 0;

    public DisclaimerScreen(MenuScreen parent) {
        this.parent = parent;
    }

    /**
     * The whole text is rewrapped on every paint, so width changes take effect immediately at the
     * cost of per-frame work.
     */
    final void paintDisclaimer(Graphics g) {
        bottomY = parent.screenHeight;
        width = parent.screenWidth;
        g.setColor(255, 255, 255);
        String src = disclaimerText;
        Font font = textFont;
        int MAX_WIDTH = width;
        String currentWord;
        String nextChar = "";
        // A word followed by a lone "!" token forces a line break; that "!" and its following
        // space are skipped.
        String lineBreakMarker = "!";

        Vector wordWrapVector = new Vector();
        StringBuffer currentLine = new StringBuffer();
        int spaceIndex = 0;
        int lineWidth = 0;
        int startIndex = 0; //starting index of a word

        int spaceWidth = font.stringWidth(" ");
        spaceIndex = src.indexOf(' ');


        if (spaceIndex == -1) { //check space does not exist in the string
            spaceIndex = src.length(); //point the space index to the end of the string
        }

        while (spaceIndex != -1) {
            currentWord = src.substring(startIndex, spaceIndex); //get the current word from pointed area.  

            // Peeks at the single character after the space; near the end of the text the previous
            // peek is kept instead.
            if ((spaceIndex) < (src.length() - 3)) {
                nextChar = src.substring(spaceIndex + 1, spaceIndex + 2);
            }

            int wordWidth = font.stringWidth(currentWord);

            lineWidth += wordWidth;//add the pixel count of the word simply to the width of line early

            if (currentLine.length() > 0) {
                lineWidth += spaceWidth;
            }//add spacewidth in case the current line is going to be appended with any extra words.

            // The && binds before ||, so a break happens either on overflow of a non-empty line or
            // on the "!" marker alone.
            if ((currentLine.length() > 0) && (lineWidth > MAX_WIDTH) || lineBreakMarker.equalsIgnoreCase(nextChar)) {//Check max width achived or paragraph end met
                if (lineBreakMarker.equalsIgnoreCase(nextChar)) {
                    currentLine.append(currentWord);
                }
                wordWrapVector.addElement(currentLine.toString());
                currentLine.setLength(0);
                if (!lineBreakMarker.equalsIgnoreCase(nextChar)) {
                    currentLine.append(currentWord);
                }

                //reinitialize the line width from the word that exceeded
                lineWidth = wordWidth;
            } else {
                //max size not reached so add the word, and spaces if it is not eed line
                if (currentLine.length() > 0) {
                    currentLine.append(' ');
                }
                currentLine.append(currentWord);

            }

            // spaceIndex equals the text length only after the last word, which ends the loop.
            if (spaceIndex == src.length()) {
                break;
            }//no more text left
            if (lineBreakMarker.equalsIgnoreCase(nextChar)) {
                startIndex = spaceIndex + 2;
            } else {
                startIndex = spaceIndex + 1;
            }
            spaceIndex = src.indexOf(' ', startIndex);

            if (spaceIndex == -1) { //check space does not exist in the string
                spaceIndex = src.length(); //point the space index to the end of the string
            }

            //on to the next word
        }//end while looping through string

        if (currentLine.length() > 0) {
            wordWrapVector.addElement(currentLine.toString());
        }

        String returnStrings[] = new String[wordWrapVector.size()];
        wordWrapVector.copyInto(returnStrings);

        lines = returnStrings;
        // Below 240 pixels high the text scrolls 5 pixels per paint and jumps back to just below
        // the visible area once the last line clears it.
        if (bottomY < 240) {
            yOffset = 5 + parent.adOffset - scrollOffset;
            lineIndex = 0;
            g.setFont(textFont);
            g.setClip(0, 5 + parent.adOffset, width, bottomY - 2 * parent.adOffset - 10);
            while (lineIndex < lines.length) {
                g.drawString(lines[lineIndex], 2, yOffset + bottomY / 16, 0);
                yOffset += textFont.getHeight();
                lineIndex++;
            }
            if (yOffset + textFont.getHeight() > bottomY - parent.adOffset) {
                scrollOffset += 5;
            }
            if (yOffset + textFont.getHeight() < bottomY - parent.adOffset) {
                // A negative offset pushes the text downward so it enters again from the bottom.
                scrollOffset = -bottomY + 2 * (5 + parent.adOffset);
            }
            g.setClip(0, 0, width, bottomY);
        } else {
            // Taller screens draw statically under the top ad image, or under the ad strip while
            // no image is loaded.
            yOffset = (parent.topAdImage == null ? parent.adOffset : parent.topAdImage.getHeight()) + 5;
            lineIndex = 0;
            g.setFont(textFont);
            while (lineIndex < lines.length) {
                g.drawString(lines[lineIndex], 2, yOffset + bottomY / 16, 0);
                yOffset += textFont.getHeight();
                lineIndex++;
            }
           
        }
        try {
            if (parent.topAdImage != null) {
                g.setColor(246, 234, 46);
                g.fillRect(0, parent.adOffset, width, 2);

            }
            if (parent.bottomAdImage != null) {
                g.setColor(246, 234, 46);
                g.fillRect(0, bottomY - 2 - parent.adOffset, width, 2);
            }

        } catch (Exception e) {
            System.out.println("Exception drawAdd Disclaimer " + e);
        }
        g.drawImage(SplashScreen2.backImage, width - SplashScreen2.backImage.getWidth(), bottomY - SplashScreen2.backImage.getHeight(), Graphics.TOP | Graphics.LEFT);


    }

    protected final void handleDisclaimerKey(int key) {
        switch (key) {
            case -1: // up
                break;
            case -2: // down
                break;
            // Fire always opens the top ad URL; the block returns so it never falls into the next
            // case.
            case -5: { // fire
                try {
                    parent.midlet.platformRequest(parent.topAdUrl);
                    return;
                } catch (Exception e) {
                    System.out.println("Add");
                    return;
                }
            }
            case -6:
                break;
            case -7: // back to the menu
                parent.state = parent.stateMenu;
                break;
        }
    }

    protected final void handleDisclaimerPointer(int x, int y) {
        if (x > width - SplashScreen2.backImage.getWidth() && y > bottomY - 50) {
            parent.state = parent.stateMenu;
            return;
        }
        if (x > 0 && x < (width) && y > bottomY - parent.adOffset && y < bottomY - SplashScreen2.backImage.getHeight()) {
            handleDisclaimerKey(-5);
            return;

        }
        if (x > 0 && x < (width - SplashScreen2.backImage.getWidth()) && y > bottomY - parent.adOffset && y < bottomY) {
            handleDisclaimerKey(-5);
            return;

        }

        if (x > 0 && x < (width) && y > 0 && y < (parent.topAdImage == null ? parent.adOffset : parent.topAdImage.getHeight())) {
            handleDisclaimerKey(-5);
            return;

        }
    }
}
