// Stand-in for the maker's scheme router under its other name: the same router as SchemeTransfer.
package com.obtelio.schemetransfer;

public class SchemeRouter extends SchemeTransfer {
}
