package video.daily.status.spinner.dailycheck.FullScreen_Ji.model_ji;

import com.google.gson.annotations.SerializedName;

/** The MobileAPI envelope {"success":..,"message":..,"data":..}; data is read by ResponseParser. */
public class Response_Model {

    @SerializedName("success")
    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}
