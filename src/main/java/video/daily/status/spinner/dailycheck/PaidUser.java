/*
 * Plain data holder for one entry, with every field held as text. Only the name and amount can be
 * read back, and the other fields are written but have no getters here.
 */
package video.daily.status.spinner.dailycheck;

/**
 * One entry of assets/paid_user.json: a user shown in the home screen's "won today" line.
 */
public class PaidUser {
    private String name;
    private String mobileNumber;
    private String amount;
    private String userImage;
    private String transactionId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }
}
