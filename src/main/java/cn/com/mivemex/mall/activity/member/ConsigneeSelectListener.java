package cn.com.mivemex.mall.activity.member;

import cn.com.mivemex.mall.model.Consignee;

/**
 * Hears which consignee a row's select button picked.
 */
public interface ConsigneeSelectListener {

	void consigneeSelected(Consignee consignee);
}
