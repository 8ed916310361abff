/*
 * Lists the user's unpaid living-expense bills per room, lets the user tick bills, keeps a running
 * total and starts payment. loadExpenses fetches roomBillList. recalculateTotal rebuilds the
 * total, the selected ids and the selected bills from each bill's check flag. onRecordSelected is
 * reached from the list rows; it toggles a flag and recalculates. Paying first sends the selected
 * bills to checkScore, and only an empty message from that call opens PayActivity. A result code
 * of 400 on return triggers a reload.
 */
package com.selnora.tuchao.modules.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnora.tuchao.R;
import com.selnora.tuchao.api.ApiRequests;
import com.selnora.tuchao.api.AppSettings;
import com.selnora.tuchao.modules.BaseActivity;
import com.selnora.tuchao.modules.pay.adapter.LivingExpenseAdapter;
import com.selnora.tuchao.modules.pay.view.LivingExpenseView;
import com.selnora.tuchao.modules.widget.PriceTextView;
import com.selnora.tuchao.storage.entity.post.PostBillUFSHListInfo;
import com.selnora.tuchao.storage.entity.post.PostCheckScore;
import com.selnora.tuchao.storage.entity.record.DataListBean;
import com.selnora.tuchao.storage.entity.record.LivingExpenseLocalBean;
import com.selnora.tuchao.storage.entity.record.LivingExpenseNetBean;
import com.selnora.tuchao.storage.entity.record.ResponseCheckScore;
import com.selnora.tuchao.view.PullToRefreshView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import ycw.base.callback.NotifyListener;
import ycw.base.util.JsonUtils;

/**
 * The activity itself is the RecordSelectListener given to LivingExpenseAdapter, so taps on rows
 * come back to onRecordSelected.
 */
public class LivingExpensesActivity extends BaseActivity implements LivingExpenseView.RecordSelectListener {
    private RelativeLayout emptyLayout, contentLayout;
    private PullToRefreshView refreshView;
    private ImageView backButton;
    private TextView recordLink;
    private ListView listView;
    private Button payButton;
    private PriceTextView priceView;

    private List<LivingExpenseLocalBean> expenseList;
    private LivingExpenseAdapter expenseAdapter;
    /**
     * Bill ids of the ticked bills, as text. They are kept in the same order as selectedBills,
     * because both lists are rebuilt in the same loop.
     */
    private List<String> selectedNames = new ArrayList<>();
    public List<DataListBean> selectedBills = new ArrayList<>();
    /**
     * A BigDecimal, so that sums of amounts such as 0.1 and 0.2 stay exact.
     */
    private BigDecimal totalAmount = BigDecimal.ZERO;
    /**
     * Blocks overlapping fetches. It is set before the request and cleared when the callback runs.
     */
    private boolean loading = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_living_expenseses;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        totalAmount = BigDecimal.ZERO;
        selectedNames.clear();
        backButton = (ImageView) findViewById(R.id.back);
        emptyLayout = (RelativeLayout) findViewById(R.id.record_empty_layout);
        contentLayout = (RelativeLayout) findViewById(R.id.parent4);
        recordLink = (TextView) findViewById(R.id.record);
        listView = (ListView) findViewById(R.id.record_listview);
        priceView = (PriceTextView) findViewById(R.id.price);
        payButton = (Button) findViewById(R.id.pay);
        refreshView = (PullToRefreshView) findViewById(R.id.prv);

        refreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                loadExpenses();
                // The header indicator stops at once. loadExpenses also returns immediately if a
                // fetch is already running.
                refreshView.onHeaderRefreshComplete();

            }

        });
    }

    @Override
    protected void initExtra() {
        super.initExtra();
        // The first fetch happens here, after super.initExtra().
        loadExpenses();
    }

    @Override
    protected void initListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        recordLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LivingExpensesActivity.this, ContributionrecordActivity.class);
                startActivity(intent);
            }
        });

        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String billIdList = "";
                // Joins the ids with commas and then drops the trailing one. For example, "11" and
                // "12" first give "11,12," and then "11,12".
                if (selectedNames.size() > 0) {
                    for (String s : selectedNames) {
                        billIdList += s + ",";
                    }
                    billIdList = billIdList.substring(0, billIdList.length() - 1);
                }
                if (selectedNames.size() == 0) {
                    Toast.makeText(LivingExpensesActivity.this, "请选择要缴费的内容", Toast.LENGTH_SHORT).show();
                } else {
                    final String finalBillIdList = billIdList;
                    // The selected bills are sent as JSON to checkScore before any payment screen
                    // opens.
                    ApiRequests.checkScore(LivingExpensesActivity.this, new PostCheckScore(DataListBean.toJson(selectedBills)), new NotifyListener() {
                        @Override
                        public void onNotify(Object tag, Object msg) {
                            if (tag.toString().equals("NO_ERROR")) {
                                ResponseCheckScore responseCheckScore = JsonUtils.fromJson(msg.toString(), ResponseCheckScore.class);
                                // An empty msg means the check passed. The returned totalScore
                                // goes to PayActivity as "point", together with the id list and
                                // the total.
                                if (TextUtils.isEmpty(responseCheckScore.msg)) {
                                    Intent intent = new Intent(LivingExpensesActivity.this, PayActivity.class);
                                    intent.putExtra("form", "living");
                                    intent.putExtra("billIdList", finalBillIdList);
                                    intent.putExtra("point", responseCheckScore.totalScore);
                                    intent.putExtra("totalAmount", totalAmount.doubleValue());
                                    // Uses request code 4000. onActivityResult reacts only to
                                    // result code 400 and does not look at the request code.
                                    startActivityForResult(intent, 4000);
                                } else {
                                    Toast.makeText(LivingExpensesActivity.this, responseCheckScore.msg, Toast.LENGTH_SHORT).show();
                                    // A non-empty msg is shown to the user, and the bills are
                                    // fetched again, which also clears the selection.
                                    loadExpenses();
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    private synchronized void loadExpenses() {
        if (loading)
            return;
        loading = true;

        // The old total and ids are cleared and the pay button turned grey before the request, so
        // nothing from the previous list stays selected while the new one loads.
        totalAmount = BigDecimal.ZERO;
        selectedNames.clear();
        payButton.setBackgroundResource(R.color.gray_text);
        PostBillUFSHListInfo listInfo = new PostBillUFSHListInfo();
        listInfo.setCommunityId("" + AppSettings.getCacheTimestamp());
        ApiRequests.getBillsUFsh(this, listInfo, new NotifyListener() {
            @Override
            public void onNotify(Object tag, Object msg) {
                if (tag.toString().equals("NO_ERROR")) {
                    expenseList = JsonUtils.fromJson(msg.toString(), LivingExpenseNetBean.class).roomBillList;

                    // 重算总金额和选中的费用列表
                    recalculateTotal();

                    // The adapter gets the same list that recalculateTotal reads, so flags toggled
                    // through row callbacks are counted on the next recalculation.
                    expenseAdapter = new LivingExpenseAdapter(expenseList, LivingExpensesActivity.this);
                    listView.setAdapter(expenseAdapter);
                    if (expenseList == null || expenseList.size() == 0) {
                        contentLayout.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        contentLayout.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                    }
                }
                // Cleared after any reply, successful or not, so a later pull can fetch again.
                loading = false;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 400) {
            loadExpenses();
        }
    }

    @Override
    public void onRecordSelected(DataListBean bean) {
        // Required bills keep their flag, but the total is still recomputed.
        if (!bean.isRequired()) {// 必选项不可操作
            bean.setCheck(!bean.isCheck());
        }
        recalculateTotal();
    }

    private void recalculateTotal() {
        // All three selection values are rebuilt from the check flags on each call rather than
        // adjusted in place, so they always match the list.
        totalAmount = BigDecimal.ZERO;
        selectedNames.clear();
        selectedBills.clear();
        if (expenseList != null) {
            for (LivingExpenseLocalBean livingExpenseLocalBean : expenseList) {
                for (DataListBean dataListBean : livingExpenseLocalBean.mDataListBean) {
                    if (dataListBean.isCheck()) {
                        // The amount is converted through its text form, so, for example, 0.1 and
                        // 0.2 add up to exactly 0.3.
                        totalAmount = totalAmount.add(new BigDecimal(dataListBean.getAcount() + ""));
                        selectedNames.add(dataListBean.getBillId() + "");
                        selectedBills.add(dataListBean);
                    }
                }
            }
        }
        priceView.setMoney(totalAmount.doubleValue() + "");
        // The button is grey when the total is zero and red otherwise. Its click handler makes its
        // own check for an empty selection.
        if (totalAmount.doubleValue() == 0.0) {
            payButton.setBackgroundResource(R.color.gray_text);
        } else {
            payButton.setBackgroundResource(R.color.red1);
        }
    }
}
