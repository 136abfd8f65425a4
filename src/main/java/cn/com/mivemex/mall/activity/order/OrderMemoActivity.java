/*
 * Edits the memo of the order held in AppSession. onCreate fills the text box from that order, and
 * confirmMemo writes the text back onto the same order object and closes the screen. Nothing is
 * sent to a server here.
 */
package cn.com.mivemex.mall.activity.order;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.com.mivemex.mall.activity.BaseActivity2;
import cn.com.mivemex.mall.manager.AppSession;
import cn.com.mivemex.mall.model.Order;

public class OrderMemoActivity extends BaseActivity2 {

    private AppSession userManager = AppSession.getInstance();

    private EditText memoEdit;

    private Order order;

    /**
     * Stores the text exactly as typed; an empty box gives an empty memo.
     */
    public void confirmMemo(View view) {
        String memo = memoEdit.getText().toString();
        order.setMemo(memo);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903159);
        setTitleImage(2130838009);
        setBackType(4);

        memoEdit = (EditText) findViewById(2131427741);
        // Needs an order already placed in AppSession before this screen opens.
        order = userManager.getOrder();
        memoEdit.setText(order.getMemo());
    }
}
