// Stand-in for the maker's analytics SDK: holder handed to Teemo.Config.
package com.renvozo.library.analytics;

public interface ITeemoHolder {
    class SimpleTeemoHolder implements ITeemoHolder {
    }
}
