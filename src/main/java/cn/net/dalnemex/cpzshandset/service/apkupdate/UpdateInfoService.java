/*
 * Fetches an update-info XML by HTTP GET and reads it with a pull parser into an UpdateInfoEntity
 * holding version, url, description and the must flag. getUpdateInfo handles the connection and
 * returns null for any status other than 200. parserUpdateInfo walks the parser events and fills
 * the entity. Network and parsing exceptions propagate to the caller.
 */
package cn.net.dalnemex.cpzshandset.service.apkupdate;

import android.util.Xml;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.xmlpull.v1.XmlPullParser;

/* 解析服务器上的xml
  1.打开http上的xml文件的
  2.xml文件的解析
 *
 */

public class UpdateInfoService {

    /**
     * Uses 5-second connect and read timeouts. The stream and the connection are closed in finally
     * blocks, so they are released even when parsing throws.
     */
    public UpdateInfoEntity getUpdateInfo(String xmlUrl)throws Exception{

        URL url = new URL(xmlUrl);
        HttpURLConnection conn  =(HttpURLConnection) url.openConnection();
        try {
            conn.setConnectTimeout(5*1000);
            conn.setReadTimeout(5*1000);
            conn.setRequestProperty("Accept-Charset", "utf-8");//设置客户端编码
            conn.setRequestMethod("GET");
            int code = conn.getResponseCode();
            if(code == 200){
                InputStream is = conn.getInputStream();
                try {
                    return parserUpdateInfo(is);
                } finally {
                    is.close();
                }
            }else{
                return null;
            }
        } finally {
            conn.disconnect();
        }

    }

    /**
     * getEventType() 取当前节点的类型
     * START_DOCUMENT  开始节点
     * START_TAG       开始标签
     * END_DOCUMENT    结束节点
     * END_TAG         结束标签
     * getname()  取出节点的名称
     * nextText() 取内容
     * @param is
     * @return
     * @throws Exception
     */
    private UpdateInfoEntity parserUpdateInfo(InputStream is) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        // The given encoding overrides any declaration in the XML prolog.
        parser.setInput(is, "UTF-8");//设置PULL解码

        int type = parser.getEventType();//取当前节点的类型
        UpdateInfoEntity info = null;
        // Only START_TAG events are acted on. The entity is created at <updateinfo>, so that
        // element must open before any version, url, description or must tag; otherwise info is
        // null and the setter throws NullPointerException. For example,
        // <updateinfo><version>2.1</version></updateinfo> gives version "2.1". Tags with other
        // names are skipped, a second <updateinfo> replaces the earlier entity, and a document
        // without one returns null.
        while (type != parser.END_DOCUMENT) {

            switch (type) {
                case XmlPullParser.START_TAG:
                    if ("updateinfo".equals(parser.getName())) {
                        info = new UpdateInfoEntity();
                    }else if ("version".equals(parser.getName())){
                        // nextText reads the element's text and leaves the parser on its end tag,
                        // so the next() call at the loop end moves past it.
                        info.setVersion(parser.nextText());
                    }else if ("url".equals(parser.getName())){
                        info.setUrl(parser.nextText());
                    }else if ("description".equals(parser.getName())){
                        info.setDescription(parser.nextText());
                    }else if ("must".equals(parser.getName())){
                        info.setiMust(parser.nextText());
                    }

                    break;


            }
            type =parser.next();
        }
        return info;
    }





}
