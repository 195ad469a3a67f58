/*
 * Response wrapping one DataBean of status flags, ranges and ratios whose fields mirror the keys
 * of the sample in the comment.
 */
package com.example.lifelibrary.bean;

import com.jallerex.yunlibrary.base.BaseBean;

import java.io.Serializable;

public class ComboShowOrderBean extends BaseBean implements Serializable {

    /**
     * data : {"status":0,"restrictStatus":2,"anticipatoryStatus":0,"giveCashRange":0,"cashExchangeGiveStatus":0,"cashDeductionRange":0,"exchangeDeductionRange":30,"reservedSurrenderProfits":0,"shopSurrenderProfits":0,"exchangeSettlementCost":0,"singleExchangeRatio":0,"singleCashRatio":0}
     */

    public DataBean data;

    public static class DataBean implements Serializable {
        /**
         * status : 0
         * restrictStatus : 2
         * anticipatoryStatus : 0
         * giveCashRange : 0
         * cashExchangeGiveStatus : 0
         * cashDeductionRange : 0
         * exchangeDeductionRange : 30
         * reservedSurrenderProfits : 0
         * shopSurrenderProfits : 0
         * exchangeSettlementCost : 0.0
         * singleExchangeRatio : 0.0
         * singleCashRatio : 0
         */

        public int status;
        /**
         * The int flags here default to 0 when never assigned, the same value the sample gives
         * most of them, so an unset flag and a zero flag look alike.
         */
        public int restrictStatus;
        public int anticipatoryStatus;
        public int giveCashRange;
        public int cashExchangeGiveStatus;
        /**
         * cashDeductionRange, exchangeDeductionRange, reservedSurrenderProfits,
         * shopSurrenderProfits and singleCashRatio are Strings, unlike their int and double
         * neighbours, so any arithmetic on them needs parsing first.
         */
        public String cashDeductionRange;
        public String exchangeDeductionRange;
        public String reservedSurrenderProfits;
        public String shopSurrenderProfits;
        /**
         * exchangeSettlementCost and singleExchangeRatio are the only double fields in this class.
         */
        public double exchangeSettlementCost;
        public double singleExchangeRatio;
        public String singleCashRatio;
    }
}
