/*
 * Connects a handset client to a protocol server, logs in with a fixed device id, asks for the
 * product list, and always logs out afterwards. main picks a ReqType, and getIp and getProt turn
 * it into a host and port for SocketCreate. The product request runs only when the login result is
 * true, and the finally block then hands the same socket to Prot02Logout. The many private
 * builders fill request beans for other protocol numbers with fixed sample values. Nearly every
 * label id they use first passes through getLabelId, which returns the string from
 * LableUtil.getCheckNum.
 */
package cn.net.belsanor;

import cn.net.valsavik.prot.Prot02Logout;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.bean.req.Prot10051InvoiceBean;
import cn.net.valsavik.prot.bean.req.Prot10051ReqBean;
import cn.net.valsavik.prot.handset.bean.req.Prot10079ReqBean;
import cn.net.valsavik.prot.handset.bean.req.Prot20001ReqBean;
import cn.net.valsavik.prot.handset.bean.req.Prot20002ReqBatchBean;
import cn.net.valsavik.prot.handset.bean.req.Prot20002ReqBean;
import cn.net.valsavik.prot.handset.bean.req.Prot20003ReqBean;
import cn.net.valsavik.prot.handset.bean.req.Prot20005ReqBean;
import cn.net.valsavik.prot.handset.bean.req.Prot20016ReqBean;
import cn.net.valsavik.prot.handset.bean.req.Prot20017ReqBean;
import cn.net.valsavik.prot.handset.bean.req.Prot20025ReqBean;
import cn.net.valsavik.prot.handset.bean.req.Prot20026ReqBean;
import cn.net.valsavik.prot.handset.bean.req.Prot20027ReqBean;
import cn.net.valsavik.prot.handset.bean.req.Prot20028ReqBean;
import cn.net.valsavik.prot.handset.bean.req.Prot20029ReqBean;
import cn.net.valsavik.prot.handset.bean.req.Prot20030ReqBean;
import cn.net.valsavik.prot.handset.bean.req.Prot20033ReqBean;
import cn.net.valsavik.prot.handset.bean.req.Prot20035ReqBean;
import cn.net.valsavik.prot.handset.bean.req.Prot20043ReqBean;
import cn.net.valsavik.prot.handset.bean.req.Prot20049ReqBean;
import cn.net.valsavik.prot.handset.bean.req.Prot20071ReqBean;
import cn.net.valsavik.prot.handset.bean.req.SheepWarehouseBean;
import cn.net.valsavik.prot.handset.bean.req.SingleLabelWithOptBean;
import cn.net.valsavik.prot.handset.newProt.Prot20001Product;

import com.jymf.common.LableUtil;

import java.io.IOException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class ANewCommonHandsetProtTest {

	/**
	 * The steps must run in this order: the product request needs the logged-in socket, and the
	 * logout needs the same socket. deviceId is a static field set when the class loads, so it
	 * already holds its value here even though it is declared further down.
	 */
	public static void main(String[] args) {
		// This one value sets both host and port; with TEST_PROT_108_8990, getIp keeps its default
		// host and getProt returns 8990.
		ReqType type = ReqType.TEST_PROT_108_8990;

		String ip = getIp(type);
		int prot = getProt(type);
		SocketCreate socketCreate = new SocketCreate(ip, prot,"");
		try {
			// Logs in as a handset with the numeric device id; the outcome is read back through
			// isResult rather than returned.
			socketCreate.createLoginCpzsHandset(deviceId);
			System.err.println(" isResult:"+socketCreate.isResult());
			if (socketCreate.isResult())
			{
				Prot20001Product prot2= new Prot20001Product();
				// The request bean takes the same device id used for login, converted to a decimal
				// string.
				prot2.reqProductList(socketCreate,new Prot20001ReqBean(String.valueOf(deviceId)));
				// Prints only "true" or "false", telling whether the response list is non-null,
				// not its contents.
				System.err.println((prot2.getResBean().getList()!=null)+"");
			}

		} catch (BindException e1) {
			// BindException, ConnectException, SocketTimeoutException and UnknownHostException all
			// extend IOException, so the IOException handler has to come last for the narrower
			// catches to be reachable; every handler just prints the stack trace and lets finally
			// run.
			e1.printStackTrace();
		} catch (ConnectException e1) {
			e1.printStackTrace();
		} catch (SocketTimeoutException e1) {
			e1.printStackTrace();
		} catch (UnknownHostException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		} finally {
			// Runs after success, after a failed login and after any caught exception, so
			// dealLogout can receive a socket that never logged in.
			Prot02Logout logout = new Prot02Logout();
			logout.dealLogout(socketCreate);
		}
	}


	/**
	 * Serves both as the login id and, as a string, as the id inside the 20001 request.
	 */
	private static long deviceId = 358000020;


	/**
	 * Despite the 20076 in its name, this builds a Prot20027ReqBean, the same type as
	 * getSheepOnlyOutWarehouseReqBean, but with a checked label-id range and actual_num 30.
	 */
	private static Prot20027ReqBean get20076ReqBean()
	{
		Prot20027ReqBean bean = new Prot20027ReqBean();
		bean.setOpt(1);
		bean.setFlag(1);
		bean.setArea_id(1050900);
		bean.setDealer_id(1);
		bean.setActual_num(30);
		bean.setRemark("批量测试");

		// The batch range runs from 200001002591 to 200001002598, and each end goes through
		// getLabelId separately.
		bean.setBatcher(new Prot20002ReqBatchBean(getLabelId("200001002591"),getLabelId("200001002598")));

		return bean;

	}



	/**
	 * Starts from the default host name; only TEST_PROT_109_8890 replaces it, and the other three
	 * constants fall through to break and keep the default.
	 */
	private static String getIp(ReqType type) {
		String ip = "www.server.example";
		switch (type) {
			case TEST_PROT_109_8890:
				ip = "203.0.113.109";
				break;
			case TEST_PROT_108_8990:
			case OFFICIAL_PROT_108_8003:
			case OFFICIAL_PROT_108_8765:
				break;
		}
		return ip;
	}

	/**
	 * Starts from 8890, which TEST_PROT_109_8890 keeps. The others map to the number in their
	 * name; for example, OFFICIAL_PROT_108_8765 gives 8765.
	 */
	private static int getProt(ReqType type) {
		int prot = 8890;
		switch (type) {
			case TEST_PROT_109_8890:
				break;
			case TEST_PROT_108_8990:
				prot = 8990;
				break;
			case OFFICIAL_PROT_108_8003:
				prot = 8003;
				break;
			case OFFICIAL_PROT_108_8765:
				prot = 8765;
				break;
		}
		return prot;
	}

	private static Prot20049ReqBean getProt20049ReqBean() {
		Prot20049ReqBean bean = new Prot20049ReqBean();
		bean.setAccount("13800000000");
		bean.setOpt(3);
		bean.setLabels(getSingleLabel());
		return bean;
	}
	private static Prot20043ReqBean getProt20043ReqBean() {
		Prot20043ReqBean bean = new Prot20043ReqBean();
		bean.setImei("860000000000000");
		bean.setSingle(getSingleLabelWithOptList());
		return bean;
	}

	/**
	 * Produces twelve entries. The loop adds 1 to start before using it, so ids 0 to 9 get labels
	 * built from 100001002626 through 100001002635 with opt 1. Then two entries with ids 11 and 12
	 * share label 100406600109 and opt 2 and differ only in create_time.
	 */
	private static List<SingleLabelWithOptBean> getSingleLabelWithOptList() {
		List<SingleLabelWithOptBean> list = new ArrayList<SingleLabelWithOptBean>();
		long start = 100001002625L;
		for (int i = 0; i < 10; i++) {
			start = start + 1;
			SingleLabelWithOptBean tDataBean = new SingleLabelWithOptBean();
			tDataBean.setId(i);
			tDataBean.setLabel_id(getLabelId(String.valueOf(start)));
			tDataBean.setOpt(1);
			tDataBean.setCreate_time("2017-8-21 13:47:26");
			list.add(tDataBean);
		}

		SingleLabelWithOptBean tDataBean = new SingleLabelWithOptBean();
		tDataBean.setId(11);
		tDataBean.setLabel_id(getLabelId("100406600109"));
		tDataBean.setOpt(2);
		tDataBean.setCreate_time("2017-8-21 13:47:26");
		list.add(tDataBean);

		SingleLabelWithOptBean tDataBean1 = new SingleLabelWithOptBean();
		tDataBean1.setId(12);
		tDataBean1.setLabel_id(getLabelId("100406600109"));
		tDataBean1.setOpt(2);
		tDataBean1.setCreate_time("2017-8-21 14:03:35");
		list.add(tDataBean1);
		return list;

	}

	private static Prot20035ReqBean getProt20035ReqBean() {
		Prot20035ReqBean protBean = new Prot20035ReqBean();
		protBean.setOpt(2);
		protBean.setPlan_num(100);
		protBean.setDealer_id(2);
		protBean.setLabels(getSingleLabel());
		return protBean;
	}

	/**
	 * Prints the bean's toString before returning it, so every call shows on standard output.
	 */
	private static Prot20033ReqBean getLiqueurActivateBean() {
		Prot20033ReqBean protBean = new Prot20033ReqBean();
		protBean.setTeam("1");
		protBean.setProduce_date("2017-07-03");
		protBean.setProduct_id("100001");
		protBean.setProduce_batch("201710221234");
		protBean.setType(0);
		protBean.setPackage_id(getLabelId("200001000001"));

		protBean.setSingle(getSingleLabel());

		System.out.println("发送的数据：" + protBean.toString());
		return protBean;
	}

	private static Prot20030ReqBean getSubmitYthScannerOrder() {
		Prot20030ReqBean protBean = new Prot20030ReqBean();
		protBean.setId("1");
		protBean.setLabel_id(getSingleLabel());
		protBean.setAccount("13800000000");
		return protBean;
	}

	private static Prot20027ReqBean getSheepOnlyOutWarehouseReqBean() {
		Prot20027ReqBean bean = new Prot20027ReqBean();
		bean.setOpt(1);
		bean.setCreate_time("2017-06-23");
		bean.setFlag(1);
		bean.setActual_num(10);
		bean.setArea_id(10020);
		bean.setDealer_id(2);
		// These two 16-digit ids go into the batch as they are, without the getLabelId step used
		// by most other builders.
		bean.setBatcher(new Prot20002ReqBatchBean("1000000000058883", "1000000000116724"));
		return bean;
	}

	private static Prot20028ReqBean getSheepBackWarehouseReqBean() {
		Prot20028ReqBean bean = new Prot20028ReqBean();
		bean.setOpt(2);
		bean.setCreate_time("2017-06-23");
		bean.setFlag(1);
		bean.setBatcher(new Prot20002ReqBatchBean("1000000000058883", "1000000000085511"));
		return bean;
	}

	private static Prot20029ReqBean getSheepCargoReqBean() {
		Prot20029ReqBean bean = new Prot20029ReqBean();
		bean.setFrom(3);
		bean.setTo(1);
		bean.setArea_code(10020);
		bean.setFlag(0);
		bean.setSingle(getSingleLabel());
		return bean;
	}

	private static Prot20026ReqBean getSheepWarehouseBean() {
		Prot20026ReqBean bean = new Prot20026ReqBean();
		bean.setArea_id(100000);
		bean.setCreate_time("2017-06-15 14:52:00");
		bean.setDealer_id(1);
		bean.setOpt(1);
		bean.setRemark("Echo Test 2");
		bean.setList(getSheepWarehouseList());
		return bean;
	}

	/**
	 * Each of the ten entries covers an inclusive block of 100 ids, matching actual_num 100.
	 * start++ gives the first id, and adding 99 gives the last. For example, the first block is
	 * 100002106643 to 100002106742 and the second begins at 100002106743, so the blocks are
	 * contiguous and never overlap.
	 */
	private static List<SheepWarehouseBean> getSheepWarehouseList() {
		List<SheepWarehouseBean> list = new ArrayList<SheepWarehouseBean>();
		long start = 100002106642L;

		for (int i = 0; i < 10; i++) {
			SheepWarehouseBean bean = new SheepWarehouseBean();
			bean.setActive_id(i + 1);
			bean.setActual_num(100);
			bean.setProduct_id("100003");
			start++;
			bean.setStart(getLabelId(String.valueOf(start)));
			start += 99;
			bean.setEnd(getLabelId(String.valueOf(start)));
			list.add(bean);
		}


		return list;
	}

	private static Prot20025ReqBean getSubmitHandsetBean() {
		Prot20025ReqBean bean = new Prot20025ReqBean();
		bean.setImei("860000000000000");
		// The whole device description, including the installed app names and memory figures, is a
		// JSON text sent as one string field, not a structured object.
		String device_parameterString = "{\"androidReleaseVersion\":\"5.2\",\"appInfos\":[\"Site Pyo\",\"物流终端\",\"入库工具\",\"计步器\",\"花粉儿\",\"搜狗输入法\",\"美团\",\"安兔兔评测\",\"扫一扫\",\"豌豆荚连接服务\",\"大众点评\",\"查询\",\"EchoRecyclerview\",\"图片浏览\",\"Multiple Images Selector\",\"ChinaTrace\",\"微信\",\"记事本\",\"AndroidTest02\",\"应用宝\",\"手机百度\",\"Material Everywhere\",\"高德定位SDK示例\",\"91VPN\",\"鲁大师手机助手\",\"中国追溯\",\"echoIonic\",\"宠托邦\",\"APKPure\",\"RecyclerViewDemo\",\"智能扫描小工具\",\"画板\",\"手持机\",\"GenSignature\",\"灭火器\",\"Barcode Scanner\",\"Video List\",\"Dome\",\"QQ\",\"平安口袋银行\",\"网易新闻\",\"稽查\",\"我查查\",\"Cropper Sample\",\"GalleryFinal\",\"PhotoView Sample\",\"豌豆荚\",\"喜马拉雅FM\",\"百度地图\",\"Google Maps API Demos\",\"AliImageEngine\",\"TO-DO-MVP\",\"cnodejs\",\"AlxImageLoader\",\"HuJiang\",\"AMaps3D Demos\",\"谷歌服务\",\"视频解码器\",\"360手机助手\",\"HeadZoomScrollView\",\"noder\",\"AlxYoutubePlayer\",\"翻译\",\"RecyclerViewLoadMore\",\"ijkmediademo\",\"TestActionBar\",\"DisplayingBitmaps\",\"AndroidSystemUiTraining\",\"手机京东\",\"换机助手\",\"农产品\",\"ImageListViewRefresh\",\"BuzzerBeater\",\"QR_CodeScan\",\"携程旅行\",\"echoMap\",\"微博\",\"AndroidSwipeLayout\",\"NetworkConnection\",\"鲁大师\",\"EchoImageLoader\",\"PowerRecyclerView\",\"ShareSDK第三方平台登录示例\",\"MultiWindowSDKExample\",\"支付宝\",\"SwipeToLoadLayout Demo\"],\"brand\":\"Meizu\",\"cpuName\":\"AArch64 Processor rev 2 (aarch64)\",\"imei\":\"860000000000000\",\"mac\":\"02:00:00:00:00:00\",\"memoryAvailableCapacity\":1445359616,\"memoryAvailableCapacityDes\":\"1.35 GB\",\"memoryTotalCapacity\":2860711936,\"memoryTotalCapacityDes\":\"2.66 GB\",\"sdcardAvailableCapacity\":2933022720,\"sdcardAvailableCapacityDes\":\"2.73 GB\",\"sdcardTotalCapacity\":12553089024,\"sdcardTotalCapacityDes\":\"11.69 GB\",\"serial\":\"SERIAL000000\",\"sysAvailableCapacity\":80429056,\"sysAvailableCapacityDes\":\"76.70 MB\",\"sysTotalCapacity\":1560133632,\"sysTotalCapacityDes\":\"1.45 GB\",\"wifiIp\":\"10.0.2.12\"}";
		bean.setHandset_parameter(device_parameterString);
		return bean;
	}

	private static Prot20017ReqBean get20017ReqBean() {
		Prot20017ReqBean bean = new Prot20017ReqBean();
		bean.setLabels(getSingleLabel());
		bean.setOpt(9);
		return bean;
	}

	private static Prot20016ReqBean getTaInvoiceBean() {
		Prot20016ReqBean bean = new Prot20016ReqBean();
		bean.setTruck_number("京A00001");
		bean.setAccount("13800000000");
		bean.setRegion_id(1010000);
		bean.setAddress("示例路1号示例大厦A座1");
		bean.setTeam("一班");
		bean.setConsignee("示例农业有限公司1");
		bean.setUpload_time("2018-6-27 14:00:42");
		// Takes its labels from getLabelTrueTData, so building this bean also prints that method's
		// extra checked id.
		bean.setLabel_id(getLabelTrueTData());
		return bean;
	}

	private static Prot20071ReqBean get71TaInvoiceBean() {
		Prot20071ReqBean bean = new Prot20071ReqBean();
		bean.setTruck_number("京A00001");
		bean.setAccount("13800000000");
		bean.setRegion_id(1010001);
		bean.setAddress("示例路1号示例大厦A座1");
		bean.setTeam("一班");
		bean.setConsignee("示例农业有限公司1");
		bean.setUpload_time("2018-3-7 13:15:24");
		bean.setLabel_id(getSingleLabel());
		bean.setVid(getVidTData());
		// Unlike the other builders, this one sets opt to -1 and also attaches a vid list built by
		// getVidTData.
		bean.setOpt(-1);
		return bean;
	}

	private static List<String> getVidTData() {
		List<String> list = new ArrayList<String>();
		list.add(getLabelId("100000000012"));
		return list;
	}

	/**
	 * Returns a new list on each call, so the many builders sharing these three label ids never
	 * share one list instance.
	 */
	private static List<String> getSingleLabel() {
		List<String> list = new ArrayList<String>();
		list.add(getLabelId("900000000003"));
		list.add(getLabelId("900000060202"));
		list.add(getLabelId("100001002593"));
		return list;
	}

	private static Prot10051ReqBean getT51TrainReqBean() {
		Prot10051ReqBean bean = new Prot10051ReqBean();
		bean.setType(1);

		Prot10051InvoiceBean order = new Prot10051InvoiceBean();
		order.setCarriage_no("P1234567");
		order.setOrder_no("1234567");
		order.setStarting_station(1);
		order.setTerminal_station(16);
		//客户ID
		order.setCustomer_id(179);
		order.setTimestamp("2018-6-27 11:06:22");
		order.setOpt(1);
		order.setVid(getVidTrueTData());
		// 要上传的标签ID
		List<String> label_id = getLabelTrueTData();
		order.setLabel_id(label_id);
		bean.setOrder(order);
		return bean;
	}

	/**
	 * The printed id 100218567022 is not added to the list. The list holds the checked forms of
	 * the five consecutive ids 200000000153 through 200000000157.
	 */
	private static List<String> getLabelTrueTData() {
		List<String> label_id = new ArrayList<String>();
		System.out.println(getLabelId("100218567022"));
		label_id.add(getLabelId("200000000153"));
		label_id.add(getLabelId("200000000154"));
		label_id.add(getLabelId("200000000155"));
		label_id.add(getLabelId("200000000156"));
		label_id.add(getLabelId("200000000157"));
		return label_id;
	}

	private static List<String> getVidTrueTData() {
		List<String> vid = new ArrayList<String>();
		vid.add(getLabelId("200000000091"));
		return vid;
	}

	private static Prot10051ReqBean getT51ReqBean() {
		Prot10051ReqBean bean = new Prot10051ReqBean();
		bean.setType(2);
		Prot10051InvoiceBean order = new Prot10051InvoiceBean();
		// 车牌
		order.setTruck_no("京A10001");
		//驾驶员名称
		order.setDriver_name("echoTest");
		//驾驶员电话
		order.setDriver_phone("13900000000");
		// 订单号
		order.setOrder_no("1234567");
		order.setStarting_station(0);
		order.setTerminal_station(17);
		order.setTimestamp("2016-08-08 10:10:10");
		order.setVid(getVidTData());
		// 要上传的标签ID
		List<String> label_id = getLabelTData();
		order.setLabel_id(label_id);
		bean.setOrder(order);
		return bean;
	}

	/**
	 * Appends the loop index as text with no getLabelId step. Indexes 0 to 9 give 13-character ids
	 * such as 2000112345670, and 10 to 19 give 14-character ones such as 20001123456710.
	 */
	private static List<String> getLabelTData() {
		List<String> label_id = new ArrayList<String>();
		for (int i = 0; i < 20; i++) {
			label_id.add("200011234567" + i);
		}
		return label_id;
	}

	private static Prot20005ReqBean getLabelOptionReqBean() {
		Prot20005ReqBean bean = new Prot20005ReqBean();
		bean.setLabels(getSingleLabel());
		bean.setOpt(3);
		bean.setOpt_description("测试销售1");
		bean.setSales_area(1042900);
		return bean;
	}

	/**
	 * Pairs the shared single-label list with a raw package id and prints the bean to standard
	 * error before returning it.
	 */
	private static Prot20003ReqBean getProt20003ReqBean() {
		Prot20003ReqBean protReqBean = new Prot20003ReqBean();
		protReqBean.setSingle(getSingleLabel());
		protReqBean.setPackage_id("1003982653548942");
		System.err.println(" 上传的数据：" + protReqBean.toString());
		return protReqBean;
	}


	private static Prot10079ReqBean getYthSingleActivateBean() {
		Prot10079ReqBean protReqBean = new Prot10079ReqBean();
		protReqBean.setProduct_id("100001");
		protReqBean.setProduce_date("2017-3-2");
		protReqBean.setProduce_batch("1234567");
		protReqBean.setType(1);
		protReqBean.setGroup_number("");
		protReqBean.setFactory_code("358000000_6");
		protReqBean.setSingle(getSingleLabel());

		return protReqBean;
	}

	/**
	 * 批量激活
	 */
	private static Prot20002ReqBean getBatchActivateBean() {
		Prot20002ReqBean protReqBean = new Prot20002ReqBean();
		protReqBean.setProduct_id("100001");
		protReqBean.setProduce_date("2017-3-2");
		protReqBean.setProducer("生产者");
		protReqBean.setProduce_batch("1234567");
		protReqBean.setType(2);

		// The range ends are 50000 apart, from 100218567022 to 100218617022, and each is checked
		// by getLabelId after being turned into a string.
		protReqBean.setBatcher(new Prot20002ReqBatchBean(getLabelId(String.valueOf(100218567022L)), getLabelId(String.valueOf(100218617022L))));
		return protReqBean;
	}

	/**
	 * Uses type 0 with a package id and a single-label list, where getBatchActivateBean uses type
	 * 2 with a start and end range.
	 */
	private static Prot20002ReqBean getSingleActivateBean() {
		Prot20002ReqBean protReqBean = new Prot20002ReqBean();
		protReqBean.setProduct_id("100001");
		protReqBean.setProduce_date("2017-3-2");
		protReqBean.setProducer("生产者");
		protReqBean.setProduce_batch("1234567");
		protReqBean.setType(0);
		protReqBean.setPackage_id("2000010000018359");
		protReqBean.setSingle(getSingleLabel());
		return protReqBean;
	}


	/**
	 * Only getIp and getProt read these constants, to choose a host and port.
	 */
	enum ReqType {
		TEST_PROT_109_8890, TEST_PROT_108_8990, OFFICIAL_PROT_108_8003, OFFICIAL_PROT_108_8765
	}

	/**
	 * Every builder that wants a checked label id calls this, so a change here affects all of
	 * their output.
	 */
	private static String getLabelId(String labelId) {
		return LableUtil.getCheckNum(labelId);
	}
}
