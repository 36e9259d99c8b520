/*
 * Draws text with a bitmap font. The constructor turns the packed glyph data into one transparent
 * RGB image per glyph. Every drawing path measures text with width() and renders it with
 * drawChars(), and both map each char through glyph(). Each glyph moves the pen by its width plus
 * one pixel. drawTextBox() chains wrapText(), which splits text into {start, end} offset pairs,
 * with drawWrappedLines(), which aligns those lines and stacks them lineHeight + lineGap apart.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// A bitmap font. The data holds the glyph height, the first char and the
// glyph count, then for each glyph its width and one byte a row (bit 7 is
// the leftmost pixel).
public final class BitmapFont
{

    public int lineHeight;
    public int lineGap = 2;
    private int firstChar;
    private int widths[];
    private Image glyphs[];

    // color is the ARGB colour of the glyphs
    public BitmapFont(byte data[], int color)
    {
        lineHeight = data[0];
        firstChar = data[1] & 0xff;
        int count = data[2] & 0xff;
        widths = new int[count];
        glyphs = new Image[count];
        int pos = 3;
        for(int i = 0; i < count; i++)
        {
            int w = data[pos++];
            widths[i] = w;
            // A zero-width glyph still gets a one-pixel-wide image, because an RGB image needs a
            // width of at least one; entries left at 0 stay fully transparent.
            int rgb[] = new int[Math.max(w, 1) * lineHeight];
            for(int y = 0; y < lineHeight; y++)
            {
                // A row has only bits 7 down to 0, so at most the first 8 columns of a glyph can
                // be lit.
                int bits = data[pos++];
                for(int x = 0; x < w; x++)
                    if((bits & (0x80 >> x)) != 0)
                        rgb[x + y * w] = color;
            }
            glyphs[i] = Image.createRGBImage(rgb, Math.max(w, 1), lineHeight, true);
        }
    }

    public int getHeight()
    {
        return lineHeight;
    }

    public void drawString(Graphics g, String s, int x, int y, int anchor)
    {
        char text[] = s.toCharArray();
        int w = width(text, 0, text.length);
        if((anchor & Graphics.HCENTER) != 0)
            x -= w / 2;
        else
        if((anchor & Graphics.RIGHT) != 0)
            x -= w;
        if((anchor & Graphics.VCENTER) != 0)
            y -= lineHeight / 2;
        else
        if((anchor & Graphics.BOTTOM) != 0)
            y -= lineHeight;
        drawChars(g, text, 0, text.length, x, y);
    }

    // Breaks the text into lines no wider than width; each line is {start, end}.
    public short[][] wrapText(char text[], int width)
    {
        java.util.Vector lines = new java.util.Vector();
        int start = 0;
        // The test is <= so that empty text still yields one line {0,0} and a text ending in '\n'
        // yields a final empty line.
        while(start <= text.length)
        {
            int end = start;
            int lastSpace = -1;
            while(end < text.length && text[end] != '\n')
            {
                if(text[end] == ' ')
                    lastSpace = end;
                // The end > start test keeps at least one char per line, even when a single glyph
                // is wider than width.
                if(width(text, start, end + 1 - start) > width && end > start)
                    break;
                end++;
            }
            // This skips the '\n'; at the end of the text it pushes start past length, which ends
            // the loop.
            int next = end + 1;
            // With 6-pixel advances, width 20 and "ab cd", the scan stops at 'c' (24 > 20), so the
            // line becomes {0,2} and the next line starts at 3, past the space.
            if(end < text.length && text[end] != '\n' && lastSpace > start)
            {
                end = lastSpace;
                next = lastSpace + 1;
            } else
            if(end < text.length && text[end] != '\n')
            {
                // With no space to break at, the overflowing char starts the next line.
                next = end;
            }
            // Offsets are stored as shorts, so they keep their value only for text of up to 32767
            // chars.
            lines.addElement(new short[] {
                (short)start, (short)end
            });
            start = next;
        }
        short result[][] = new short[lines.size()][];
        lines.copyInto(result);
        return result;
    }

    // Draws count lines from firstLine, each placed within width by the anchor.
    public void drawWrappedLines(Graphics g, char text[], short lines[][], int x, int y, int width, int anchor, int firstLine, int count)
    {
        for(int i = firstLine; i < firstLine + count && i < lines.length; i++)
        {
            // Negative line indexes are skipped but still take their slot, which leaves space
            // above the first line drawn.
            if(i < 0)
                continue;
            int len = lines[i][1] - lines[i][0];
            int lx = x;
            if((anchor & Graphics.HCENTER) != 0)
                lx = x + (width - width(text, lines[i][0], len)) / 2;
            else
            if((anchor & Graphics.RIGHT) != 0)
                lx = (x + width) - width(text, lines[i][0], len);
            drawChars(g, text, lines[i][0], len, lx, y + (i - firstLine) * (lineHeight + lineGap));
        }
    }

    // Wraps the text into the box and draws it there.
    public void drawTextBox(Graphics g, char text[], int x, int y, int w, int h, int anchor)
    {
        short lines[][] = wrapText(text, w);
        // No gap follows the last line: three lines of height 8 with gap 2 give 30 - 2 = 28.
        int textHeight = lines.length * (lineHeight + lineGap) - lineGap;
        // Text taller than h is not centred; it starts at y and runs past the box.
        if((anchor & Graphics.VCENTER) != 0 && textHeight < h)
            y += (h - textHeight) / 2;
        drawWrappedLines(g, text, lines, x, y, w, anchor, 0, lines.length);
    }

    private int glyph(char c)
    {
        int i = c - firstChar;
        if(i < 0 || i >= glyphs.length)
            i = '?' - firstChar;
        return i;
    }

    /**
     * Adds width + 1 per char, so the total includes one trailing pixel: widths 5 and 4 give 11.
     */
    private int width(char text[], int off, int len)
    {
        int w = 0;
        for(int i = off; i < off + len; i++)
            w += widths[glyph(text[i])] + 1;
        return w;
    }

    private void drawChars(Graphics g, char text[], int off, int len, int x, int y)
    {
        for(int i = off; i < off + len; i++)
        {
            int k = glyph(text[i]);
            // A zero-width glyph draws nothing but still moves the pen by one pixel.
            if(widths[k] > 0)
                g.drawImage(glyphs[k], x, y, Graphics.TOP | Graphics.LEFT);
            x += widths[k] + 1;
        }
    }
}
