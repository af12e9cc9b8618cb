/*
 * Lists the user's bookmarked news items read from a local database. onStart reads the rows when a
 * user name is set, and the refresh button runs GetCollectItemsTask with the user id, which
 * re-reads the database only when it returns a non-empty result. Two parallel lists are filled row
 * by row, one for the adapter and one for opening an item by position. The database is opened in
 * onCreate and closed in onDestroy after any running refresh is cancelled.
 */
package com.quavivik.newstv;

import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.news.asynctask.GetCollectItemsAsyncTask;
import com.news.entity.Collect;
import com.news.entity.NewsEntity;
import com.news.util.CollectListAdapter;
import com.news.util.DBAdapter;

import java.util.ArrayList;
import java.util.List;

public class CollectActivity extends BaseActivityForList {
    
    private Button btn_back;
    private ImageButton btn_refresh;
    private ProgressBar progressBar;
    
    private ListView listView;
    
    private TextView collect_noitem_hint;
    
    /**
     * Kept in step with newsList: index i of both lists describes the same database row.
     */
    private List<Collect> list = new ArrayList<Collect>();
    /**
     * Carries only content id and title, built from the matching Collect entry, and is what a
     * tapped position indexes into.
     */
    private List<NewsEntity> newsList = new ArrayList<NewsEntity>();
    
    private GetCollectItemsTask getCollectItemsTask;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collect);
        
        collect_noitem_hint = (TextView)findViewById(R.id.collect_noitem_hint);
        
        // Paired with closeDataBase in onDestroy; the reads in onStart and the refresh task come
        // after it.
        openDataBase();

        btn_back = (Button)findViewById(R.id.button_back);
        btn_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_refresh = (ImageButton)findViewById(R.id.collect_refresh_btn);
        btn_refresh.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //判断登录状态
                String userName = getUserName();
                String userId = getUserId_2();
                if(TextUtils.isEmpty(userName)){
                    Toast.makeText(CollectActivity.this, R.string.collect_loginFirst, Toast.LENGTH_SHORT)
                    .show();
                }else{
                    getCollectItemsTask = new GetCollectItemsTask(dbAdapter);
                    getCollectItemsTask.execute(new String[]{userId});
                }
            }
        });
        
        progressBar = (ProgressBar)findViewById(R.id.collect_progressBar);
        
        listView = (ListView)findViewById(R.id.collect_list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                    int position, long id) {
                startNewsShowActivity(position, newsList, getString(R.string.collect));
            }
        });
    }
    
    /**
     * 显示收藏列表
     */
    private void showCollectList(){
        // Both lists are cleared first, so re-reading after a refresh does not duplicate rows.
        list.clear();
        newsList.clear();
        Cursor mCursor = dbAdapter.getCollectItems();
        int len = mCursor.getCount();
        // With no rows the list hides and the empty hint shows; the previously set adapter is left
        // in place.
        if(len>0){
            for(int i=0;i<len;i++){
                Collect collect = new Collect();
                collect.setContentID(mCursor.getLong(mCursor.getColumnIndex("ContentID")));
                collect.setDateAdded(mCursor.getString(mCursor.getColumnIndex("DateAdded")));
                collect.setTitle(mCursor.getString(mCursor.getColumnIndex("Title")));
                collect.setCollectionID(mCursor.getLong(mCursor.getColumnIndex("CollectionID")));
                list.add(collect);
                
                NewsEntity newsEntity = new NewsEntity();
                newsEntity.setContentID(collect.getContentID());
                newsEntity.setTitle(collect.getTitle());
                newsList.add(newsEntity);
                
                mCursor.moveToNext();
            }
            listView.setAdapter(new CollectListAdapter(CollectActivity.this, list));
            listView.setVisibility(View.VISIBLE);
            collect_noitem_hint.setVisibility(View.GONE);
        }else{
            listView.setVisibility(View.GONE);
            collect_noitem_hint.setVisibility(View.VISIBLE);
        }
        // Closed in both branches, including when the cursor had no rows.
        mCursor.close();
    }
    
    @Override
    protected void onStart() {
        //判断登录状态
        String userName = getUserName();
        if(TextUtils.isEmpty(userName)){
            Toast.makeText(CollectActivity.this, R.string.collect_loginFirst, Toast.LENGTH_SHORT)
            .show();
        }else{
            // Runs on every start, so returning from another screen re-reads the bookmarks.
            showCollectList();
        }
        
        super.onStart();
    }
    
    @Override
    protected void onDestroy() {
        // A refresh still running must not reach the closed database in onPostExecute.
        if (getCollectItemsTask != null) {
            getCollectItemsTask.cancel(true);
        }
        closeDataBase();
        super.onDestroy();
    }
    
    private class GetCollectItemsTask extends GetCollectItemsAsyncTask{

        public GetCollectItemsTask(DBAdapter dbAdapter) {
            super(dbAdapter);
        }
        
        @Override
        protected void onPreExecute() {
            btn_refresh.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }
        
        @Override
        protected void onPostExecute(String result) {
            progressBar.setVisibility(View.GONE);
            btn_refresh.setVisibility(View.VISIBLE);
            
            // A null or empty result counts as a network failure and the database is not re-read.
            if(TextUtils.isEmpty(result)){
                Toast.makeText(CollectActivity.this, R.string.NetWorkUnavailable, Toast.LENGTH_SHORT)
                .show();
            }else{
                showCollectList();
            }
        }
    }
}
