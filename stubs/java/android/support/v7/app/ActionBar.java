package android.support.v7.app;

/**
 * Stand-in for the old support library's ActionBar, the type that JiaoZiVideoPlayer 6.2.12's
 * full-screen code shows and hides (see AppCompatActivity here).
 */
public abstract class ActionBar {

    public abstract void setShowHideAnimationEnabled(boolean enabled);

    public abstract void show();

    public abstract void hide();
}
