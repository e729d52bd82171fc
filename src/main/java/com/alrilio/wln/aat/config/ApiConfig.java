package com.alrilio.wln.aat.config;

/**
 * 接口地址与常量
 */
public class ApiConfig {
    /** 版本检查，调用时拼接 "&versionCode=" */
    public static final String UPDATE_URL = "https://www.service.example/AatApi/Default/checkVersion";

    /** 选项序号对应的字母 */
    public static final String[] OPTION_LABELS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J"};
}
