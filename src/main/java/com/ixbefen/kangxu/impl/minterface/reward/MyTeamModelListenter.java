/*
 * Callback extending BaseCallBackListener with an onData method that delivers a TeamModel.
 */
package com.ixbefen.kangxu.impl.minterface.reward;

import com.ixbefen.kangxu.base.BaseCallBackListener;
import com.ixbefen.kangxu.model.TeamModel;

public interface MyTeamModelListenter extends BaseCallBackListener {

    public void onData(TeamModel teamModel);
}
