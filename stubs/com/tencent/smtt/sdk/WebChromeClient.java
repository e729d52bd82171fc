// Stand-in for X5's WebChromeClient (com.tencent.smtt.sdk): the app's browser-chrome callbacks.
package com.tencent.smtt.sdk;

public class WebChromeClient {
}
