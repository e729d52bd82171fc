// Stand-in for the QQ SDK's QzoneShare: the image key of a Qzone share request.
package com.tencent.connect.share;

public class QzoneShare {
    public static final String SHARE_TO_QZONE_KEY_IMAGE_URL = "imageUrl";
}
