/*
 * Holds a fixed, ordered list of image URLs for test screens, all fetched over plain HTTP: three
 * files on one server, then thirty-five numbered test images on another.
 */
package cn.net.dalnemex.cpzshandset.test;

/**
 * 测试图片数据
 */
public class Images {

	/**
	 * Order matters because callers pick entries by index: TestActivity uses index 10, and
	 * counting from 0 past the first three entries gives test8.png. The array reference is final,
	 * but its elements can still be reassigned.
	 */
	public static final String[] imageUrls = {
			"http://203.0.113.10:8088/M00/0A/6A/wKgBBViugruAfrqRAABs0Cr5PC4493.png",
			"http://203.0.113.10:8088/M00/0A/6A/wKgBBViinnaAQhxLAAA3AUTaS4A364.jpg",
			"http://203.0.113.10:8088/M00/0A/6A/wKgBBViugruAaQ1jAAB6ve_SNgQ526.png",

			"http://192.168.0.198:8080/image/test1.png",
			"http://192.168.0.198:8080/image/test2.png",
			"http://192.168.0.198:8080/image/test3.png",
			"http://192.168.0.198:8080/image/test4.png",
			"http://192.168.0.198:8080/image/test5.png",
			"http://192.168.0.198:8080/image/test6.png",
			"http://192.168.0.198:8080/image/test7.png",
			"http://192.168.0.198:8080/image/test8.png",
			"http://192.168.0.198:8080/image/test9.jpg",
			"http://192.168.0.198:8080/image/test10.jpg",
			"http://192.168.0.198:8080/image/test11.jpg",
			"http://192.168.0.198:8080/image/test12.jpg",
			"http://192.168.0.198:8080/image/test13.jpg",
			"http://192.168.0.198:8080/image/test14.jpg",
			"http://192.168.0.198:8080/image/test15.jpg",
			"http://192.168.0.198:8080/image/test16.jpg",
			"http://192.168.0.198:8080/image/test17.jpg",
			"http://192.168.0.198:8080/image/test18.jpg",
			"http://192.168.0.198:8080/image/test19.jpg",
			"http://192.168.0.198:8080/image/test20.jpg",
			"http://192.168.0.198:8080/image/test21.jpg",
			"http://192.168.0.198:8080/image/test22.jpg",
			"http://192.168.0.198:8080/image/test23.jpg",
			"http://192.168.0.198:8080/image/test24.jpg",
			"http://192.168.0.198:8080/image/test25.jpg",
			"http://192.168.0.198:8080/image/test26.jpg",
			"http://192.168.0.198:8080/image/test27.jpg",
			"http://192.168.0.198:8080/image/test28.jpg",
			"http://192.168.0.198:8080/image/test29.jpg",
			"http://192.168.0.198:8080/image/test30.jpg",
			"http://192.168.0.198:8080/image/test31.jpg",
			"http://192.168.0.198:8080/image/test32.jpg",
			"http://192.168.0.198:8080/image/test33.jpg",
			"http://192.168.0.198:8080/image/test34.jpg",
			"http://192.168.0.198:8080/image/test35.jpg" };

}
