/*
 * Unwraps a questionnaire response to its data list for an RxJava map step; a null response makes
 * the getData call throw NullPointerException.
 */
package com.nordatec.dsat.data.source.remote.retrofit;

import com.nordatec.dsat.entity.QuestionnaireInfo;
import com.nordatec.dsat.entity.ResponseBody;

import io.reactivex.rxjava3.functions.Function;

import java.util.List;

class QuestionnaireMapper implements Function<ResponseBody<List<QuestionnaireInfo>>, List<QuestionnaireInfo>> {

    @Override
    public List<QuestionnaireInfo> apply(ResponseBody<List<QuestionnaireInfo>> responses) {
        return responses.getData();
    }

}
