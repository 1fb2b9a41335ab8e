/*
 * Accepts a questionnaire response only when it is non-null and its header status equals "000";
 * the null check runs first and short-circuits the header lookup.
 */
package com.nordatec.dsat.data.source.remote.retrofit;

import com.nordatec.dsat.entity.QuestionnaireInfo;
import com.nordatec.dsat.entity.ResponseBody;

import io.reactivex.rxjava3.functions.Predicate;

import java.util.List;

class QuestionnairePredicate implements Predicate<ResponseBody<List<QuestionnaireInfo>>> {

    @Override
    public boolean test(ResponseBody<List<QuestionnaireInfo>> questionnaire) {
        return questionnaire != null && questionnaire.getHeader().getStatus().equals("000");
    }

}
