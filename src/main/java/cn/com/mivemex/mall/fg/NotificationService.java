package cn.com.mivemex.mall.fg;

/**
 * 通知服务
 */
public class NotificationService {
}
