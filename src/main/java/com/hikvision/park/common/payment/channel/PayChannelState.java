/*
 * Holds which payment channels a parking lot accepts, plus the account balance. The flags
 * zfbEnabled, vstEnabled and wxEnabled back isAlipayEnabled, isBalancePayEnabled and
 * isWxpayEnabled respectively, and each can be changed after construction through its setter.
 */
package com.hikvision.park.common.payment.channel;

/**
 * 车场支持的支付方式（PaymentCapacity的渠道编码1支付宝、2余额、3微信）及账户余额
 */
public class PayChannelState {
    private boolean zfbEnabled;
    private boolean vstEnabled;
    private boolean wxEnabled;
    /**
     * Stays 0 until setBalance is called; the value is in cents.
     */
    private int balance;

    public PayChannelState(boolean zfbEnabled, boolean vstEnabled, boolean wxEnabled) {
        this.zfbEnabled = zfbEnabled;
        this.vstEnabled = vstEnabled;
        this.wxEnabled = wxEnabled;
    }

    public void setZfbEnabled(boolean zfbEnabled) {
        this.zfbEnabled = zfbEnabled;
    }

    public void setVstEnabled(boolean vstEnabled) {
        this.vstEnabled = vstEnabled;
    }

    public void setWxEnabled(boolean wxEnabled) {
        this.wxEnabled = wxEnabled;
    }

    /**
     * @param balance 单位分，null为0
     */
    public void setBalance(Integer balance) {
        this.balance = balance == null ? 0 : balance;
    }

    public boolean isAlipayEnabled() {
        return zfbEnabled;
    }

    public boolean isWxpayEnabled() {
        return wxEnabled;
    }

    public boolean isBalancePayEnabled() {
        return vstEnabled;
    }

    public int getBalance() {
        return balance;
    }

    /**
     * 余额每次支付后都会变，支持余额支付时要重新查询
     */
    public boolean needsReload() {
        // Tied to vstEnabled: when balance pay is off, the balance does not matter and no reload
        // is needed.
        return vstEnabled;
    }
}
