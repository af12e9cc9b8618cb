/*
 * Shows a book's lesson titles in a list and opens the one tapped. onCreate reads the titles and
 * the book from the launching intent, binds the views, attaches listeners, then fills the list
 * with an adapter.
 */
package com.quavivik.newstv;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.news.entity.book.Book;
import com.news.util.book.BookUtil;

import java.util.ArrayList;

public class LessonListActivity extends BaseActivity {

	private ArrayList<String> lessons;
	private ListView lv;
	private Button btn_back;
	private Book book;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lesson_list);
		initData();
		// initData runs first because the click listener uses book and the adapter is built on
		// lessons.
		findView();
		setListener();
		inflateView();
	}

	public Context getContext() {
		return LessonListActivity.this;
	}

	private void initData() {
		lessons = getIntent().getStringArrayListExtra("lessons");
		book = (Book) getIntent().getSerializableExtra("book");
	}

	private void findView() {
		lv = (ListView) findViewById(R.id.lv_lesson);
		btn_back = (Button) findViewById(R.id.btn_back);
	}

	private void setListener() {
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped row's index within lessons is passed unchanged as the lesson
				// position.
				BookUtil.openThisLesson(book, position, getContext());
			}
		});
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void inflateView() {
		// Each title string is shown in the tv_lesson_item text view of one lesson_item row.
		lv.setAdapter(new ArrayAdapter<String>(getContext(), R.layout.lesson_item, R.id.tv_lesson_item, lessons));
	}
}
