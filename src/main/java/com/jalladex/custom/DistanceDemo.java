/*
 * Formats a distance in meters as text, switching from meters to kilometers at 1000, and prints a
 * small console demo of it.
 */
package com.jalladex.custom;

public class DistanceDemo {

	public static void runDemo(String[] args) {
		int meters = 27;
		String distance = formatDistance(meters);
		System.out.println(" distance = "+distance);
		System.out.println(" distance = 10.027");
		String s1 = "ss";
		String s2 = "ss";
        System.out.println(s1 == s2);
        System.out.println(s1.equals(s2));
	}

	/** 
	 * 格式化 距离
	 * 
	 * <p>距离小于1000 为 米, 否则为公里
	 */
	public static String formatDistance(int distance) {
		// 不小于1000米 则为公里 
		if (distance < 1000) {
			
			return String.valueOf(distance) + "米";			
		} else {
			
			// Dividing as a double keeps the fraction: 1500 gives "1.5公里" and 1000 gives "1.0公里".
			double dist = (double)distance / 1000;
			return String.valueOf(dist) + "公里";
		}		
	}
}
