/*
 * Runs one request against the server at a fixed host and port: it opens a SocketCreate for
 * inspectorID, logs in with labelid parsed as a long, sends an image request built by
 * getReqProductImage and prints the image result. Logout runs in finally whatever happened before.
 * The other static builders each fill a request bean from the shared labelid or inspectorID fields
 * plus fixed values.
 */
package cn.net.belsanor;

import cn.net.dalnemex.cpzshandset.common.util.MD5;
import cn.net.valsavik.prot.Prot02Logout;
import cn.net.valsavik.prot.Prot10003ReqImage;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.bean.req.Prot10001LoginBean;
import cn.net.valsavik.prot.bean.req.Prot10003ReqBean;
import cn.net.valsavik.prot.bean.req.Prot10006ReqBean;
import cn.net.valsavik.prot.bean.req.Prot10009ReqBean;
import cn.net.valsavik.prot.bean.req.Prot10013ReqBean;
import cn.net.valsavik.prot.bean.req.Prot10020ReqBean;
import cn.net.valsavik.prot.bean.req.Prot10020ReqBean16;
import cn.net.valsavik.prot.bean.req.Prot10021ReqBean16;
import cn.net.valsavik.prot.bean.req.Prot10068ReqBean;

import com.jymf.common.LableUtil;

import java.io.IOException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * 程序入口类，灭火器项目测试 （也可以采用此方式进行测试）
 */
public class CheckFireExtinguisherTest {
    static String inspectorID = "868746024641440";
    /**
     * Shared by every builder and parsed by Long.parseLong in main, so it must stay all digits
     * within long range.
     */
    static String labelid = "1000010032223636";

    public static void main(String[] args){

        SocketCreate socketCreate = new SocketCreate("203.0.113.10",8898,inspectorID);

        int count = 0;

        try{
            // A NumberFormatException here is not an IOException, so it passes every handler, but
            // finally still logs out.
            socketCreate.createLoginCpzs(Long.parseLong(labelid));

            Prot10003ReqImage dealImage = new Prot10003ReqImage();
            dealImage.dealProductImage(socketCreate,getReqProductImage());
            System.err.println("  ImageResult:"+dealImage.getImageResult());

        }catch (BindException e){
            e.printStackTrace();
        }catch (ConnectException e){
            e.printStackTrace();
        }catch (SocketTimeoutException e){
            e.printStackTrace();
        }catch (UnknownHostException e){
            e.printStackTrace();
        }catch (IOException e){
            e.printStackTrace();
        }finally {
            System.err.println("count:"+count);
            new Prot02Logout().dealLogout(socketCreate);
        }
    }

    private static String getLabelId(String id){
        return LableUtil.getCheckNum(id);
    }

    private static Prot10068ReqBean getFireReqBean(){
        Prot10068ReqBean p68 = new Prot10068ReqBean();
        p68.setLabel(labelid);
        return p68;
    }

    private static Prot10021ReqBean16 get10021Bean16(int companyid,long productId){
        Prot10021ReqBean16 b21 = new Prot10021ReqBean16();
        b21.setCompany_id(String.valueOf(companyid));
        b21.setProduct_id(String.valueOf(productId));
        return b21;
    }

    /**
     * The labelid parameter shadows the static field, so the bean gets the argument, not the
     * shared label.
     */
    private static Prot10020ReqBean16 getP20ReqBean16(int companyid,long productId,String labelid){
        Prot10020ReqBean16 bean16 = new Prot10020ReqBean16();
        bean16.setCompanyId(String.valueOf(companyid));
        bean16.setLabelID(labelid);
        bean16.setProductId(String.valueOf(productId));
        return bean16;
    }

    private static Prot10009ReqBean getSupBean(){
        Prot10009ReqBean sB9 = new Prot10009ReqBean();
        sB9.setPackageId(labelid);
        sB9.setType(1);
        sB9.setUniqOfProduct(1);
        return sB9;
    }

    private static Prot10013ReqBean get10013Req(){
        Prot10013ReqBean req13 = new Prot10013ReqBean();
        req13.setLabel_id(labelid);
        req13.setApp_type(2);
        req13.setTerminal_type(2000);
        return req13;
    }

    private static Prot10006ReqBean get10006Req(){
        Prot10006ReqBean b6 = new Prot10006ReqBean();
        b6.setLabel(labelid);
        return b6;
    }

    /**
     * Differs from getReqProductImage only in image_type, 1 here and 2 there.
     */
    private static Prot10003ReqBean getReqImage(){
        Prot10003ReqBean req = new Prot10003ReqBean();
        req.setLabel_id(labelid);
        req.setImage_type(1);
        return req;
    }

    private static Prot10003ReqBean getReqProductImage(){
        Prot10003ReqBean req = new Prot10003ReqBean();
        req.setLabel_id(labelid);
        req.setImage_type(2);
        return req;
    }

    /**
     * Sets company and label but no product id.
     */
    private static Prot10020ReqBean getP20ReaBean(){
        Prot10020ReqBean p20 = new Prot10020ReqBean();
        p20.setCompany_id("358000000");
        p20.setLabel_id(labelid);
        return p20;
    }

    /**
     * User type 1; the password passes through MD5.GetMD5Code before it is set.
     */
    private static Prot10001LoginBean getLoginT(){
        Prot10001LoginBean loginT = new Prot10001LoginBean();
        loginT.setUserType(1);
        loginT.setCompanyID("081182914");
        loginT.setInspectorID(inspectorID);
        loginT.setInspector_pwd(MD5.GetMD5Code("PASSWORD_PLACEHOLDER"));
        return loginT;
    }

    /**
     * Same shape as getLoginT with user type 4 and another company id.
     */
    private static Prot10001LoginBean getModifyPwdT(){
        Prot10001LoginBean loginT = new Prot10001LoginBean();
        loginT.setUserType(4);
        loginT.setCompanyID("358000020");
        loginT.setInspectorID(inspectorID);
        loginT.setInspector_pwd(MD5.GetMD5Code("PASSWORD_PLACEHOLDER"));
        return loginT;
    }
}
