package unnamed;

import javax.microedition.lcdui.Image;

// Creates images from PNG resources at the root of the jar.
public final class ImageLoader
{

    private ImageLoader()
    {
    }

    // Returns the image, or null when it can't be read.
    public static Image loadImage(String name)
    {
        try
        {
            // The leading slash makes the name absolute, so it resolves from the jar root and not
            // from this class's package.
            return Image.createImage("/" + name);
        }
        catch(Exception ex)
        {
            System.out.println(new StringBuffer("loadImage ").append(name).append(": ").append(ex).toString());
            return null;
        }
    }
}
