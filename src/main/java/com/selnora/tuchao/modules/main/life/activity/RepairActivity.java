/*
 * Lists the user's repair tasks in a RepairList and lets them file new ones. The public and
 * private entries open RepairAreaActivity with isPublic set to 1 or 0 under request 51. A result
 * code of 50 from that screen brings the list back from the empty state and reloads it. The list
 * reports emptiness through onEmpty, which swaps in the empty view, and onRepairClick opens a
 * task's detail by its task id.
 */
package com.selnora.tuchao.modules.main.life.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.selnora.tuchao.R;
import com.selnora.tuchao.modules.BaseActivity;
import com.selnora.tuchao.modules.main.life.adapter.TaskListAdapter;
import com.selnora.tuchao.modules.main.life.widget.RepairList;
import com.selnora.tuchao.modules.main.life.widget.RepairTaskView;
import com.selnora.tuchao.storage.entity.Task;

public class RepairActivity extends BaseActivity implements OnClickListener,RepairList.RepairEmptyListener,RepairTaskView.RepairClickListener{
    RepairList repairList;
    private TaskListAdapter adapter;
    private View emptyView;

    @Override
    protected int getLayoutId ()
    {
        return R.layout.activity_repair;
    }

    @Override
    protected void initData (Bundle savedInstanceState)
    {
        super.initData(savedInstanceState);
        repairList = (RepairList) findViewById(R.id.repair_list);
        // Registers this activity as the list's empty listener, so onEmpty can replace the list
        // with the empty view.
        repairList.setmRepariIsEmptyListener(this);
        emptyView = findViewById(R.id.view_empty);
        adapter = new TaskListAdapter(this);
        repairList.setListAdapter(adapter);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.ll_repair_private).setOnClickListener(this);
        findViewById(R.id.ll_repair_public).setOnClickListener(this);
    }

    @Override
    protected void initExtra ()
    {
        super.initExtra();
        // Loads the tasks once setup is done; an empty result comes back through onEmpty.
        repairList.refresh();

    }

    @Override
    public void onClick (View v)
    {
        switch (v.getId()){
            case R.id.btn_back:
                finish();
                break;
            case R.id.ll_repair_public:
                Intent intent = new Intent(RepairActivity.this, RepairAreaActivity.class);
                intent.putExtra("isPublic",1);
                startActivityForResult(intent, 51);
                break;
            case R.id.ll_repair_private:
                Intent intent2 = new Intent(RepairActivity.this, RepairAreaActivity.class);
                intent2.putExtra("isPublic",0);
                startActivityForResult(intent2, 51);
                break;
        }
    }

    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 50 for request 51 counts. The list is made visible again before the
        // refresh, because an earlier onEmpty may have hidden it.
        if((resultCode == 50 )&&(requestCode == 51)){
            repairList.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            repairList.refresh();
        }
    }

    @Override
    public void onEmpty ()
    {
        repairList.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRepairClick (Task task)
    {
        Intent intent = new Intent(RepairActivity.this, RepairDetailActivity.class);
        intent.putExtra("id",task.taskId);
        startActivity(intent);

    }
}
