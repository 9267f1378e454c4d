/*
 * Declares the client contract for a mobile parking backend's HTTP API, one abstract method per
 * POST endpoint under the v1/mobile or v2/mobile paths. Retrofit builds the implementation from
 * these annotations, resolving each relative path against whatever base URL that Retrofit instance
 * was configured with. Every call returns an RxJava Single wrapping ApiResponse, and list-style
 * endpoints nest an ApiResult (or a similar generic container) inside it. Each request is sent
 * only once the returned Single is subscribed to. The interface holds no state, so session data
 * such as the token must be supplied by the caller on every call that takes it.
 */
package com.cloud.api;

import com.cloud.api.bean.AGVFetchingProcessInfo;
import com.cloud.api.bean.AccountDeleteCheckList;
import com.cloud.api.bean.AdvertisingInfo;
import com.cloud.api.bean.AppConfigInfo;
import com.cloud.api.bean.AppointmentInfo;
import com.cloud.api.bean.AuthAccountInfo;
import com.cloud.api.bean.AutoDeductionState;
import com.cloud.api.bean.BagOrderCancelPreviewInfo;
import com.cloud.api.bean.BagOrderDetail;
import com.cloud.api.bean.BagOrderInfo;
import com.cloud.api.bean.BagPackage;
import com.cloud.api.bean.BagPlateInfo;
import com.cloud.api.bean.BalanceRechargeInfo;
import com.cloud.api.bean.BargainInfo;
import com.cloud.api.bean.BaseBean;
import com.cloud.api.bean.BasePackage;
import com.cloud.api.bean.Berth;
import com.cloud.api.bean.BerthBusiCapacity;
import com.cloud.api.bean.BerthState;
import com.cloud.api.bean.BillComplainInfo;
import com.cloud.api.bean.BookOrderCancelPreviewInfo;
import com.cloud.api.bean.BookOrderInfo;
import com.cloud.api.bean.ChooseCouponListInfo;
import com.cloud.api.bean.CityInfo;
import com.cloud.api.bean.Collection;
import com.cloud.api.bean.Coupon;
import com.cloud.api.bean.CustomerServiceInfo;
import com.cloud.api.bean.DeductionPayInfo;
import com.cloud.api.bean.DeductionSortInfo;
import com.cloud.api.bean.Feedback;
import com.cloud.api.bean.FeedbackParkRecordList;
import com.cloud.api.bean.HikLock;
import com.cloud.api.bean.HikLockBeneficiaryShareInfo;
import com.cloud.api.bean.HikLockConfigureInfo;
import com.cloud.api.bean.HikLockShareCodeInfo;
import com.cloud.api.bean.InvoiceBagOrder;
import com.cloud.api.bean.InvoiceBookOrder;
import com.cloud.api.bean.InvoiceInfo;
import com.cloud.api.bean.InvoiceMerchantCouponOrder;
import com.cloud.api.bean.InvoiceParkBillOrder;
import com.cloud.api.bean.InvoiceURL;
import com.cloud.api.bean.LoginInfo;
import com.cloud.api.bean.MerchantCoupon;
import com.cloud.api.bean.MonitoredVehicleInfo;
import com.cloud.api.bean.NingGuoInvoiceDetailInfo;
import com.cloud.api.bean.NingGuoInvoiceOrder;
import com.cloud.api.bean.NingGuoInvoiceRecordInfo;
import com.cloud.api.bean.OrderBean;
import com.cloud.api.bean.OrderState;
import com.cloud.api.bean.ParkInResult;
import com.cloud.api.bean.ParkRecordInfo;
import com.cloud.api.bean.ParkingBookOrBagCapacity;
import com.cloud.api.bean.ParkingFloorInfo;
import com.cloud.api.bean.ParkingInfo;
import com.cloud.api.bean.PaymentCapacity;
import com.cloud.api.bean.PicInfo;
import com.cloud.api.bean.PlateDeductionInfo;
import com.cloud.api.bean.PlateInfo;
import com.cloud.api.bean.QRCodeResultBean;
import com.cloud.api.bean.RegisteredBerthInfo;
import com.cloud.api.bean.RegisteredState;
import com.cloud.api.bean.UnusableMerchantCouponList;
import com.cloud.api.bean.VariousInfo;
import com.cloud.api.bean.VehicleCertifyStatusInfo;
import com.cloud.api.bean.VehicleInfo;
import com.cloud.api.bean.WithdrawableAmountInfo;
import com.cloud.api.bean.WxMiniProgramReqParam;
import com.cloud.api.bean.ZigbeeState;
import com.cloud.api.response.ApiResponse;
import com.cloud.api.response.ApiResult;

import io.reactivex.Single;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface MobileApi {

    /**
     * 上传图片
     */
    @Multipart
    @POST("v1/mobile/uploadPicture")
    Single<ApiResponse<PicInfo>> uploadPicture(@Part("token") RequestBody token,
                                                       @Part("ts") RequestBody timestamp,
                                                       @Part("sr") RequestBody random,
                                                       @Part("sign") RequestBody sign,
                                                       @Part MultipartBody.Part pic);

    /**
     * 获取城市列表
     */
    @FormUrlEncoded
    @POST("v1/mobile/getCityList")
    Single<ApiResponse<ApiResult<CityInfo>>> getCityList(
            @Field("signTrigger") Integer signTrigger
    );

    /**
     * 注册设备
     */
    @FormUrlEncoded
    @POST("v1/mobile/registerMobileDevice")
    Single<ApiResponse<BaseBean>> registerMobileDevice(
            @Field("deviceType") Integer deviceType,
            @Field("deviceId") String deviceId,
            @Field("deviceName") String deviceName
    );

    /**
     * 登录
     */
    @FormUrlEncoded
    @POST("v1/mobile/login")
    Single<ApiResponse<LoginInfo>> login(
            @Field("loginChannel") Integer loginChannel,
            @Field("account") String account,
            @Field("password") String password,
            @Field("passwordType") Integer passwordType,
            @Field("verificationCode") String verificationCode,
            @Field("authType") Integer authType,
            @Field("authId") String authId,
            @Field("avatarUrl") String avatarUrl,
            @Field("nickName") String nickName,
            @Field("cityName") String cityName,
            @Field("loginType") Integer loginType,
            @Field("deviceType") Integer deviceType,
            @Field("deviceId") String deviceId,
            @Field("deviceName") String deviceName
    );

    /**
     * 获取轮播广告列表
     */
    @FormUrlEncoded
    @POST("v1/mobile/getAdvertisingList")
    Single<ApiResponse<ApiResult<AdvertisingInfo>>> getAdvertisingList(
            @Field("cityName") String cityName
    );

    /**
     *错峰计费详情
     */
    @FormUrlEncoded
    @POST("v1/mobile/getStaggerPeakDetailInfo")
    Single<ApiResponse<AppointmentInfo>> getStaggerPeakDetailInfo(
            @Field("token") String token,
            @Field("billId") int billId
    );

    /**
     *错峰计费列表
     */
    @FormUrlEncoded
    @POST("v1/mobile/getStaggerPeakList")
    Single<ApiResponse<ApiResult<AppointmentInfo>>> getStaggerPeakList(
            @Field("token") String token,
            @Field("lastId") int lastId,
            @Field("pageSize") int pageSize
    );

    /**
     *错峰开通下单
     */
    @FormUrlEncoded
    @POST("v1/mobile/createStaggerPeakOrder")
    Single<ApiResponse<OrderBean>> createStaggerPeakOrder(
            @Field("token") String token,
            @Field("parkId") int parkId,
            @Field("payType") int payType,
            @Field("reservationId") int reservationId,
            @Field("plateId") int plateId,
            @Field("ownerId") int ownerId
    );

    /*
    错峰计费报备接口
     */
    @FormUrlEncoded
    @POST("v1/mobile/addStaggerPeakFetcherInfos")
    Single<ApiResponse<BaseBean>> addStaggerPeakFetcherInfos(
            @Field("token") String token,
            @Field("billId") int billId,
            @Field("parkId") int parkId,
            @Field("plateId") int plateId,
            @Field("fetcherInfos") String fetcherInfos
    );

    /*
     提交承租信息
     */
    @FormUrlEncoded
    @POST("v1/mobile/addStaggerPeakOwnerInfo")
    Single<ApiResponse<AppointmentInfo>> addStaggerPeakOwnerInfo(
            @Field("token") String token,
            @Field("parkId") int parkId,
            @Field("plateId") int plateId,
            @Field("ownerInfo") String ownerInfo,
            @Field("fetcherInfos") String fetcherInfos
    );

    /**
     获取可购买 商家优惠券剩余数量
     */
    @FormUrlEncoded
    @POST("v1/mobile/getMerchantCouponPurchaseableQty")
    Single<ApiResponse<MerchantCoupon>> getMerchantCouponPurchaseableQty(
            @Field("token") String token,
            @Field("batchId") long batchId
    );

    /*
    通过套餐id购买券
     */
    @FormUrlEncoded
    @POST("v1/mobile/createMerchantCouponOrderByPackageId")
    Single<ApiResponse<OrderBean>> createMerchantCouponOrderByPackageId(
            @Field("token") String token,
            @Field("packageId") long packageId,
            @Field("payType") Integer payType//支付方式
    );

    /**
     * 获取商家优惠券批次列表
     */
    @FormUrlEncoded
    @POST("v1/mobile/getMerchantCouponBatchList")
    Single<ApiResponse<UnusableMerchantCouponList<MerchantCoupon>>> getMerchantCouponBatchList(
            @Field("token") String token,
            @Field("lastId") long lastId,
            @Field("pageSize") Integer pageSize,
            @Field("requestType") Integer requestType
    );

    /**
     * 带新赠券
     */
    @FormUrlEncoded
    @POST("v1/mobile/giveCoupon")
    Single<ApiResponse<MerchantCoupon>> giveCoupon(
            @Field("token") String token,
            @Field("batchId") long batchId,
            @Field("giveTarget") String giveTarget,
            @Field("giveNumber") Integer giveNumber,
            @Field("remark") String remark
    );

    /**
     * 同意欠费解锁协议
     */
    @FormUrlEncoded
    @POST("v1/mobile/agreeToArrearsPayAgreement")
    Single<ApiResponse<BaseBean>> agreeToArrearsPayAgreement(
            @Field("token") String token,
            @Field("parkId") long parkId,
            @Field("uniqueId") String uniqueId,
            @Field("plateNo") String plateNo
    );

    /**
     * 获取停车场详情信息
     */
    @FormUrlEncoded
    @POST("v1/mobile/getParkingDetailInfo")
    Single<ApiResponse<ParkingInfo>> getParkingDetailInfo(
            @Field("token") String token,
            @Field("parkId") Integer parkId
    );

    /**
     * 获取商家发票列表
     */
    @FormUrlEncoded
    @POST("v1/mobile/getMerchantInvoiceList")
    Single<ApiResponse<ApiResult<InvoiceInfo>>> getMerchantInvoiceList(
            @Field("token") String token,
            @Field("lastId") Integer lastId,
            @Field("pageSize") Integer pageSize
    );

    /**
     * 获取还价列表
     */
    @FormUrlEncoded
    @POST("v1/mobile/getUserBargainList")
    Single<ApiResponse<ApiResult<BargainInfo>>> getUserBargainList(
            @Field("token") String token,
            @Field("lastId") Integer lastId,
            @Field("pageSize") Integer pageSize,
            @Field("requestType") Integer requestType
    );

    /**
     * 获取连续监测车辆列表
     */
    @FormUrlEncoded
    @POST("v1/mobile/getMonitoredPlateList")
    Single<ApiResponse<ApiResult<MonitoredVehicleInfo>>> getMonitoredPlateList(
            @Field("token") String token,
            @Field("lastId") Integer lastId,
            @Field("lastPlateState") Integer lastPlateState,
            @Field("pageSize") Integer pageSize,
            @Field("requestType") Integer requestType,
            @Field("searchKey") String searchKey
    );

    /**
     * 获取停车记录列表
     */
    @FormUrlEncoded
    @POST("v1/mobile/getParkRecordList")
    Single<ApiResponse<ApiResult<ParkRecordInfo>>> getParkRecordList(
            @Field("token") String token,
            @Field("requestType") Integer requestType,
            @Field("lastId") Integer lastId,
            @Field("pageSize") Integer pageSize,
            @Field("plateNo") String plateNo
    );

    /**
     * 设置自定义扣费顺序
     */
    @FormUrlEncoded
    @POST("v1/mobile/setCustomDeductionOrder")
    Single<ApiResponse<BaseBean>> setCustomDeductionOrder(
            @Field("token") String token,
            @Field("plateId") Integer plateId,
            @Field("isActive") Integer isActive,
            @Field("order") String order
    );

    /**
     * 开票
     */
    @FormUrlEncoded
    @POST("v1/mobile/ocs/invoice")
    Single<ApiResponse<InvoiceURL>> requestInvoice(
            @Field("token") String token,
            @Field("invoiceTitleType") Integer invoiceTitleType,
            @Field("invoiceAmount") Integer invoiceAmount,
            @Field("invoiceTitle") String invoiceTitle,
            @Field("taxpayerId") String taxpayerId,
            @Field("billNo") String billNo,
            @Field("busiType") String busiType,
            @Field("phone") String phone,
            @Field("taxpayerAddr") String taxpayerAddr,
            @Field("taxpayerAccount") String taxpayerAccount,
            @Field("remark") String remark,
            @Field("invoiceId") Long invoiceId,
            @Field("invoiceSubjectId") Long invoiceSubjectId, // 发票主体id
            @Field("busiTypeText") String busiTypeText // 业务类型描述
    );

    /**
     * 获取车位信息
     */
    @FormUrlEncoded
    @POST("v1/mobile/getBerthInfo")
    Single<ApiResponse<ApiResult<ParkingFloorInfo>>> getBerthInfo(
            @Field("token") String token,
            @Field("parkId") Integer parkId,
            @Field("berthType") Integer berthType,
            @Field("plateColorList") List<String> plateColorList,
            @Field("businessType") Integer businessType
    );

    /**
     * 意见反馈
     */
    @FormUrlEncoded
    @POST("v1/mobile/feedback")
    Single<ApiResponse<BaseBean>> submitFeedback(
            @Field("content") String content,
            @Field("advisor") Integer advisor,
            @Field("userId") Long userId
    );

    /**
     * 获取车位包使用详情
     */
    @FormUrlEncoded
    @POST("v2/mobile/getUserBagDetailInfo")
    Single<ApiResponse<BagOrderDetail>> getUserBagDetailInfo(
            @Field("token") String token,
            @Field("bagType") Integer bagType,
            @Field("bagId") String bagId
    );

    /**
     * 水平地锁开关锁
     */
    @FormUrlEncoded
    @POST("v1/mobile/controlZigbeeLock")
    Single<ApiResponse<BaseBean>> controlZigbeeLock(
            @Field("token") String token,
            @Field("parkId") Integer parkId,
            @Field("berthNo") String berthNo,
            @Field("cmd") Integer cmd
    );

    /**
     * 修改车牌
     */
    @FormUrlEncoded
    @POST("v2/mobile/changeLicensePlate")
    Single<ApiResponse<PlateInfo>> changeLicensePlate(
            @Field("token") String token,
            @Field("plateId") Integer plateId,
            @Field("plateNo") String plateNo,
            @Field("plateColor") Integer plateColor,
            @Field("isDefault") Integer isDefault
    );

    /**
     * 预约/预定车位
     */
    @FormUrlEncoded
    @POST("v1/mobile/createBookOrder")
    Single<ApiResponse<OrderBean>> createBookOrder(
            @Field("token") String token,
            @Field("parkId") Integer parkId,
            @Field("plateNo") String plateNo,
            @Field("plateColor") Integer plateColor,
            @Field("duration") Integer duration,
            @Field("payType") Integer payType,
            @Field("berthType") Integer berthType,
            @Field("berthNo") String berthNo
    );

    /**
     * 意见反馈/问题反馈
     */
    @FormUrlEncoded
    @POST("v1/mobile/feedbackForBussiness")
    Single<ApiResponse<BaseBean>> feedbackForBussiness(
            @Field("token") String token,
            @Field("feedbackType") Integer feedbackType,
            @Field("feedbackId") String feedbackId,
            @Field("parkId") Integer parkId,
            @Field("content") String content
    );

    /**
     * 提交车主认证
     */
    @FormUrlEncoded
    @POST("v1/mobile/submitVehicleCertification")
    Single<ApiResponse<PlateInfo>> submitVehicleCertification(
            @Field("token") String token,
            @Field("plateId") Integer plateId,
            @Field("plateNo") String plateNo,
            @Field("plateColor") Integer plateColor,
            @Field("name") String name,
            @Field("phone") String phone,
            @Field("idCardNum") String idCardNum,
            @Field("drivingLicenseFrontUrl") String drivingLicenseFrontUrl,
            @Field("drivingLicenseBackUrl") String drivingLicenseBackUrl,
            @Field("carHeadUrl") String carHeadUrl
    );

    /**
     * 输入车位号，登记车辆
     */
    @FormUrlEncoded
    @POST("v1/mobile/registerBerthByInput")
    Single<ApiResponse<ParkInResult>> registerBerthByInput(
            @Field("token") String token,
            @Field("parkId") Integer parkId,
            @Field("berthNo") String berthNo,
            @Field("plateNo") String plateNo,
            @Field("plateColor") Integer plateColor,
            @Field("alarmType") Integer alarmType
    );

    /**
     * 申请提现
     */
    @FormUrlEncoded
    @POST("v1/mobile/requestWithdrawal")
    Single<ApiResponse<BaseBean>> requestWithdrawal(
            @Field("token") String token,
            @Field("amount") Integer amount,
            @Field("account") String account,
            @Field("realName") String realName,
            @Field("password") String password,
            @Field("requestType") Integer requestType
    );

    /**
     * 获取停车场约车/售卖车位类型
     */
    @FormUrlEncoded
    @POST("v1/mobile/getParkingBerthType")
    Single<ApiResponse<ParkingBookOrBagCapacity>> getParkingBerthType(
            @Field("token") String token,
            @Field("parkId") Integer parkId,
            @Field("plateColorList") List<String> plateColorList,
            @Field("businessType") Integer businessType
    );

    /**
     * 购买车位包
     */
    @FormUrlEncoded
    @POST("v1/mobile/createBagOrder")
    Single<ApiResponse<OrderBean>> createBagOrder(
            @Field("token") String token,
            @Field("parkId") Integer parkId,
            @Field("plateNoList") List<String> plateNoList,
            @Field("plateColorList") List<String> plateColorList,
            @Field("berthType") Integer berthType,
            @Field("berthNo") String berthNo,
            @Field("startTime") String startTime,
            @Field("pkgType") Integer pkgType,
            @Field("duration") Integer duration,
            @Field("payType") Integer payType,
            @Field("bagId") String bagId // 车位包 id
    );

    /**
     * 获取反馈详情
     */
    @FormUrlEncoded
    @POST("v1/mobile/getFeedBackRecordDetailInfo")
    Single<ApiResponse<Feedback>> getFeedBackRecordDetailInfo(
            @Field("token") String token,
            @Field("recordId") Long recordId
    );

    /**
     * 获取反馈记录列表
     */
    @FormUrlEncoded
    @POST("v1/mobile/getFeedbackRecordList")
    Single<ApiResponse<ApiResult<Feedback>>> getFeedbackRecordList(
            @Field("token") String token,
            @Field("lastId") Long lastId,
            @Field("pageSize") Integer pageSize
    );

    /**
     * 获取停车记录详情
     */
    @FormUrlEncoded
    @POST("v1/mobile/getParkRecordDetailInfo")
    Single<ApiResponse<ParkRecordInfo>> getParkRecordDetailInfo(
            @Field("token") String token,
            @Field("recordId") Long recordId,
            @Field("uniqueId") String uniqueId,
            @Field("parkId") Integer parkId,
            @Field("couponState") Integer couponState,
            @Field("couponCode") String couponCode
    );

    /**
     * 获取门禁钥匙分享任务配置
     */
    @FormUrlEncoded
    @POST("v1/mobile/getLockShareConfiguration")
    Single<ApiResponse<HikLockConfigureInfo>> getLockShareConfiguration(
            @Field("token") String token,
            @Field("lockCode") String lockCode
    );

    /**
     * 预览退订车位抵扣结果
     */
    @FormUrlEncoded
    @POST("v1/mobile/previewBagOrderCancelResult")
    Single<ApiResponse<BagOrderCancelPreviewInfo>> previewBagOrderCancelResult(
            @Field("token") String token,
            @Field("bagId") String bagId,
            @Field("parkId") Integer parkId
    );

    /**
     * 获取停车卡券列表
     */
    @FormUrlEncoded
    @POST("v1/mobile/getUserCouponList")
    Single<ApiResponse<ApiResult<Coupon>>> getUserCouponList(
            @Field("token") String token,
            @Field("lastCode") String lastCode,
            @Field("pageSize") Integer pageSize,
            @Field("requestType") Integer requestType
    );

    /**
     * 配置门禁钥匙分享任务配置
     */
    @FormUrlEncoded
    @POST("v1/mobile/setLockShareConfiguration")
    Single<ApiResponse<BaseBean>> setLockShareConfiguration(
            @Field("token") String token,
            @Field("lockCode") String lockCode,
            @Field("shareLimit") Integer shareLimit,
            @Field("shareState") Integer shareState,
            @Field("endValidDate") String endValidDate
    );

    /**
     * 生成订单
     */
    @FormUrlEncoded
    @POST("v1/mobile/createBillPayOrder")
    Single<ApiResponse<OrderBean>> createBillPayOrder(
            @Field("token") String token,
            @Field("uniqueId") String uniqueId,
            @Field("parkId") Integer parkId,
            @Field("payType") Integer payType,
            @Field("couponCode") String couponCode,
            @Field("busiType") Integer busiType,
            @Field("bookOrderId") Long bookOrderId,
            @Field("isPayArrears") Integer isPayArrears
    );

    /**
     * 提交账单申诉
     */
    @FormUrlEncoded
    @POST("v1/mobile/submitBillComplain")
    Single<ApiResponse<BaseBean>> submitBillComplain(
            @Field("token") String token,
            @Field("uniqueId") String uniqueId,
            @Field("parkId") Integer parkId,
            @Field("complainType") Integer complainType,
            @Field("parkStartTime") String parkStartTime,
            @Field("parkEndTime") String parkEndTime,
            @Field("complainContent") String complainContent,
            @Field("complainPics") List<String> complainPics
    );

    /**
     * 获取车位包价格
     */
    @FormUrlEncoded
    @POST("v2/mobile/getBagPackageInfo")
    Single<ApiResponse<ApiResult<BagPackage>>> getBagPackageInfo(
            @Field("token") String token,
            @Field("bagId") String bagId,
            @Field("parkId") Integer parkId,
            @Field("hasLock") Integer hasLock,
            @Field("plateNoList") List<String> plateNoList,
            @Field("plateColorList") List<String> plateColorList
    );

    /**
     * 退订车位
     */
    @FormUrlEncoded
    @POST("v1/mobile/cancelBagOrder")
    Single<ApiResponse<BaseBean>> cancelBagOrder(
            @Field("token") String token,
            @Field("bagId") String bagId,
            @Field("parkId") Integer parkId,
            @Field("cancelTime") String cancelTime
    );

    /**
     * 查询附近停车场列表
     */
    @FormUrlEncoded
    @POST("v1/mobile/mapNearbySearchPro")
    Single<ApiResponse<ApiResult<ParkingInfo>>> mapNearbySearchPro(
            @Field("destLat") String destLat,
            @Field("destLng") String destLng,
            @Field("radius") Integer radius,
            @Field("filter") String filter,
            @Field("requestSize") Integer requestSize,
            @Field("containsBerth") Integer containsBerth
    );

    /**
     * 生成发票
     */
    @FormUrlEncoded
    @POST("v1/mobile/getInvoiceURL")
    Single<ApiResponse<InvoiceURL>> getInvoiceURL(
            @Field("token") String token,
            @Field("orderNos") String orderNos,
            @Field("orderType") Integer orderType,
            @Field("merchantId") String merchantId,
            @Field("groupIdStr") String groupIdStr
    );

    /**
     * 重新发送发票
     */
    @FormUrlEncoded
    @POST("v1/mobile/ocs/resendInvoice")
    Single<ApiResponse<BaseBean>> resendInvoice(
            @Field("token") String token,
            @Field("phone") String phone,
            @Field("invoiceId") Long invoiceId
    );

    /**
     * 通过手机号添加协助者
     */
    @FormUrlEncoded
    @POST("v1/mobile/addLockBeneficiaryByPhone")
    Single<ApiResponse<BaseBean>> addLockBeneficiaryByPhone(
            @Field("token") String token,
            @Field("phone") String phone,
            @Field("lockCode") String lockCode
    );

    /**
     * 按停车场名关键字查询停车场列表
     */
    @FormUrlEncoded
    @POST("v1/mobile/searchParkingListByKeyword")
    Single<ApiResponse<ApiResult<ParkingInfo>>> searchParkingListByKeyword(
            @Field("cityName") String cityName,
            @Field("keyword") String keyword,
            @Field("requestType") String requestType,
            @Field("requestSize") Integer requestSize,
            @Field("containsBerth") Integer containsBerth
    );

    /**
     * 根据定位信息登记车位
     */
    @FormUrlEncoded
    @POST("v1/mobile/registerBerthByLocate")
    Single<ApiResponse<BerthState>> registerBerthByLocate(
            @Field("token") String token,
            @Field("berthNo") String berthNo,
            @Field("plateNo") String plateNo,
            @Field("plateColor") Integer plateColor,
            @Field("parkId") Integer parkId,
            @Field("isForce") Integer isForce
    );

    /**
     * 编辑/修改钥匙信息
     */
    @FormUrlEncoded
    @POST("v1/mobile/changeLockInfo")
    Single<ApiResponse<BaseBean>> changeLockInfo(
            @Field("token") String token,
            @Field("lockCode") String lockCode,
            @Field("lockAlias") String lockAlias,
            @Field("lockAddr") String lockAddr
    );

    /**
     * 修改用户信息
     */
    @FormUrlEncoded
    @POST("v1/mobile/changeUserInfo")
    Single<ApiResponse<BaseBean>> changeUserInfo(
            @Field("token") String token,
            @Field("nickName") String nickName,
            @Field("userName") String userName,
            @Field("birthday") String birthday,
            @Field("gender") Integer gender
    );

    /**
     * 生成欠费账单支付订单
     */
    @FormUrlEncoded
    @POST("v1/mobile/createBatchBillPayOrder")
    Single<ApiResponse<OrderBean>> createBatchBillPayOrder(
            @Field("token") String token,
            @Field("arrearsIds") List<String> arrearsIds,
            @Field("payType") Integer payType,
            @Field("couponCode") String couponCode,
            @Field("busiType") Integer busiType
    );

    /*
    车位包删除车牌
     */
    @FormUrlEncoded
    @POST("v1/mobile/deleteBagPlate")
    Single<ApiResponse<BaseBean>> deleteBagPlate(
            @Field("token") String token,
            @Field("plateNoList") List<String> plateNoList,
            @Field("bagId") String bagId
    );

    /*
     车位包添加车牌
     */
    @FormUrlEncoded
    @POST("v1/mobile/addBagPlate")
    Single<ApiResponse<BaseBean>> addBagPlate(
            @Field("token") String token,
            @Field("plateNoList") List<String> plateNoList,
            @Field("plateColorList") List<String> plateColorList,
            @Field("bagId") String bagId
    );

    /**
     * 修改用户头像
     */
    @Multipart
    @POST("v1/mobile/changeAvatar")
    Single<ApiResponse<BaseBean>> changeAvatar(@Part("token") RequestBody token,
                                                       @Part("ts") RequestBody timestamp,
                                                       @Part("sr") RequestBody random,
                                                       @Part("sign") RequestBody sign,
                                                       @Part MultipartBody.Part pic);

    /**
     * 按业务类型获取广告列表
     */
    @FormUrlEncoded
    @POST("v1/mobile/getAdvertsByBusiType")
    Single<ApiResponse<ApiResult<AdvertisingInfo>>> getAdvertsByBusiType(
            @Field("busiType") Integer busiType
    );

    /**
     * 获取可提现金额信息
     */
    @FormUrlEncoded
    @POST("v1/mobile/getWithdrawableAmountInfo")
    Single<ApiResponse<WithdrawableAmountInfo>> getWithdrawableAmountInfo(
            @Field("token") String token
    );

    /**
     * 获取错峰计费套餐详情
     */
    @FormUrlEncoded
    @POST("v1/mobile/getStaggerPeakPackage")
    Single<ApiResponse<AppointmentInfo>> getStaggerPeakPackage(
            @Field("token") String token,
            @Field("parkId") int parkId
    );

    /**
     * 按套餐id获取优惠券列表
     */
    @FormUrlEncoded
    @POST("v1/mobile/getCouponListByPackageId")
    Single<ApiResponse<ApiResult<MerchantCoupon>>> getCouponListByPackageId(
            @Field("token") String token,
            @Field("packageId") long packageId
    );

    /*
    通过批次购买券
     */
    @FormUrlEncoded
    @POST("v1/mobile/createMerchantCouponOrder")
    Single<ApiResponse<OrderBean>> createMerchantCouponOrder(
            @Field("token") String token,
            @Field("batchId") long batchId,
            @Field("count") Integer count,//购买数量
            @Field("payType") Integer payType//支付方式
    );

    /**
     * 收藏停车场
     */
    @FormUrlEncoded
    @POST("v1/mobile/collectParkingLot")
    Single<ApiResponse<BaseBean>> collectParkingLot(
            @Field("token") String token,
            @Field("parkId") Integer parkId
    );

    /**
     * 获取停车场收藏列表
     */
    @FormUrlEncoded
    @POST("v1/mobile/getParkingLotCollectionList")
    Single<ApiResponse<ApiResult<Collection>>> getParkingLotCollectionList(
            @Field("token") String token,
            @Field("lastId") Integer lastId,
            @Field("pageSize") Integer pageSize
    );

    /**
     * 约车/获取预约记录列表
     */
    @FormUrlEncoded
    @POST("v1/mobile/getBookOrderList")
    Single<ApiResponse<ApiResult<BookOrderInfo>>> getBookOrderList(
            @Field("token") String token,
            @Field("lastId") Integer lastId,
            @Field("pageSize") Integer pageSize,
            @Field("requestType") Integer requestType
    );

    /**
     * 取消连续监控
     */
    @FormUrlEncoded
    @POST("v1/mobile/cancelMonitored")
    Single<ApiResponse<BaseBean>> cancelMonitored(
            @Field("token") String token,
            @Field("parkId") Integer parkId,
            @Field("plateNo") String plateNo
    );

    /**
     * 获取推荐的停车位
     */
    @FormUrlEncoded
    @POST("v1/mobile/getRecommendBerthInfo")
    Single<ApiResponse<Berth>> getRecommendBerthInfo(
            @Field("token") String token,
            @Field("parkId") Integer parkId,
            @Field("plateColorList") List<String> plateColorList,
            @Field("businessType") Integer businessType
    );

    /**
     * 获取发票详情
     */
    @FormUrlEncoded
    @POST("v1/mobile/ocs/getInvoiceDetail")
    Single<ApiResponse<NingGuoInvoiceDetailInfo>> getOcsInvoiceDetail(
            @Field("token") String token,
            @Field("invoiceId") Long invoiceId
    );

    /**
     * 获取发票记录
     */
    @FormUrlEncoded
    @POST("v1/mobile/ocs/getInvoiceRecords")
    Single<ApiResponse<ApiResult<NingGuoInvoiceRecordInfo>>> getOcsInvoiceRecords(
            @Field("token") String token,
            @Field("lastId") Long lastId,
            @Field("pageSize") Integer pageSize
    );

    /**
     * 获取发票历史开票记录详情
     */
    @FormUrlEncoded
    @POST("v1/mobile/getInvoiceDetailInfo")
    Single<ApiResponse<InvoiceInfo>> getInvoiceDetailInfo(
            @Field("token") String token,
            @Field("invoiceId") String invoiceId
    );

    /**
     * 删除门禁协助者
     */
    @FormUrlEncoded
    @POST("v1/mobile/deleteLockBeneficiary")
    Single<ApiResponse<BaseBean>> deleteLockBeneficiary(
            @Field("token") String token,
            @Field("lockCode") String lockCode,
            @Field("beneficinayId") Integer beneficiaryId
    );

    /**
     * 停车缴款单支付时选择可以使用的卡券列表
     */
    @FormUrlEncoded
    @POST("v1/mobile/getBillUsableCouponList")
    Single<ApiResponse<ChooseCouponListInfo>> getBillUsableCouponList(
            @Field("token") String token,
            @Field("uniqueId") String uniqueId,
            @Field("parkId") Integer parkId,
            @Field("busiType") Integer busiType
    );

    /**
     * 添加门禁钥匙
     */
    @FormUrlEncoded
    @POST("v1/mobile/addLock")
    Single<ApiResponse<BaseBean>> addLock(
            @Field("token") String token,
            @Field("lockCode") String lockCode,
            @Field("roleType") Integer roleType,
            @Field("lockAddr") String lockAddr,
            @Field("lockAlias") String lockAlias
    );

    /**
     * 注册用户
     */
    @FormUrlEncoded
    @POST("v1/mobile/register")
    Single<ApiResponse<BaseBean>> registerAccount(
            @Field("phone") String phone,
            @Field("password") String password,
            @Field("verificationCode") String verificationCode
    );

    /**
     * 获取微信小程序审批通过车牌信息
     */
    @FormUrlEncoded
    @POST("v1/mobile/getWXCarServiceMiniProgramReqParams")
    Single<ApiResponse<WxMiniProgramReqParam>> getWXCarServiceMiniProgramReqParams(
            @Field("token") String token,
            @Field("accessToken") String accessToken,
            @Field("openId") String openId,
            @Field("plateNo") String plateNo
    );

    /**
     * 获取无感支付地址
     */
    @FormUrlEncoded
    @POST("v1/mobile/getNoninductivePayURL")
    Single<ApiResponse<DeductionPayInfo>> getNoninductivePayURL(
            @Field("type") Integer type
    );

    /**
     * 查询是否已登记车位
     */
    @FormUrlEncoded
    @POST("v1/mobile/hasRegisteredBerth")
    Single<ApiResponse<RegisteredBerthInfo>> hasRegisteredBerth(
            @Field("token") String token
    );

    /**
     * 获取错峰计费个人认证信息
     */
    @FormUrlEncoded
    @POST("v1/mobile/getStaggerPeakAuthResultInfo")
    Single<ApiResponse<AppointmentInfo>> getStaggerPeakAuthResultInfo(
            @Field("token") String token,
            @Field("parkId") int parkId
    );

    /**
     * 获取商家优惠券信息
     */
    @FormUrlEncoded
    @POST("v1/mobile/getMerchantCouponIssueInfo")
    Single<ApiResponse<MerchantCoupon>> getMerchantCouponIssueInfo(
            @Field("token") String token,
            @Field("batchId") long batchId
    );

    /**
     * 获取可购买卡券列表
     */
    @FormUrlEncoded
    @POST("v2/mobile/getMerchantCouponPurchaseableList")
    Single<ApiResponse<ApiResult<MerchantCoupon>>> getMerchantCouponPurchaseableList(
            @Field("token") String token,
            @Field("lastId") long lastId,
            @Field("isPackage") Integer isPackage,
            @Field("pageSize") Integer pageSize
    );

    /**
     * 获取停车场AGV取车状态信息
     */
    @FormUrlEncoded
    @POST("v1/mobile/getAGVFetchingProcessInfo")
    Single<ApiResponse<AGVFetchingProcessInfo>> getAGVFetchingProcessInfo(
            @Field("token") String token,
            @Field("parkId") Integer parkId
    );

    /**
     * 获取该停车场配置业务产生车位信息
     */
    @FormUrlEncoded
    @POST("v1/mobile/getParkingBerthBusiCapacity")
    Single<ApiResponse<BerthBusiCapacity>> getParkingBerthBusiCapacity(
            @Field("token") String token,
            @Field("parkId") Integer parkId,
            @Field("busiType") Integer busiType
    );

    /**
     * 获取反馈时搜索的车辆的停车记录
     */
    @FormUrlEncoded
    @POST("v1/mobile/getParkRecordListForFeedback")
    Single<ApiResponse<FeedbackParkRecordList<ParkRecordInfo>>> getParkRecordListForFeedback(
            @Field("token") String token,
            @Field("requestType") Integer requestType,
            @Field("lastId") Integer lastId,
            @Field("pageSize") Integer pageSize
    );

    /**
     * 获取水平地锁状态
     */
    @FormUrlEncoded
    @POST("v1/mobile/getZigbeeLockState")
    Single<ApiResponse<ZigbeeState>> getZigbeeLockState(
            @Field("token") String token,
            @Field("parkId") Integer parkId,
            @Field("berthNo") String berthNo
    );

    /**
     *获取可开发票订单
     */
    @FormUrlEncoded
    @POST("v1/mobile/ocs/getInvoiceableBillRecord")
    Single<ApiResponse<ApiResult<NingGuoInvoiceOrder>>> getInvoiceableBillRecord(
            @Field("token") String token,
            @Field("lastId") Long lastId,
            @Field("pageSize") Integer pageSize
    );

    /**
     * 搜索某个经纬度周围的停车场
     *
     */
    @FormUrlEncoded
    @POST("v1/mobile/mapNearbySearch")
    Single<ApiResponse<ApiResult<ParkingInfo>>> getMapNearbySearch(
            @Field("destLat") String destLat,
            @Field("destLng") String destLng
    );

    /**
     * 获取停车缴款单申诉详情
     */
    @FormUrlEncoded
    @POST("v1/mobile/getBillComplainDetailInfo")
    Single<ApiResponse<BillComplainInfo>> getBillComplainDetailInfo(
            @Field("token") String token,
            @Field("uniqueId") String uniqueId,
            @Field("parkId") Integer parkId
    );

    /**
     * 修改认证后绑定关系开关状态
     */
    @FormUrlEncoded
    @POST("v1/mobile/changeAuthBindState")
    Single<ApiResponse<BaseBean>> changeAuthBindState(
            @Field("token") String token,
            @Field("authId") String authId,
            @Field("authType") Integer authType,
            @Field("bindState") Integer bindState
    );

    /**
     * 用户换绑手机号
     */
    @FormUrlEncoded
    @POST("v1/mobile/changePhone")
    Single<ApiResponse<BaseBean>> changePhone(
            @Field("token") String token,
            @Field("phone") String phone,
            @Field("verificationCode") String verificationCode
    );

    /**
     * 按车位号搜索附近停车场列表
     */
    @FormUrlEncoded
    @POST("v1/mobile/getParkingListByBerthNum")
    Single<ApiResponse<ApiResult<ParkingInfo>>> getParkingListByBerthNum(
            @Field("token") String token,
            @Field("berthNo") String berthNo,
            @Field("latitude") String latitude,
            @Field("longitude") String longitude
    );

    /**
     * 获取充值套餐信息
     */
    @FormUrlEncoded
    @POST("v1/mobile/getRechargePackageInfo")
    Single<ApiResponse<BalanceRechargeInfo>> getRechargePackageInfo(
            @Field("token") String token
    );

    /**
     * 获取开通停车场错峰计费套餐详情
     */
    @FormUrlEncoded
    @POST("v1/mobile/getStaggerPeakPresetInfo")
    Single<ApiResponse<AppointmentInfo>> getStaggerPeakPresetInfo(
            @Field("token") String token,
            @Field("parkId") int parkId
    );

    /*
    获取商家优惠券剩余数量
     */
    @FormUrlEncoded
    @POST("v1/mobile/getMerchantCouponRemainingQty")
    Single<ApiResponse<MerchantCoupon>> getMerchantCouponRemainingQty(
            @Field("token") String token,
            @Field("batchId") long batchId
    );

    /**
     * 检查车主认证状态
     */
    @FormUrlEncoded
    @POST("v1/mobile/checkVehicleCertifyStatus")
    Single<ApiResponse<VehicleCertifyStatusInfo>> checkVehicleCertifyStatus(
            @Field("token") String token,
            @Field("plateId") Integer plateId
    );

    /**
     * 获取订单列表，用于开具发票
     */
    @FormUrlEncoded
    @POST("v1/mobile/getBookOrderListForInvoice")
    Single<ApiResponse<ApiResult<InvoiceBookOrder>>> getBookOrderListForInvoice(
            @Field("token") String token,
            @Field("lastId") Integer lastId,
            @Field("pageSize") Integer pageSize
    );

    /**
     * 获取车位包使用的车牌列表
     */
    @FormUrlEncoded
    @POST("v1/mobile/getBagOrderPlateList")
    Single<ApiResponse<ApiResult<PlateInfo>>> getBagOrderPlateList(
            @Field("token") String token,
            @Field("bagId") String bagId
    );

    /**
     * 获取钥匙分享码
     */
    @FormUrlEncoded
    @POST("v1/mobile/getLockShareCode")
    Single<ApiResponse<HikLockShareCodeInfo>> getLockShareCode(
            @Field("token") String token,
            @Field("lockCode") String lockCode,
            @Field("reset") Integer reset
    );

    /**
     * 退订预约/预定车位
     */
    @FormUrlEncoded
    @POST("v1/mobile/cancelBookOrder")
    Single<ApiResponse<BaseBean>> cancelBookOrder(
            @Field("token") String token,
            @Field("orderNo") String orderNo,
            @Field("cancelTime") String cancelTime
    );

    /**
     * 判断账号是否已经注册过
     */
    @FormUrlEncoded
    @POST("v1/mobile/isAccountRegistered")
    Single<ApiResponse<RegisteredState>> isAccountRegistered(
            @Field("account") String account
    );

    /**
     * 获取停车场查询车位包用的车牌列表
     *
     */
    @FormUrlEncoded
    @POST("v1/mobile/getBagPlateSelectionList")
    Single<ApiResponse<ApiResult<BagPlateInfo>>> getBagPlateSelectionList(
            @Field("token") String token,
            @Field("parkId") Integer parkId
    );

    /**
     * 获取停车场附近关联停车场
     */
    @FormUrlEncoded
    @POST("v1/mobile/getAssociatedParkingList")
    Single<ApiResponse<ApiResult<ParkingInfo>>> getAssociatedParkingList(
            @Field("token") String token,
            @Field("parkId") Integer parkId,
            @Field("busiType") Integer busiType
    );

    /**
     * 获取订单详情
     */
    @FormUrlEncoded
    @POST("v1/mobile/getBookOrderDetailInfo")
    Single<ApiResponse<BookOrderInfo>> getBookOrderDetailInfo(
            @Field("token") String token,
            @Field("orderNo") String orderNo
    );

    /**
     *获取全部车牌扣费信息
     */
    @FormUrlEncoded
    @POST("v1/mobile/getAllPlateDeductionInfo")
    Single<ApiResponse<ApiResult<PlateDeductionInfo>>> getAllPlateDeductionInfo(
            @Field("token") String token,
            @Field("openId") String openId,
            @Field("deductionType") Integer deductionType
    );

    /**
     * 修改密码，需要提供旧密码
     */
    @FormUrlEncoded
    @POST("v1/mobile/changePassword")
    Single<ApiResponse<BaseBean>> changePassword(
            @Field("token") String token,
            @Field("originalPassword") String originalPassword,
            @Field("newPassword") String newPassword
    );

    /**
     * 获取验证码
     */
    @FormUrlEncoded
    @POST("v1/mobile/getVerificationCode")
    Single<ApiResponse<BaseBean>> getVerificationCode(
            @Field("phone") String phone
    );

    /**
     * 获取车牌列表
     */
    @FormUrlEncoded
    @POST("v2/mobile/getAllPlateInfo")
    Single<ApiResponse<ApiResult<PlateInfo>>> getAllPlateInfo(
            @Field("token") String token,
            @Field("type") Integer type
    );

    /**
     * 获取停车账单列表，用于开发票
     */
    @FormUrlEncoded
    @POST("v1/mobile/getParkRecordListForInvoice")
    Single<ApiResponse<ApiResult<InvoiceParkBillOrder>>> getParkRecordListForInvoice(
            @Field("token") String token,
            @Field("lastId") Integer lastId,
            @Field("pageSize") Integer pageSize
    );

    /**
     * 获取与我有关的门禁钥匙（包括已分享和被分享）
     */
    @FormUrlEncoded
    @POST("v1/mobile/getUserLockList")
    Single<ApiResponse<ApiResult<HikLock>>> getUserLockList(
            @Field("token") String token,
            @Field("requestType") String requestType
    );

    /**
     * 修改余额自动抵扣状态
     */
    @FormUrlEncoded
    @POST("v1/mobile/changeBalanceAutoDeductionState")
    Single<ApiResponse<AutoDeductionState>> changeBalanceAutoDeductionState(
            @Field("token") String token,
            @Field("plateNo") String plateNo,
            @Field("deductionState") Integer deductionState
    );

    /**
     * 按发票id或发票号获取发票详情
     */
    @FormUrlEncoded
    @POST("v2/mobile/getInvoiceDetailInfo")
    Single<ApiResponse<InvoiceInfo>> getInvoiceDetailInfoV2(
            @Field("token") String token,
            @Field("invoiceId") String invoiceId,
            @Field("invoiceNo") String invoiceNo
    );

    /**
     * 获取用户全部授权绑定信息
     */
    @FormUrlEncoded
    @POST("v1/mobile/getAuthBindInfo")
    Single<ApiResponse<ApiResult<AuthAccountInfo>>> getAuthBindInfo(
            @Field("token") String token
    );

    /**
     * 获取车位包记录
     */
    @FormUrlEncoded
    @POST("v2/mobile/getUserBagList")
    Single<ApiResponse<ApiResult<BagOrderInfo>>> getUserBagList(
            @Field("token") String token,
            @Field("listType") Integer listType
    );

    /**
     * 获取卡劵订单列表，用于开具发票
     */
    @FormUrlEncoded
    @POST("v1/mobile/getMerchantCouponOrderListForInvoice")
    Single<ApiResponse<ApiResult<InvoiceMerchantCouponOrder>>> getMerchantCouponOrderListForInvoice(
            @Field("token") String token,
            @Field("lastId") Integer lastId,
            @Field("pageSize") Integer pageSize
    );

    /**
     * 删除钥匙
     */
    @FormUrlEncoded
    @POST("v1/mobile/deleteLock")
    Single<ApiResponse<BaseBean>> deleteLock(
            @Field("token") String token,
            @Field("lockCode") String lockCode
    );

    /**
     * 获取停车缴款单申诉信息
     */
    @FormUrlEncoded
    @POST("v1/mobile/getBillComplainInfo")
    Single<ApiResponse<BillComplainInfo>> getBillComplainInfo(
            @Field("token") String token,
            @Field("uniqueId") String uniqueId,
            @Field("parkId") Integer parkId
    );

    /**
     * 重新发送发票到邮箱
     */
    @FormUrlEncoded
    @POST("v1/mobile/resendInvoice")
    Single<ApiResponse<BaseBean>> resendInvoiceToEmail(
            @Field("token") String token,
            @Field("eMail") String email,
            @Field("invoiceId") String invoiceId
    );

    /**
     * 获取注销账号检查结果
     */
    @FormUrlEncoded
    @POST("v1/mobile/accountDeleteCheckResult")
    Single<ApiResponse<AccountDeleteCheckList>> getAccountDeleteCheckResult(
            @Field("token") String token
    );

    /**
     * 取消收藏停车场
     */
    @FormUrlEncoded
    @POST("v1/mobile/deleteParkingLotCollection")
    Single<ApiResponse<BaseBean>> deleteParkingLotCollection(
            @Field("token") String token,
            @Field("parkIds") Integer parkIds
    );

    /**
     * 通过缴款单或停车的运营产品类型获取支付方式
     */
    @FormUrlEncoded
    @POST("v2/mobile/getPaymentCapacity")
    Single<ApiResponse<PaymentCapacity>> getPaymentCapacity(
            @Field("token") String token,
            @Field("parkId") Integer parkId,
            @Field("orderType") Integer orderType
    );

    /**
     * 获取门禁钥匙详情信息
     */
    @FormUrlEncoded
    @POST("v1/mobile/getLockDetailInfo")
    Single<ApiResponse<HikLock>> getLockDetailInfo(
            @Field("token") String token,
            @Field("lockCode") String lockCode
    );

    /**
     * 新增/绑定车牌
     */
    @FormUrlEncoded
    @POST("v2/mobile/bindLicensePlate")
    Single<ApiResponse<PlateInfo>> bindLicensePlate(
            @Field("token") String token,
            @Field("plateNo") String plateNo,
            @Field("plateColor") Integer plateColor
    );

    /**
     * 获取个人相关信息
     */
    @FormUrlEncoded
    @POST("v1/mobile/getUserVariousInfo")
    Single<ApiResponse<VariousInfo>> getUserVariousInfo(
            @Field("token") String token
    );

    /**
     * 获取停车场约车套餐信息
     */
    @FormUrlEncoded
    @POST("v1/mobile/getBookPackageInfo")
    Single<ApiResponse<ApiResult<BasePackage>>> getBookPackageInfo(
            @Field("token") String token,
            @Field("parkId") Integer parkId
    );

    /**
     * 呼叫AGV车
     */
    @FormUrlEncoded
    @POST("v1/mobile/launchAGV")
    Single<ApiResponse<BaseBean>> launchAGV(
            @Field("token") String token,
            @Field("parkId") Integer parkId,
            @Field("launchCmd") Integer launchCmd
    );

    /**
     * 查询分享详情
     */
    @FormUrlEncoded
    @POST("v1/mobile/getLockShareInfo")
    Single<ApiResponse<HikLockBeneficiaryShareInfo>> getLockShareInfo(
            @Field("token") String token,
            @Field("lockCode") String lockCode
    );

    /**
     * 结束停车
     */
    @FormUrlEncoded
    @POST("v1/mobile/endParking")
    Single<ApiResponse<BaseBean>> endParking(
            @Field("token") String token,
            @Field("uniqueId") String uniqueId,
            @Field("parkId") Integer parkId
    );

    /**
     * 获取个人推荐的可约车停车场信息
     */
    @FormUrlEncoded
    @POST("v1/mobile/getRecommendBookableParkingList")
    Single<ApiResponse<ApiResult<ParkingInfo>>> getRecommendBookableParkingList(
            @Field("token") String token
    );

    /**
     * 获取自定义扣费列表
     */
    @FormUrlEncoded
    @POST("v1/mobile/getOrderedDeductionList")
    Single<ApiResponse<DeductionSortInfo>> getOrderedDeductionList(
            @Field("token") String token,
            @Field("plateId") Integer plateId
    );

    /**
     * 生成充值订单
     */
    @FormUrlEncoded
    @POST("v1/mobile/rechargeOrder")
    Single<ApiResponse<OrderBean>> rechargeOrder(
            @Field("token") String token,
            @Field("amount") Integer amount,
            @Field("payType") Integer payType
    );

    /**
     * 重置密码
     */
    @FormUrlEncoded
    @POST("v1/mobile/resetPassword")
    Single<ApiResponse<BaseBean>> resetPassword(
            @Field("account") String account,
            @Field("newPassword") String newPassword
    );

    /**
     * 判断订单是否生效
     */
    @FormUrlEncoded
    @POST("v1/mobile/isOrderEffect")
    Single<ApiResponse<OrderState>> isOrderEffect(
            @Field("token") String token,
            @Field("orderNo") String orderNo,
            @Field("orderType") Integer orderType
    );

    /**
     *获取注销账号清单
     */
    @FormUrlEncoded
    @POST("v1/mobile/accountDeleteCheckList")
    Single<ApiResponse<AccountDeleteCheckList>> getAccountDeleteCheckList(
            @Field("token") String token
    );

    /**
     * 获取车牌详情信息
     */
    @FormUrlEncoded
    @POST("v1/mobile/getUserVehicleDetailInfo")
    Single<ApiResponse<VehicleInfo>> getUserVehicleDetailInfo(
            @Field("token") String token,
            @Field("plateId") Integer plateId
    );

    /**
     * 获取用户发票列表
     */
    @FormUrlEncoded
    @POST("v1/mobile/getUserInvoiceList")
    Single<ApiResponse<ApiResult<InvoiceInfo>>> getUserInvoiceList(
            @Field("token") String token,
            @Field("lastId") Integer lastId,
            @Field("pageSize") Integer pageSize
    );

    /**
     * 获取二维码內容
     */
    @FormUrlEncoded
    @POST("v1/mobile/extractQRCode")
    Single<ApiResponse<QRCodeResultBean>> extractQRCode(
            @Field("token") String token,
            @Field("qrCode") String qrCode
    );

    /**
     * 获取应用配置信息
     */
    @FormUrlEncoded
    @POST("v1/mobile/getAppConfigInfo")
    Single<ApiResponse<AppConfigInfo>> getAppConfigInfo(
            @Field("wingMan") String wingMan
    );

    /**
     *获取车位包订单列表，用于开发票
     */
    @FormUrlEncoded
    @POST("v1/mobile/getBagOrderListForInvoice")
    Single<ApiResponse<ApiResult<InvoiceBagOrder>>> getBagOrderListForInvoice(
            @Field("token") String token,
            @Field("lastId") Integer lastId,
            @Field("pageSize") Integer pageSize
    );

    /**
     * 提交手机验证码
     */
    @FormUrlEncoded
    @POST("v1/mobile/submitVerificationCode")
    Single<ApiResponse<BaseBean>> submitVerificationCode(
            @Field("phone") String phone,
            @Field("verificationCode") String verificationCode
    );

    /**
     * 注销账号
     */
    @FormUrlEncoded
    @POST("v1/mobile/deleteAccount")
    Single<ApiResponse<BaseBean>> deleteAccount(
            @Field("token") String token
    );

    /**
     * 购买停车卡券
     */
    @FormUrlEncoded
    @POST("v1/mobile/createCouponOrder")
    Single<ApiResponse<OrderBean>> createCouponOrder(
            @Field("token") String token,
            @Field("couponId") Integer couponId,
            @Field("payType") Integer payType
    );

    /**
     * 删除车牌
     */
    @FormUrlEncoded
    @POST("v2/mobile/deleteLicensePlate")
    Single<ApiResponse<BaseBean>> deleteLicensePlate(
            @Field("token") String token,
            @Field("plateIds") String plateIds
    );

    /**
     * 获取停车场剩余车位数
     */
    @FormUrlEncoded
    @POST("v1/mobile/getLeftParkingSpaceNum")
    Single<ApiResponse<ApiResult<ParkingInfo>>> getLeftParkingSpaceNum(
            @Field("parkIds") String parkIds
    );

    /**
     * 通过钥匙编号获取钥匙信息
     */
    @FormUrlEncoded
    @POST("v1/mobile/getLockInfoByCode")
    Single<ApiResponse<HikLock>> getLockInfoByCode(
            @Field("token") String token,
            @Field("code") String code
    );

    /**
     * 获取客服信息
     */
    @FormUrlEncoded
    @POST("v1/mobile/getCustomerServiceInfo")
    Single<ApiResponse<CustomerServiceInfo>> getCustomerServiceInfo(
            @Field("wingMan") String wingMan
    );

    /**
     * 预览退订预约/预定车位抵扣结果
     */
    @FormUrlEncoded
    @POST("v1/mobile/previewBookOrderCancelResult")
    Single<ApiResponse<BookOrderCancelPreviewInfo>> previewBookOrderCancelResult(
            @Field("token") String token,
            @Field("orderNo") String orderNo
    );
}
