/*
 * Callback adding an onData method that delivers a RewardModel to BaseCallBackListener's contract.
 */
package com.ixbefen.kangxu.impl.minterface.reward;

import com.ixbefen.kangxu.base.BaseCallBackListener;
import com.ixbefen.kangxu.model.RewardModel;

public interface MyOrderRewarModelListenter extends BaseCallBackListener {
    public void onData(RewardModel rewardModel);
}
