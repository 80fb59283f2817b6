package video.daily.status.spinner.dailycheck.LandScape_Video.util_new;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Process-wide lists and paging state held in static fields. Nothing here synchronises access.
 * landscapeMode starts at 1.
 */
public class SharedData {
   static {
      new HashMap<>();
      new HashMap<>();
      new ArrayList<>();
   }

   public static  ArrayList<String> savedNames =new ArrayList<>();
   public static  ArrayList<String> savedPaths =new ArrayList<>();

   static {
      new ArrayList<>();
   }

   public static  ArrayList<String> recentItems =new ArrayList<>();
   public static  ArrayList<String> pendingItems =new ArrayList<>();



   public static int landscapeMode=1;
   public static int portraitMode;
}
