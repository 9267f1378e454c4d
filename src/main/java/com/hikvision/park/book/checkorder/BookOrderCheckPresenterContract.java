/*
 * Marks the check presenter as pollable and adds nothing to OrderPollable.
 */
package com.hikvision.park.book.checkorder;

import com.hikvision.park.common.order.OrderPollable;

interface BookOrderCheckPresenterContract extends OrderPollable {

}
