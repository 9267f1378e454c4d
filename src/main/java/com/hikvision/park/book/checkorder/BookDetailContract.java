/*
 * Empty marker interface that BookDetailPresenter implements; it declares no methods.
 */
package com.hikvision.park.book.checkorder;

interface BookDetailContract {
}
