// Stand-in for Goety Delight's DisplayEntityRender: only the members this mod calls.
package net.v_black_cat.goetydelight.entities.display_entity;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/** Renders display entities with skins downloaded from a URL. */
public class DisplayEntityRender {
    public static boolean isValidSkinSize(URL url) throws IOException {
        try (InputStream in = url.openStream()) {
            return in.readAllBytes().length > 0;
        }
    }

    public static byte[] registerDynamicSkin(URL url) throws IOException {
        try (InputStream in = url.openStream()) {
            return in.readAllBytes();
        }
    }
}
