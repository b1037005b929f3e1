/*
 * Builds one long line of withdrawal messages from a fixed list of names, in a new random order on
 * each call.
 */
package com.evralix.fvc.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WithdrawNotices {
    private static String[] names = {"晨曦", "小枫", "欧阳少修", "厕所歌王@", "一马当先", "清风不及你的笑", "不懂得沉默", "有谁爱过我",
                                    "柠檬爱人", "杨柳", "暮然回首", "飛奔呢蝸牛", "陌然浅笑*^o^*", "浅夏じ初雨ゞ", "姐的霸气《无人能敌》",
                                    "梦里红袖夜添香", "_唯你懂我心", "新系未来", "路人甲", "黑丝小白", "药药切克闹我说孙子你说到", "硪一定♂赢",
                                    "蹲在角落畫圈圈ら","晓霜", "四爷", "鸡仔", "捷", "路人乙"};


    public static String buildNoticeText() {
        // Copies into a list so that shuffle reorders the copy while the static array keeps its
        // order.
        List<String> nameList = new ArrayList<String>();
        for(String n : names) {
            nameList.add(n);
        }
        Collections.shuffle(nameList);


        StringBuilder builder = new StringBuilder();
        for(String n : nameList) {
            // Every entry carries the same amount, followed by a run of spaces that separates it
            // from the next; the 28 names give 28 entries.
            builder.append(n).append("提现100元成功")
                   .append("                ");
        }
        return builder.toString();
    }
}
