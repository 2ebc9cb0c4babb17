// Stand-in for the maker's share-platform manager under its other name: the same manager as a_2.
package com.obtelio.libmtsns.framwork;

public class SnsPlatformManager extends PlatformManager {
}
