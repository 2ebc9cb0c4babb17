/*
 * Gson type token for HashMap<String, String>, letting Gson parse into that generic type despite
 * erasure; it also keeps the notifier it is given.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.push.outerpush;

import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

class StringMapTypeToken extends TypeToken<HashMap<String, String>> {
    final PushNotifier notifier;

    StringMapTypeToken(PushNotifier arg2) {
        notifier = arg2;
    }
}
