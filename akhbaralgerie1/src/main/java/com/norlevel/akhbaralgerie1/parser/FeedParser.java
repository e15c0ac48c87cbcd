/*
 * Declares the contract for anything that turns a feed into a list of Article objects.
 */
package com.norlevel.akhbaralgerie1.parser;

import com.norlevel.akhbaralgerie1.actionclass.Article;

import java.util.List;

public interface FeedParser {
    List<Article> parse();
}
