/*
 * Wraps the parking-service endpoints declared in MobileApi in methods that add the stored token
 * where the endpoint takes one and compose the returned Single through a transformer inherited
 * from BaseApiClient. A shared instance is built on the application context through getInstance,
 * and the constructor creates the MobileApi proxy that the request methods delegate to. getToken
 * reads the token from AppConfigManager each time a request is built, so a token saved later is
 * picked up by later requests. For multipart uploads, buildMultipartParts signs a random value, a
 * timestamp and the token with SignUtils and returns four text parts that uploadPicture passes on.
 * Most methods forward their arguments unchanged, while a few reorder them, filter a list or turn
 * objects into JSON first.
 */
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
import com.cloud.api.response.ApiResult;
import com.cloud.api.util.SignUtils;

import com.google.gson.Gson;

import io.reactivex.Single;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * API client for the parking services; every request carries the stored user token where required.
 */
public class CloudApiClient extends BaseApiClient {

    /**
     * MobileApi proxy created once in the constructor; every method here that returns a Single
     * calls through it, so replacing it redirects all of them. It is protected, so subclasses
     * share the same proxy.
     */
    protected MobileApi apiService;
    /**
     * Used to look up the token through AppConfigManager and handed to SignUtils.sign by
     * buildMultipartParts. When the client is built through getInstance, this is the application
     * context.
     */
    private final Context context;
    /**
     * Set lazily on the first getInstance call and guarded by the class lock that the synchronized
     * method takes.
     */
    private static CloudApiClient instance;


    /**
     * The shared client is created on the first call and returned unchanged afterwards, so the
     * context passed on later calls is ignored. Only the application context is kept, so an
     * instance that lives as long as the class does not hold on to an Activity. The synchronized
     * modifier stops two threads from each building an instance at the same moment.
     */
    public synchronized static CloudApiClient getInstance(Context context) {
        if (instance == null) {
            instance = new CloudApiClient(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Public, so a caller can build an instance outside the singleton; that instance keeps the
     * context exactly as given, not its application context. createService is inherited and is
     * called after super(context).
     */
    public CloudApiClient(Context context) {
        super(context);
        this.context = context;
        apiService = createService(MobileApi.class);
    }

    /**
     * Returns the stored context; buildMultipartParts passes it to SignUtils.sign.
     */
    public Context getContext() {
        return this.context;
    }

    /**
     * Reads AppConfigManager on every call instead of caching, so a token stored or cleared after
     * this client was built is seen by the next request. A null token becomes an empty string, so
     * the service methods never receive null here. The request methods call this while building
     * their Single, not at subscription, so a Single created before a login and subscribed after
     * it still carries the earlier value.
     */
    private String getToken() {
        String token = AppConfigManager.getInstance(this.context).getToken();
        if (token == null) {
            token = "";
        }
        return token;
    }

    /**
     * Sends no token, so the result does not depend on whether one is stored. Both coordinates
     * stay strings and are forwarded without parsing or range checks.
     */
    public Single<ApiResult<ParkingInfo>> getMapNearbySearch(final String destLat, String destLng) {
        return apiService.getMapNearbySearch(destLat, destLng).compose(defaultTransformer());
    }

    /**
     * No token is sent; the Integer filters may be null and are forwarded as null.
     */
    public Single<ApiResult<ParkingInfo>> searchParkingListByKeyword(String cityName,
                                                                String keyword,
                                                                String requestType,
                                                                Integer requestSize,
                                                                Integer containsBerth) {
        return apiService.searchParkingListByKeyword(cityName, keyword, requestType, requestSize, containsBerth).compose(defaultTransformer());
    }

    /**
     * Park id and plate number are forwarded unchanged; fetchMonitoredVehicles lists the monitored
     * plates.
     */
    public Single<BaseBean> cancelMonitored(Integer parkId, String plateNo) {
        return apiService.cancelMonitored(getToken(), parkId, plateNo).compose(defaultTransformer());
    }

    /**
     * Delegates to getParkingDetailInfo; search for that name when tracing the endpoint.
     */
    public Single<ParkingInfo> fetchParkingById(Integer parkingId) {
        return apiService.getParkingDetailInfo(getToken(), parkingId).compose(defaultTransformer());
    }

    /**
     * This method, getMerchantCouponPurchaseableQty and getMerchantCouponRemainingQty all take the
     * same batch id and return a MerchantCoupon, but each one calls its own endpoint.
     */
    public Single<MerchantCoupon> getMerchantCouponIssueInfo(long batchId) {
        return apiService.getMerchantCouponIssueInfo(getToken(), batchId).compose(defaultTransformer());
    }

    public Single<MerchantCoupon> getMerchantCouponPurchaseableQty(long batchId) {
        return apiService.getMerchantCouponPurchaseableQty(getToken(), batchId).compose(defaultTransformer());
    }

    /**
     * The order number is the only lookup key passed to getBookOrderDetailInfo.
     */
    public Single<BookOrderInfo> fetchBookOrderByCode(String orderNo) {
        return apiService.getBookOrderDetailInfo(getToken(), orderNo).compose(defaultTransformer());
    }

    /**
     * Only previews the cancellation, through previewBookOrderCancelResult; cancelBookOrder
     * performs it and also takes a cancel time.
     */
    public Single<BookOrderCancelPreviewInfo> previewBookOrderCancel(String orderNo) {
        return apiService.previewBookOrderCancelResult(getToken(), orderNo).compose(defaultTransformer());
    }

    /**
     * No token is sent, and signTrigger is forwarded as given.
     */
    public Single<ApiResult<CityInfo>> fetchCityInfo(Integer signTrigger) {
        return apiService.getCityList(signTrigger).compose(defaultTransformer());
    }

    /**
     * Delegates to isOrderEffect; orderType is an Integer and may be forwarded as null.
     */
    public Single<OrderState> fetchOrderState(String orderNo, Integer orderType) {
        return apiService.isOrderEffect(getToken(), orderNo, orderType).compose(defaultTransformer());
    }

    /**
     * The stored token is the only value sent. fetchAccountDeleteCheck and
     * fetchAccountDeleteStatus query related lists with the same token.
     */
    public Single<BaseBean> deleteAccount() {
        return apiService.deleteAccount(getToken()).compose(defaultTransformer());
    }

    /**
     * Builds the same login request as loginByPhone but composes loginTransformer rather than
     * defaultTransformer, so the two methods differ only in that transformer.
     */
    public Single<LoginInfo> loginWithCode(String account, String password, Integer passwordType,
                                          String cityName, Integer loginType,
                                          String deviceId, String deviceName) {
        // The leading 1 is shared with loginByPhone; loginWithSmsCode sends 2 and
        // loginWithAuthCode 3. The five nulls leave the SMS code and third-party fields empty. The
        // fixed 2 after loginType is sent by every login method.
        return apiService.login(1, account, password, passwordType, null, null, null, null, null, cityName,
                loginType, 2, deviceId, deviceName)
                .compose(loginTransformer());

    }

    /**
     * Counterpart of collectParkingLot; both take an Integer id and forward it unchanged.
     */
    public Single<BaseBean> deleteParkingLotCollection(Integer id) {
        return apiService.deleteParkingLotCollection(getToken(), id).compose(defaultTransformer());
    }

    /**
     * complainType is a primitive int, so unlike parkId it can never reach the service as null.
     */
    public Single<BaseBean> submitBillComplain(String uniqueId,
                                              Integer parkId,
                                              int complainType,
                                              String parkStartTime,
                                              String parkEndTime,
                                              String complainContent,
                                              List<PicInfo> complainPics) {

        // complainPics must be non-null. Entries whose picture URL is null or empty are skipped, so
        // the list sent can be shorter than complainPics or empty.
        List<String> photos = new ArrayList<>();
        for (PicInfo picInfo : complainPics) {
            if (!TextUtils.isEmpty(picInfo.getPictureUrl())) {
                photos.add(picInfo.getPictureUrl());
            }
        }

        // The service receives the filtered list, not complainPics; for pictures with URLs a,
        // empty, null and b it sends [a, b].
        return apiService.submitBillComplain(getToken(), uniqueId, parkId, complainType, parkStartTime, parkEndTime,
                complainContent, photos)
                .compose(defaultTransformer());
    }

    /**
     * Delegates to getOcsInvoiceRecords and pairs with fetchInvoiceDetail, which takes a Long
     * invoice id from these records.
     */
    public Single<ApiResult<NingGuoInvoiceRecordInfo>> fetchInvoiceRecords(Long lastId, Integer pageSize) {
        return apiService.getOcsInvoiceRecords(getToken(), lastId, pageSize).compose(defaultTransformer());
    }

    private static final MediaType mediaType = MediaType.parse("multipart/form-data");

    /**
     * Builds the signed token, timestamp, random and sign form parts used by multipart uploads.
     */
    public RequestBody[] buildMultipartParts(String[] keys, String[] values) {
        // The token read here is both signed and returned as part 0, so within one call the sent
        // token and the signature agree.
        String tk = getToken();
        // Signing map with sr, ts and token plus each extra pair. Keys and values pair by index,
        // so values needs at least keys.length entries: a shorter array throws
        // ArrayIndexOutOfBoundsException, and surplus values are ignored.
        Map<String, String> params = new HashMap<>();
        // The random value is turned into a string once, so the signed text and the sent text are
        // identical.
        String sr = String.valueOf(SignUtils.randomValue());
        // Epoch milliseconds taken once and shared by the signature and part 1; a request built
        // now and sent later carries the build time.
        String ts = String.valueOf(System.currentTimeMillis());
        params.put("sr", sr);
        params.put("ts", ts);
        params.put("token", tk);
        // Extra pairs only enter the signature and are not among the returned parts, so the caller
        // has to send them itself with the same values. Keys must differ from sr, ts and token,
        // because a put would replace the generated value in the signed map while the returned
        // parts keep the generated one.
        for (int i = 0; i < keys.length; i++) {
            params.put(keys[i], values[i]);
        }
        // The signature is computed over the complete map, after every key has been added.
        String sn = SignUtils.sign(getContext(), params);
        // Fixed order: token, timestamp, random, sign. uploadPicture reads indexes 0 to 3 in this
        // order and changeAvatar's parameters follow it, so reordering here breaks both paths.
        return new RequestBody[]{
                RequestBody.create(mediaType, tk),
                RequestBody.create(mediaType, ts),
                RequestBody.create(mediaType, sr),
                RequestBody.create(mediaType, sn)
        };
    }

    /**
     * pictureFile must be non-null. With no extra keys, only sr, ts and token are signed; the file
     * content is not part of the signature.
     */
    public Single<PicInfo> uploadPicture(File pictureFile) {

        // Empty arrays leave the signing map holding just the three generated entries.
        final RequestBody[] bodyParts = buildMultipartParts(new String[0], new String[0]);

        // This local variable shadows the static multipart/form-data type, and only the file part
        // uses it.
        MediaType mediaType = MediaType.parse("image/*");
        // getName() sends just the file name, not its directory, under the field "picture". OkHttp
        // reads the file when it writes the body, not at this line.
        MultipartBody.Part body = MultipartBody.Part.createFormData("picture", pictureFile.getName(), RequestBody.create(pictureFile, mediaType));

        // Indexes follow buildMultipartParts' return order: token, timestamp, random, sign.
        return apiService.uploadPicture(bodyParts[0], bodyParts[1], bodyParts[2], bodyParts[3], body)
                .compose(defaultTransformer());
    }

    /**
     * Unlike uploadPicture, nothing is signed or read from the store here. The caller must supply
     * all four parts already built, in token, timestamp, random, sign order, which
     * buildMultipartParts returns.
     */
    public Single<BaseBean> changeAvatar(RequestBody token, RequestBody timestamp, RequestBody random, RequestBody sign, MultipartBody.Part file) {

        return this.apiService.changeAvatar(token, timestamp, random, sign, file)
                .compose(defaultTransformer());
    }

    /**
     * bagId is a string id, the same form addBagPlate and deleteBagPlate take to change that bag's
     * plates.
     */
    public Single<ApiResult<PlateInfo>> getBagOrderPlateList(String bagId) {
        return apiService.getBagOrderPlateList(getToken(), bagId).compose(defaultTransformer());
    }

    /**
     * plateId is an Integer here, while deleteLicensePlate takes the plate id as a String.
     */
    public Single<VehicleCertifyStatusInfo> fetchVehicleCertifyStatus(Integer plateId) {
        return apiService.checkVehicleCertifyStatus(getToken(), plateId).compose(defaultTransformer());
    }

    /**
     * Creates the plate binding; changeLicensePlate edits an existing plate by its id.
     */
    public Single<PlateInfo> bindLicensePlate(String plateNo, Integer plateColor) {
        return apiService.bindLicensePlate(getToken(), plateNo, plateColor).compose(defaultTransformer());
    }

    /**
     * The service receives reservationId before plateId, the reverse of this method's parameter
     * order. Keep this call in step with the MobileApi declaration when either one changes.
     */
    public Single<OrderBean> createStaggerPeakOrder(int parkId, int payType,
                                             int plateId, int reservationId, int ownerId) {
        return apiService.createStaggerPeakOrder(getToken(), parkId, payType, reservationId, plateId, ownerId)
                .compose(defaultTransformer());
    }

    /**
     * Amount and type are forwarded unchanged, with no unit conversion in this method.
     */
    public Single<OrderBean> rechargeOrder(Integer amount, Integer type) {
        return apiService.rechargeOrder(getToken(), amount, type).compose(defaultTransformer());
    }

    public Single<BaseBean> resetPassword(String account, String newPassword) {
        // No token is sent here, unlike changePassword and addLockBeneficiaryByPhone, which take
        // the same kind of pair.
        return apiService.resetPassword(account, newPassword).compose(defaultTransformer());
    }

    /**
     * Sends no token. getVerificationCode sends only the phone, and this call sends the phone with
     * the code received.
     */
    public Single<BaseBean> submitVerificationCode(String phone, String verificationCode) {
        return apiService.submitVerificationCode(phone, verificationCode).compose(defaultTransformer());
    }

    /**
     * All five values, including the password, are forwarded without any transformation here.
     * fetchWithdrawableAmount reports the amount on the same token.
     */
    public Single<BaseBean> requestWithdrawal(Integer amount, String account, String realName,
                                            String password, Integer requestType) {
        return apiService.requestWithdrawal(getToken(), amount, account, realName, password, requestType)
                .compose(defaultTransformer());
    }

    /**
     * Both passwords are forwarded as given, with no check here that they differ.
     */
    public Single<BaseBean> changePassword(String originalPassword, String newPassword) {
        return apiService.changePassword(getToken(), originalPassword, newPassword).compose(defaultTransformer());
    }

    /**
     * Adds by phone; deleteLockBeneficiary removes by beneficiary id instead.
     */
    public Single<BaseBean> addLockBeneficiaryByPhone(String phone, String lockCode) {
        return apiService.addLockBeneficiaryByPhone(getToken(), phone, lockCode).compose(defaultTransformer());
    }

    /**
     * plateNo may be null and is forwarded as null. fetchFeedbackParkRecords calls a different
     * endpoint and takes no plate filter.
     */
    public Single<ApiResult<ParkRecordInfo>> fetchParkRecords(Integer requestType,
                                                             Integer lastId,
                                                             Integer pageSize,
                                                             String plateNo) {
        return apiService.getParkRecordList(getToken(), requestType, lastId, pageSize, plateNo)
                .compose(defaultTransformer());
    }

    /**
     * cancelTime is a string forwarded unparsed, with no format check in this method.
     */
    public Single<BaseBean> cancelBookOrder(String orderNo, String cancelTime) {
        return apiService.cancelBookOrder(getToken(), orderNo, cancelTime).compose(defaultTransformer());
    }

    /**
     * Only plate numbers are sent, whereas addBagPlate also sends a colour list.
     */
    public Single<BaseBean> deleteBagPlate(List<String> plateNoList, String bagId) {
        return apiService.deleteBagPlate(getToken(), plateNoList, bagId).compose(defaultTransformer());
    }

    /**
     * lastId and lastPlateState are both forwarded, followed by pageSize, requestType and
     * searchKey in this order.
     */
    public Single<ApiResult<MonitoredVehicleInfo>> fetchMonitoredVehicles(Integer lastId,
                                                                         Integer lastPlateState,
                                                                         Integer pageSize,
                                                                         Integer requestType,
                                                                         String searchKey) {
        return apiService.getMonitoredPlateList(getToken(), lastId, lastPlateState, pageSize, requestType, searchKey)
                .compose(defaultTransformer());
    }

    /**
     * Single-coupon order; createMerchantCouponOrder and createMerchantCouponOrderByPackageId
     * handle merchant batches and packages.
     */
    public Single<OrderBean> createCouponOrder(Integer couponId, Integer payType) {
        return apiService.createCouponOrder(getToken(), couponId, payType).compose(defaultTransformer());
    }

    /**
     * Primitive int paging values cannot be null, unlike the Integer paging parameters elsewhere.
     * getMerchantInvoiceList has the same shape on another endpoint.
     */
    public Single<ApiResult<InvoiceInfo>> getUserInvoiceList(int lastId, int pageSize) {
        return apiService.getUserInvoiceList(getToken(), lastId, pageSize).compose(defaultTransformer());
    }

    /**
     * lockAlias comes before lockAddr here, while addLock takes lockAddr first; each method passes
     * its values in its own parameter order.
     */
    public Single<BaseBean> changeLockInfo(String lockCode, String lockAlias,
                                              String lockAddr) {
        return apiService.changeLockInfo(getToken(), lockCode, lockAlias, lockAddr).compose(defaultTransformer());
    }

    /**
     * order is forwarded as one string, with no parsing here; fetchDeductionSort reads the current
     * list for the same plate id.
     */
    public Single<BaseBean> setCustomDeductionOrder(Integer plateId, Integer isActive,
                                              String order) {
        return apiService.setCustomDeductionOrder(getToken(), plateId, isActive, order).compose(defaultTransformer());
    }

    /**
     * birthday is a string passed unparsed, and gender is an Integer that may be null.
     */
    public Single<BaseBean> changeUserInfo(String nickName, String userName,
                                                 String birthday, Integer gender) {
        return apiService.changeUserInfo(getToken(), nickName, userName, birthday, gender)
                .compose(defaultTransformer());
    }

    /**
     * Plate numbers and colours go as two separate lists, and this method does not check that
     * their sizes match.
     */
    public Single<BaseBean> addBagPlate(List<String> plateNoList, List<String> plateColorList,
                                          String bagId) {
        return apiService.addBagPlate(getToken(), plateNoList, plateColorList, bagId).compose(defaultTransformer());
    }

    /**
     * Passes exactly the same values to login as loginWithCode, but composes defaultTransformer
     * instead of loginTransformer.
     */
    public Single<LoginInfo> loginByPhone(String account, String password, Integer passwordType,
                                         String cityName, Integer loginType, String deviceId,
                                         String deviceName) {
        return apiService.login(1, account, password, passwordType, null, null, null, null, null, cityName,
                loginType, 2, deviceId, deviceName)
                .compose(defaultTransformer());
    }

    /**
     * Login type 3: phone fills the account slot, and password and passwordType are null.
     * avatarUrl is passed before nickName, the reverse of this method's parameter order.
     */
    public Single<LoginInfo> loginWithAuthCode(Integer thirdType, String thirdId, String phone,
                                              String smsCode, String nickName, String avatarUrl,
                                              String cityName, Integer loginType, String deviceId,
                                              String deviceName) {
        return apiService.login(3, phone, null, null, smsCode, thirdType, thirdId, avatarUrl, nickName,
                cityName, loginType, 2, deviceId, deviceName)
                .compose(defaultTransformer());
    }

    /**
     * Login type 2: only phone and smsCode fill the credential slots, and the password and four
     * third-party slots are null.
     */
    public Single<LoginInfo> loginWithSmsCode(String phone, String smsCode, String cityName,
                                             Integer loginType, String deviceId, String deviceName) {
        return apiService.login(2, phone, null, null, smsCode, null, null, null, null, cityName,
                loginType, 2, deviceId, deviceName)
                .compose(defaultTransformer());
    }

    /**
     * authId and authType pick the binding, and bindState is forwarded unchanged; fetchAuthAccount
     * lists the bindings.
     */
    public Single<BaseBean> changeAuthBindState(String authId, Integer authType,
                                              Integer bindState) {
        return apiService.changeAuthBindState(getToken(), authId, authType, bindState)
                .compose(defaultTransformer());
    }

    public Single<ApiResult<PlateInfo>> fetchPlateList(int pageType) {
        return apiService.getAllPlateInfo(getToken(), pageType).compose(defaultTransformer());
    }

    /**
     * The three images are taken as URL strings, so this call sends no file. All nine values are
     * forwarded in parameter order.
     */
    public Single<PlateInfo> submitVehicleCertification(Integer plateId, String plateNum, Integer plateColor,
                                             String name, String phone,
                                             String idCardNum, String drivingLicenseFrontUrl,
                                             String drivingLicenseBackUrl, String carHeadUrl) {
        return apiService.submitVehicleCertification(getToken(), plateId, plateNum, plateColor, name, phone, idCardNum,
                drivingLicenseFrontUrl, drivingLicenseBackUrl, carHeadUrl).compose(defaultTransformer());
    }

    /**
     * launchCmd is forwarded as given; fetchAgvProcess reads the process for the same park id.
     */
    public Single<BaseBean> launchAGV(Integer parkId, Integer launchCmd) {
        return apiService.launchAGV(getToken(), parkId, launchCmd).compose(defaultTransformer());
    }

    /**
     * openId may be null and is forwarded with deductionType.
     */
    public Single<ApiResult<PlateDeductionInfo>> fetchPlateDeduction(String openId,
                                                                    Integer deductionType) {
        return apiService.getAllPlateDeductionInfo(getToken(), openId, deductionType).compose(defaultTransformer());
    }

    /**
     * Resends to a phone with a Long id, while resendInvoiceToEmail uses an email and takes the
     * invoice id as a String.
     */
    public Single<BaseBean> resendInvoice(String phone, Long invoiceId) {
        return apiService.resendInvoice(getToken(), phone, invoiceId).compose(defaultTransformer());
    }

    /**
     * No token is sent; the device is described only by its type, id and name.
     */
    public Single<BaseBean> registerMobileDevice(Integer deviceType, String deviceId,
                                                 String deviceName) {
        return apiService.registerMobileDevice(deviceType, deviceId, deviceName).compose(defaultTransformer());
    }

    /**
     * All thirteen values go to requestInvoice in parameter order. The Long ids may be null.
     */
    public Single<InvoiceURL> requestInvoiceUrl(Integer invoiceTitleType,
                                               Integer invoiceAmount,
                                               String invoiceTitle,
                                               String taxpayerId,
                                               String billNo,
                                               String busiType,
                                               String phone,
                                               String taxpayerAddr,
                                               String taxpayerAccount,
                                               String remark,
                                               Long invoiceId,
                                               Long invoiceSubjectId,
                                               String busiTypeText) {
        return apiService.requestInvoice(getToken(), invoiceTitleType, invoiceAmount, invoiceTitle, taxpayerId,
                billNo, busiType, phone, taxpayerAddr, taxpayerAccount, remark, invoiceId,
                invoiceSubjectId, busiTypeText).compose(defaultTransformer());
    }

    /**
     * Sends invoiceNo as well; that is the only difference in what is passed compared with
     * getInvoiceDetailInfo.
     */
    public Single<InvoiceInfo> getInvoiceDetailInfoV2(String invoiceId, String invoiceNo) {
        return apiService.getInvoiceDetailInfoV2(getToken(), invoiceId, invoiceNo).compose(defaultTransformer());
    }

    public Single<InvoiceInfo> getInvoiceDetailInfo(String invoiceId) {
        return apiService.getInvoiceDetailInfo(getToken(), invoiceId).compose(defaultTransformer());
    }

    /**
     * cmd is forwarded as given; fetchZigbeeState reads the lock state for the same park and berth
     * pair.
     */
    public Single<BaseBean> controlZigbeeLock(Integer parkId, String berthNo,
                                              Integer cmd) {
        return apiService.controlZigbeeLock(getToken(), parkId, berthNo, cmd).compose(defaultTransformer());
    }

    /**
     * Returns the resulting AutoDeductionState instead of a plain BaseBean.
     */
    public Single<AutoDeductionState> changeBalanceAutoDeductionState(String plateNo, Integer deductionState) {
        return apiService.changeBalanceAutoDeductionState(getToken(), plateNo, deductionState).compose(defaultTransformer());
    }

    public Single<VariousInfo> fetchVariousInfo() {
        return apiService.getUserVariousInfo(getToken()).compose(defaultTransformer());
    }

    /**
     * Sends the fixed string "wingMan" and no token, the same fixed argument fetchCustomerService
     * uses.
     */
    public Single<AppConfigInfo> fetchAppConfig() {
        return apiService.getAppConfigInfo("wingMan").compose(defaultTransformer());
    }

    /**
     * Delegates to getAuthBindInfo with only the token.
     */
    public Single<ApiResult<AuthAccountInfo>> fetchAuthAccount() {
        return apiService.getAuthBindInfo(getToken()).compose(defaultTransformer());
    }

    /**
     * Edits the plate selected by plateId, and isDefault is forwarded unchanged.
     */
    public Single<PlateInfo> changeLicensePlate(Integer plateId,
                                           String plateNo,
                                           Integer plateColor,
                                           Integer isDefault) {
        return apiService.changeLicensePlate(getToken(), plateId, plateNo, plateColor, isDefault)
                .compose(defaultTransformer());
    }

    /**
     * Integer arguments may be null and are forwarded as null; berthType and berthNo are sent
     * last.
     */
    public Single<OrderBean> createBookOrder(Integer parkId,
                                        String plate,
                                        Integer plateColor,
                                        Integer duration,
                                        Integer payType,
                                        Integer berthType,
                                        String berthNo) {
        return apiService.createBookOrder(getToken(), parkId, plate, plateColor, duration, payType, berthType, berthNo)
                .compose(defaultTransformer());
    }

    /**
     * Pays one bill identified by uniqueId and parkId. createBatchBillPayOrder instead takes a
     * list of arrears ids and no park or book order id.
     */
    public Single<OrderBean> createBillPayOrder(String uniqueId,
                                                Integer parkId,
                                                Integer payType,
                                                String couponCode,
                                                Integer busiType,
                                                Long bookOrderId,
                                                Integer isPayArrears) {
        return apiService.createBillPayOrder(getToken(), uniqueId, parkId, payType, couponCode, busiType,
                bookOrderId, isPayArrears).compose(defaultTransformer());
    }

    /**
     * Unlike cancelBookOrder, this also needs parkId. previewBagOrderCancel takes the same bagId
     * and parkId pair.
     */
    public Single<BaseBean> cancelBagOrder(String bagId, Integer parkId, String cancelTime) {
        return apiService.cancelBagOrder(getToken(), bagId, parkId, cancelTime).compose(defaultTransformer());
    }

    /**
     * Sends the token, whereas submitFeedback does not. feedbackId is a string and feedbackType an
     * Integer.
     */
    public Single<BaseBean> feedbackForBussiness(Integer feedbackType, String feedbackId,
                                                    Integer parkId, String content) {
        return apiService.feedbackForBussiness(getToken(), feedbackType, feedbackId, parkId, content)
                .compose(defaultTransformer());
    }

    /**
     * Same shape as getUserInvoiceList, but on the merchant endpoint.
     */
    public Single<ApiResult<InvoiceInfo>> getMerchantInvoiceList(int lastId, int pageSize) {
        return apiService.getMerchantInvoiceList(getToken(), lastId, pageSize).compose(defaultTransformer());
    }

    /**
     * Uses the same fixed "wingMan" argument as fetchAppConfig and sends no token.
     */
    public Single<CustomerServiceInfo> fetchCustomerService() {
        return apiService.getCustomerServiceInfo("wingMan").compose(defaultTransformer());
    }

    /**
     * Only the account is sent, with no token, through isAccountRegistered.
     */
    public Single<RegisteredState> fetchRegisteredState(String account) {
        return apiService.isAccountRegistered(account).compose(defaultTransformer());
    }

    /**
     * Delegates to getNoninductivePayURL with only the int type and no token.
     */
    public Single<DeductionPayInfo> fetchDeductionPay(int type) {
        return apiService.getNoninductivePayURL(type).compose(defaultTransformer());
    }

    /**
     * The final modifiers have no effect on what is sent. Delegates to getBillUsableCouponList.
     */
    public Single<ChooseCouponListInfo> fetchChooseCoupons(final String uniqueId, final Integer parkId,
                                                          final Integer busiType) {
        return apiService.getBillUsableCouponList(getToken(), uniqueId, parkId, busiType).compose(defaultTransformer());
    }

    /**
     * Delegates to getPaymentCapacity; orderType may be null.
     */
    public Single<PaymentCapacity> fetchPaymentCapacity(final Integer parkId,
                                                       final Integer orderType) {
        return apiService.getPaymentCapacity(getToken(), parkId, orderType).compose(defaultTransformer());
    }

    /**
     * The uniqueId and parkId pair is forwarded unchanged.
     */
    public Single<BaseBean> endParking(String uniqueId, Integer parkId) {
        return apiService.endParking(getToken(), uniqueId, parkId).compose(defaultTransformer());
    }

    /**
     * Reads the list that setCustomDeductionOrder writes for the same plate id, through
     * getOrderedDeductionList.
     */
    public Single<DeductionSortInfo> fetchDeductionSort(Integer plateId) {
        return apiService.getOrderedDeductionList(getToken(), plateId).compose(defaultTransformer());
    }

    /**
     * No token is sent, and the int type is forwarded to getAdvertsByBusiType.
     */
    public Single<ApiResult<AdvertisingInfo>> fetchAdvertisingInfo(int type) {
        return apiService.getAdvertsByBusiType(type).compose(defaultTransformer());
    }

    /**
     * This method and fetchAccountDeleteStatus both return AccountDeleteCheckList, but from two
     * different endpoints.
     */
    public Single<AccountDeleteCheckList> fetchAccountDeleteCheck() {
        return apiService.getAccountDeleteCheckList(getToken()).compose(defaultTransformer());
    }

    /**
     * Delegates to getAccountDeleteCheckResult with only the token.
     */
    public Single<AccountDeleteCheckList> fetchAccountDeleteStatus() {
        return apiService.getAccountDeleteCheckResult(getToken()).compose(defaultTransformer());
    }

    /**
     * roleType is forwarded between lockCode and lockAddr, in parameter order.
     */
    public Single<BaseBean> addLock(String lockCode,
                                                       Integer roleType,
                                                       String lockAddr,
                                                       String lockAlias) {
        return apiService.addLock(getToken(), lockCode, roleType, lockAddr, lockAlias)
                .compose(defaultTransformer());
    }

    /**
     * parkIds is a single string forwarded without splitting, and no token is sent.
     */
    public Single<ApiResult<ParkingInfo>> getLeftParkingSpaceNum(String parkIds) {
        return apiService.getLeftParkingSpaceNum(parkIds).compose(defaultTransformer());
    }

    /**
     * lastId is a primitive long, so it cannot be null.
     */
    public Single<ApiResult<Feedback>> getFeedbackRecordList(long lastId, int pageSize) {
        return apiService.getFeedbackRecordList(getToken(), lastId, pageSize).compose(defaultTransformer());
    }

    /**
     * Only the phone is sent, with no token.
     */
    public Single<BaseBean> getVerificationCode(String phone) {
        return apiService.getVerificationCode(phone).compose(defaultTransformer());
    }

    /**
     * getStaggerPeakPackage, getStaggerPeakPresetInfo and getStaggerPeakAuthResultInfo each take
     * an int park id and return AppointmentInfo, each from its own endpoint.
     */
    public Single<AppointmentInfo> getStaggerPeakPackage(int parkId) {
        return apiService.getStaggerPeakPackage(getToken(), parkId).compose(defaultTransformer());
    }

    /**
     * Only the token is sent.
     */
    public Single<WithdrawableAmountInfo> fetchWithdrawableAmount() {
        return apiService.getWithdrawableAmountInfo(getToken()).compose(defaultTransformer());
    }

    /**
     * Unlike fetchParkRecords there is no plate filter, and the result is wrapped in
     * FeedbackParkRecordList.
     */
    public Single<FeedbackParkRecordList<ParkRecordInfo>> fetchFeedbackParkRecords(Integer requestType,
                                                                                  Integer lastId,
                                                                                  Integer pageSize) {

        return apiService.getParkRecordListForFeedback(getToken(), requestType, lastId, pageSize).compose(defaultTransformer());

    }

    public Single<AppointmentInfo> getStaggerPeakPresetInfo(int parkId) {
        return apiService.getStaggerPeakPresetInfo(getToken(), parkId).compose(defaultTransformer());
    }

    public Single<AppointmentInfo> getStaggerPeakAuthResultInfo(int parkId) {
        return apiService.getStaggerPeakAuthResultInfo(getToken(), parkId).compose(defaultTransformer());
    }

    /**
     * billId goes to getStaggerPeakDetailInfo; fetchAppointmentList pages through the same kind of
     * records.
     */
    public Single<AppointmentInfo> fetchAppointmentById(int billId) {
        return apiService.getStaggerPeakDetailInfo(getToken(), billId).compose(defaultTransformer());
    }

    /**
     * appointmentInfo must be non-null. Gson turns a null fetcher list into the text null rather
     * than failing.
     */
    public Single<BaseBean> addStaggerPeakFetcherInfos(AppointmentInfo appointmentInfo) {
        // Bill, park and plate ids are read from appointmentInfo. The fetcher list is passed
        // through a fresh Gson and sent as the JSON string it returns.
        return apiService.addStaggerPeakFetcherInfos(getToken(), appointmentInfo.getBillId(), appointmentInfo.getParkId(),
                appointmentInfo.getPlateId(), new Gson().toJson(appointmentInfo.getFetcherInfoList()))
                .compose(defaultTransformer());
    }

    /**
     * The plate id is taken as a String here, unlike the Integer plate ids elsewhere.
     */
    public Single<BaseBean> deleteLicensePlate(String plateId) {
        return apiService.deleteLicensePlate(getToken(), plateId).compose(defaultTransformer());
    }

    /**
     * The int argument is sent as the park id; callers pass a park id.
     * appointmentInfo's own bill and park ids are not read here.
     */
    public Single<AppointmentInfo> addStaggerPeakOwnerInfo(AppointmentInfo appointmentInfo, int parkId) {
        // Owner info and the fetcher list each go through a fresh Gson and are sent as the JSON
        // strings it returns.
        String carInfo = new Gson().toJson(appointmentInfo.getOwnerInfo());
        String agentInfoList = new Gson().toJson(appointmentInfo.getFetcherInfoList());
        // The plate id is read from appointmentInfo, while the park id comes from the separate
        // argument.
        return apiService.addStaggerPeakOwnerInfo(getToken(), parkId, appointmentInfo.getPlateId(), carInfo,
                agentInfoList).compose(defaultTransformer());
    }

    /**
     * Primitive int paging values, forwarded as lastId and size.
     */
    public Single<ApiResult<AppointmentInfo>> fetchAppointmentList(int lastId, int size) {
        return apiService.getStaggerPeakList(getToken(), lastId, size).compose(defaultTransformer());
    }

    /**
     * batchId is a primitive long; count and payType may be null.
     */
    public Single<OrderBean> createMerchantCouponOrder(long batchId, Integer count, Integer payType) {
        return apiService.createMerchantCouponOrder(getToken(), batchId, count, payType).compose(defaultTransformer());
    }

    /**
     * Delegates to getRecommendBerthInfo; the plate colour list is sent as a list.
     */
    public Single<Berth> fetchBerth(Integer parkId, List<String> plateColorList, int businessType) {
        return apiService.getRecommendBerthInfo(getToken(), parkId, plateColorList, businessType).compose(defaultTransformer());
    }

    /**
     * isForce is a primitive int forwarded last; parkIn uses a different endpoint,
     * registerBerthByInput.
     */
    public Single<BerthState> registerBerthByLocate(String berthNo, String plateNo,
                                             int plateColor, int parkId, int isForce) {
        return apiService.registerBerthByLocate(getToken(), berthNo, plateNo, plateColor, parkId, isForce)
                .compose(defaultTransformer());
    }

    /**
     * Delegates to getBookPackageInfo.
     */
    public Single<ApiResult<BasePackage>> fetchBasePackage(Integer parkId) {
        return apiService.getBookPackageInfo(getToken(), parkId).compose(defaultTransformer());
    }

    /**
     * Delegates to getAGVFetchingProcessInfo for the same park id that launchAGV takes.
     */
    public Single<AGVFetchingProcessInfo> fetchAgvProcess(Integer parkId) {
        return apiService.getAGVFetchingProcessInfo(getToken(), parkId).compose(defaultTransformer());
    }

    /**
     * Lists the collections that collectParkingLot adds to and deleteParkingLotCollection removes
     * from.
     */
    public Single<ApiResult<Collection>> fetchCollections(Integer lastId, Integer pageSize) {
        return apiService.getParkingLotCollectionList(getToken(), lastId, pageSize).compose(defaultTransformer());
    }

    /**
     * Delegates to getBagPlateSelectionList.
     */
    public Single<ApiResult<BagPlateInfo>> fetchBagPlate(Integer parkId) {
        return apiService.getBagPlateSelectionList(getToken(), parkId).compose(defaultTransformer());
    }

    /**
     * hasLock and the two plate lists are forwarded unchanged, with no check here that the lists
     * have the same size.
     */
    public Single<ApiResult<BagPackage>> fetchBagPackages(String bagId,
                                                         Integer parkId,
                                                         Integer hasLock,
                                                         List<String> plateNoList,
                                                         List<String> plateColorList) {
        return apiService.getBagPackageInfo(getToken(), bagId, parkId, hasLock, plateNoList, plateColorList)
                .compose(defaultTransformer());
    }

    /**
     * Removes by beneficiary id under the given lock code.
     */
    public Single<BaseBean> deleteLockBeneficiary(String lockCode, Integer beneficiaryId) {
        return apiService.deleteLockBeneficiary(getToken(), lockCode, beneficiaryId).compose(defaultTransformer());
    }

    /**
     * Delegates to getUserBagList with listType.
     */
    public Single<ApiResult<BagOrderInfo>> fetchBagOrderInfo(Integer listType) {
        return apiService.getUserBagList(getToken(), listType).compose(defaultTransformer());
    }

    /**
     * The phone and its verification code are sent with the current token.
     */
    public Single<BaseBean> changePhone(String phone, String verificationCode) {
        return apiService.changePhone(getToken(), phone, verificationCode).compose(defaultTransformer());
    }

    /**
     * bagType comes before bagId in both this method and the service call.
     */
    public Single<BagOrderDetail> fetchBagOrderDetail(Integer bagType, String bagId) {
        return apiService.getUserBagDetailInfo(getToken(), bagType, bagId).compose(defaultTransformer());
    }

    /**
     * Delegates to getUserVehicleDetailInfo.
     */
    public Single<VehicleInfo> fetchVehicleInfo(Integer plateId) {
        return apiService.getUserVehicleDetailInfo(getToken(), plateId).compose(defaultTransformer());
    }

    /**
     * arrearsIds is sent as a list; couponCode may be null.
     */
    public Single<OrderBean> createBatchBillPayOrder(List<String> arrearsIds, Integer payType,
                                             String couponCode, Integer busiType) {
        return apiService.createBatchBillPayOrder(getToken(), arrearsIds, payType, couponCode, busiType)
                .compose(defaultTransformer());
    }

    /**
     * The park id parameter is named park here and is forwarded first, ahead of berthType.
     */
    public Single<ApiResult<ParkingFloorInfo>> fetchParkingFloors(Integer park,
                                                                 Integer berthType,
                                                                 List<String> plateColorList,
                                                                 int businessType) {
        return apiService.getBerthInfo(getToken(), park, berthType, plateColorList, businessType).compose(defaultTransformer());
    }

    /**
     * id is a long and type a primitive int; both are forwarded unchanged.
     */
    public Single<OrderBean> createMerchantCouponOrderByPackageId(long id, int type) {
        return apiService.createMerchantCouponOrderByPackageId(getToken(), id, type).compose(defaultTransformer());
    }

    /**
     * Delegates to getInvoiceableBillRecord with Long paging.
     */
    public Single<ApiResult<NingGuoInvoiceOrder>> fetchInvoiceOrders(Long lastId,
                                                                    Integer pageSize) {
        return apiService.getInvoiceableBillRecord(getToken(), lastId, pageSize).compose(defaultTransformer());
    }

    /**
     * Delegates to getOcsInvoiceDetail.
     */
    public Single<NingGuoInvoiceDetailInfo> fetchInvoiceDetail(Long invoiceId) {
        return apiService.getOcsInvoiceDetail(getToken(), invoiceId).compose(defaultTransformer());
    }

    /**
     * requestType is a String here, unlike the Integer request types elsewhere.
     */
    public Single<ApiResult<HikLock>> getUserLockList(String requestType) {
        return apiService.getUserLockList(getToken(), requestType).compose(defaultTransformer());
    }

    /**
     * reset is forwarded unchanged with the lock code.
     */
    public Single<HikLockShareCodeInfo> fetchLockShareCode(String lockCode,
                                                          Integer reset) {
        return apiService.getLockShareCode(getToken(), lockCode, reset).compose(defaultTransformer());
    }

    /**
     * Delegates to getLockShareInfo.
     */
    public Single<HikLockBeneficiaryShareInfo> fetchLockBeneficiaryShare(String lockCode) {
        return apiService.getLockShareInfo(getToken(), lockCode).compose(defaultTransformer());
    }

    /**
     * Uses getLockDetailInfo, while fetchHikLockByCode sends a code to getLockInfoByCode.
     */
    public Single<HikLock> fetchHikLock(String lockCode) {
        return apiService.getLockDetailInfo(getToken(), lockCode).compose(defaultTransformer());
    }

    /**
     * getBillComplainDetailInfo and getBillComplainInfo take the same uniqueId and parkId pair but
     * call different endpoints.
     */
    public Single<BillComplainInfo> getBillComplainDetailInfo(String uniqueId,
                                                       Integer parkId) {
        return apiService.getBillComplainDetailInfo(getToken(), uniqueId, parkId).compose(defaultTransformer());
    }

    /**
     * Only the lock code and token are sent.
     */
    public Single<BaseBean> deleteLock(String lockCode) {
        return apiService.deleteLock(getToken(), lockCode).compose(defaultTransformer());
    }

    public Single<BillComplainInfo> getBillComplainInfo(String uniqueId,
                                                        Integer parkId) {
        return apiService.getBillComplainInfo(getToken(), uniqueId, parkId).compose(defaultTransformer());
    }

    /**
     * Reads the settings that setLockShareConfiguration writes for the same lock code.
     */
    public Single<HikLockConfigureInfo> fetchLockConfigure(String lockCode) {
        return apiService.getLockShareConfiguration(getToken(), lockCode).compose(defaultTransformer());
    }

    public Single<HikLock> fetchHikLockByCode(String code) {
        return apiService.getLockInfoByCode(getToken(), code).compose(defaultTransformer());
    }

    /**
     * recordId is a Long and may be null.
     */
    public Single<Feedback> fetchFeedback(Long recordId) {
        return apiService.getFeedBackRecordDetailInfo(getToken(), recordId).compose(defaultTransformer());
    }

    /**
     * isPackage is a primitive int, and pageSize may be null.
     */
    public Single<ApiResult<MerchantCoupon>> getMerchantCouponPurchaseableList(long lastId,
                                                                      int isPackage,
                                                                      Integer pageSize) {
        return apiService.getMerchantCouponPurchaseableList(getToken(), lastId, isPackage, pageSize).compose(defaultTransformer());
    }

    public Single<MerchantCoupon> getMerchantCouponRemainingQty(long batchId) {
        return apiService.getMerchantCouponRemainingQty(getToken(), batchId).compose(defaultTransformer());
    }

    /**
     * giveTarget and remarks are strings forwarded unchanged.
     */
    public Single<MerchantCoupon> giveCoupon(long batchId,
                                                   String giveTarget,
                                                   Integer giveNumber,
                                                   String remarks) {
        return apiService.giveCoupon(getToken(), batchId, giveTarget, giveNumber, remarks).compose(defaultTransformer());
    }

    /**
     * parkId is a primitive long here, unlike the Integer park ids in most methods.
     */
    public Single<BaseBean> agreeToArrearsPayAgreement(long parkId, String uniqueId, String plateNo) {
        return apiService.agreeToArrearsPayAgreement(getToken(), parkId, uniqueId, plateNo).compose(defaultTransformer());
    }

    /**
     * Delegates to getParkingBerthBusiCapacity.
     */
    public Single<BerthBusiCapacity> fetchBerthCapacity(Integer parkId, Integer busiType) {
        return apiService.getParkingBerthBusiCapacity(getToken(), parkId, busiType).compose(defaultTransformer());
    }

    /**
     * requestType is sent after the paging values.
     */
    public Single<ApiResult<BookOrderInfo>> fetchBookOrderList(Integer lastId,
                                                              Integer pageSize,
                                                              Integer requestType) {
        return apiService.getBookOrderList(getToken(), lastId, pageSize, requestType).compose(defaultTransformer());
    }

    public Single<BagOrderCancelPreviewInfo> previewBagOrderCancel(String bagId, Integer parkId) {
        return apiService.previewBagOrderCancelResult(getToken(), bagId, parkId).compose(defaultTransformer());
    }

    /**
     * Delegates to getMerchantCouponBatchList, and the result is wrapped in
     * UnusableMerchantCouponList.
     */
    public Single<UnusableMerchantCouponList<MerchantCoupon>> fetchUnusableCoupons(long lastId,
                                                                                  Integer pageSize,
                                                                                  Integer requestType) {
        return apiService.getMerchantCouponBatchList(getToken(), lastId, pageSize, requestType).compose(defaultTransformer());
    }

    /**
     * Delegates to getRechargePackageInfo with only the token.
     */
    public Single<BalanceRechargeInfo> fetchBalanceRecharge() {
        return apiService.getRechargePackageInfo(getToken()).compose(defaultTransformer());
    }

    /**
     * Delegates to getRecommendBookableParkingList with only the token.
     */
    public Single<ApiResult<ParkingInfo>> fetchParkingList() {
        return apiService.getRecommendBookableParkingList(getToken()).compose(defaultTransformer());
    }

    /**
     * This method and the other three invoice order lists below take the same Integer lastId and
     * pageSize, each on its own endpoint.
     */
    public Single<ApiResult<InvoiceBagOrder>> fetchBagInvoiceOrders(Integer lastId,
                                                                   Integer pageSize) {
        return apiService.getBagOrderListForInvoice(getToken(), lastId, pageSize).compose(defaultTransformer());
    }

    public Single<ApiResult<InvoiceMerchantCouponOrder>> fetchMerchantCouponInvoices(Integer lastId,
                                                                                    Integer pageSize) {
        return apiService.getMerchantCouponOrderListForInvoice(getToken(), lastId, pageSize).compose(defaultTransformer());
    }

    /**
     * orderNos is a single string forwarded without splitting.
     */
    public Single<InvoiceURL> getInvoiceURL(String orderNos,
                                                      Integer orderType,
                                                      String merchantId,
                                                      String groupIdStr) {
        return apiService.getInvoiceURL(getToken(), orderNos, orderType, merchantId, groupIdStr)
                .compose(defaultTransformer());
    }

    public Single<ApiResult<InvoiceParkBillOrder>> fetchParkBillInvoices(Integer lastId,
                                                                        Integer pageSize) {
        return apiService.getParkRecordListForInvoice(getToken(), lastId, pageSize).compose(defaultTransformer());
    }

    public Single<ApiResult<InvoiceBookOrder>> fetchBookInvoiceOrders(Integer lastId,
                                                                     Integer pageSize) {
        return apiService.getBookOrderListForInvoice(getToken(), lastId, pageSize).compose(defaultTransformer());
    }

    /**
     * Delegates to registerBerthByInput; parkingId and type are primitive ints, so only plateColor
     * may be null.
     */
    public Single<ParkInResult> parkIn(int parkingId, String berthNo, String plateNo, Integer plateColor, int type) {
        return apiService.registerBerthByInput(getToken(), parkingId, berthNo, plateNo, plateColor, type).compose(defaultTransformer());
    }

    /**
     * Delegates to getCouponListByPackageId.
     */
    public Single<ApiResult<MerchantCoupon>> fetchMerchantCouponList(long packageId) {
        return apiService.getCouponListByPackageId(getToken(), packageId).compose(defaultTransformer());
    }

    /**
     * Delegates to getParkingBerthType; type is a primitive int.
     */
    public Single<ParkingBookOrBagCapacity> fetchBookOrBagCapacity(Integer parkingId, List<String> plateColorList,
                                                                  int type) {
        return apiService.getParkingBerthType(getToken(), parkingId, plateColorList, type).compose(defaultTransformer());
    }

    /**
     * Delegates to createBagOrder, and all ten values are forwarded in parameter order.
     */
    public Single<OrderBean> createPackageOrder(Integer parkingId,
                                               List<String> plateNos,
                                               List<String> plateColorList,
                                               Integer berthType,
                                               String berthNo,
                                               String startTime,
                                               Integer pkgType,
                                               Integer duration,
                                               Integer payType,
                                               String bagId) {
        return apiService.createBagOrder(getToken(), parkingId, plateNos, plateColorList, berthType, berthNo, startTime,
                pkgType, duration, payType, bagId).compose(defaultTransformer());
    }

    /**
     * endValidDate is a string forwarded unparsed.
     */
    public Single<BaseBean> setLockShareConfiguration(String lockCode, Integer shareLimit, Integer shareState, String endValidDate) {
        return apiService.setLockShareConfiguration(getToken(), lockCode, shareLimit, shareState, endValidDate).compose(defaultTransformer());
    }

    /**
     * No token is sent. The service takes advisor before userId, not in this method's parameter
     * order.
     */
    public Single<BaseBean> submitFeedback(String content, Long userId, Integer advisor) {
        return apiService.submitFeedback(content, advisor, userId).compose(defaultTransformer());
    }

    public Single<ParkRecordInfo> fetchParkRecord(String uniqueId, Long recordId, Integer parkId,
                                                 Integer couponState, String code) {
        // recordId goes to the service ahead of uniqueId, unlike the parameter order of this
        // method.
        return apiService.getParkRecordDetailInfo(getToken(), recordId, uniqueId, parkId, couponState, code)
                .compose(defaultTransformer());
    }

    public Single<ApiResult<ParkingInfo>> searchParkings(String destLat, String destLng, Integer radius,
                                                        String filter, Integer requestSize, Integer containsBerth) {
        // No token is sent here, unlike getParkingListByBerthNum.
        return apiService.mapNearbySearchPro(destLat, destLng, radius, filter, requestSize, containsBerth)
                .compose(defaultTransformer());
    }

    /**
     * Sends the token, unlike searchParkings; the coordinates stay strings.
     */
    public Single<ApiResult<ParkingInfo>> getParkingListByBerthNum(String berthNo, String latitude,
                                                                  String longitude) {
        return apiService.getParkingListByBerthNum(getToken(), berthNo, latitude, longitude)
                .compose(defaultTransformer());
    }

    /**
     * The id is forwarded unchanged; deleteParkingLotCollection removes the entry.
     */
    public Single<BaseBean> collectParkingLot(Integer id) {
        return apiService.collectParkingLot(getToken(), id).compose(defaultTransformer());
    }

    /**
     * Delegates to getAssociatedParkingList.
     */
    public Single<ApiResult<ParkingInfo>> getAssociatedParkingList(Integer parkId, Integer busiType) {
        return apiService.getAssociatedParkingList(getToken(), parkId, busiType).compose(defaultTransformer());
    }

    /**
     * Delegates to getUserBargainList.
     */
    public Single<ApiResult<BargainInfo>> fetchBargains(Integer lastId, Integer pageSize, Integer requestType) {
        return apiService.getUserBargainList(getToken(), lastId, pageSize, requestType).compose(defaultTransformer());
    }

    /**
     * Delegates to getZigbeeLockState.
     */
    public Single<ZigbeeState> fetchZigbeeState(Integer parkingId, String berthNo) {
        return apiService.getZigbeeLockState(getToken(), parkingId, berthNo).compose(defaultTransformer());
    }

    /**
     * The scanned content is sent as one string to extractQRCode.
     */
    public Single<QRCodeResultBean> fetchQRCodeResult(String content) {
        return apiService.extractQRCode(getToken(), content).compose(defaultTransformer());
    }

    /**
     * Pages by a String lastCode instead of a numeric id.
     */
    public Single<ApiResult<Coupon>> fetchCoupons(String lastCode, Integer pageSize, Integer requestType) {
        return apiService.getUserCouponList(getToken(), lastCode, pageSize, requestType).compose(defaultTransformer());
    }

    /**
     * The invoice id is a String here, unlike resendInvoice.
     */
    public Single<BaseBean> resendInvoiceToEmail(String email, String invoiceId) {
        return apiService.resendInvoiceToEmail(getToken(), email, invoiceId).compose(defaultTransformer());
    }

    /**
     * accessToken is a separate argument, sent alongside the stored token.
     */
    public Single<WxMiniProgramReqParam> fetchWxMiniProgramParam(String accessToken, String openId, String plateNo) {
        return apiService.getWXCarServiceMiniProgramReqParams(getToken(), accessToken, openId, plateNo).compose(defaultTransformer());
    }

    /**
     * No token is sent, only the city name.
     */
    public Single<ApiResult<AdvertisingInfo>> getAdvertisingList(String cityName) {
        return apiService.getAdvertisingList(cityName).compose(defaultTransformer());
    }

    /**
     * No token is sent; the phone, password and code are forwarded unchanged.
     */
    public Single<BaseBean> registerAccount(String phone, String password, String verificationCode) {
        return apiService.registerAccount(phone, password, verificationCode).compose(defaultTransformer());
    }

    /**
     * Delegates to hasRegisteredBerth with only the token.
     */
    public Single<RegisteredBerthInfo> fetchRegisteredBerth() {
        return apiService.hasRegisteredBerth(getToken()).compose(defaultTransformer());
    }

}
