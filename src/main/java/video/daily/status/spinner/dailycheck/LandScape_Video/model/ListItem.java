package video.daily.status.spinner.dailycheck.LandScape_Video.model;

/**
 * One tile of a CategoriesFragment: a category or a language of the content host (its id, name
 * and image, and the identifier that SearchByValueActivity loads it by), or a full-width row.
 */
public class ListItem {

    private int type;
    private int id;
    private String name;
    private String image;
    private int identifier;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public int getIdentifier() {
        return identifier;
    }

    public void setIdentifier(int identifier) {
        this.identifier = identifier;
    }
}
