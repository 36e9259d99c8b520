/*
 * Loads a whole resource into a byte array through one lazily created shared instance.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

// Reads resources from the root of the jar.
public final class ResourceLoader
{

    private static ResourceLoader instance;

    private ResourceLoader()
    {
    }

    public static ResourceLoader getInstance()
    {
        if(instance == null)
            instance = new ResourceLoader();
        return instance;
    }

    // Returns all bytes of the named resource.
    public byte[] load(String name) throws IOException
    {
        // The leading '/' looks name up from the jar root, not from this class's package.
        InputStream in = getClass().getResourceAsStream("/" + name);
        if(in == null)
            throw new IOException("no resource " + name);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte buffer[] = new byte[1024];
        int n;
        try
        {
            // Copies 1024-byte chunks until read() returns -1; an empty resource gives an empty
            // array.
            while((n = in.read(buffer)) != -1)
                out.write(buffer, 0, n);
        }
        finally
        {
            // Closes the stream even when a read throws.
            in.close();
        }
        return out.toByteArray();
    }
}
