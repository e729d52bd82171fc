// Stand-in for RxGalleryFinal's image loader choice (ImageLoaderType, under its obfuscated name as the
// caller writes it).
package cn.finalteam.rxgalleryfinal.c;

public enum d_2 {
    UNIVERSAL
}
