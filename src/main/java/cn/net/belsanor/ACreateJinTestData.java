/*
 * Builds nested handset test data: ten pallet codes, twenty box codes under each pallet, and six
 * label records under each box. It then writes them all as a readable text listing. main fills
 * trays, boxs and labels in that order, each stage reading the list built before it, and saveFile
 * reads labels last.
 */
package cn.net.belsanor;

import cn.net.valsavik.label.JinLabelUtil;
import cn.net.belsanor.bean.BoxBean;
import cn.net.belsanor.bean.LabelTestBean;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 构造手持机测试数据
 */
public class ACreateJinTestData {

	static int line_code = 23;// 标记某条生产线的数据
	static List<String> trays = new ArrayList<>();
	static List<BoxBean> boxs = new ArrayList<>();
	static List<LabelTestBean> labels = new ArrayList<LabelTestBean>();
	/**
	 * Counter for getJinLabelId; it is incremented before each use, so the first label is built
	 * from this value plus one.
	 */
	private static long orgin_label = 100000000000L;
	static Calendar calendar = Calendar.getInstance();
	private static String saveStr = "";
	private static String saveDBStr = "";

	public static void main(String[] args) {
		for (int i = 0; i < 10; i++) {
			String tray_id = JinLabelUtil.getPalletCode(line_code);
			System.out.println("tray_id:" + tray_id);
			trays.add(tray_id);
		}

		for (String tray_id : trays) {
			for (int i = 0; i < 20; i++) {
				String box_id = JinLabelUtil.getBoxCode(line_code);
				BoxBean box = new BoxBean();
				box.setTray_id(tray_id);
				box.setBox_id(box_id);
				boxs.add(box);
				System.err.println(tray_id + "  box:" + box_id);
			}
		}

		// 10 pallets times 20 boxes gives 200 boxes, and six labels each gives 1200 records; every
		// record copies its box's pallet and box ids.
		for (BoxBean box : boxs) {
			for (int i = 0; i < 6; i++) {
				orgin_label++;
				String label_id22 = JinLabelUtil.getJinLabelId(orgin_label);
				String bottle_id = JinLabelUtil.getBottleId(line_code);
				String label_18_id = JinLabelUtil.getDB18Label(label_id22);
				LabelTestBean label = new LabelTestBean();
				label.setTray_id(box.getTray_id());
				label.setBox_id(box.getBox_id());
				label.setLabel_id(label_id22);
				label.setLabel_18_id(label_18_id);
				label.setBottle_id(bottle_id);
				labels.add(label);
			}
		}
		saveFile();
	}

	private static void saveFile() {
		Date dNow = new Date(); // 当前时间
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String s = sdf.format(dNow); // 格式化成 yyyy-MM-dd
		System.err.println("s:" + s);

		// The folder is named by today's date, so runs on the same day target the same multi.text.
		String cloneFile = "D:\\devuser\\JinTestData\\" + s;
		String testDataFile = cloneFile + "\\multi.text";

		for (int j = 0; j < labels.size(); j++) {
			LabelTestBean label = labels.get(j);
			saveStr = saveStr + "（" +j+"）" + "  托盘：" + label.getTray_id() + "  箱码：" + label.getBox_id()
					+ " \n" + "  盒码：" + label.getLabel_id() + "  瓶码：" + label.getBottle_id() + "  数据库盒码："
					+ label.getLabel_18_id() + "\n";
		}
		// createDir runs before createFile so the dated folder exists; any exception is only
		// printed.
		try {
			FileOperation.createDir(cloneFile);
			FileOperation.createFile(new File(testDataFile));
			FileOperation.contentToTxt(testDataFile, saveStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
