/*
 * Home screen of five tiles, each a radio button that opens RecommendActivity with a column id and
 * title and logs an analytics event. initView fills four lists in the same order (buttons, tile
 * layouts, bottom bars, title texts), so index i ties together the parts of one tile.
 * refreshRadioButtons uses that index to highlight whichever button has focus, and it runs once at
 * start after focus is requested and again after each left or right D-pad key. Analytics page and
 * session calls are paired across onResume and onPause, and a logo is shown when the app's channel
 * meta-data is "miui".
 */
package com.quavivik.newstv;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.news.entity.Flags;
import com.news.util.Utils;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends BaseActivity implements View.OnClickListener {
    private RadioButton v_top;
    private RadioButton v_listen;
    private RadioButton v_ustv;
    private RadioButton v_practical;
    private RadioButton v_entertainment;
    private View ll_top;
    private View ll_listen;
    private View ll_ustv;
    private View ll_practical;
    private View ll_entertainment;
    private View ll_bottom_top;
    private View ll_bottom_listen;
    private View ll_bottom_ustv;
    private View ll_bottom_practical;
    private View ll_bottom_entertainment;
    private TextView tv_top;
    private TextView tv_listen;
    private TextView tv_ustv;
    private TextView tv_practical;
    private TextView tv_entertainment;
    /**
     * These four lists must be added to in the same order, since refreshRadioButtons reads them by
     * a shared index.
     */
    private List<RadioButton> btns = new ArrayList<RadioButton>();
    private List<View> items = new ArrayList<View>();
    private List<View> bottomItems = new ArrayList<View>();

    private List<TextView> tvs = new ArrayList<TextView>();

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home2);
        initView();
        initData();
        initListener();
        /** 初始化 **/
        MiStatInterface.initialize(this, "YOUR_MI_APP_ID", "YOUR_MI_APP_KEY", "miui");
        
        //设置统计信息的上传策略
        MiStatInterface.setUploadPolicy(0, 0L);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd and onPause in onPause so each visit is counted once.
        MobclickAgent.onPageStart("HomeActivity");
        MobclickAgent.onResume(this);
    }
    
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("HomeActivity");
        MobclickAgent.onPause(this);
    }

    private void initView() {
        ll_top = findViewById(R.id.ll_home_top);
        ll_listen = findViewById(R.id.ll_home_listen);
        ll_ustv = findViewById(R.id.ll_home_ustv);
        ll_practical = findViewById(R.id.ll_home_practical);
        ll_entertainment = findViewById(R.id.ll_home_entertainment);
        
        ll_bottom_top = findViewById(R.id.ll_home_bottom_top);
        ll_bottom_listen = findViewById(R.id.ll_home_bottom_listen);
        ll_bottom_ustv = findViewById(R.id.ll_home_bottom_ustv);
        ll_bottom_practical = findViewById(R.id.ll_home_bottom_practical);
        ll_bottom_entertainment = findViewById(R.id.ll_home_bottom_entertainment);
        
        tv_top = (TextView) findViewById(R.id.tv_home_title_top);
        tv_listen = (TextView) findViewById(R.id.tv_home_title_listen);
        tv_ustv = (TextView) findViewById(R.id.tv_home_title_ustv);
        tv_practical = (TextView) findViewById(R.id.tv_home_title_practical);
        tv_entertainment = (TextView) findViewById(R.id.tv_home_title_entertainment);

        v_top = (RadioButton) findViewById(R.id.rd_home_top);
        v_listen = (RadioButton) findViewById(R.id.rd_home_listen);
        v_ustv = (RadioButton) findViewById(R.id.rd_home_ustv);
        v_practical = (RadioButton) findViewById(R.id.rd_home_practical);
        v_entertainment = (RadioButton) findViewById(R.id.rd_home_entertainment);
        btns.add(v_top);
        btns.add(v_listen);
        btns.add(v_ustv);
        btns.add(v_practical);
        btns.add(v_entertainment);
        items.add(ll_top);
        items.add(ll_listen);
        items.add(ll_ustv);
        items.add(ll_practical);
        items.add(ll_entertainment);
        bottomItems.add(ll_bottom_top);
        bottomItems.add(ll_bottom_listen);
        bottomItems.add(ll_bottom_ustv);
        bottomItems.add(ll_bottom_practical);
        bottomItems.add(ll_bottom_entertainment);
        

        tvs.add(tv_top);
        tvs.add(tv_listen);
        tvs.add(tv_ustv);
        tvs.add(tv_practical);
        tvs.add(tv_entertainment);
        
        // The logo becomes visible only when the UMENG_CHANNEL meta-data equals "miui"; otherwise
        // its layout visibility stays as is.
        View xiaomi=findViewById(R.id.iv_xiaomilogo);
        PackageManager packageManager = getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = packageManager
                    .getApplicationInfo(this.getPackageName(),
                            PackageManager.GET_META_DATA);
            if(applicationInfo!=null){
                String str=applicationInfo.metaData.getString("UMENG_CHANNEL");
                if(str!=null&&str.equals("miui"))xiaomi.setVisibility(View.VISIBLE);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void initData() {
        // Focus must be set before refreshRadioButtons, which highlights by isFocused; without it
        // no tile would start highlighted.
        v_top.requestFocus();
        refreshRadioButtons();
    }

    private void initListener() {
        v_top.setOnClickListener(this);
        v_listen.setOnClickListener(this);
        v_ustv.setOnClickListener(this);
        v_practical.setOnClickListener(this);
        v_entertainment.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One intent is built per click; only the five tile ids start the activity, and any other
        // id starts nothing.
        Intent it = new Intent(this, RecommendActivity.class);
        switch (v.getId()) {
        case R.id.rd_home_top:
            it.putExtra("which", Flags.NEWS_COLUMN_ID);
            it.putExtra("title", "头条");
            MobclickAgent.onEvent(this, "item_top");
            startActivity(it);
            break;
        case R.id.rd_home_listen:
            it.putExtra("which", Flags.AUDITION_COLUMN_ID);
            it.putExtra("title", "听力");
            MobclickAgent.onEvent(this, "item_listen");
            startActivity(it);
            break;
        case R.id.rd_home_ustv:
            it.putExtra("which", Flags.MOVIE_COLUMN_ID);
            it.putExtra("title", "美剧");
            MobclickAgent.onEvent(this, "item_ustv");
            startActivity(it);
            break;
        case R.id.rd_home_practical:
            it.putExtra("which", Flags.PRACTICAL_COLUMN_ID);
            it.putExtra("title", "阅读");
            MobclickAgent.onEvent(this, "item_practical");
            startActivity(it);
            break;
        case R.id.rd_home_entertainment:
            it.putExtra("which", Flags.ENTERTAINMENT_COLUMN_ID);
            it.putExtra("title", "音乐");
            MobclickAgent.onEvent(this, "item_entertainment");
            startActivity(it);
            break;
        default:
            break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every back key-down, repeats included, opens the quit dialog and is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Utils.quitHintDialog(HomeActivity.this);
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        /** 遥控器的左右方向键引起的获得焦点 **/
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            refreshRadioButtons();
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            refreshRadioButtons();
        }
        return super.onKeyUp(keyCode, event);
    }

    private void refreshRadioButtons() {

        // Dimension resources come back in pixels as floats and are truncated by the cast.
        int defaultPX = (int) getResources()
                .getDimension(R.dimen.width_1_160);
        int focusedPX =(int) getResources()
                .getDimension(R.dimen.width_5_160);
        for (int i = 0; i < btns.size(); i++) {

            // The focused tile gets the larger bottom margin and the highlight colour on its bar
            // and title; all others get the default margin on every side and the other colour.
            if (btns.get(i).isFocused()) {
                View view = items.get(i);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();

                params.setMargins(defaultPX, defaultPX, defaultPX, focusedPX);
                View bottomView = bottomItems.get(i);
                bottomView.setBackgroundColor(Color.parseColor("#f1f7bf"));
                tvs.get(i).setTextColor(
                        Color.parseColor("#f1f7bf"));
                // Re-applying the params is what makes the changed margins take effect in the
                // layout.
                view.setLayoutParams(params);

            } else {

                View view = items.get(i);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
                params.setMargins(defaultPX, defaultPX, defaultPX, defaultPX);
                View bottomView = bottomItems.get(i);
                bottomView.setBackgroundColor(Color.parseColor("#ffffff"));
                tvs.get(i).setTextColor(
                        Color.parseColor("#ffffff"));
                view.setLayoutParams(params);

            }

        }

    }

    /**
     * Divides pixels by screen density and adds 0.5 before truncating to round to nearest, e.g. 45
     * px at density 2.0 gives 22.5 + 0.5 = 23.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
}
