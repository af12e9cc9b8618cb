package com.quavivik.newstv;

/**
 * Base of the tab pages (catalogue, book box); opening an article comes from BaseActivityForList.
 */
public class BaseActivityForTab extends BaseActivityForList {
}
