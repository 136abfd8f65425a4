package cn.com.mivemex.mall.activity;

/**
 * Base of the shopping screens that show the cart count on their title bar.
 */
public class BaseListActivity extends BaseActivity2 {
}
