package work.officelive.app.officelive_space_assistant;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "work.officelive.app.officelive_space_assistant";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "prod";
  public static final int VERSION_CODE = 130;
  public static final String VERSION_NAME = "1.3.0";
  public static final String API_HOST = System.getProperty("api.host", "https://api.space-app.example");
  public static final String APP = "officelive_space_assistant";
  public static final String BUGLY_ID = "YOUR_BUGLY_APP_ID";
  public static final String QINIU_HOST = System.getProperty("qiniu.host", "https://qiniudns.space-app.example/");
}
