/*
 * Lets the user choose how many credits to spend on the session order, in steps of ten, between
 * zero and a maximum set in onCreate. The input, the plus and minus buttons, the Enter key and the
 * back key all update usedCredit. Only applyCredit writes that value to the order, flags the order
 * as changed and closes the screen. confirmUse normalizes first, applies zero directly and asks
 * through a dialog before applying any other amount.
 */
package cn.com.mivemex.mall.activity.order;

import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.mivemex.mall.AppContext;
import cn.com.mivemex.mall.R;
import cn.com.mivemex.mall.activity.BaseActivity2;
import cn.com.mivemex.mall.model.CreditInfo;
import cn.com.mivemex.mall.model.Member;
import cn.com.mivemex.mall.model.Order;
import cn.com.mivemex.mall.manager.AppSession;
import cn.com.mivemex.mall.util.CitySelectListener;
import cn.com.mivemex.mall.util.DialogUtil;
import com.syledex.core.common.util.StringUtils;

public class OrderCreditActivity extends BaseActivity2{
    private TextView productPriceView;
    private TextView creditBalanceView;
    private EditText creditInput;
    private Order order;
    /**
     * The smaller of the settlement's maximum credit and the member's credit balance.
     */
    private int maxCredit;
    private int usedCredit = 0;
    private int minCredit = 0;
    private int creditStep = 10;
    private AppSession appSession;
    private CreditInfo creditInfo;

    public OrderCreditActivity() {
        appSession = AppSession.getInstance();
    }

    private CitySelectListener creditCallback = new CitySelectListener() {
        public void button2Selected(Dialog dialog) {
        }

        public void button1Selected(Dialog dialog) {
            applyCredit();
        }
    };

    final void applyCredit() {
        order.setUsedCredit(usedCredit);
        appSession.setOrderChanged(true);
        finish();
    }

    private void refreshCreditViews() {
        // The balance row shows the member's credit and the max row shows maxCredit; the input
        // shows usedCredit with the cursor at its end.
        creditBalanceView.setText(String.valueOf(UserHolder.getUser().getCredit()));
        productPriceView.setText(String.valueOf(maxCredit));
        creditInput.setText(String.valueOf(usedCredit));
        creditInput.setSelection(String.valueOf(usedCredit).length());
    }

    // Clamps the entered credit to the maximum and rounds it down to a multiple of ten.
    final void normalizeCredit() {
        String creditInfo = creditInput.getText().toString();
        int credit = 0;
        if (!StringUtils.isEmpty(creditInfo)) {
            // Integer.valueOf throws NumberFormatException for text that is not a valid int; a
            // number too large for an int is taken as the maximum.
            try {
                credit = Integer.valueOf(creditInfo);
            } catch (NumberFormatException e) {
                credit = maxCredit;
            }
        }
        // For example, with maxCredit 995 an input of 2000 becomes 995 and then 990, so the result
        // can be below the maximum.
        credit = credit > maxCredit ? maxCredit : credit;
        credit = credit / 10 * 10;
        usedCredit = credit;
        creditInput.setText(String.valueOf(credit));
        creditInput.setSelection(String.valueOf(credit).length());
    }

    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        // Enter normalizes the typed value and consumes the key; every other key returns false and
        // reaches the field.
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                normalizeCredit();
                return true;
            }
            return false;
        }
    };

    public void addNumber(View view) {
        // A step that would pass the maximum is refused: with maxCredit 995 and 990 used, the step
        // to 1000 does nothing.
        if (usedCredit + creditStep <= maxCredit) {
            usedCredit += creditStep;
            creditInput.setText(String.valueOf(usedCredit));
            creditInput.setSelection(String.valueOf(usedCredit).length());
        }
    }

    public void confirmUse(View view) {
        // Normalizing first makes both the zero check and the stored value use the clamped amount.
        normalizeCredit();
        if (usedCredit == 0) {
            applyCredit();
        } else {
            String message = getString(R.string.order_diff_use_credit);
            DialogUtil.showDialog(this, "", message, creditCallback, true);
        }
    }

    @Override
    public void onBackPressed() {
        // The typed value is normalized only when the window's soft input mode equals
        // SOFT_INPUT_STATE_VISIBLE. Either way the screen closes without calling applyCredit.
        int mode = getWindow().getAttributes().softInputMode;
        if (mode == WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE) {
            normalizeCredit();
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_credit);
        setTitleImage(R.drawable.view_title_order_credit);
        setNavigationMode(4);
        productPriceView = (TextView) findViewById(R.id.credit_max);
        creditInput = (EditText) findViewById(R.id.credit_count);
        creditInput.setOnKeyListener(keyListener);
        creditBalanceView = (TextView) findViewById(R.id.balance);
        creditInput.setEnabled(true);
        creditInput.setFocusable(true);
        order = appSession.getOrder();
        usedCredit = order.getUsedCredit();
        creditInfo = appSession.getCreditInfo();
        maxCredit = creditInfo.getSettlement().getAmounts().getMaxCredit();
        // For example, a settlement maximum of 5000 and a balance of 1200 give maxCredit 1200.
        if (maxCredit > UserHolder.getUser().getCredit()) maxCredit = UserHolder.getUser().getCredit();
        refreshCreditViews();
    }

    public void reduceNumber(View view) {
        // A step that would reach zero or go below it sets zero: 5 becomes 0, and 20 becomes 10.
        if (usedCredit - creditStep <= minCredit) {
            usedCredit = minCredit;
        } else {
            usedCredit -= creditStep;
        }
        creditInput.setText(String.valueOf(usedCredit));
        creditInput.setSelection(String.valueOf(usedCredit).length());
    }

    /**
     * The logged-in member, whose credit caps what the order may use.
     */
    static class UserHolder {
        static Member getUser() {
            return AppContext.getInstance().getMemberInfo();
        }
    }
}
