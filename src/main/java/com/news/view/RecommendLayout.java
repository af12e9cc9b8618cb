/*
 * Vertical LinearLayout filling its parent that stacks an inflated header, sized from the screen
 * height, above an inflated list layout. Both constructors run the same init, so the result is the
 * same whether it is built from XML or in code.
 */
package com.news.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quavivik.newstv.R;

public class RecommendLayout extends LinearLayout {
	
	private ImageView iv;
	
	/**
	 * 引用xml布局时必须实现此构造器
	 */
	public RecommendLayout( Context context,
			AttributeSet attrs) {
		super( context, attrs );
		init( context );

	}
	

	/**
	 * 在代码中new RecommendLayout()时实现此构造器
	 */
	public RecommendLayout( Context context) {
		super( context );
		init( context );
	}

	/**
	 * 初始化设置
	 */
	private void init(Context context) {
		setBackgroundResource(R.color.bg_color);
		setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT
		);
		this.setLayoutParams(layoutParams);
		//init top

		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenHeight = dm.heightPixels;
		// The integer math runs before the 1.3 factor: a 1080 pixel screen gives 1080*75/800 =
		// 101, then 131.3, truncated to 131 pixels.
		int topHeight = (int) (1.3*(screenHeight * 75 / 800));

		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so the root layout params in the XML are not applied; the
		// header gets the params set below, and the list gets this layout's defaults when added.
		View rl_top = mInflater.inflate(
				R.layout.recommend_top_layout, null);
		RelativeLayout.LayoutParams rlTopLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,topHeight);
		rl_top.setLayoutParams(rlTopLayoutParams);



		// init list

		View list_layout = mInflater.inflate(
				R.layout.recommend_list_layout, null);
		this.addView( rl_top);
		this.addView(list_layout);

	}
	
	public ImageView getImageView(){
		return iv;
	}

}
