/*
 * Turns trace logs into SQL scripts: each routine reads a log as a list of lines through
 * FileOperation.readByIO, keeps the lines that carry a given update statement, rebuilds or cuts
 * out part of each, and writes the joined text in one call. main runs only
 * analyzeUpdateProDateSql, and each routine names its own input and output paths. Parsing uses
 * indexOf and substring, so a line without the expected markers can make substring throw
 * StringIndexOutOfBoundsException, which the IOException handlers do not catch.
 */
package cn.net.belsanor;

import cn.net.valsavik.prot.utils.StrUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

public class AnalyzeLog {

    private static String filePath = "D:\\work\\日志\\trace.log.1";

    public static void main(String[]args){

        analyzeUpdateProDateSql();

    }

    /**
     * Rewrites each logged relation_id update so that it sets sales_time from the line's leading
     * timestamp. With a 19-character prefix T followed by "{update tbl_pro_301_18 set
     * relation_id='9' where (label_id='7')}", the prefix kept is "update tbl_pro_301_18 set ", the
     * clause is "where (label_id='7')", and the output is "update tbl_pro_301_18 set
     * sales_time='T' where (label_id='7');". The first ")" in the line must come after "where".
     */
    private static void analyzeUpdateProDateSql(){
        String sourFilePath = "E:\\work\\新版手持机\\后期文档\\客户\\日志\\所有的update\\update pro relationID\\pro_allUpdatePro_trace.log.txt";
        String txt = "E:\\work\\新版手持机\\后期文档\\客户\\日志\\所有的update\\update pro relationID\\date_pro_by_labelId_pro_allUpdatePro_trace.log.txt";
        try{
            FileOperation file = new FileOperation();
            List<String> listInfo = file.readByIO(sourFilePath);
            String updateProSql = "";
            for(String info:listInfo){
                String date = info.substring(0,19);
                int index1 = info.indexOf("where");
                int index2 = info.indexOf(")");
                // Ends at the first ")" in the whole line, inclusive, so the copied condition
                // stops at its first closing parenthesis.
                String where = info.substring(index1,index2+1);

                int index3 = info.indexOf("update");
                int index4 = info.indexOf("relation_id");
                // Text from "update" up to but not including "relation_id", so the original
                // assignment is dropped and sales_time takes its place.
                String whereSql = info.substring(index3,index4);
                String tempUpSql = whereSql+"sales_time='"+date+"' "+where+";\n";
                updateProSql += tempUpSql;
            }

            // Written once after the loop; an exception on any line means nothing is written.
            file.contentToTxt(txt, updateProSql);
        }catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies every relation_id update on tbl_pro_301_18 or tbl_pro_301_17 unchanged, one per line,
     * and prints the count of all lines read, not of lines kept.
     */
    private static void readAllProUpdate(){
        String inputFile = "E:\\work\\新版手持机\\后期文档\\客户\\日志\\logs\\logs.tar2";
        String outputFile = "E:\\work\\新版手持机\\后期文档\\客户\\日志\\logs\\pro_allUpdatePro_logs.tar2.txt";
        try{
            FileOperation file = new FileOperation();
            List<String> pro = file.readByIO(inputFile);

            String proSql = "";
            for(String str:pro){
                if(str.contains("tbl_pro_301_18 set relation_id") || str.contains("tbl_pro_301_17 set relation_id")){
                    proSql += str+"\n";
                }
            }
            file.contentToTxt(outputFile,proSql);
            System.err.println("list:"+pro.size());
        }catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one deliveryDate update per relation id: the text from "relationid = '" up to the
     * first "}" becomes the WHERE condition, so "relationid = 'R1'}" yields "... WHERE relationid
     * = 'R1';". Repeated ids collapse to one statement.
     */
    private static void analyzeUpdateDateSql(){
        Map<String,String> map = new HashMap<String, String>();
        String sourFilePath = "E:\\work\\新版手持机\\后期文档\\客户\\日志\\所有的update\\allUpdateNum_trace.log.txt";
        String txt = "E:\\work\\新版手持机\\后期文档\\客户\\日志\\所有的update\\singleUpdate_allUpdateNum_trace.log.txt";
        try{
            FileOperation file = new FileOperation();
            List<String> listInfo = file.readByIO(sourFilePath);
            for(String info:listInfo){
                String date = info.substring(0,19);
                int index = info.indexOf("relationid = '");
                int index1 = info.indexOf("}");
                // Throws when "relationid = '" is absent (start -1) or when the first "}" does not
                // come after it.
                String relationIdNo = info.substring(index, index1);

                String value = "UPDATE tbl_delivery_order SET deliveryDate='"+date+"' WHERE "+relationIdNo+";\n";
                // put replaces any earlier entry, so the last logged line for an id supplies the
                // date.
                map.put(relationIdNo, value);
            }
            String updateNum = "";
            // HashMap values come out in no defined order, so statement order need not follow the
            // log.
            for (Object onKey : map.values()) {
                System.out.println("Value = " + onKey);
                String value = (String) onKey;
                updateNum += value;
            }

            file.contentToTxt(txt, updateNum);
        }catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void readAllInfoUpdate(){
        String inputFile = "E:\\work\\新版手持机\\后期文档\\客户\\日志\\logs\\trace.log.10";
        String outputFile = "E:\\work\\新版手持机\\后期文档\\客户\\日志\\logs\\allUpdateNum_trace.log.10.txt";
        try{
            FileOperation file = new FileOperation();
            List<String> pro = file.readByIO(inputFile);

            String proSql = "";
            for(String str:pro){
                // The pattern has two spaces after "set"; a line written with one space is not
                // kept.
                if(str.contains("update tbl_delivery_order set  deliverednum=")){
                    proSql += str+"\n";
                }
            }
            file.contentToTxt(outputFile,proSql);
            System.err.println("list:"+pro.size());
        }catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Extracts box-table updates touching dealer_delivery_relationid, skipping any table name
     * containing tbl_pro_box_302. For "x {update tbl_pro_box_5 set dealer_delivery_relationid='a'}
     * y" the saved entry is "update tbl_pro_box_5 set dealer_delivery_relationid='a';" plus CRLF,
     * under a folder named by today's date.
     */
    private static void readAllInfo(){
        try{
            FileOperation file = new FileOperation();
            List<String> trace = file.readByIO(filePath);

            String traceLog = "";
            for(String str:trace){
                if(str.contains("dealer_delivery_relationid")){
                    if(str.contains("update tbl_pro_box_")){
                        if(!str.contains("update tbl_pro_box_302")){
                            int index1 = str.indexOf("{");
                            int index2 = str.indexOf("}");
                            // Without "{" the start becomes 0 and the copy begins at the line
                            // start; without "}" the end is -1 and substring throws.
                            String boxSql = str.substring(index1+1,index2);
                            traceLog += boxSql+";\r\n";
                        }
                    }
                }
            }
            Date now = new Date();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String createTime = dateFormat.format(now);
            String saveLogUrl = "D:\\work\\ClientTestData\\log\\"+createTime;
            file.saveFile(saveLogUrl,"updateBoxSql1",traceLog);

            System.err.println("list:"+trace.size());
        }catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects each line StrUtils.isEmpty does not reject, decoded as UTF-8, and in the same pass
     * extracts box-table updates as readAllInfo does, saving them through the private saveFile.
     * The catch takes any Throwable, so a failure returns the lines gathered so far.
     */
    public static List<String> readByIO(String path) throws IOException {
        List<String> list = new ArrayList<String>();
        String traceLog = "";
        FileInputStream fis=null;
        Scanner sc=null;
        try {
            fis = new FileInputStream(path);
            /**
             * 逐行读取Log
             */
            sc = new Scanner(fis,"UTF-8");
            while (sc.hasNextLine()) {
                String line = sc.nextLine();
                if (!StrUtils.isEmpty(line)) {
                    list.add(line);

                    if(line.contains("dealer_delivery_relationid")){
                        if(line.contains("update tbl_pro_box_")){
                            if(!line.contains("update tbl_pro_box_302")){
                                int index1 = line.indexOf("{");
                                int index2 = line.indexOf("}");
                                String boxSql = line.substring(index1+1,index2);
                                System.out.println(boxSql);
                                traceLog += boxSql+";\r\n";
                            }
                        }
                    }
                }
            }
            new FileOperation();
            // Saving comes before the Scanner error check, so SQL found before a read failure is
            // still written.
            saveFile("updateBoxSql1",traceLog);
            // Scanner does not throw its IOExceptions; ioException() exposes one, and the rethrow
            // is then absorbed by the catch below.
            if (sc.ioException() != null) {
                throw sc.ioException();
            }
        } catch (Throwable e) {
            // 读取失败时返回已读取的行
        } finally {
            // An IOException from close is the only one that can leave this method.
            if (fis != null)
                fis.close();
            if (sc != null)
                sc.close();
        }

        return list;
    }

    /**
     * Writes into the dated log folder under fileName plus System.currentTimeMillis() plus ".txt",
     * so repeated saves on one day get distinct names; failures are printed, not thrown.
     */
    private static void saveFile(String fileName,String fileContent){
        Date now = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String createTime = dateFormat.format(now);
        FileOperation file = new FileOperation();

        String saveLogUrl = "D:\\work\\ClientTestData\\log\\"+createTime;
        String txt = saveLogUrl + "\\" + fileName + System.currentTimeMillis() + ".txt";
        try {
            file.createDir(saveLogUrl);
            file.createFile(new File(txt));
            file.contentToTxt(txt, fileContent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads with FileReader in the platform default charset and keeps every line, empty ones
     * included, replacing any line containing "{update tbl_pro_box_" with the text inside its
     * first braces: "a {update tbl_pro_box_5 set n=1} b" becomes "update tbl_pro_box_5 set n=1".
     * Errors are printed and rethrown.
     */
    public static List<String> readLogFile(File filePath) throws IOException {
        List<String> list = new ArrayList<String>();

        FileReader fileInputStream = null;
        BufferedReader br = null;
        String line;
        try {
            fileInputStream = new FileReader(filePath);
            br = new BufferedReader(fileInputStream);
            while (true) {
                try {
                    if (!((line = br.readLine()) != null)) break;

                    if (line != null) {
                        if(line.contains("{update tbl_pro_box_")){
                            int index1 = line.indexOf("{");
                            int index2 = line.indexOf("}");
                            String boxSql = line.substring(index1+1,index2);
                            line = boxSql;
                        }

                        list.add(line);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // The rethrow ends the loop, and the outer handler prints the same trace again
                    // before rethrowing.
                    throw e;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (br != null) {
                br.close();
            }
            if (fileInputStream != null) {
                fileInputStream.close();
            }
        }

        return list;
    }

}
