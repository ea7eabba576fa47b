package com.valtavo.proxyfree.ultimate.ipchanger.base.base;

/**
 * Result of an asynchronous load: one of the two methods is called once.
 */
public interface CallBackData<T> {
    void onSuccess(T data);

    /**
     * From AppDataHelper, msg is an exception's text or "HTTP " plus the status code.
     */
    void onFailed(String msg);
}
