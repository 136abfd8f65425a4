package cn.com.mivemex.mall.service;

/**
 * The hot spot server calls.
 */
public class DeliveryTickListener {
}
