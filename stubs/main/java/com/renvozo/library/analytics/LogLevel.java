// Stand-in for the maker's analytics SDK: log levels of Teemo.Config.
package com.renvozo.library.analytics;

public enum LogLevel {
    DEBUG, INFO
}
