/*
 * Converts article text marked up with bracket tags into a styled SpannableStringBuilder.
 * string2SpanStr runs one pass per tag kind over the same builder. Each pass finds a start tag,
 * attaches a span to the text up to the matching end tag, then deletes both tags. The builder
 * shifts existing spans as text is removed, so styling from earlier passes survives later ones.
 * Image tags load a bitmap through getBitmap, which scales it to imageMaxWidth.
 */
package com.news.util.book;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.view.View;

import java.io.InputStream;

public class SpannableStringUtil {
	private Context context;
	public final static String B_START_TAG = "[b]", B_END_TAG = "[/b]";
	public final static String H1_START_TAG = "[h1]", H1_END_TAG = "[/h1]",
			H2_START_TAG = "[h2]", H2_END_TAG = "[/h2]";
	public final static String CN_START_TAG = "[cn]", CN_END_TAG = "[/cn]";
	public final static String EN_START_TAG = "[en]", EN_END_TAG = "[/en]";
	public final static String IMG_START_TAG = "[img]", IMG_END_TAG = "[/img]";

	/**
	 * Directories joined with "/" to the file name from an image tag; the second, read through the
	 * asset manager, is tried only when decodeFile on the first gives no bitmap.
	 */
	private String SDImagePath, assetsImagePath;
	/**
	 * Width in pixels every loaded image is scaled to, up or down, with the height keeping the
	 * aspect ratio.
	 */
	private int imageMaxWidth;

	public SpannableStringUtil(Context context, String SDImagePath,
			String assetsImagePath, int imageMaxWidth) {
		this.SDImagePath = SDImagePath;
		this.assetsImagePath = assetsImagePath;
		this.imageMaxWidth = imageMaxWidth;
		this.context = context;
	}

	/**
	 * Each pass searches the text left by the previous passes, so it never sees tags an earlier
	 * pass removed. An unparsable colour value makes replaceColor throw out of this method.
	 */
	public SpannableStringBuilder string2SpanStr(String articleContent) {
		SpannableStringBuilder sp = new SpannableStringBuilder(articleContent);
		sp = replaceCN(sp);
		sp = replaceEN(sp);
		sp = replaceImg(sp);// 图片替换

		sp = replaceH1(sp);
		sp = replaceB(sp);
		sp = replaceH2(sp);

		sp = replaceUrl(sp);

		sp = replaceColor(sp);

		return sp;
	}

	/**
	 * getSpan is called once per matched pair, so every range gets its own span object; passing
	 * one object to setSpan again would move it instead of adding a second range.
	 */
	interface MySpan {
		Object getSpan();
	}

	// h1
	private SpannableStringBuilder replaceH1(SpannableStringBuilder sp) {
		MySpan what = new MySpan() {
			@Override
			public Object getSpan() {
				return new AbsoluteSizeSpan(38);
			}

		};
		replaceTAG(sp, H1_START_TAG, H1_END_TAG, what);
		return sp;
	}

	private SpannableStringBuilder replaceCN(SpannableStringBuilder sp) {
		MySpan what = new MySpan() {
			@Override
			public Object getSpan() {
				return new ForegroundColorSpan(Color.parseColor("#006200"));
			}

		};
		return replaceTAG(sp, CN_START_TAG, CN_END_TAG, what);
	}

	private SpannableStringBuilder replaceEN(SpannableStringBuilder sp) {
		MySpan what = new MySpan() {
			@Override
			public Object getSpan() {
				return new ForegroundColorSpan(Color.parseColor("#000000"));
			}
		};
		return replaceTAG(sp, EN_START_TAG, EN_END_TAG, what);
	}

	private SpannableStringBuilder replaceH2(SpannableStringBuilder sp) {
		MySpan what = new MySpan() {
			@Override
			public Object getSpan() {
				return new AbsoluteSizeSpan(24);
			}

		};

		return replaceTAG(sp, H2_START_TAG, H2_END_TAG, what);
	}

	private SpannableStringBuilder replaceB(SpannableStringBuilder sp) {
		MySpan what = new MySpan() {
			@Override
			public Object getSpan() {
				return new StyleSpan(android.graphics.Typeface.BOLD);
			}

		};

		return replaceTAG(sp, B_START_TAG, B_END_TAG, what);
	}

	/**
	 * Styles every beginTag...endTag pair with a fresh span from what and deletes both tags. An
	 * unmatched start tag makes the end index -1, which setSpan rejects. Example: in "a[b]xy[/b]"
	 * the span first covers 4..6. Removing "[b]" shifts it to 1..3, then "[/b]" goes, leaving
	 * "axy" with "xy" styled.
	 */
	private SpannableStringBuilder replaceTAG(SpannableStringBuilder sp,
			String beginTag, String endTag, MySpan what) {
		boolean flag = true;
		int position = 0;
		while (flag) {
			// position only moves to where the last removed tag stood, so each new search starts
			// at or after the previous pair.
			if (sp.toString().indexOf(beginTag, position) != -1) {
				position = sp.toString().indexOf(beginTag, position);
				sp.setSpan(
						what.getSpan(),
						sp.toString().indexOf(beginTag, position)
								+ beginTag.length(),
						sp.toString().indexOf(endTag, position),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				sp.replace(sp.toString().indexOf(beginTag, position),
						sp.toString().indexOf(beginTag, position)
								+ beginTag.length(), "");
				// After the start tag is gone, position still points at where it was, so this
				// finds the end tag of the same pair.
				position = sp.toString().indexOf(endTag, position);
				sp.replace(sp.toString().indexOf(endTag, position),
						sp.toString().indexOf(endTag, position)
								+ endTag.length(), "");
			} else {
				flag = false;
			}
		}
		return sp;
	}

	// img
	private SpannableStringBuilder replaceImg(SpannableStringBuilder sp) {
		boolean flag = true;
		String beginTag = IMG_START_TAG;
		String endTag = IMG_END_TAG;
		int position = 0;
		while (flag) {
			if (sp.toString().indexOf(beginTag, position) != -1) {
				// The file name is the raw text between the tags; it stays in the string and the
				// ImageSpan draws the bitmap in place of those characters.
				String fileName = sp.toString().substring(
						sp.toString().indexOf(beginTag, position)
								+ beginTag.length(),
						sp.toString().indexOf(endTag, position));
				sp.setSpan(
						new ImageSpan(getBitmap(fileName),
								ImageSpan.ALIGN_BASELINE),
						sp.toString().indexOf(beginTag, position)
								+ beginTag.length(),
						sp.toString().indexOf(endTag, position),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				sp.replace(sp.toString().indexOf(beginTag, position),
						sp.toString().indexOf(beginTag, position)
								+ beginTag.length(), "");
				// Unlike replaceTAG, position is not set before the search; it starts at 0 and
				// then moves to each removed end tag.
				position = sp.toString().indexOf(endTag, position);
				sp.replace(sp.toString().indexOf(endTag, position),
						sp.toString().indexOf(endTag, position)
								+ endTag.length(), "");
			} else {
				flag = false;
			}
		}
		return sp;
	}

	private SpannableStringBuilder replaceUrl(SpannableStringBuilder sp) {
		String beginTag = "[url=", endTag = "[/url]";
		boolean flag = true;
		int position = 0;
		while (flag) {
			if (sp.toString().indexOf(beginTag, position) != -1) {
				position = sp.toString().indexOf(beginTag, position);
				// The URL runs from after "[url=" to the first "]" after the tag. Example:
				// "[url=a.b]go[/url]" gives url "a.b" and a span over "go" at 9..11. Removing the
				// first 9 characters shifts the span to 0..2, then removing "[/url]" leaves "go".
				String url = sp.toString().substring(
						sp.toString().indexOf(beginTag, position)
								+ beginTag.length(),
						sp.toString().indexOf("]", position));
				URLSpan what = new URLSpan(url) {

					@Override
					public void onClick(View widget) {

						super.onClick(widget);
					}

				};

				sp.setSpan(
						what,
						sp.toString().indexOf(beginTag, position)
								+ beginTag.length() + url.length() + 1, sp
								.toString().indexOf(endTag, position),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				sp.replace(sp.toString().indexOf(beginTag, position),
						sp.toString().indexOf(beginTag, position)
								+ beginTag.length() + url.length() + 1, "");
				position = sp.toString().indexOf(endTag, position);
				sp.replace(sp.toString().indexOf(endTag, position),
						sp.toString().indexOf(endTag, position)
								+ endTag.length(), "");
			} else {
				flag = false;
			}
		}
		return sp;
	}

	// color
	private SpannableStringBuilder replaceColor(SpannableStringBuilder sp) {
		String beginTag = "[color=";
		String endTag = "[/color]";
		boolean flag = true;
		int position = 0;
		while (flag) {
			if (sp.toString().indexOf(beginTag, position) != -1) {
				position = sp.toString().indexOf(beginTag, position);

				// Same layout as the URL tag, so "[color=#FF0000]hi[/color]" colours "hi".
				// Color.parseColor throws IllegalArgumentException for a value it cannot parse,
				// and nothing here catches it.
				String color = sp.toString().substring(
						sp.toString().indexOf(beginTag, position)
								+ beginTag.length(),
						sp.toString().indexOf("]", position));

				ForegroundColorSpan what = new ForegroundColorSpan(
						Color.parseColor(color));

				sp.setSpan(
						what,
						sp.toString().indexOf(beginTag, position)
								+ beginTag.length() + color.length() + 1, sp
								.toString().indexOf(endTag, position),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				sp.replace(sp.toString().indexOf(beginTag, position),
						sp.toString().indexOf(beginTag, position)
								+ beginTag.length() + color.length() + 1, "");
				position = sp.toString().indexOf(endTag, position);
				sp.replace(sp.toString().indexOf(endTag, position),
						sp.toString().indexOf(endTag, position)
								+ endTag.length(), "");
			} else {
				flag = false;
			}
		}
		return sp;
	}

	private Bitmap getBitmap(String fileName) {

		// On any exception the stack trace is printed and the bitmap held at that moment is
		// returned. That is null when neither source decoded, since getWidth on null throws, or
		// the unscaled image if scaling failed.
		Bitmap bmp = null;
		try {
			bmp = BitmapFactory.decodeFile(SDImagePath + "/" + fileName);

			if (bmp == null) {
				InputStream in = context.getAssets().open(assetsImagePath + "/" + fileName);
				bmp = BitmapFactory.decodeStream(in);
				StreamUtil.closeIO(in);
			}

			// Example: imageMaxWidth 600 and a 300x200 image give scale 2.0 and height 400, so the
			// result is 600x400; the float cast keeps fractions that integer division would drop.
			float scale = (float) imageMaxWidth / bmp.getWidth();
			int height = (int) (bmp.getHeight() * scale);
			bmp = Bitmap.createScaledBitmap(bmp, imageMaxWidth, height, true);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return bmp;
	}

}
