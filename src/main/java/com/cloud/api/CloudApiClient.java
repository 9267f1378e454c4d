package com.cloud.api;

import android.content.Context;
import android.text.TextUtils;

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
import com.cloud.api.result.ApiResult;
import com.cloud.api.sign.SignUtils;

import d.e.a.f_2;

import h.a0;
import h.f0;
import h.z;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * API client for the parking services; every request carries the stored user token where required.
 */
public class CloudApiClient extends BaseApiClient {

    protected MobileApi apiService;
    private final Context context;
    private static CloudApiClient instance;


    /**
     * Lazy singleton guarded by the class lock. The first caller's Context is reduced to its
     * application context, so the shared client does not keep an Activity alive. Contexts passed
     * on later calls are ignored, and the first one must be non-null.
     */
    public synchronized static CloudApiClient getInstance(Context context) {
        if (instance == null) {
            instance = new CloudApiClient(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Also public, so a separate client can be built with whatever Context is passed. Only
     * getInstance applies getApplicationContext.
     */
    public CloudApiClient(Context context) {
        super(context);
        this.context = context;
        // Created once per client and reused by every request method below.
        apiService = createService(MobileApi.class);
    }

    /**
     * Returns the Context given to the constructor, which buildMultipartParts hands to
     * SignUtils.sign.
     */
    public Context getContext() {
        return this.context;
    }

    /**
     * Read again on every call, so a token stored or cleared after this client was built is used
     * by the next request. A missing token becomes an empty string, so neither the requests nor
     * the sign map ever receive null from here.
     */
    private String getToken() {
        String token = AppConfigManager.getInstance(this.context).getToken();
        if (token == null) {
            token = "";
        }
        return token;
    }

    /**
     * Sent without the user token, like the other lookups that do not call getToken.
     */
    public e.a.u<ApiResult<ParkingInfo>> fetchParkingByPair(final String trade, String deviceId) {
        return apiService.fetchParkingByPair(trade, deviceId).a(defaultTransformer());
    }

    public e.a.u<ApiResult<ParkingInfo>> fetchParkingInfoByCode(String key,
                                                                String value,
                                                                String deviceId,
                                                                Integer page,
                                                                Integer size) {
        return apiService.fetchParkingInfoByCode(key, value, deviceId, page, size).a(defaultTransformer());
    }

    public e.a.u<BaseBean> submitIntString(Integer size, String content) {
        return apiService.submitIntString(getToken(), size, content).a(defaultTransformer());
    }

    public e.a.u<ParkingInfo> fetchParkingById(Integer parkingId) {
        return apiService.fetchParkingById(getToken(), parkingId).a(defaultTransformer());
    }

    public e.a.u<MerchantCoupon> fetchMerchantCoupon(long parkingId) {
        return apiService.fetchMerchantCoupon(getToken(), parkingId).a(defaultTransformer());
    }

    public e.a.u<MerchantCoupon> fetchMerchantCouponDetail(long parkingId) {
        return apiService.fetchMerchantCouponDetail(getToken(), parkingId).a(defaultTransformer());
    }

    public e.a.u<BookOrderInfo> fetchBookOrderByCode(String appointStr) {
        return apiService.fetchBookOrderByCode(getToken(), appointStr).a(defaultTransformer());
    }

    public e.a.u<BookOrderCancelPreviewInfo> previewBookOrderCancel(String billId) {
        return apiService.previewBookOrderCancel(getToken(), billId).a(defaultTransformer());
    }

    /**
     * No token is sent for this lookup.
     */
    public e.a.u<ApiResult<CityInfo>> fetchCityInfo(Integer cityId) {
        return apiService.fetchCityInfo(cityId).a(defaultTransformer());
    }

    public e.a.u<OrderState> fetchOrderState(String billId, Integer time) {
        return apiService.fetchOrderState(getToken(), billId, time).a(defaultTransformer());
    }

    public e.a.u<BaseBean> submitDefault() {
        return apiService.submitDefault(getToken()).a(defaultTransformer());
    }

    /**
     * Builds exactly the same request as loginByPhone. The only difference is that the result goes
     * through loginTransformer instead of defaultTransformer. No stored token is sent.
     */
    public e.a.u<LoginInfo> loginWithCode(String phone, String password, Integer passwordType,
                                          String deviceId, Integer deviceType,
                                          String pushId, String version) {
        // The leading 1 is shared with loginByPhone; loginWithSmsCode sends 2 and
        // loginWithAuthCode 3. The five nulls leave the SMS code and third-party fields empty. The
        // fixed 2 after deviceType is sent by every login method.
        return apiService.login(1, phone, password, passwordType, null, null, null, null, null, deviceId,
                deviceType, 2, pushId, version)
                .a(loginTransformer());

    }

    public e.a.u<BaseBean> deleteItem(Integer id) {
        return apiService.deleteItem(getToken(), id).a(defaultTransformer());
    }

    public e.a.u<BaseBean> submitWithPictures(String serialNumber,
                                              Integer leftNum,
                                              int plateType,
                                              String leftPnUrl,
                                              String rightPnUrl,
                                              String driverUrl,
                                              List<PicInfo> gatePics) {

        // gatePics must be non-null. Entries whose picture URL is null or empty are skipped, so
        // the list sent can be shorter than gatePics or empty.
        List<String> photos = new ArrayList<>();
        for (PicInfo picInfo : gatePics) {
            if (!TextUtils.isEmpty(picInfo.getPictureUrl())) {
                photos.add(picInfo.getPictureUrl());
            }
        }

        return apiService.submitWithPictures(getToken(), serialNumber, leftNum, plateType, leftPnUrl, rightPnUrl,
                driverUrl, photos)
                .a(defaultTransformer());
    }

    public e.a.u<ApiResult<NingGuoInvoiceRecordInfo>> fetchInvoiceRecords(Long cNumber, Integer billId) {
        return apiService.fetchInvoiceRecords(getToken(), cNumber, billId).a(defaultTransformer());
    }

    /**
     * Content type shared by the four plain form parts from buildMultipartParts; the picture part
     * in uploadPicture uses its own type.
     */
    private static final z mediaType = z.b("multipart/form-data");

    /**
     * Builds the signed token, timestamp, random and sign form parts used by multipart uploads.
     */
    public f0[] buildMultipartParts(String[] keys, String[] values) {
        // The token is read once and the same string goes into the signed map and into the first
        // returned part, so the signature matches the token actually sent.
        String tk = getToken();
        Map<String, String> params = new HashMap<>();
        // The random number and timestamp are each made once and reused for both the signed map
        // and the returned parts. Producing them again for the parts would send values the sign
        // was not computed over.
        String sr = String.valueOf(SignUtils.randomNumber());
        // Milliseconds since the epoch, not seconds, taken when the parts are built rather than
        // when the request is sent.
        String ts = String.valueOf(System.currentTimeMillis());
        params.put("sr", sr);
        params.put("ts", ts);
        params.put("token", tk);
        // Keys and values are read in pairs by index. values must be at least as long as keys, or
        // this loop throws ArrayIndexOutOfBoundsException, and any values past keys.length are
        // ignored. A null keys array throws NullPointerException.
        for (int i = 0; i < keys.length; i++) {
            // A later pair with the same key replaces the earlier value, including "sr", "ts" or
            // "token". That replacement only changes the signed map; the returned parts still
            // carry the generated values. Caller pairs are signed but not returned, so the caller
            // must send them as its own parts with the same values.
            params.put(keys[i], values[i]);
        }
        // The sign is computed after every pair is in the map. Anything put into params after this
        // line would not be covered by it.
        String sn = SignUtils.sign(getContext(), params);
        // The array order is fixed as token, timestamp, random, sign. uploadPicture reads it by
        // position, so reordering here changes which upload field gets which value.
        return new f0[]{
                f0.create(mediaType, tk),
                f0.create(mediaType, ts),
                f0.create(mediaType, sr),
                f0.create(mediaType, sn)
        };
    }

    public e.a.u<PicInfo> uploadPicture(File pictureFile) {

        // Empty key and value arrays, so the sign covers only sr, ts and token. The parts, and
        // their timestamp, are fixed here before the file part is added.
        final f0[] bodyParts = buildMultipartParts(new String[0], new String[0]);

        z mediaType = z.b("image/*");
        // The form field name is "picture", and the file name sent is the file's own name.
        a0.c_2 body = a0.c_2.a("picture", pictureFile.getName(), f0.create(pictureFile, mediaType));

        // Indices follow the order buildMultipartParts returns: token, timestamp, random, sign.
        return apiService.uploadPicture(bodyParts[0], bodyParts[1], bodyParts[2], bodyParts[3], body)
                .a(defaultTransformer());
    }

    /**
     * Passes the prebuilt parts through in the order given and adds no token or sign itself. The
     * caller has to supply them; buildMultipartParts produces the token, timestamp and sign parts.
     */
    public e.a.u<BaseBean> uploadMultipart(f0 token, f0 times, f0 sourceType, f0 sign, a0.c_2 file) {

        return this.apiService.uploadMultipart(token, times, sourceType, sign, file)
                .a(defaultTransformer());
    }

    public e.a.u<ApiResult<PlateInfo>> fetchPlateByCode(String licensePlate) {
        return apiService.fetchPlateByCode(getToken(), licensePlate).a(defaultTransformer());
    }

    public e.a.u<VehicleCertifyStatusInfo> fetchVehicleCertifyStatus(Integer plateId) {
        return apiService.fetchVehicleCertifyStatus(getToken(), plateId).a(defaultTransformer());
    }

    public e.a.u<PlateInfo> fetchPlateByNumber(String number, Integer id) {
        return apiService.fetchPlateByNumber(getToken(), number, id).a(defaultTransformer());
    }

    /**
     * The service receives index before result, the reverse of this method's parameter order. Keep
     * this call in step with the MobileApi declaration when either one changes.
     */
    public e.a.u<OrderBean> fetchOrderDetail(int taskId, int isPackage,
                                             int result, int index, int pageSize) {
        return apiService.fetchOrderDetail(getToken(), taskId, isPackage, index, result, pageSize)
                .a(defaultTransformer());
    }

    public e.a.u<OrderBean> fetchOrderByType(Integer state, Integer type) {
        return apiService.fetchOrderByType(getToken(), state, type).a(defaultTransformer());
    }

    public e.a.u<BaseBean> submitStringPairI(String appointStr, String feePayAmt) {
        // No token is sent here, unlike submitStringPairD and submitStringPairG, which take the
        // same kind of pair.
        return apiService.submitStringPairI(appointStr, feePayAmt).a(defaultTransformer());
    }

    public e.a.u<BaseBean> submitStringPairH(String bId, String amount) {
        // No token is sent for this call.
        return apiService.submitStringPairH(bId, amount).a(defaultTransformer());
    }

    public e.a.u<BaseBean> submitFiveFields(Integer residueNum, String plate, String plateUrl,
                                            String order, Integer payAmount) {
        return apiService.submitFiveFields(getToken(), residueNum, plate, plateUrl, order, payAmount)
                .a(defaultTransformer());
    }

    public e.a.u<BaseBean> submitStringPairD(String appointStr, String feePayAmt) {
        return apiService.submitStringPairD(getToken(), appointStr, feePayAmt).a(defaultTransformer());
    }

    public e.a.u<BaseBean> submitStringPairG(String appointStr, String feePayAmt) {
        return apiService.submitStringPairG(getToken(), appointStr, feePayAmt).a(defaultTransformer());
    }

    public e.a.u<ApiResult<ParkRecordInfo>> fetchParkRecords(Integer fetchStyle,
                                                             Integer bagSource,
                                                             Integer pageNo,
                                                             String plateNo) {
        return apiService.fetchParkRecords(getToken(), fetchStyle, bagSource, pageNo, plateNo)
                .a(defaultTransformer());
    }

    public e.a.u<BaseBean> submitStringPairB(String orderNo, String plate) {
        return apiService.submitStringPairB(getToken(), orderNo, plate).a(defaultTransformer());
    }

    public e.a.u<BaseBean> submitList(List<String> orderNo, String plate) {
        return apiService.submitList(getToken(), orderNo, plate).a(defaultTransformer());
    }

    public e.a.u<ApiResult<MonitoredVehicleInfo>> fetchMonitoredVehicles(Integer fetchStyle,
                                                                         Integer bagSource,
                                                                         Integer pageNo,
                                                                         Integer pageSize,
                                                                         String plateNo) {
        return apiService.fetchMonitoredVehicles(getToken(), fetchStyle, bagSource, pageNo, pageSize, plateNo)
                .a(defaultTransformer());
    }

    public e.a.u<OrderBean> fetchOrderByIds(Integer orderId, Integer setType) {
        return apiService.fetchOrderByIds(getToken(), orderId, setType).a(defaultTransformer());
    }

    public e.a.u<ApiResult<InvoiceInfo>> fetchInvoiceInfoPage(int pageNo, int pageSize) {
        return apiService.fetchInvoiceInfoPage(getToken(), pageNo, pageSize).a(defaultTransformer());
    }

    public e.a.u<BaseBean> submitStringTriple(String billId, String mobileId,
                                              String plate) {
        return apiService.submitStringTriple(getToken(), billId, mobileId, plate).a(defaultTransformer());
    }

    public e.a.u<BaseBean> submitIntIntString(Integer orderId, Integer setType,
                                              String plate) {
        return apiService.submitIntIntString(getToken(), orderId, setType, plate).a(defaultTransformer());
    }

    public e.a.u<BaseBean> submitStringTripleInt(String billId, String mobileId,
                                                 String plate, Integer payState) {
        return apiService.submitStringTripleInt(getToken(), billId, mobileId, plate, payState)
                .a(defaultTransformer());
    }

    public e.a.u<BaseBean> submitListPair(List<String> billId, List<String> itemList,
                                          String plate) {
        return apiService.submitListPair(getToken(), billId, itemList, plate).a(defaultTransformer());
    }

    public e.a.u<LoginInfo> loginByPhone(String phone, String password, Integer passwordType,
                                         String deviceId, Integer deviceType, String pushId,
                                         String version) {
        // Same arguments as loginWithCode but with defaultTransformer, so whatever
        // loginTransformer adds does not run for this call.
        return apiService.login(1, phone, password, passwordType, null, null, null, null, null, deviceId,
                deviceType, 2, pushId, version)
                .a(defaultTransformer());
    }

    public e.a.u<LoginInfo> loginWithAuthCode(Integer thirdType, String thirdId, String phone,
                                              String smsCode, String nickName, String avatarUrl,
                                              String deviceId, Integer deviceType, String pushId,
                                              String version) {
        // Password and password type are null. The SMS code and the third-party type, id, nickname
        // and avatar are sent with the phone.
        return apiService.login(3, phone, null, null, smsCode, thirdType, thirdId, nickName, avatarUrl,
                deviceId, deviceType, 2, pushId, version)
                .a(defaultTransformer());
    }

    public e.a.u<LoginInfo> loginWithSmsCode(String phone, String smsCode, String deviceId,
                                             Integer deviceType, String pushId, String version) {
        // Password and all third-party fields are null, so only the phone and smsCode identify the
        // user.
        return apiService.login(2, phone, null, null, smsCode, null, null, null, null, deviceId,
                deviceType, 2, pushId, version)
                .a(defaultTransformer());
    }

    public e.a.u<BaseBean> submitStringIntInt(String orderNo, Integer operateType,
                                              Integer plateType) {
        return apiService.submitStringIntInt(getToken(), orderNo, operateType, plateType)
                .a(defaultTransformer());
    }

    public e.a.u<ApiResult<PlateInfo>> fetchPlateList(int pageType) {
        return apiService.fetchPlateList(getToken(), pageType).a(defaultTransformer());
    }

    public e.a.u<PlateInfo> fetchPlateDetail(Integer type, String plateNum, Integer plateType,
                                             String cardCode, String cardType,
                                             String id, String url,
                                             String bdUrl, String drivingUrl) {
        return apiService.fetchPlateDetail(getToken(), type, plateNum, plateType, cardCode, cardType, id,
                url, bdUrl, drivingUrl).a(defaultTransformer());
    }

    public e.a.u<BaseBean> submitIntegerPair(Integer type, Integer pageType) {
        return apiService.submitIntegerPair(getToken(), type, pageType).a(defaultTransformer());
    }

    public e.a.u<ApiResult<PlateDeductionInfo>> fetchPlateDeduction(String plateId,
                                                                    Integer consumeOrderId) {
        return apiService.fetchPlateDeduction(getToken(), plateId, consumeOrderId).a(defaultTransformer());
    }

    public e.a.u<BaseBean> submitStringLong(String orderId, Long cartItemId) {
        return apiService.submitStringLong(getToken(), orderId, cartItemId).a(defaultTransformer());
    }

    public e.a.u<BaseBean> submitIntStringString(Integer areaId, String customName,
                                                 String customContact) {
        // No token is sent for this call.
        return apiService.submitIntStringString(areaId, customName, customContact).a(defaultTransformer());
    }

    public e.a.u<InvoiceURL> requestInvoiceUrl(Integer merchantId,
                                               Integer parkId,
                                               String czyId,
                                               String settleId,
                                               String cardCode,
                                               String cardType,
                                               String orderValue,
                                               String plate,
                                               String taxNum,
                                               String email,
                                               Long billId,
                                               Long businessChannel,
                                               String areaCode) {
        return apiService.requestInvoiceUrl(getToken(), merchantId, parkId, czyId, settleId,
                cardCode, cardType, orderValue, plate, taxNum, email, billId,
                businessChannel, areaCode).a(defaultTransformer());
    }

    public e.a.u<InvoiceInfo> fetchInvoiceByPair(String settleId, String plate) {
        return apiService.fetchInvoiceByPair(getToken(), settleId, plate).a(defaultTransformer());
    }

    public e.a.u<InvoiceInfo> fetchInvoiceByCode(String plate) {
        return apiService.fetchInvoiceByCode(getToken(), plate).a(defaultTransformer());
    }

    public e.a.u<BaseBean> submitIntStringInt(Integer orderId, String plate,
                                              Integer plateType) {
        return apiService.submitIntStringInt(getToken(), orderId, plate, plateType).a(defaultTransformer());
    }

    public e.a.u<AutoDeductionState> fetchAutoDeductionState(String plateId, Integer orderId) {
        return apiService.fetchAutoDeductionState(getToken(), plateId, orderId).a(defaultTransformer());
    }

    public e.a.u<VariousInfo> fetchVariousInfo() {
        return apiService.fetchVariousInfo(getToken()).a(defaultTransformer());
    }

    public e.a.u<AppConfigInfo> fetchAppConfig() {
        // Sends the fixed literal "wingMan" and no token; fetchCustomerService sends the same
        // literal.
        return apiService.fetchAppConfig("wingMan").a(defaultTransformer());
    }

    public e.a.u<ApiResult<AuthAccountInfo>> fetchAuthAccount() {
        return apiService.fetchAuthAccount(getToken()).a(defaultTransformer());
    }

    public e.a.u<PlateInfo> fetchPlateInfo(Integer orderId,
                                           String plateType,
                                           Integer isSimplified,
                                           Integer autoSign) {
        return apiService.fetchPlateInfo(getToken(), orderId, plateType, isSimplified, autoSign)
                .a(defaultTransformer());
    }

    public e.a.u<OrderBean> createOrder(Integer orderId,
                                        String plate,
                                        Integer count,
                                        Integer type,
                                        Integer days,
                                        Integer bagSource,
                                        String couponCode) {
        return apiService.createOrder(getToken(), orderId, plate, count, type, days, bagSource, couponCode)
                .a(defaultTransformer());
    }

    public e.a.u<OrderBean> createOrderWithTime(String appointCode,
                                                Integer setMealId,
                                                Integer buyAmount,
                                                String plate,
                                                Integer plateClass,
                                                Long expTime,
                                                Integer msgAuth) {
        return apiService.createOrderWithTime(getToken(), appointCode, setMealId, buyAmount, plate, plateClass,
                expTime, msgAuth).a(defaultTransformer());
    }

    public e.a.u<BaseBean> submitStringIntString(String billId, Integer type, String feePayAmt) {
        return apiService.submitStringIntString(getToken(), billId, type, feePayAmt).a(defaultTransformer());
    }

    public e.a.u<BaseBean> submitIntStringIntString(Integer cardType, String cardCode,
                                                    Integer plateType, String plate) {
        return apiService.submitIntStringIntString(getToken(), cardType, cardCode, plateType, plate)
                .a(defaultTransformer());
    }

    public e.a.u<ApiResult<InvoiceInfo>> fetchInvoiceInfoByRange(int pageNo, int pageSize) {
        return apiService.fetchInvoiceInfoByRange(getToken(), pageNo, pageSize).a(defaultTransformer());
    }

    public e.a.u<CustomerServiceInfo> fetchCustomerService() {
        // Same fixed literal as fetchAppConfig, and no token.
        return apiService.fetchCustomerService("wingMan").a(defaultTransformer());
    }

    public e.a.u<RegisteredState> fetchRegisteredState(String appointCode) {
        // No token is sent for this lookup.
        return apiService.fetchRegisteredState(appointCode).a(defaultTransformer());
    }

    public e.a.u<DeductionPayInfo> fetchDeductionPay(int billId) {
        // No token is sent for this lookup.
        return apiService.fetchDeductionPay(billId).a(defaultTransformer());
    }

    public e.a.u<ChooseCouponListInfo> fetchChooseCoupons(final String plate, final Integer plateType,
                                                          final Integer billId) {
        return apiService.fetchChooseCoupons(getToken(), plate, plateType, billId).a(defaultTransformer());
    }

    public e.a.u<PaymentCapacity> fetchPaymentCapacity(final Integer businessType,
                                                       final Integer couponClass) {
        return apiService.fetchPaymentCapacity(getToken(), businessType, couponClass).a(defaultTransformer());
    }

    public e.a.u<BaseBean> submitStringIntegerD(String orderId, Integer type) {
        return apiService.submitStringIntegerD(getToken(), orderId, type).a(defaultTransformer());
    }

    public e.a.u<DeductionSortInfo> fetchDeductionSort(Integer devId) {
        return apiService.fetchDeductionSort(getToken(), devId).a(defaultTransformer());
    }

    public e.a.u<ApiResult<AdvertisingInfo>> fetchAdvertisingInfo(int type) {
        // No token is sent for this lookup.
        return apiService.fetchAdvertisingInfo(type).a(defaultTransformer());
    }

    public e.a.u<AccountDeleteCheckList> fetchAccountDeleteCheck() {
        return apiService.fetchAccountDeleteCheck(getToken()).a(defaultTransformer());
    }

    public e.a.u<AccountDeleteCheckList> fetchAccountDeleteStatus() {
        return apiService.fetchAccountDeleteStatus(getToken()).a(defaultTransformer());
    }

    public e.a.u<BaseBean> submitStringIntStringString(String orderId,
                                                       Integer count,
                                                       String type,
                                                       String email) {
        return apiService.submitStringIntStringString(getToken(), orderId, count, type, email)
                .a(defaultTransformer());
    }

    public e.a.u<ApiResult<ParkingInfo>> fetchParkingByName(String pName) {
        // No token is sent for this lookup.
        return apiService.fetchParkingByName(pName).a(defaultTransformer());
    }

    public e.a.u<ApiResult<Feedback>> fetchFeedbackById(long id, int type) {
        return apiService.fetchFeedbackById(getToken(), id, type).a(defaultTransformer());
    }

    public e.a.u<BaseBean> submitStringSingle(String amount) {
        // No token is sent for this call.
        return apiService.submitStringSingle(amount).a(defaultTransformer());
    }

    public e.a.u<AppointmentInfo> fetchAppointmentDetailByIndex(int index) {
        return apiService.fetchAppointmentDetailByIndex(getToken(), index).a(defaultTransformer());
    }

    public e.a.u<WithdrawableAmountInfo> fetchWithdrawableAmount() {
        return apiService.fetchWithdrawableAmount(getToken()).a(defaultTransformer());
    }

    public e.a.u<FeedbackParkRecordList<ParkRecordInfo>> fetchFeedbackParkRecords(Integer pageNo,
                                                                                  Integer billType,
                                                                                  Integer status) {

        return apiService.fetchFeedbackParkRecords(getToken(), pageNo, billType, status).a(defaultTransformer());

    }

    public e.a.u<AppointmentInfo> fetchAppointmentByIndex(int index) {
        return apiService.fetchAppointmentByIndex(getToken(), index).a(defaultTransformer());
    }

    public e.a.u<AppointmentInfo> fetchAppointmentByCode(int billIndex) {
        return apiService.fetchAppointmentByCode(getToken(), billIndex).a(defaultTransformer());
    }

    public e.a.u<AppointmentInfo> fetchAppointmentById(int billId) {
        return apiService.fetchAppointmentById(getToken(), billId).a(defaultTransformer());
    }

    public e.a.u<BaseBean> submitAppointment(AppointmentInfo appointmentInfo) {
        // Bill, park and plate ids are read from appointmentInfo. The fetcher list is passed
        // through a fresh f_2 and sent as the string it returns.
        return apiService.submitAppointment(getToken(), appointmentInfo.getBillId(), appointmentInfo.getParkId(),
                appointmentInfo.getPlateId(), new f_2().a(appointmentInfo.getFetcherInfoList()))
                .a(defaultTransformer());
    }

    public e.a.u<BaseBean> deleteByCode(String plateId) {
        return apiService.deleteByCode(getToken(), plateId).a(defaultTransformer());
    }

    /**
     * The bill id sent comes from the billId argument; appointmentInfo's own bill id is not read
     * here.
     */
    public e.a.u<AppointmentInfo> modifyAppointment(AppointmentInfo appointmentInfo, int billId) {
        // Owner info and the fetcher list each go through a fresh f_2 and are sent as the strings
        // it returns.
        String carInfo = new f_2().a(appointmentInfo.getOwnerInfo());
        String agentInfoList = new f_2().a(appointmentInfo.getFetcherInfoList());
        return apiService.modifyAppointment(getToken(), billId, appointmentInfo.getPlateId(), carInfo,
                agentInfoList).a(defaultTransformer());
    }

    public e.a.u<ApiResult<AppointmentInfo>> fetchAppointmentList(int pageType, int size) {
        return apiService.fetchAppointmentList(getToken(), pageType, size).a(defaultTransformer());
    }

    public e.a.u<OrderBean> fetchOrderByPage(long parkingId, Integer pageNo, Integer pageSize) {
        return apiService.fetchOrderByPage(getToken(), parkingId, pageNo, pageSize).a(defaultTransformer());
    }

    public e.a.u<Berth> fetchBerth(Integer billId, List<String> cars, int cancel) {
        return apiService.fetchBerth(getToken(), billId, cars, cancel).a(defaultTransformer());
    }

    public e.a.u<BerthState> fetchBerthState(String billId, String plateId,
                                             int cancel, int setType, int setMealId) {
        return apiService.fetchBerthState(getToken(), billId, plateId, cancel, setType, setMealId)
                .a(defaultTransformer());
    }

    public e.a.u<ApiResult<BasePackage>> fetchBasePackage(Integer billId) {
        return apiService.fetchBasePackage(getToken(), billId).a(defaultTransformer());
    }

    public e.a.u<AGVFetchingProcessInfo> fetchAgvProcess(Integer billId) {
        return apiService.fetchAgvProcess(getToken(), billId).a(defaultTransformer());
    }

    public e.a.u<ApiResult<Collection>> fetchCollections(Integer curPage, Integer pageSize) {
        return apiService.fetchCollections(getToken(), curPage, pageSize).a(defaultTransformer());
    }

    public e.a.u<ApiResult<BagPlateInfo>> fetchBagPlate(Integer plateId) {
        return apiService.fetchBagPlate(getToken(), plateId).a(defaultTransformer());
    }

    public e.a.u<ApiResult<BagPackage>> fetchBagPackages(String plate,
                                                         Integer plateType,
                                                         Integer capacity,
                                                         List<String> parkings,
                                                         List<String> durations) {
        return apiService.fetchBagPackages(getToken(), plate, plateType, capacity, parkings, durations)
                .a(defaultTransformer());
    }

    public e.a.u<BaseBean> submitStringIntegerPro(String plateId, Integer freeCount) {
        return apiService.submitStringIntegerPro(getToken(), plateId, freeCount).a(defaultTransformer());
    }

    public e.a.u<ApiResult<BagOrderInfo>> fetchBagOrderInfo(Integer bookId) {
        return apiService.fetchBagOrderInfo(getToken(), bookId).a(defaultTransformer());
    }

    public e.a.u<BaseBean> submitStringPair(String plateNo, String mobileCode) {
        return apiService.submitStringPair(getToken(), plateNo, mobileCode).a(defaultTransformer());
    }

    public e.a.u<BagOrderDetail> fetchBagOrderDetail(Integer pageType, String mobileCode) {
        return apiService.fetchBagOrderDetail(getToken(), pageType, mobileCode).a(defaultTransformer());
    }

    public e.a.u<VehicleInfo> fetchVehicleInfo(Integer licensePlateType) {
        return apiService.fetchVehicleInfo(getToken(), licensePlateType).a(defaultTransformer());
    }

    public e.a.u<OrderBean> fetchOrderByList(List<String> plateNo, Integer licensePlateType,
                                             String mobileCode, Integer successStatus) {
        return apiService.fetchOrderByList(getToken(), plateNo, licensePlateType, mobileCode, successStatus)
                .a(defaultTransformer());
    }

    public e.a.u<ApiResult<ParkingFloorInfo>> fetchParkingFloors(Integer park,
                                                                 Integer bid,
                                                                 List<String> mobiles,
                                                                 int areaCode) {
        return apiService.fetchParkingFloors(getToken(), park, bid, mobiles, areaCode).a(defaultTransformer());
    }

    public e.a.u<OrderBean> fetchOrderByIdAndType(long id, int type) {
        return apiService.fetchOrderByIdAndType(getToken(), id, type).a(defaultTransformer());
    }

    public e.a.u<ApiResult<NingGuoInvoiceOrder>> fetchInvoiceOrders(Long cNumber,
                                                                    Integer billId) {
        return apiService.fetchInvoiceOrders(getToken(), cNumber, billId).a(defaultTransformer());
    }

    public e.a.u<NingGuoInvoiceDetailInfo> fetchInvoiceDetail(Long invoiceId) {
        return apiService.fetchInvoiceDetail(getToken(), invoiceId).a(defaultTransformer());
    }

    public e.a.u<ApiResult<HikLock>> fetchHikLockByStatus(String parkingCode) {
        return apiService.fetchHikLockByStatus(getToken(), parkingCode).a(defaultTransformer());
    }

    public e.a.u<HikLockShareCodeInfo> fetchLockShareCode(String map,
                                                          Integer orderId) {
        return apiService.fetchLockShareCode(getToken(), map, orderId).a(defaultTransformer());
    }

    public e.a.u<HikLockBeneficiaryShareInfo> fetchLockBeneficiaryShare(String parkingCode) {
        return apiService.fetchLockBeneficiaryShare(getToken(), parkingCode).a(defaultTransformer());
    }

    public e.a.u<HikLock> fetchHikLock(String parkingCode) {
        return apiService.fetchHikLock(getToken(), parkingCode).a(defaultTransformer());
    }

    public e.a.u<BillComplainInfo> fetchComplainByCode(String plateNo,
                                                       Integer billId) {
        return apiService.fetchComplainByCode(getToken(), plateNo, billId).a(defaultTransformer());
    }

    public e.a.u<BaseBean> removeItem(String number) {
        return apiService.removeItem(getToken(), number).a(defaultTransformer());
    }

    public e.a.u<BillComplainInfo> fetchComplainByPlate(String plateNo,
                                                        Integer billId) {
        return apiService.fetchComplainByPlate(getToken(), plateNo, billId).a(defaultTransformer());
    }

    public e.a.u<HikLockConfigureInfo> fetchLockConfigure(String parkingCode) {
        return apiService.fetchLockConfigure(getToken(), parkingCode).a(defaultTransformer());
    }

    public e.a.u<HikLock> fetchHikLockByCode(String lockId) {
        return apiService.fetchHikLockByCode(getToken(), lockId).a(defaultTransformer());
    }

    public e.a.u<Feedback> fetchFeedback(Long cNumber) {
        return apiService.fetchFeedback(getToken(), cNumber).a(defaultTransformer());
    }

    public e.a.u<ApiResult<MerchantCoupon>> fetchMerchantCouponByType(long parkingId,
                                                                      int size,
                                                                      Integer styleType) {
        return apiService.fetchMerchantCouponByType(getToken(), parkingId, size, styleType).a(defaultTransformer());
    }

    public e.a.u<MerchantCoupon> fetchMerchantCouponOwned(long billId) {
        return apiService.fetchMerchantCouponOwned(getToken(), billId).a(defaultTransformer());
    }

    public e.a.u<MerchantCoupon> fetchCouponByCode(long billId,
                                                   String pName,
                                                   Integer billType,
                                                   String remarks) {
        return apiService.fetchCouponByCode(getToken(), billId, pName, billType, remarks).a(defaultTransformer());
    }

    public e.a.u<BaseBean> submitRecordUpdate(long couponId, String code, String remarks) {
        return apiService.submitRecordUpdate(getToken(), couponId, code, remarks).a(defaultTransformer());
    }

    public e.a.u<BerthBusiCapacity> fetchBerthCapacity(Integer bid, Integer businessId) {
        return apiService.fetchBerthCapacity(getToken(), bid, businessId).a(defaultTransformer());
    }

    public e.a.u<ApiResult<BookOrderInfo>> fetchBookOrderList(Integer settleId,
                                                              Integer pageNo,
                                                              Integer pageSize) {
        return apiService.fetchBookOrderList(getToken(), settleId, pageNo, pageSize).a(defaultTransformer());
    }

    public e.a.u<BagOrderCancelPreviewInfo> previewBagOrderCancel(String lockOpenCode, Integer billId) {
        return apiService.previewBagOrderCancel(getToken(), lockOpenCode, billId).a(defaultTransformer());
    }

    public e.a.u<UnusableMerchantCouponList<MerchantCoupon>> fetchUnusableCoupons(long billId,
                                                                                  Integer pageNo,
                                                                                  Integer pageSize) {
        return apiService.fetchUnusableCoupons(getToken(), billId, pageNo, pageSize).a(defaultTransformer());
    }

    public e.a.u<BalanceRechargeInfo> fetchBalanceRecharge() {
        return apiService.fetchBalanceRecharge(getToken()).a(defaultTransformer());
    }

    public e.a.u<ApiResult<ParkingInfo>> fetchParkingList() {
        return apiService.fetchParkingList(getToken()).a(defaultTransformer());
    }

    public e.a.u<ApiResult<InvoiceBagOrder>> fetchBagInvoiceOrders(Integer source,
                                                                   Integer syncKey) {
        return apiService.fetchBagInvoiceOrders(getToken(), source, syncKey).a(defaultTransformer());
    }

    public e.a.u<ApiResult<InvoiceMerchantCouponOrder>> fetchMerchantCouponInvoices(Integer source,
                                                                                    Integer syncKey) {
        return apiService.fetchMerchantCouponInvoices(getToken(), source, syncKey).a(defaultTransformer());
    }

    public e.a.u<InvoiceURL> requestInvoiceUrlByPlate(String plateNo,
                                                      Integer pageSize,
                                                      String pageIndex,
                                                      String serviceUrl) {
        return apiService.requestInvoiceUrlByPlate(getToken(), plateNo, pageSize, pageIndex, serviceUrl)
                .a(defaultTransformer());
    }

    public e.a.u<ApiResult<InvoiceParkBillOrder>> fetchParkBillInvoices(Integer source,
                                                                        Integer invoiceType) {
        return apiService.fetchParkBillInvoices(getToken(), source, invoiceType).a(defaultTransformer());
    }

    public e.a.u<ApiResult<InvoiceBookOrder>> fetchBookInvoiceOrders(Integer parkingCode,
                                                                     Integer bookCode) {
        return apiService.fetchBookInvoiceOrders(getToken(), parkingCode, bookCode).a(defaultTransformer());
    }

    public e.a.u<ParkInResult> parkIn(int parkingId, String plateNo, String code, Integer plateType, int type) {
        return apiService.parkIn(getToken(), parkingId, plateNo, code, plateType, type).a(defaultTransformer());
    }

    public e.a.u<ApiResult<MerchantCoupon>> fetchMerchantCouponList(long parkingId) {
        return apiService.fetchMerchantCouponList(getToken(), parkingId).a(defaultTransformer());
    }

    public e.a.u<ParkingBookOrBagCapacity> fetchBookOrBagCapacity(Integer parkingId, List<String> plates,
                                                                  int type) {
        return apiService.fetchBookOrBagCapacity(getToken(), parkingId, plates, type).a(defaultTransformer());
    }

    public e.a.u<OrderBean> createPackageOrder(Integer parkingId,
                                               List<String> plateNos,
                                               List<String> berths,
                                               Integer packageId,
                                               String startTime,
                                               String endTime,
                                               Integer count,
                                               Integer payType,
                                               Integer couponId,
                                               String remark) {
        return apiService.createPackageOrder(getToken(), parkingId, plateNos, berths, packageId, startTime, endTime,
                count, payType, couponId, remark).a(defaultTransformer());
    }

    public e.a.u<BaseBean> submitStringIntIntString(String orderId, Integer type, Integer count, String remark) {
        return apiService.submitStringIntIntString(getToken(), orderId, type, count, remark).a(defaultTransformer());
    }

    /**
     * No token is sent. The service takes type before id, not in this method's parameter order.
     */
    public e.a.u<BaseBean> submitStringLongInt(String orderId, Long id, Integer type) {
        return apiService.submitStringLongInt(orderId, type, id).a(defaultTransformer());
    }

    public e.a.u<ParkRecordInfo> fetchParkRecord(String plateNo, Long recordId, Integer plateType,
                                                 Integer type, String code) {
        // recordId goes to the service ahead of plateNo, unlike the parameter order of this
        // method.
        return apiService.fetchParkRecord(getToken(), recordId, plateNo, plateType, type, code)
                .a(defaultTransformer());
    }

    public e.a.u<ApiResult<ParkingInfo>> searchParkings(String keyword, String location, Integer type,
                                                        String cityCode, Integer pageNo, Integer pageSize) {
        // No token is sent here, unlike fetchParkingListByFilter.
        return apiService.searchParkings(keyword, location, type, cityCode, pageNo, pageSize)
                .a(defaultTransformer());
    }

    public e.a.u<ApiResult<ParkingInfo>> fetchParkingListByFilter(String keyword, String longitude,
                                                                  String latitude) {
        return apiService.fetchParkingListByFilter(getToken(), keyword, longitude, latitude)
                .a(defaultTransformer());
    }

    public e.a.u<BaseBean> submitInteger(Integer id) {
        return apiService.submitInteger(getToken(), id).a(defaultTransformer());
    }

    public e.a.u<ApiResult<ParkingInfo>> fetchParkingPage(Integer pageNo, Integer pageSize) {
        return apiService.fetchParkingPage(getToken(), pageNo, pageSize).a(defaultTransformer());
    }

    public e.a.u<ApiResult<BargainInfo>> fetchBargains(Integer parkingId, Integer pageNo, Integer pageSize) {
        return apiService.fetchBargains(getToken(), parkingId, pageNo, pageSize).a(defaultTransformer());
    }

    public e.a.u<ZigbeeState> fetchZigbeeState(Integer parkingId, String deviceId) {
        return apiService.fetchZigbeeState(getToken(), parkingId, deviceId).a(defaultTransformer());
    }

    public e.a.u<QRCodeResultBean> fetchQRCodeResult(String content) {
        return apiService.fetchQRCodeResult(getToken(), content).a(defaultTransformer());
    }

    public e.a.u<ApiResult<Coupon>> fetchCoupons(String plateNo, Integer pageNo, Integer pageSize) {
        return apiService.fetchCoupons(getToken(), plateNo, pageNo, pageSize).a(defaultTransformer());
    }

    public e.a.u<BaseBean> submitStringPairE(String orderId, String plateNo) {
        return apiService.submitStringPairE(getToken(), orderId, plateNo).a(defaultTransformer());
    }

    public e.a.u<WxMiniProgramReqParam> fetchWxMiniProgramParam(String orderId, String path, String type) {
        return apiService.fetchWxMiniProgramParam(getToken(), orderId, path, type).a(defaultTransformer());
    }

    public e.a.u<ApiResult<AdvertisingInfo>> fetchAdvertisingInfoByCode(String code) {
        // No token is sent for this lookup.
        return apiService.fetchAdvertisingInfoByCode(code).a(defaultTransformer());
    }

    public e.a.u<BaseBean> submitStringTripleB(String orderId, String plateNo, String code) {
        // No token is sent for this call.
        return apiService.submitStringTripleB(orderId, plateNo, code).a(defaultTransformer());
    }

    public e.a.u<RegisteredBerthInfo> fetchRegisteredBerth() {
        return apiService.fetchRegisteredBerth(getToken()).a(defaultTransformer());
    }

}
