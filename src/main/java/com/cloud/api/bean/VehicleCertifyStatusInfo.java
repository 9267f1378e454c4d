/*
 * Data bean extending BaseBean that carries an Integer certifiable flag and an explain string,
 * each read and written through a plain getter and setter with no checks or defaults.
 */
package com.cloud.api.bean;

public class VehicleCertifyStatusInfo extends BaseBean {
    private Integer certifiable;
    private String explain;

    public Integer getCertifiable() {
        return certifiable;
    }

    public String getExplain() {
        return explain;
    }

    public void setCertifiable(Integer certifiable) {
        this.certifiable = certifiable;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }
}
