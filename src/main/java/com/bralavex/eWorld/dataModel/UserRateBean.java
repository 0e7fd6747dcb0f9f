/*
 * Holds a user's rate settings in eight private fields behind getters and setters, unlike the
 * public-field beans around it. Every String field defaults to an empty string and id defaults to
 * 0. So a bean built with the no-argument constructor returns "" rather than null from each string
 * getter.
 */
package com.bralavex.eWorld.dataModel;

import com.bralavex.AndroidRDP.RdpModel.BaseBean;

/*
* 用户费率
*/
public class UserRateBean extends BaseBean {

    private long id = 0;

    private String rateId = "";

    private String rateBase = "";//起转基数

    private String settlementRateT0 = "";//T+0费率

    private String settlementRateT1 = "";//T+1费率

    private String settlementBase = "";//结算费率

    private String singleMinAmount = "";//最低结算金额

    private String singleMaxAmount = "";//最高结算金额

    /**
     * Keeps the field defaults; values are then set one at a time through the setters.
     */
    public UserRateBean(){}

    /**
     * Assigns all eight values as given, with no checks. Passing null therefore replaces the
     * empty-string defaults, and the matching getters then return null.
     */
    public UserRateBean(long id, String rateId, String rateBase,
            String settlementRateT0, String settlementRateT1, String settlementBase,
            String singleMinAmount, String singleMaxAmount) {
        this.id = id;
        this.rateId = rateId;
        this.rateBase = rateBase;
        this.settlementRateT0 = settlementRateT0;
        this.settlementRateT1 = settlementRateT1;
        this.settlementBase = settlementBase;
        this.singleMinAmount = singleMinAmount;
        this.singleMaxAmount = singleMaxAmount;
    }

    
    public long getId() {
        return id;
    }

    /**
     * The setters store their arguments unchanged, and no parsing or checking happens in this
     * class. Amounts and rates stay strings until a caller converts them.
     */
    public void setId(long id) {
        this.id = id;
    }

    public String getRateId() {
        return rateId;
    }

    public void setRateId(String rateId) {
        this.rateId = rateId;
    }

    public String getRateBase() {
        return rateBase;
    }

    public void setRateBase(String rateBase) {
        this.rateBase = rateBase;
    }

    public String getSettlementRateT0() {
        return settlementRateT0;
    }

    public void setSettlementRateT0(String settlementRateT0) {
        this.settlementRateT0 = settlementRateT0;
    }

    public String getSettlementRateT1() {
        return settlementRateT1;
    }

    public void setSettlementRateT1(String settlementRateT1) {
        this.settlementRateT1 = settlementRateT1;
    }

    public String getSettlementBase() {
        return settlementBase;
    }

    public void setSettlementBase(String settlementBase) {
        this.settlementBase = settlementBase;
    }

    public String getSingleMinAmount() {
        return singleMinAmount;
    }

    public void setSingleMinAmount(String singleMinAmount) {
        this.singleMinAmount = singleMinAmount;
    }

    public String getSingleMaxAmount() {
        return singleMaxAmount;
    }

    public void setSingleMaxAmount(String singleMaxAmount) {
        this.singleMaxAmount = singleMaxAmount;
    }
}
