// Stand-in for the maker's share-platform listener: told the outcome of a share or sign-in.
package com.obtelio.libmtsns.framwork.i;

import com.obtelio.libmtsns.framwork.bean.ResultMsg;
import com.obtelio.libmtsns.framwork.core.Platform;

public interface e {
    void onStatus(Platform platform, int code, ResultMsg result, Object... data);
}
