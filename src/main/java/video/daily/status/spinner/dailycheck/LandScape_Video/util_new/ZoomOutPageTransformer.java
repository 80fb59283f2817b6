/*
 * Keeps pages stacked in place and shrinks them instead of sliding them. The translation cancels
 * the pager's offset. A page is shown at scale 1 minus |position| (0.25 gives 0.75) and hidden
 * beyond 0.5. At exactly 0.5 nothing changes.
 */
package video.daily.status.spinner.dailycheck.LandScape_Video.util_new;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
  @Override
  public void transformPage(View view, float position) {
    int pageWidth = view.getWidth();

    view.setTranslationX(-position * (pageWidth));
    if ( Math.abs(position)<0.5 )  {
      view.setVisibility(View.VISIBLE);
      view.setScaleX(1-Math.abs(position));
      view.setScaleY(1-Math.abs(position));
    }else if(Math.abs(position)>0.5){
      view.setVisibility(View.GONE);
    }
  }
}
