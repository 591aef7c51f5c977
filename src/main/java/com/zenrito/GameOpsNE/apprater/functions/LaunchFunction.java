/*
 * Native function that shows the rate-app dialog on the calling activity. It forwards the dialog's
 * show and button-click callbacks to the ActionScript side as status events.
 */
package com.zenrito.GameOpsNE.apprater.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.zenrito.GameOpsNE.BaseFunction;
import com.zenrito.GameOpsNE.Extension;
import com.zenrito.GameOpsNE.apprater.utils.AppRater;

public class LaunchFunction extends BaseFunction {


    /**
     * Reads Extension.context when each callback fires, since clicks arrive later; if the context
     * has been cleared by then, the event is only logged and dropped.
     */
    AppRater.Listener listener = new AppRater.Listener() {

        @Override
        public void onShow() {
            if (Extension.context == null) {
                Extension.log("Extension context is null");
            }
            else {
                Extension.log("[AppRater] onShow");
                Extension.context.dispatchStatusEventAsync("APP_RATER_SHOW", "");
            }
        }

        @Override
        public void onClick(String dataObject) {
            if (Extension.context == null) {
                Extension.log("Extension context is null");
            }
            else {
                Extension.log("[AppRater] onClick: " + dataObject);
                Extension.context.dispatchStatusEventAsync("APP_RATER_CLICKED", dataObject);
            }
        }

    };


    @Override
    public FREObject call(FREContext freContext, FREObject[] args) {
        // Must run before the dialog is built so that Extension.context is set, because onShow
        // fires synchronously inside showRateDialog.
        super.call(freContext, args);

        AppRater.showRateDialog(freContext.getActivity(), listener);

        return null;
    }

}
