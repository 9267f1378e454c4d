/*
 * extractQRCode looks up the scanned code and returns chosen fields of it. For busiType 1 it first
 * issues a coupon keyed by the code text plus the user id, so each user gets it at most once.
 * getLockInfoByCode tries the code as a lock code (roleType 1) and then as a share code (roleType
 * 2). addLock either claims an unowned lock as its owner or, after checkBeneficiary, joins it as a
 * beneficiary. An owner may also add a beneficiary row that holds only a phone. controlZigbeeLock
 * refuses states outside 0 to 3, stores a target state and sets the state to 88.
 * getZigbeeLockState returns the current state before it applies the target, so the first query
 * after a command still reports 88 and the next one reports the target.
 */
package parkserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Part of the parking-server stand-in (see ParkingServer).
 * Scanning a QR code and the parking locks. "qrCodes" maps a code's text to its business type
 * (1 coupon, 2 AGV garage, 3 parking lock); a coupon code issues the coupon into "coupons" once
 * per user. "locks" holds each lock: its owner (userId, none until someone adds it), its share
 * code, beneficiaries and, for Zigbee locks (lockType 2, controlled by lot and berth), its state:
 * 0 raised (locked), 1 lowered (unlocked), 4 offline, 88 moving; a command sets it moving towards
 * a target state, which the next state query finds it at.
 */
class LockEndpoints {

    static final int CODE_UNKNOWN_QRCODE = 10060;
    static final int CODE_COUPON_TAKEN = 10061;
    static final int CODE_NO_LOCK = 10062;
    static final int CODE_LOCK_OWNED = 10063;
    static final int CODE_LOCK_ADDED = 10064;
    static final int CODE_NOT_SHARED = 10065;
    static final int CODE_NOT_OWNER = 10066;
    static final int CODE_BAD_PHONE = 10067;
    static final int CODE_SHARE_SELF = 10068;
    static final int CODE_SHARED_ALREADY = 10069;
    static final int CODE_LOCK_OFFLINE = 10070;
    static final int CODE_BAD_COMMAND = 10071;

    /** The bean fields of HikLock that a lock row hands on */
    private static final String[] LOCK_FIELDS = {"lockCode", "lockName", "lockType", "lockMac", "lockKey",
            "lockAlias", "lockAddr", "parkId", "parkingName", "parkingAddr", "berthNo", "hasCameraMonitor",
            "isAutoLiftingLock", "shareState", "startValidDate", "endValidDate", "ownerName"};

    static void register(Routes routes) {
        routes.user("v1/mobile/extractQRCode", request -> {
            JsonObject code = request.store.find("qrCodes", "qrCode", request.required("qrCode"));
            if (code == null) {
                throw new ApiError(CODE_UNKNOWN_QRCODE, "无法识别该二维码");
            }
            if (code.get("busiType").getAsInt() == 1) {
                issueCoupon(request, code);
            }
            JsonObject result = new JsonObject();
            for (String field : new String[]{"qrCode", "busiType", "parkId", "lockCode"}) {
                if (code.has(field)) {
                    result.add(field, code.get(field));
                }
            }
            return result;
        });
        routes.user("v1/mobile/getLockInfoByCode", request -> {
            String code = request.required("code");
            JsonObject lock = request.store.find("locks", "lockCode", code);
            if (lock != null) {
                if (lock.has("userId")) {
                    throw lock.get("userId").getAsLong() == request.userId()
                            ? new ApiError(CODE_LOCK_ADDED, "您已添加过该车位锁")
                            : new ApiError(CODE_LOCK_OWNED, "该车位锁已被他人添加");
                }
                return hikLock(lock, 1);
            }
            lock = request.store.find("locks", "shareCode", code);
            if (lock == null) {
                throw new ApiError(CODE_NO_LOCK, "车位锁不存在");
            }
            checkBeneficiary(request, lock);
            return hikLock(lock, 2);
        });
        routes.user("v1/mobile/addLock", request -> {
            JsonObject lock = lock(request);
            int roleType = Integer.parseInt(request.required("roleType"));
            if (roleType == 1) {
                if (lock.has("userId")) {
                    throw new ApiError(CODE_LOCK_OWNED, "该车位锁已被他人添加");
                }
                lock.addProperty("userId", request.userId());
                lock.addProperty("ownerName", request.user.get("nickName").getAsString());
                lock.addProperty("lockAlias", request.required("lockAlias"));
                lock.addProperty("lockAddr", request.get("lockAddr"));
            } else if (roleType == 2) {
                checkBeneficiary(request, lock);
                JsonObject beneficiary = new JsonObject();
                beneficiary.addProperty("userId", request.userId());
                beneficiary.addProperty("phone", request.user.get("phone").getAsString());
                beneficiaries(lock).add(beneficiary);
            } else {
                throw new ApiError(10002, "角色类型错误");
            }
            return null;
        });
        routes.user("v1/mobile/addLockBeneficiaryByPhone", request -> {
            JsonObject lock = lock(request);
            String phone = request.required("phone");
            if (!lock.has("userId") || lock.get("userId").getAsLong() != request.userId()) {
                throw new ApiError(CODE_NOT_OWNER, "只有车位锁的所有者才能分享");
            }
            if (!phone.matches("1\\d{10}")) {
                throw new ApiError(CODE_BAD_PHONE, "手机号格式不正确");
            }
            if (phone.equals(request.user.get("phone").getAsString())) {
                throw new ApiError(CODE_SHARE_SELF, "不能分享给自己");
            }
            for (JsonElement beneficiary : beneficiaries(lock)) {
                if (phone.equals(beneficiary.getAsJsonObject().get("phone").getAsString())) {
                    throw new ApiError(CODE_SHARED_ALREADY, "已分享给该手机号");
                }
            }
            JsonObject beneficiary = new JsonObject();
            beneficiary.addProperty("phone", phone);
            beneficiaries(lock).add(beneficiary);
            return null;
        });
        routes.user("v1/mobile/getZigbeeLockState", request -> {
            JsonObject lock = zigbeeLock(request);
            JsonObject state = new JsonObject();
            state.addProperty("lockState", lock.get("lockState").getAsInt());
            if (lock.has("targetState")) {
                lock.add("lockState", lock.remove("targetState"));
            }
            return state;
        });
        routes.user("v1/mobile/controlZigbeeLock", request -> {
            JsonObject lock = zigbeeLock(request);
            int cmd = Integer.parseInt(request.required("cmd"));
            if (cmd != 1 && cmd != 2) {
                throw new ApiError(CODE_BAD_COMMAND, "控制指令错误");
            }
            int state = lock.get("lockState").getAsInt();
            if (state < 0 || state > 3) {
                throw new ApiError(CODE_LOCK_OFFLINE, "车位锁离线，无法操作");
            }
            // 1 raises (locks) it, 2 lowers (unlocks) it
            lock.addProperty("targetState", cmd == 1 ? 0 : 1);
            lock.addProperty("lockState", 88);
            return null;
        });
    }

    private static void issueCoupon(Request request, JsonObject code) throws ApiError {
        String couponCode = code.get("qrCode").getAsString() + "-" + request.userId();
        if (request.store.find("coupons", "couponCode", couponCode) != null) {
            throw new ApiError(CODE_COUPON_TAKEN, "您已领取过该优惠券");
        }
        JsonObject coupon = code.get("coupon").getAsJsonObject().deepCopy();
        coupon.addProperty("couponId", request.store.nextId());
        coupon.addProperty("couponCode", couponCode);
        coupon.addProperty("couponState", 1);
        coupon.addProperty("userId", request.userId());
        request.store.table("coupons").add(coupon);
    }

    private static JsonObject lock(Request request) throws ApiError {
        JsonObject lock = request.store.find("locks", "lockCode", request.required("lockCode"));
        if (lock == null) {
            throw new ApiError(CODE_NO_LOCK, "车位锁不存在");
        }
        return lock;
    }

    private static JsonObject zigbeeLock(Request request) throws ApiError {
        String berthNo = request.required("berthNo");
        for (JsonObject lock : request.store.where("locks", "parkId", request.required("parkId"))) {
            if (lock.get("lockType").getAsInt() == 2 && berthNo.equals(lock.get("berthNo").getAsString())) {
                return lock;
            }
        }
        throw new ApiError(CODE_NO_LOCK, "该泊位没有车位锁");
    }

    private static JsonArray beneficiaries(JsonObject lock) {
        if (!lock.has("beneficiaries")) {
            lock.add("beneficiaries", new JsonArray());
        }
        return lock.getAsJsonArray("beneficiaries");
    }

    /** A beneficiary takes a lock whose owner shares it, once, and not the owner himself */
    private static void checkBeneficiary(Request request, JsonObject lock) throws ApiError {
        if (!lock.has("shareState") || lock.get("shareState").getAsInt() != 1) {
            throw new ApiError(CODE_NOT_SHARED, "该车位锁未开启分享");
        }
        if (lock.has("userId") && lock.get("userId").getAsLong() == request.userId()) {
            throw new ApiError(CODE_LOCK_ADDED, "您已添加过该车位锁");
        }
        for (JsonElement beneficiary : beneficiaries(lock)) {
            JsonObject row = beneficiary.getAsJsonObject();
            if (row.has("userId") && row.get("userId").getAsLong() == request.userId()) {
                throw new ApiError(CODE_LOCK_ADDED, "您已添加过该车位锁");
            }
        }
    }

    private static JsonObject hikLock(JsonObject lock, int roleType) {
        JsonObject hikLock = new JsonObject();
        for (String field : LOCK_FIELDS) {
            if (lock.has(field)) {
                hikLock.add(field, lock.get(field));
            }
        }
        hikLock.addProperty("roleType", roleType);
        return hikLock;
    }
}
