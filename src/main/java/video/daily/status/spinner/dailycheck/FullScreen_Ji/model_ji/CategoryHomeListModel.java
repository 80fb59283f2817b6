package video.daily.status.spinner.dailycheck.FullScreen_Ji.model_ji;

import java.util.List;

/** The categories as the app caches them in its preferences (home page). */
public class CategoryHomeListModel {

    private List<Category> categoryList;

    public List<Category> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(List<Category> categoryList) {
        this.categoryList = categoryList;
    }
}
