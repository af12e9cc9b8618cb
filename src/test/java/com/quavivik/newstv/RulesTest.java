/*
 * Checks the helpers under the screens and tasks without a Host: time formatting, HTML filtering,
 * the JSON to entity to database row round trip, bracket tags turned into spans, and reading
 * encrypted lesson files into tabs. Only the lesson test touches the file system, under a
 * temporary book folder it sets itself.
 */
package com.quavivik.newstv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;

import com.news.entity.NewsEntity;
import com.news.entity.book.Article;
import com.news.entity.book.Book;
import com.news.util.DBAdapter;
import com.news.util.DataProcessing;
import com.news.util.Utils;
import com.news.util.book.AppException;
import com.news.util.book.BookUtil;
import com.news.util.book.ContentUtil;
import com.news.util.book.ExceptionType;
import com.news.util.book.SpannableStringUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** The rules the jobs rest on: times, HTML filters, the JSON / row mapping, text tags, lesson files. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void playTimesReadAsMinutesAndPastAnHourWithHours() {
		// Times truncate to whole seconds: 999 ms is 00:00, 65000 ms is 1 minute 5 seconds, and
		// 3661000 ms reaches an hour, so an unpadded hour field appears in front.
		assertEquals("00:00", DataProcessing.stringForTime(999));
		assertEquals("01:05", DataProcessing.stringForTime(65000));
		assertEquals("1:01:01", DataProcessing.stringForTime(3661000));
		// The current time comes as year-month-day hours:minutes:seconds, the form the list tasks
		// take as an end time.
		assertTrue(DataProcessing.getStrTime1().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
	}

	@Test
	public void articleHtmlLosesEmbedsAndFontSizes() {
		// Embed removal ignores case and takes both a paired tag and a self-closing one.
		assertEquals("<p>a</p><p>b</p>",
				DataProcessing.filterEmbedContent("<p>a</p><EMBED src=\"v.swf\" width=\"4\"></embed><p>b</p>"));
		assertEquals("<p>a</p>", DataProcessing.filterEmbedContent("<p>a</p><embed src=\"v.swf\" />"));
		// Only the font-size declaration with its semicolon goes; the other style declarations
		// stay.
		assertEquals("<span style=\"color:red\">x</span>",
				DataProcessing.filterFontSize("<span style=\"font-size: 12px;color:red\">x</span>"));
	}

	@Test
	public void aListItemMapsToARowAndBack() throws Exception {
		JSONObject item = new JSONObject().put("ContentID", 7).put("Title", "T").put("Description", "D")
				.put("IconUrl", "http://i/7.png").put("LastUpdateTime", "2026-12-01 10:00:00");
		NewsEntity entity = Utils.getEntityByJSONObject(item);
		// The row carries the column id passed in, not anything from the JSON.
		ContentValues row = Utils.setContentValuesByEntity(entity, 1004);
		assertEquals(1004, (int) row.getAsInteger("ColumnID"));

		DBAdapter db = new DBAdapter(context);
		db.open();
		db.insertRecommendItemFromNet(Arrays.asList(row, Utils.setContentValuesByEntity(Utils.getEntityByJSONObject(
				new JSONObject(item.toString()).put("ContentID", 8).put("LastUpdateTime", "2026-12-02 10:00:00")), 1004)), 1004);
		// Inserting 7 again for 1004 and once for 1005 still leaves two rows under 1004: a
		// column's read skips other columns and the repeat adds no row.
		db.insertRecommendItemFromNet(Collections.singletonList(Utils.setContentValuesByEntity(entity, 1004)), 1004);
		db.insertRecommendItemFromNet(Collections.singletonList(Utils.setContentValuesByEntity(entity, 1005)), 1005);
		Cursor c = db.getRecommendItems(1004);
		assertEquals(2, c.getCount());
		// Item 8, whose update time is later, comes first.
		assertEquals(8, Utils.setEntityByCursor(c, 0).getContentID());
		NewsEntity back = Utils.setEntityByCursor(c, 1);
		c.close();
		db.close();
		// Every mapped field survives the JSON, row and cursor round trip, the id as a long.
		assertEquals(Arrays.asList(7L, "T", "D", "http://i/7.png", "2026-12-01 10:00:00"), Arrays.asList(back.getContentID(),
				back.getTitle(), back.getDescription(), back.getIconUrl(), back.getLastUpdateTime()));

		item.remove("Description");
		// The theme mapping fills a missing description with an empty string, while the list
		// mapping throws.
		assertEquals("", Utils.getEntityByJSONObjectForTheme(item).getDescription());
		try {
			Utils.getEntityByJSONObject(item);
			fail("a list item without its description");
		} catch (JSONException expected) {
		}
	}

	@Test
	public void textTagsBecomeSpansAndVanish() {
		SpannableStringBuilder sp = new SpannableStringUtil(context, "/none", "none", 100)
				.string2SpanStr("[h1]T[/h1] [color=#ff0000]r[/color] [url=http://a.example/x]l[/url] [cn]c[/cn]");
		// The tags vanish, leaving their contents joined by the original spaces.
		assertEquals("T r l c", sp.toString());
		AbsoluteSizeSpan h1 = sp.getSpans(0, sp.length(), AbsoluteSizeSpan.class)[0];
		assertEquals(38, h1.getSize());
		assertEquals(0, sp.getSpanStart(h1));
		URLSpan url = sp.getSpans(0, sp.length(), URLSpan.class)[0];
		assertEquals("http://a.example/x", url.getURL());
		// Offsets count in the stripped text: T, space, r, space puts l at index 4.
		assertEquals(4, sp.getSpanStart(url));
		ForegroundColorSpan[] colors = sp.getSpans(0, sp.length(), ForegroundColorSpan.class);
		assertEquals(2, colors.length);
		// Two color spans come out and one is red; the test does not fix which tag gives the
		// other.
		assertTrue(Arrays.asList(colors[0].getForegroundColor(), colors[1].getForegroundColor()).contains(Color.RED));
	}

	private static void writeEncrypted(File file, String text) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		// Writes the text as AES/CBC ciphertext under the key Book supplies, the form
		// getArticleContent decrypts.
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Book.getKey().getBytes(), "AES"), new IvParameterSpec(new byte[16]));
		Files.write(file.toPath(), cipher.doFinal(text.getBytes("UTF-8")));
	}

	@Test
	public void lessonFilesSplitIntoTabsAtTheirMarkers() throws Exception {
		// Points the book folder at a fresh temporary directory so the book's paths resolve there.
		BookUtil.BOOK_DOWNLOAD_DIR = Files.createTempDirectory("books").toString();
		Book book = new Book();
		book.setBookId("9");
		book.setBookNameEN("/rules");
		new File(book.getResPath()).mkdirs();
		writeEncrypted(book.getLessonListFile(), "One\nTwo");
		// A line starting with * opens a tab named by that line, a lone * closes it, and text
		// after the last close is dropped.
		writeEncrypted(book.getArticleFile(1), "*Text\nline 1\nline 2\n*\n*Words\nw\n*\nleft over");

		Article article = ContentUtil.getArticleContent(context, book, 1);
		// Article index 1 is lesson 2, and its title is the second line of the lesson list.
		assertEquals(2, article.getLesson());
		assertEquals("Two", article.getTitle());
		assertEquals(Arrays.asList("*Text", "*Words"), article.getTabEN());
		assertEquals(Arrays.asList("line 1\nline 2", "w"), article.getTabContent());
		// The audio file for lesson 2 is named by the lesson number inside the book's resource
		// folder.
		assertEquals(new File(book.getResPath(), "2.hjmp3"), article.getMp3File());

		try {
			// Index 0 has neither a written file nor an asset, so reading fails with a file error.
			ContentUtil.getArticleContent(context, book, 0);
			fail("no file and no asset for the first lesson");
		} catch (AppException e) {
			assertEquals(ExceptionType.FILE_ERROR, e.getExType());
		}
	}
}
