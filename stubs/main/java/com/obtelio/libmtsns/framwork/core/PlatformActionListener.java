// Stand-in for the maker's share-platform listener under its plain name.
package com.obtelio.libmtsns.framwork.core;

import com.obtelio.libmtsns.framwork.i.e;

public abstract class PlatformActionListener implements e {
}
