package com.cloud.api.bean;

import java.io.Serializable;

/**
 * 所有接口数据的基类。子类常被直接放进 Bundle/Intent，所以它实现 Serializable。
 * 类型参数 T 不被使用，只为了调用方能写 {@code BaseBean<Object>}。
 */
public class BaseBean<T> implements Serializable { }
