package video.daily.status.spinner.dailycheck;

/**
 * One entry of the extra-bonus history: the coins earned, what for, and when ("date time").
 */
public class BonusItem {

    private int amount;
    private String description;
    private String time;

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
