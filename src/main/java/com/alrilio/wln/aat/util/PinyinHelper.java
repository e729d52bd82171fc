/*
 * Turns Chinese text into lowercase pinyin without spaces, using one ICU transliterator chain held
 * by a lazily built single instance.
 */
package com.alrilio.wln.aat.util;

import android.icu.text.Transliterator;

/**
 * 汉字转拼音（小写，无空格），用于按拼音首部搜索
 */
public class PinyinHelper {
    private static PinyinHelper instance;
    private final Transliterator transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");

    public static PinyinHelper getInstance() {
        if (instance == null) {
            instance = new PinyinHelper();
        }
        return instance;
    }

    public String toPinyin(String text) {
        // Example: the chain turns "中国" into "zhong guo", and removing the spaces leaves
        // "zhongguo".
        return transliterator.transliterate(text).replace(" ", "");
    }
}
