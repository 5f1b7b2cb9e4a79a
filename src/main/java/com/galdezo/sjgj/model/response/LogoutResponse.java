/*
 * Extends Response with one boolean success flag, false unless set, and a toString that prints
 * only that flag.
 */
package com.galdezo.sjgj.model.response;

public class LogoutResponse extends Response{
    private boolean IsSuccess;

    public boolean isIsSuccess() {
        return IsSuccess;
    }

    public void setIsSuccess(boolean isSuccess) {
        IsSuccess = isSuccess;
    }

    @Override
    public String toString() {
        return "LogoutResponse [IsSuccess=" + IsSuccess + "]";
    }

}
