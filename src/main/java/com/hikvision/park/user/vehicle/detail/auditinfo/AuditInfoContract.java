package com.hikvision.park.user.vehicle.detail.auditinfo;

/**
 * 审核信息的Presenter约定，没有成员
 */
interface AuditInfoContract {}
