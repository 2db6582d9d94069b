/*
 * Offline helpers for handset test and support work. Each private method reads a local text or log
 * file, filters or converts its lines, and then prints the result or writes SQL or extracted data
 * to another local file through FileOperation. main runs only getWLOrderScannerData. The methods
 * are otherwise independent, except that queryAllProductInFile writes product_info.txt, which
 * queryAllOrderSql reads, and insertLalelAndBox fills the shared static lists and SQL strings in a
 * fixed order. Label codes are converted through JinLabelUtil, and JSON request files are parsed
 * with Gson.
 */
package cn.net.belsanor;

import cn.net.valsavik.label.JinLabelUtil;
import cn.net.valsavik.prot.handset.bean.req.jinLiquor.Jin20022ReqBean;
import cn.net.valsavik.prot.handset.bean.req.jinLiquor.Jin20023ReqBean;
import cn.net.valsavik.prot.handset.bean.req.jinLiquor.JinErrorLabelBean;
import cn.net.belsanor.bean.LabelBoxBean;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 插入码数据指令
 */
public class AInsertJinTestData {

    /**
     * Production line code passed to JinLabelUtil.getBoxCode when insertLalelAndBox generates box
     * codes.
     */
    static int _lineFlag = 23;
    private static String filePath1 = "D:\\devuser\\JinTestData\\zsm_1509335445614_600.txt";
    /**
     * SQL accumulators for insertLalelAndBox; being static and appended with +=, they keep growing
     * if that method runs twice in one process.
     */
    static String inserIndexSql = "";
    static String insertBoxSql = "";
    static String insertProSql = "";
    /**
     * labels holds the getDB18Label codes in file order and boxs the generated box codes; box i is
     * later paired with labels 6i to 6i+5.
     */
    static List<String> labels = new ArrayList<>();
    static List<String> boxs = new ArrayList<>();
    static List<LabelBoxBean> boxBeans = new ArrayList<>();

    public static void main(String[] args) {
        getWLOrderScannerData();
    }
    
    /**
     * Keeps only log lines that start with the update clearing tray_id, and collects the last 12
     * characters of each, the package label at the line's end, into one comma-separated string.
     * The output keeps a trailing comma.
     */
    private static void getDBOptLogPackageLabel(){
        FileOperation operation = new FileOperation();
        String sourcePath = "E:\\devuser\\新版手持机\\后期文档\\品牌A\\品牌A手持机\\物流终端\\日志相关\\用户A反馈\\2018-5-7\\"
                    + "tbl_delivery_opeartion_30_after_123_all.txt";
        StringBuilder builder = new StringBuilder();
        try {
            List<String> items = operation.readByIO(sourcePath);
            for(int i = 0;i<items.size();i++){
                String item = items.get(i);
                if(item.startsWith("update tbl_pro_box_301_18 set tray_id = NULL")){
                    builder.append(item.substring(item.length()-12, item.length()));
                    builder.append(",");
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        System.err.println(builder.toString() );
    }
    
    /**
     * Copies every line starting with an update on either the box table or the delivery order
     * table into an analyze file in the same folder, keeping their original order.
     */
    private static void getDBOptLog(){
        FileOperation operation = new FileOperation();
        String sourcePath = "E:\\devuser\\新版手持机\\后期文档\\品牌A\\品牌A手持机\\物流终端\\日志相关\\用户A反馈\\2018-5-7\\"
                    + "tbl_delivery_opeartion_30.txt";
        StringBuilder builder = new StringBuilder();
        try {
            List<String> items = operation.readByIO(sourcePath);
            for(int i = 0;i<items.size();i++){
                String item = items.get(i);
                if(item.startsWith("update tbl_pro_box_301_18") ||  item.startsWith("update tbl_delivery_order")){
                    builder.append(item);
                    builder.append("\n");
                }
            }
            String saveFilePath = "E:\\devuser\\新版手持机\\后期文档\\品牌A\\品牌A手持机\\物流终端\\日志相关\\用户A反馈\\2018-5-7\\"
                    + "tbl_delivery_opeartion_30_analyze.txt";
            FileOperation.contentToTxt(saveFilePath, builder.toString());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Extracts upload log lines for one order and one package label into a file named after that
     * label. A line is kept only when all three conditions hold.
     */
    private static void getWarehouseTichuScannerData() {
        String sourcePath = "E:\\devuser\\新版手持机\\后期文档\\品牌A\\品牌A手持机\\物流终端\\2018-5-2 导出日志\\brand-a-M1805000394";
        String saveFilePath = "E:\\devuser\\新版手持机\\后期文档\\品牌A\\品牌A手持机\\物流终端\\2018-5-2 导出日志\\tc\\"
                    + "tc_" + "302023132932" + ".txt";
        FileOperation operation = new FileOperation();
        StringBuilder builder = new StringBuilder();
        try {
            List<String> logList = operation.readByIO(sourcePath);
            for (int i = 0; i < logList.size(); i++) {
                String log = logList.get(i);
                // The closing quote is part of the match, so a longer label that merely starts
                // with these digits is not picked up.
                String labelStr = "\"package_label_id\":" + "\"" + "302023132932" + "\"";
                if (log.contains("upJson=")
                        && log.contains("\"order_no\":\"M1805000394\"")
                        && log.contains(labelStr)) {
                    builder.append(log);
                    builder.append("\n");
                }
            }
            FileOperation.contentToTxt(saveFilePath, builder.toString());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects the distinct package label codes uploaded for one order and prints them as a
     * parenthesised list ready for an SQL IN clause.
     */
    private static void getWLOrderScannerData() {

        String sourcePath = "E:\\devuser\\新版手持机\\后期文档\\品牌A\\品牌A手持机\\物流终端\\日志相关\\用户A反馈\\2018-5-7\\"
                    + "brand-a";
        FileOperation operation = new FileOperation();
        StringBuilder builder = new StringBuilder();
        try {
            List<String> logList = operation.readByIO(sourcePath);
            List<String> labelList = new ArrayList<>();
            System.out.println(sourcePath + logList.toString());
            for (int i = 0; i < logList.size(); i++) {
                String log = logList.get(i);
                if (log.contains("upJson=")
                        && log.contains("\"order_no\":\"M1805001005\"")
                        && log.contains("package_label_id")) {
                    // 取最后一个 '}' 前的箱码
                    String item = log.substring(log.lastIndexOf("}") - 13, log.lastIndexOf("}") - 1);
                    // The substring runs from lastIndexOf('}') - 13 to lastIndexOf('}') - 1. For a
                    // line ending with "package_label_id":"302023132932"}, the '}' is at k and the
                    // closing quote at k-1, so characters k-13 to k-2 are the 12 digits. The
                    // contains check drops repeats while keeping first-seen order.
                    if (!labelList.contains(item))
                        labelList.add(item);
                }

            }

            // Codes a, b, c give "(a,b,c);" and a single code a gives "(a);". An empty list leaves
            // the builder empty, so an empty line is printed.
            for (int i = 0; i < labelList.size(); i++) {
                String item = labelList.get(i);
                if (i == 0) {
                    builder.append("(");
                }
                builder.append(item);
                if (i < labelList.size() - 1)
                    builder.append(",");
                else
                    builder.append(");");
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        System.err.println(builder.toString());
    }

    /**
     * Parses a saved request JSON, groups the error label ids by error code, and writes one file
     * per code into a folder named after the date string.
     */
    private static void getDealerOfflineErrorData() {
        Gson gson = new Gson();
        String timeStr = "2018-1-25";
        String cloneFile = "D:\\devuser\\JinTestData\\dealer_error_log\\" + timeStr + ".txt";
        try {
            Jin20023ReqBean reqBean = gson.fromJson(FileOperation.readTxtFile(new File(cloneFile)), Jin20023ReqBean.class);
            System.out.println("reqBean:" + reqBean.toString());
            List<JinErrorLabelBean> error_box_list = reqBean.getError_box_list();
            // The map is keyed by error code, so codes 1, 1 and 3 give two files: _error_1.txt
            // with two label lines and _error_3.txt with one. HashMap iteration means the files
            // are written in no set order.
            Map<Integer, StringBuilder> maps = new HashMap<>();
            for (JinErrorLabelBean errorLabel : error_box_list) {
                if (!maps.containsKey(errorLabel.getError_code())) {
                    maps.put(errorLabel.getError_code(), new StringBuilder());
                }
                StringBuilder builder2 = maps.get(errorLabel.getError_code());
                builder2.append(errorLabel.getLabel_id() + "\n");

            }
            String cloneFile_error = "D:\\devuser\\JinTestData\\dealer_error_log\\" + timeStr;
            // One timestamp is shared by every file of this run, so its files share a prefix, and
            // a later run, with a different millisecond value, writes separate files.
            String fileNum = System.currentTimeMillis() + "";
            FileOperation.createDir(cloneFile_error);

            Set<Integer> keys = maps.keySet();
            for (Integer key : keys) {
                System.out.println("Key = " + key);
                String cloneFile_error_num = cloneFile_error + "\\"+fileNum+"_error_"+key+".txt";
                StringBuilder builder2 = maps.get(key);
                FileOperation.createFile(new File(cloneFile_error_num));
                FileOperation.contentToTxt(cloneFile_error_num, builder2.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns each label line into an UPDATE that sets a fixed dealer, relation id and current time.
     * The label goes in unquoted, so each line acts as a numeric SQL literal.
     */
    private static void getWarehouseData() {
        FileOperation operation = new FileOperation();
        try {
            List<String> labels = operation
                    .readByIO("D:\\devuser\\JinTestData\\warehouseOut\\outWarehouseLabel.txt");
            String finalStr = "";
            for (String label : labels) {
                finalStr += "update tbl_pro_box_301_17 set dealer_id = '02703003', "
                        + "create_time=CURRENT_TIMESTAMP,delivery_relationid='372491' "
                        + "where package_label_id=" + label + ";\n";
            }
            FileOperation.writeTxtFile(finalStr, new File(
                    "D:\\devuser\\JinTestData\\warehouseOut\\updateoutWarehouseLabel.txt"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取经销商离线补传指令数据
     */
    private static void getDealerOfflineData() {
        Gson gson = new Gson();
        try {
            Jin20023ReqBean reqBean = gson.fromJson(FileOperation.readTxtFile(new File(
                    "D:\\devuser\\JinTestData\\service_log.txt")), Jin20023ReqBean.class);
            System.out.println("reqBean:" + reqBean.toString());
            List<String> pallet_box_list = reqBean.getPallet_box_list();
            for (int i = 0; i < pallet_box_list.size(); i++) {
                // One request bean per pallet or box code, copying order number and both dealer
                // fields from the parsed request and setting opt to 2.
                Jin20022ReqBean bean = new Jin20022ReqBean();
                bean.setPackage_label_id(pallet_box_list.get(i));
                bean.setOrder_number(reqBean.getOrder_number());
                bean.setDealer_id(reqBean.getDealer_id());
                bean.setSecond_dealer_id(reqBean.getSecond_dealer_id());
                bean.setSecond_dealer_name(reqBean.getSecond_dealer_name());

                bean.setOpt(2);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads item codes from product_info.txt and writes two query files: one SELECT per item, and
     * one SELECT matching any of the items through an OR group.
     */
    private static void queryAllOrderSql() {
        FileOperation operation = new FileOperation();
        String filePath = "D:\\devuser\\JinTestData\\product_info.txt";
        List<String> items = new ArrayList<>();
        try {
            items = operation.readTextFile(new File(filePath));
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        // Fixed warehouse code used in both queries and in the output file names.
        String cWhCode = "JP63";
        String all_querySql_suffix = "' AND cWhCode='"+cWhCode+"' AND DataStatus=0 ORDER BY businessDate DESC;\n";
        String all_querySql_end = "";
        String all_querySql_pre = "";
        
        for(String item:items){
            // This suffix begins by closing the quote around each item code.
            all_querySql_end += "SELECT relationID,orderNo,dealerCode,itemName,dealerName,itemCode,cWhCode,cWhName,businessDate,orderAmount,deliveredNum,DataStatus FROM `tbl_delivery_order` WHERE itemCode='"+item+all_querySql_suffix;
        }
        
        // The suffix is reassigned without the leading quote because the OR group closes its own
        // quotes and parenthesis. Items A, B, C give (itemCode='A' OR itemCode='B' OR
        // itemCode='C').
        all_querySql_suffix = " AND cWhCode='"+cWhCode+"' AND DataStatus=0 ORDER BY businessDate DESC;\n";
        for(int i = 0;i<items.size();i++){
            if(i==0){
                all_querySql_pre+="(itemCode='"+items.get(i)+"' OR ";
            }else if(i == items.size() -1){
                all_querySql_pre+="itemCode='"+items.get(i)+"')";
            }else{
                all_querySql_pre+="itemCode='"+items.get(i)+"' OR ";
            }
        }
        
        
        String cloneFileDir = "D:\\devuser\\JinTestData\\queryOrderSql\\"+"成品四库";
        String cloneFilePath = cloneFileDir+"\\成品四库"+"_"+cWhCode+"_single_query.txt";
        String cloneFilePath1 = cloneFileDir+"\\成品四库"+"_"+cWhCode+"_all_query.txt";
        System.out.println("filePath:"+cloneFilePath+" \nfilePath1:"+cloneFilePath1);
        try {
            FileOperation.createDir(cloneFileDir);
            FileOperation.createFile(new File(cloneFilePath));
            FileOperation.contentToTxt(cloneFilePath, all_querySql_end);
            
            FileOperation.createFile(new File(cloneFilePath1));
            FileOperation.contentToTxt(cloneFilePath1, "SELECT relationID,orderNo,dealerCode,dealerName,itemCode,itemName,cWhCode,cWhName,businessDate,orderAmount,deliveredNum,DataStatus FROM `tbl_delivery_order` WHERE "+all_querySql_pre+all_querySql_suffix);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
    }
    
    
    /**
     * Removes duplicate lines, keeping first occurrences in order, so A, B, A is saved as
     * "A\nB\n". The result goes to product_info.txt, the input of queryAllOrderSql. If the read
     * fails, it returns before writing anything.
     */
    private static void queryAllProductInFile() {
        FileOperation operation = new FileOperation();
        String filePath = "D:\\devuser\\JinTestData\\product_repeat_info.txt";
        List<String> items = new ArrayList<>();
        try {
            items = operation.readTextFile(new File(filePath));
        } catch (IOException e1) {
            e1.printStackTrace();
            return;
        }
        
        List<String> item_cal = new ArrayList<>();
        String item_save_str = "";
        
        for(String item:items){
            if(!item_cal.contains(item)){
                item_cal.add(item);
                item_save_str+=item+"\n";
            }
        }
        
        
        String cloneFilePath = "D:\\devuser\\JinTestData\\"+"\\product_info.txt";
        try {
            FileOperation.createDir("D:\\devuser\\JinTestData\\");
            FileOperation.createFile(new File(cloneFilePath));
            FileOperation.contentToTxt(cloneFilePath, item_save_str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
    }

    /**
     * Prints a SELECT for every container code in the file as one comma-joined IN list; an empty
     * file yields "in ()".
     */
    private static void queryPrintContainer() {
        FileOperation operation = new FileOperation();
        List<String> items = new ArrayList<>();
        try {
            items = operation.readTextFile(new File(
                    "D:\\devuser\\JinTestData\\container_label.txt"));
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        String box_code_str = "";
        for (int i = 0; i < items.size(); i++) {
            String box_code = items.get(i);
            if (i < items.size() - 1) {
                box_code_str += box_code + ",";
            } else {
                box_code_str += box_code;
            }
        }
        System.out
                .println("select * from `tbl_pro_301_17` where package_label_id in ("
                        + box_code_str + ");");
    }

    /**
     * Uses only the first 20 scanned lines. For each, it strips the URL prefix, keeps the first 22
     * characters and converts them with getDB18Label, then prints a SELECT over the 20 codes. The
     * file therefore needs at least 20 lines, each with 22 characters after the prefix.
     */
    private static void queryPrintLabel() {
        FileOperation operation = new FileOperation();
        List<String> items = new ArrayList<>();
        try {
            items = operation.readTextFile(new File(
                    "D:\\devuser\\JinTestData\\zsm_1509499528893_200.txt"));
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        String six__label_str_first = "";
        for (int i = 0; i < 20; i++) {

            String str = items.get(i);
            String str1 = str.replaceAll("http://zs.brand-a.example/", "");
            String DB18Label = JinLabelUtil
                    .getDB18Label(str1.substring(0, 22));

            // Index 19 is the last of the 20 codes, so it gets no trailing comma.
            if (i < 19) {
                six__label_str_first += DB18Label + ",";
            } else {
                six__label_str_first += DB18Label;
            }
        }
        System.out
                .println("select * from `tbl_pro_301_17` where package_label_id in ("
                        + six__label_str_first + ");");
    }

    /**
     * Pairs scanned line i with container line i and prints an INSERT linking that label code to
     * that container. The loop is bounded by the container count, so the label file needs at least
     * as many lines.
     */
    private static void insertPrintLabel() {
        FileOperation operation = new FileOperation();
        List<String> items = new ArrayList<>();
        List<String> itemsDB = new ArrayList<>();
        try {
            items = operation.readTextFile(new File(
                    "D:\\devuser\\JinTestData\\zsm_1509499528893_200.txt"));
            itemsDB = operation.readTextFile(new File(
                    "D:\\devuser\\JinTestData\\container_label.txt"));
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        // Integer division by six gives the number of full six-label boxes, so 200 lines print 33.
        System.out.println(items.size() + "  list.size(): "
                + items.size() / 6);
        for (int i = 0; i < itemsDB.size(); i++) {
            String str = items.get(i);
            String str1 = str.replaceAll("http://zs.brand-a.example/", "");
            String DB18Label = JinLabelUtil
                    .getDB18Label(str1.substring(0, 22));

            System.out
                    .println("INSERT INTO `tbl_pro_301_17` (label_id,package_label_id) VALUES("
                            + DB18Label + "," + itemsDB.get(i) + ");");
        }
    }

    /**
     * Prints one box INSERT per container code line, unchanged and unquoted.
     */
    private static void insert85BoxLabel() {
        FileOperation operation = new FileOperation();
        List<String> items = new ArrayList<>();
        try {
            items = operation.readTextFile(new File(
                    "D:\\devuser\\JinTestData\\container_label.txt"));
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        for (String item : items) {

            System.out
                    .println("INSERT INTO `tbl_pro_box_301_17` (package_label_id) VALUES("
                            + item + ");");
        }
    }

    /**
     * Runs in three dependent steps. It converts every scanned line to a database label, saving
     * index SQL. It generates one box code per six labels. Then box i gets labels 6i to 6i+5,
     * producing box and link SQL. With 200 lines, 33 boxes cover 198 labels; the last 2 get index
     * rows but no box.
     */
    private static void insertLalelAndBox() {
        FileOperation operation = new FileOperation();
        List<String> items = new ArrayList<>();
        try {
            items = operation.readTextFile(new File(
                    "D:\\devuser\\JinTestData\\zsm_1509499528893_200.txt"));
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        System.out.println(items.size() + "  list.size(): "
                + items.size() / 6);
        for (String item : items) {
            String str1 = item.replaceAll("http://zs.brand-a.example/", "");
            String DB18Label = JinLabelUtil
                    .getDB18Label(str1.substring(0, 22));
            labels.add(DB18Label);
            inserIndexSql += "INSERT INTO `tbl_index_17` "
                    + "(label_id,produce_index,YEAR) VALUES (" + DB18Label
                    + ",301,2017);\n";
        }
        // Written before box generation, so the index file holds one row for every scanned line,
        // including any remainder.
        saveFile("insertIndexSql.txt", inserIndexSql);

        // Integer division drops the remainder, so inner index j never passes items.size() - 1.
        for (int i = 0; i < items.size() / 6; i++) {
            String boxCode = JinLabelUtil.getBoxCode(_lineFlag);
            boxs.add(boxCode);
        }
        for (int i = 0; i < boxs.size(); i++) {
            LabelBoxBean bean = new LabelBoxBean();
            bean.setBox_id(boxs.get(i));
            List<String> subLabels = new ArrayList<>();

            // Every box row uses the same fixed product id and group id.
            insertBoxSql += "INSERT INTO `tbl_pro_box_301_17` "
                    + "(package_label_id,product_id,group_id) VALUES("
                    + boxs.get(i) + ",'zb000084',666);\n";

            // 每箱 6 个盒码
            for (int j = i * 6; j < i * 6 + 6; j++) {
                subLabels.add(labels.get(j));
                insertProSql += "INSERT INTO `tbl_pro_301_17` "
                        + "(label_id,package_label_id) VALUES ("
                        + labels.get(j) + "," + boxs.get(i) + ");\n";
            }
            bean.setLabels(subLabels);
            boxBeans.add(bean);
        }
        // The link and box files are written after the loop, so both reflect all generated boxes.
        saveFile("inserProSql.txt", insertProSql);
        saveFile("insertBoxSql.txt", insertBoxSql);
    }

    /**
     * Builds one box INSERT per given code and writes them through the single-argument saveFile.
     */
    private static void insert109Sql(List<String> beans) {
        String sql = "";
        for (int i = 0; i < beans.size(); i++) {
            String baseSql = "INSERT INTO `tbl_pro_box_301_17` (package_label_id) VALUES ("
                    + beans.get(i) + ");";
            sql += baseSql + "\n";
        }
        saveFile(sql);
    }

    // ============= utils===========
    private static void saveFile(String name, String str) {
        // Writes under today's dated folder with the given file name. Unlike the single-argument
        // overload, it does not call createDir first.
        Date dNow = new Date(); // 当前时间
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String s = sdf.format(dNow); // 格式化成 yyyy-MM-dd

        String cloneFile = "D:\\devuser\\JinTestData\\" + s;
        String testDataFile = cloneFile + "\\" + name;

        try {
            FileOperation.createFile(new File(testDataFile));
            FileOperation.contentToTxt(testDataFile, str);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void saveFile(String str) {
        // Always writes to insertBoxLabelSql.text in today's dated folder, creating that folder
        // first.
        Date dNow = new Date(); // 当前时间
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String s = sdf.format(dNow); // 格式化成 yyyy-MM-dd

        String cloneFile = "D:\\devuser\\JinTestData\\" + s;
        String testDataFile = cloneFile + "\\insertBoxLabelSql.text";

        try {
            FileOperation.createDir(cloneFile);
            FileOperation.createFile(new File(testDataFile));
            FileOperation.contentToTxt(testDataFile, str);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
