// A stand-in for the uCrop library's MimeType helper (com.yalantis.ucrop.util), written for this
// project: it covers only the member the app calls.
package com.yalantis.ucrop.util;

public final class MimeType {

    /** Whether the MIME type names an image, e.g. "image/jpeg". */
    public static boolean isHasImage(String mimeType) {
        return mimeType != null && mimeType.startsWith("image");
    }
}
