/*
 * An abstract PullToRefreshListener that adds nothing; subclasses still supply onRefresh.
 */
package cn.com.mivemex.mall.widget;

public abstract class OnRefreshListener implements PullToRefreshListener {
}
