/*
 * Mutable request bean for creating a stagger-peak order, handed on as a PayRequest. It has five
 * int fields with getters and setters, and each field reads 0 until it is set.
 */
package com.hikvision.park.common.api.request;

import com.hikvision.park.common.pay.core.PayRequest;

/**
 * 错峰开通下单（createStaggerPeakOrder）
 */
public class ReservationOrderRequest implements PayRequest {
    private int parkId;
    private int plateId;
    private int payType;
    private int reservationId;
    private int ownerId;

    public int getParkId() {
        return parkId;
    }

    public void setParkId(int parkId) {
        this.parkId = parkId;
    }

    public int getPlateId() {
        return plateId;
    }

    public void setPlateId(int plateId) {
        this.plateId = plateId;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public int getReservationId() {
        return reservationId;
    }

    public void setReservationId(int reservationId) {
        this.reservationId = reservationId;
    }

    public int getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(int ownerId) {
        this.ownerId = ownerId;
    }
}
