/*
 * Declares no members and only names the contract that the presenter implements.
 */
package com.hikvision.park.user.park.pay.others;

interface PayForOthersPresenterContract {
}
