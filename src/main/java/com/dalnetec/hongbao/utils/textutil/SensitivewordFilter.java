/*
 * Loads a word list once from assets into a set. It then answers whether a text contains any of
 * those words as a plain substring.
 */
package com.dalnetec.hongbao.utils.textutil;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Set;

/**
 * 敏感词过滤：词表是 assets/sensitive_words.txt（UTF-8，一行一个词）。
 */
public class SensitivewordFilter {
    public static int minMatchTYpe = 1;   //最小匹配：找到一个词就算
    private Set<String> words = new HashSet<>();

    public SensitivewordFilter(Context context) {
        // The reader is closed by try-with-resources even if reading fails partway.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("sensitive_words.txt"), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.trim().length() > 0) {
                    // Lines are trimmed before storing, and the HashSet folds duplicate lines into
                    // one entry.
                    words.add(line.trim());
                }
            }
        } catch (IOException e) {
            // On failure the set keeps only the words read so far, possibly none, and every check
            // then returns false.
            Log.e("SensitivewordFilter", "读取敏感词表失败", e);
        }
    }

    /**
     * 文本里是否出现词表中的词；匹配方式对"是否包含"的结果没有影响
     */
    public boolean isContaintSensitiveWord(String txt, int matchType) {
        // Each call scans every word against the text, so the cost grows with word count times
        // text length, and set order decides which match is found first.
        for (String word : words) {
            if (txt.contains(word)) {
                return true;
            }
        }
        return false;
    }
}
