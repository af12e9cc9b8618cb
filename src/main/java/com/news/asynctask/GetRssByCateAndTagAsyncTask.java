/*
 * Fetches one page of English articles for a single column in the background and reports which
 * column the list belongs to. The first parameter picks the lookup kind ("listen", "cateID" or a
 * tag), the second carries the category id or tag text, and the third is the end of the time
 * window. The branch that picks the endpoint URL also picks a column id. That id is stored in the
 * returned holder and, when the constructor flag is set, tags the rows the parsed list is turned
 * into and written through the DBAdapter. Any exception makes the task return null.
 */
package com.news.asynctask;

import android.content.ContentValues;
import android.os.AsyncTask;

import com.news.entity.CateIdAndListDataHolder;
import com.news.entity.Flags;
import com.news.entity.NewsEntity;
import com.news.util.DBAdapter;
import com.news.util.Utils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 此任务获取指定栏目的新闻
 */
public class GetRssByCateAndTagAsyncTask extends AsyncTask<String, Void, CateIdAndListDataHolder>{
	/**
	 * Database used only when isWriteDB is true, to store the fetched list under its column id.
	 */
	private DBAdapter dbAdapter=null;
	private boolean isWriteDB=false;
	/**
	 * isWriteDB decides whether the parsed list is also persisted; the holder is returned either
	 * way.
	 */
	public GetRssByCateAndTagAsyncTask(DBAdapter dbAdapter,boolean isWriteDB){
		this.dbAdapter=dbAdapter;
		this.isWriteDB=isWriteDB;
	}
	@Override
	protected CateIdAndListDataHolder doInBackground(final String... params) {
		//参数  类型;栏目id或标签;截止时间  完成后会把自己标识出来放到一个实体中返回
		String which=params[0];
		// Index 2 is read for every lookup kind, so callers must always pass three parameters,
		// even for "listen", which never reads params[1].
		String endTime = params[2];
		try{
			String url="";
			//参数字符
			String content= "langs=en&count=20"
					+ "&beginTime=" + URLEncoder.encode(Flags.START_TIME, "UTF-8")
					+ "&endTime=" + URLEncoder.encode(endTime, "UTF-8");
			// Default column id, replaced by each branch that sets a URL.
			int columnId=Flags.ORAL_COLUMN_ID;
			if (which.equals("listen")) {
				columnId=Flags.AUDITION_COLUMN_ID;
				url = "http://api.news.example/api/api_IOSNews.asmx/GetListenListWithTime";
			}
			else if (which.equals("cateID")) {
				// The category id is appended unencoded; the three recognised ids share one
				// endpoint and differ only in the column id they select.
				content += "&cateID=" + params[1];
				if (params[1].equals("1042")) {
					columnId=Flags.ORAL_COLUMN_ID;
					
					url = "http://api.news.example/api/api_IOSNews.asmx/GetListByChildCateWithTime";
				}
				else if (params[1].equals("1048")) {
					columnId=Flags.IELTS_COLUMN_ID;
					url = "http://api.news.example/api/api_IOSNews.asmx/GetListByChildCateWithTime";
				}
				else if (params[1].equals("1044")) {
					columnId=Flags.WORK_COLUMN_ID;
					url = "http://api.news.example/api/api_IOSNews.asmx/GetListByChildCateWithTime";
				}
			}
			//热点新闻
			//tag=热点新闻
			else if (("热点新闻").equals(params[1])) {
				// Reached only when the first parameter is neither "listen" nor "cateID". The tag
				// is Chinese text, so it is URL-encoded as UTF-8. All four tag branches share one
				// endpoint and differ only in column id.
				content += "&tag=" + URLEncoder.encode(params[1], "UTF-8");
				columnId=Flags.NEWS_COLUMN_ID;
				url = "http://api.news.example/api/api_IOSNews.asmx/GetListByTagWithTime";
			}
			//如果第二个参数等于  美剧
			else if (("美剧").equals(params[1])) {
				content += "&tag=" + URLEncoder.encode(params[1], "UTF-8");
				columnId=Flags.MOVIE_COLUMN_ID;
				url = "http://api.news.example/api/api_IOSNews.asmx/GetListByTagWithTime";
			}
			//励志人生
			else if (("励志人生").equals(params[1])) {
				content += "&tag=" + URLEncoder.encode(params[1], "UTF-8");
				columnId=Flags.PRACTICAL_COLUMN_ID;
				url = "http://api.news.example/api/api_IOSNews.asmx/GetListByTagWithTime";
			}
			//英乐
			else if (("英乐").equals(params[1])) {
				content += "&tag=" + URLEncoder.encode(params[1], "UTF-8");
				columnId=Flags.ENTERTAINMENT_COLUMN_ID;
				url = "http://api.news.example/api/api_IOSNews.asmx/GetListByTagWithTime";
			}
			
			String dataString=Utils.getDataFromNetwork(url, content);
			
			//CateIdAndListDataHolder 只是一个实体而已  就是返回一个  list 和 一个cateID
			
			try{
				// The response must be a JSON array; any other text throws JSONException and the
				// task returns null.
				JSONArray  jsArray=new JSONArray(dataString);
				CateIdAndListDataHolder cateIdAndListDataHolder=new CateIdAndListDataHolder();
					cateIdAndListDataHolder.setCateID(columnId);
					int len=jsArray.length();
					// Elements are converted in server order, so the holder's list keeps that
					// order.
					for (int i = 0; i < len; i++) {
						JSONObject dataJsonObject=jsArray.getJSONObject(i);
						NewsEntity newsEntity=Utils.getEntityByJSONObject(dataJsonObject);
						cateIdAndListDataHolder.getNewsList().add(newsEntity);
					}
					if (isWriteDB) {
					List<ContentValues> contentValuesList=new ArrayList<ContentValues>();
					//将实体写入数据库
					int len2=cateIdAndListDataHolder.getNewsList().size();
					for (int i = 0; i < len2; i++) {
						// Each row is tagged with the same column id the holder carries, so stored
						// rows and the returned list agree.
						ContentValues contentValues=Utils.setContentValuesByEntity(cateIdAndListDataHolder.getNewsList().get(i),columnId);
						contentValuesList.add(contentValues);
					}
					// The whole page is inserted as one batch; if this throws, the catch below
					// drops the already parsed list and null is returned.
					dbAdapter.insertRecommendItemFromNet(contentValuesList, columnId);
				}

				return cateIdAndListDataHolder;
			}catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only after an exception.
		return null;
	}

}
