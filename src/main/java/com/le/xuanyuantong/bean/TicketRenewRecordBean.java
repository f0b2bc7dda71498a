/*
 * Models a set of ticket-renewal payment records: a TotalRecord count string and a list of nested
 * RecordBean rows, each holding a user name, fare, pay date and status as strings.
 */
package com.le.xuanyuantong.bean;

import java.util.List;

public class TicketRenewRecordBean {

    /**
     * TotalRecord is text and is set separately from the list, so nothing here keeps it equal to
     * the list's size.
     */
    private String TotalRecord;
    private List<RecordBean> CustomerTravelPayDetailList;

    public String getTotalRecord() {
        return TotalRecord;
    }

    public void setTotalRecord(String TotalRecord) {
        this.TotalRecord = TotalRecord;
    }

    public List<RecordBean> getCustomerTravelPayDetailList() {
        return CustomerTravelPayDetailList;
    }

    public void setCustomerTravelPayDetailList(List<RecordBean> CustomerTravelPayDetailList) {
        this.CustomerTravelPayDetailList = CustomerTravelPayDetailList;
    }

    /**
     * A static nested class, so rows can be created without a TicketRenewRecordBean instance.
     */
    public static class RecordBean {

        private String UserName;
        private String TicketFare;
        private String PayDate;
        private String Status;

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String UserName) {
            this.UserName = UserName;
        }

        public String getTicketFare() {
            return TicketFare;
        }

        public void setTicketFare(String TicketFare) {
            this.TicketFare = TicketFare;
        }

        public String getPayDate() {
            return PayDate;
        }

        public void setPayDate(String PayDate) {
            this.PayDate = PayDate;
        }

        public String getStatus() {
            return Status;
        }

        public void setStatus(String Status) {
            this.Status = Status;
        }
    }
}
