// Stand-in for the maker's render pipeline: the frame a processor result belongs to.
package com.renvozo.library.renderarch.arch.d.a;

public class g {
}
