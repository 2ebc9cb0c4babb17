/*
 * Adds nothing to ShareParams. Factory likewise inherits ShareParams.Builder unchanged, with no
 * fields or methods of its own.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusshare.content;

import com.jalnezo.makeupplus.beautyplus.beauty.plusshare.processor.ShareParams;

/**
 * The name the selfie and try-colour screens use for ShareParams; Factory builds the same params.
 */
public class ShareContent extends ShareParams {
    public static class Factory extends ShareParams.Builder {
    }
}
