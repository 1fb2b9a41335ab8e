/*
 * Envelope for a transfer query holding the TransferResultData, an ErrorInfo and an error flag;
 * all three start unset as null, null and false.
 */
package com.nordatec.dsat.entity.transfer;

public class TransferResultInfo {
    private TransferResultData data;
    private ErrorInfo error;
    private boolean isError;

    public TransferResultInfo() {
    }

    public TransferResultData getData() {
        return this.data;
    }

    public ErrorInfo getError() {
        return this.error;
    }

    public boolean isError() {
        return this.isError;
    }

    public void setData(TransferResultData data) {
        this.data = data;
    }

    /**
     * setError is overloaded: this form sets only the flag and the ErrorInfo form sets only the
     * object, so isError() stays false after setError(ErrorInfo) unless the boolean form is also
     * called.
     */
    public void setError(boolean isError) {
        this.isError = isError;
    }

    public void setError(ErrorInfo error) {
        this.error = error;
    }

    /**
     * Static nested, so it can be built without an outer instance; code and message start as ""
     * and codeNumber as 0.
     */
    public static class ErrorInfo {
        private String code = "";
        private int codeNumber;
        private String message = "";

        public ErrorInfo() {
        }

        public String getCode() {
            return this.code;
        }

        public int getCodeNumber() {
            return this.codeNumber;
        }

        public String getMessage() {
            return this.message;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setCodeNumber(int codeNumber) {
            this.codeNumber = codeNumber;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
