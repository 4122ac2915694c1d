/*
 * Draws strings with a bitmap font. Each character's position in charset picks a 6 by 8 pixel
 * frame of a Sprite cut from the font image, and the frames are painted side by side.
 */
package cysaBex;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class TextRenderer
{
    private Sprite glyphSprite;
    /**
     * Static, so each new TextRenderer reloads the one image that all instances share.
     */
    private static Image fontImage;
    private String charset = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz~!#$%^*()~_+-\\|{}[]:;\"\"<>&,./?=@ 0123456789'";
    private int textX;
    private int textY;

    public TextRenderer()
    {
        try
        {
            fontImage = Image.createImage("/res/Text.png");
        }
        catch (Exception ex)
        {
            System.out.println("Image is not loading ");
        }

        this.glyphSprite = new Sprite(fontImage, 6, 8);
    }

    public final void drawText(Graphics graphics, String text, int x, int y, int horizontalAlign, int verticalAlign)
    {
        int length = text.length();
        // The alignment arguments are not used: text is always centred on x and placed 4 pixels below y.
        int verticalMode = 6;
        int horizontalMode = 5;
        if (verticalMode == 1)
        {
            this.textY = y;
        }
        else if (verticalMode == 2)
        {
            this.textY = y + 8;
        }
        else if (verticalMode == 6)
        {
            this.textY = y + 4;
        }

        if (horizontalMode == 3)
        {
            this.textX = x;
        }
        else if (horizontalMode == 4)
        {
            this.textX = x - length * 6;
        }
        else if (horizontalMode == 5)
        {
            // Centres the text on x: "AB" at x = 100 gives textX = 100 - 12 / 2 = 94, so the
            // glyphs start at 94 and 100.
            this.textX = x - length * 6 / 2;
        }

        for (int index = 0; index < text.length(); ++index)
        {
            // indexOf returns the first match, so for characters listed twice in charset only
            // their first frame is used. A character missing from charset gives -1, which
            // Sprite.setFrame rejects with an IndexOutOfBoundsException.
            int frame = this.charset.indexOf(text.charAt(index));
            // The Sprite's reference pixel defaults to its top-left corner, so textY is the glyph
            // top and each glyph starts 6 pixels to the right of the previous one.
            this.glyphSprite.setRefPixelPosition(this.textX + index * 6, this.textY);
            this.glyphSprite.setFrame(frame);
            this.glyphSprite.paint(graphics);
        }

    }
}
