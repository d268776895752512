/*
 * Gson type token fixing the full type ArrayList<ReviewData>, so each element of the response from
 * MeetupReviewActivity.LoadReviewsTask parses as ReviewData.
 */
package com.zenrelix;

import com.zenrelix.client.entity.ReviewData;

import java.util.ArrayList;

/******************************************
    请求返回的数据类型（ArrayList<ReviewData>）
******************************************/
final class MeetupReviewTypeToken extends com.google.gson.reflect.TypeToken<ArrayList<ReviewData>> {
    final MeetupReviewActivity.LoadReviewsTask task;

    MeetupReviewTypeToken(MeetupReviewActivity.LoadReviewsTask loadReviewsTask) {
        this.task = loadReviewsTask;
    }
}
