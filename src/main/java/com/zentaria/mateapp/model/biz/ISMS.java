package com.zentaria.mateapp.model.biz;

/**
 * SMS verification results, called on the main thread.
 */
public interface ISMS {
    void Success_getSMSCode();

    void Success_submitSMSCode();
}
