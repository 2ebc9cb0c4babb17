// Stand-in for the maker's GL helpers: an EGL context (there is no GL here, so it holds nothing).
package com.renvozo.library.renderarch.gles;

public class e {
}
