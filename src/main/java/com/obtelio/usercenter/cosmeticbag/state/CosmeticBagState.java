/*
 * A process-wide flag that starts true, so the first check in each process asks for the history;
 * callers clear it once answered.
 */
package com.obtelio.usercenter.cosmeticbag.state;

/**
 * Whether the cosmetic bag history still has to be asked for in this process.
 */
public class CosmeticBagState {
    private static final CosmeticBagState INSTANCE = new CosmeticBagState();
    /**
     * volatile so a value set on one thread is seen by reads on any other.
     */
    private volatile boolean needsCheck = true;

    public static CosmeticBagState getInstance() {
        return INSTANCE;
    }

    public boolean needsCheck() {
        return needsCheck;
    }

    public void setNeedsCheck(boolean needsCheck) {
        this.needsCheck = needsCheck;
    }
}
