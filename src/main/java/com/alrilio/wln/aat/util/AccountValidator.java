/*
 * Checks account and password text against whole-string patterns, since String.matches must match
 * the entire input; a null argument throws.
 */
package com.alrilio.wln.aat.util;

/**
 * 账号、密码格式
 */
public class AccountValidator {

    /** 手机号或邮箱 */
    public static boolean isValidAccount(String account) {
        return account.matches("1\\d{10}") || account.matches("[\\w.-]+@[\\w-]+(\\.[\\w-]+)+");
    }

    /** 6-16 位字母或数字 */
    public static boolean isValidPassword(String password) {
        return password.matches("[A-Za-z0-9]{6,16}");
    }
}
