/*
 * Screen that lists the device's user apps and passes a delete request to its adapter. onCreate
 * loads a small native ad into ll_ad_container, starts a BulkExecutor with this activity as both
 * context and listener, and wires del_icon. The apps arrive later through onBulkFetched, which
 * builds the BulkAdapter and attaches it to the RecyclerView.
 */
package softwareupdate.osupdate.delita.vilato.llc;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import o8.BulkAdapter;
import softwareupdate.osupdate.delita.vilato.llc.AdsData.AdsHelper;

/**
 * Shows the apps found by BulkExecutor in a RecyclerView. It implements BulkListener to receive
 * them through onBulkFetched.
 */
public class BulkUninstaller extends AppCompatActivity implements BulkListener {
    RecyclerView mRecyclerView;
    /**
     * Null until onBulkFetched runs, which is why the delete click checks it first.
     */
    private BulkAdapter mAdapter;
    private ImageView del_icon;
    private List<AppModel> mList;
    private Handler mHandler;
    private LinearLayout ll_ad_container;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private Runnable runnable;

    @Override
    public void onBulkFetched(List<AppModel> mAppList) {
        mList = mAppList;
            // A new adapter is made on each fetch, from the same list object that mList now holds.
            mAdapter = new BulkAdapter(this, mAppList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
     public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uninstaller);
        ll_ad_container = (LinearLayout) findViewById(R.id.ll_ad_container);
        AdsHelper.googleNativeSmall(BulkUninstaller.this,ll_ad_container);

        del_icon = (ImageView)findViewById(R.id.del_icon);


        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        // Started after mRecyclerView is assigned, because onBulkFetched sets its layout manager
        // and adapter.
        BulkExecutor mBulkExecutor = new BulkExecutor(this, this);
        mBulkExecutor.execute();


        del_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap before the list has loaded does nothing.
                if (mAdapter != null) {

                    mAdapter.initDelete();
                }
            }
        });


    }
}
