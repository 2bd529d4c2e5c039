package config;

import com.jalladex.custom.ui.activity.HomePageActivity;

/**
 * 界面跳转的目的地。
 */
public class NavigationTargets {

	/** 换了影院（选影院 STATUS 6）之后去首页 */
	public static final Class<?> afterCinemaChange = HomePageActivity.class;
}
