/*
 * Starts a subscription purchase by launching BillingActivity with the product ID and the
 * MAKE_SUBSCRIPTION type as intent extras; the purchase result is not returned here. A null or
 * unreadable ID is reported instead as a PURCHASE_ERROR status event, and no activity is started.
 */
package com.zenrito.GameOpsNE.inapppurchase.functions;

import android.content.Intent;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.zenrito.GameOpsNE.Extension;
import com.zenrito.GameOpsNE.inapppurchase.activities.BillingActivity;

public class MakeSubscriptionFunction extends com.zenrito.GameOpsNE.BaseFunction {
    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        super.call(context, args);

        String productId = getStringFromFREObject(args[0]);
        // getStringFromFREObject also returns null when the argument can't be read as a string, so
        // this check covers read failures too.
        if (productId == null){
            Extension.log("Can't make subscription with null purchaseId");
            Extension.context.dispatchStatusEventAsync("PURCHASE_ERROR", "ERROR");
            return null;
        }
        Extension.log("Making subscription with ID: " + productId);
        Intent i = new Intent(context.getActivity().getApplicationContext(), BillingActivity.class);
        i.putExtra("type", BillingActivity.MAKE_SUBSCRIPTION);
        i.putExtra("purchaseId", productId);
        context.getActivity().startActivity(i);

        return null;
    }
}
