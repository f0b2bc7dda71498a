/*
 * Stand-in for the WeChat SDK's payment response (billing is not rebuilt here); type 5 is a
 * payment result.
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
    public String prepayId;

    @Override
    public int getType() {
        return 5;
    }
}
