// Stand-in for RxGalleryFinal's single-image result event (ImageRadioResultEvent, under its
// obfuscated name as the caller writes it).
package cn.finalteam.rxgalleryfinal.f.a;

public class d_2 {
    private final Media mMedia;

    public d_2(Media media) {
        mMedia = media;
    }

    /** The picked image. */
    public Media a() {
        return mMedia;
    }

    /** One picked image. */
    public static class Media {
        private final String mOriginalPath;

        public Media(String originalPath) {
            mOriginalPath = originalPath;
        }

        /** The path of the image file. */
        public String c() {
            return mOriginalPath;
        }
    }
}
