/*
 * Holds seven values: five strings and two booleans, Stepup and Transaction. Every field is public
 * as well as having accessors, so code may read or write fields directly and bypass the setters.
 */
package com.le.xuanyuantong.bean;

public class FidoModel {

    /**
     * UAFResponse is kept as one opaque string; nothing here parses it.
     */
    public String UAFResponse;
    /**
     * Both booleans default to false until set; their getters use the is prefix, isStepup and
     * isTransaction.
     */
    public boolean Stepup;
    public boolean Transaction;
    public String UserVerifyType;
    public String Identification;
    public String FidoBusinessType;
    /**
     * TransactionInfo is independent of the Transaction flag; setting one does not set the other.
     */
    public String TransactionInfo;

    public String getUAFResponse() {
        return UAFResponse;
    }

    public void setUAFResponse(String UAFResponse) {
        this.UAFResponse = UAFResponse;
    }

    public boolean isStepup() {
        return Stepup;
    }

    public void setStepup(boolean stepup) {
        Stepup = stepup;
    }

    public boolean isTransaction() {
        return Transaction;
    }

    public void setTransaction(boolean transaction) {
        Transaction = transaction;
    }

    public String getUserVerifyType() {
        return UserVerifyType;
    }

    public void setUserVerifyType(String userVerifyType) {
        UserVerifyType = userVerifyType;
    }

    public String getIdentification() {
        return Identification;
    }

    public void setIdentification(String identification) {
        Identification = identification;
    }

    public String getFidoBusinessType() {
        return FidoBusinessType;
    }

    public void setFidoBusinessType(String fidoBusinessType) {
        FidoBusinessType = fidoBusinessType;
    }

    public String getTransactionInfo() {
        return TransactionInfo;
    }

    public void setTransactionInfo(String transactionInfo) {
        TransactionInfo = transactionInfo;
    }
}
