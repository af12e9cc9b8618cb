/*
 * Adds a helper that opens NewsShowActivity for one item of a news list, passing the position, the
 * whole list and a source tag, with a fade transition.
 */
package com.quavivik.newstv;

import android.content.Intent;
import android.os.Bundle;

import com.news.entity.NewsEntity;

import java.io.Serializable;
import java.util.List;

public class BaseActivityForList extends BaseActivity {
	protected void startNewsShowActivity (int position,
			List<NewsEntity> mNewsEntities,
			String from) {
		Intent it = new Intent(BaseActivityForList.this,NewsShowActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("position", position);
        // The list must be a Serializable implementation, or this cast throws.
        bundle.putSerializable("newslist", (Serializable) mNewsEntities);
        bundle.putString("from", from);
		it.putExtras(bundle);
		startActivity(it);
		 overridePendingTransition(android.R.anim.fade_in,
	                android.R.anim.fade_out);  
	}
	


}
