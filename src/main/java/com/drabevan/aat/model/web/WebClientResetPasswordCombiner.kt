/*
 * Combines a String and a UserLogin as an RxJava BiFunction, ignoring the String and returning the
 * UserLogin unchanged.
 */
package com.drabevan.aat.model.web

import com.drabevan.aat.login.UserLogin

import io.reactivex.functions.BiFunction

internal object WebClientResetPasswordCombiner : BiFunction<String, UserLogin, UserLogin> {
    override fun apply(s: String, t2: UserLogin): UserLogin {
        return t2
    }
}
