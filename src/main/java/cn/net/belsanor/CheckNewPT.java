/*
 * Opens a bare socket to the fixed server, then sends an explicit 10001 login built by getLoginT
 * through Prot10001Login.dealCpzsCheck, and logs out in finally. Unlike the other tests, the
 * connection step does not log in by itself. The other builders fill request beans from labelid
 * and fixed values.
 */
package cn.net.belsanor;

import cn.net.dalnemex.cpzshandset.common.util.MD5;
import cn.net.valsavik.prot.Prot02Logout;
import cn.net.valsavik.prot.Prot10001Login;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.bean.req.Prot10001LoginBean;
import cn.net.valsavik.prot.bean.req.Prot10003ReqBean;
import cn.net.valsavik.prot.bean.req.Prot10006ReqBean;
import cn.net.valsavik.prot.bean.req.Prot10009ReqBean;
import cn.net.valsavik.prot.bean.req.Prot10013ReqBean;
import cn.net.valsavik.prot.bean.req.Prot10020ReqBean;
import cn.net.valsavik.prot.bean.req.Prot10088ReqBean;

import com.jymf.common.LableUtil;

import java.io.IOException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class CheckNewPT {

    /**
     * Empty; it reaches SocketCreate and getModifyPwdT, while getLoginT uses its own literal
     * inspector id.
     */
    static String inspectorID = "";

    static String labelid = "2000041000000000105462";

    public static void main(String[] args){
        SocketCreate socketCreate = new SocketCreate("203.0.113.10",8898,inspectorID);

        try{
            // Creates only the connection; the login comes from the 10001 step that follows.
            socketCreate.createJustCreateSocket();

            Prot10001Login p01 = new Prot10001Login();
            p01.dealCpzsCheck(socketCreate, getLoginT());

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
            // Runs whether or not the socket or the login succeeded.
            new Prot02Logout().dealLogout(socketCreate);
        }
    }

    /**
     * The label is turned into its decimal string; the user, jwd, area and company values are
     * fixed.
     */
    private static Prot10088ReqBean getProt10088ReqBean(long label){
        Prot10088ReqBean bean = new Prot10088ReqBean();
        bean.setUser_id("868746024641440");
        bean.setJwd("116.425747,40.032955");
        bean.setArea_id(110105);
        bean.setLabel_id(String.valueOf(label));
        bean.setCompany_id("358000021");
        return bean;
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

    private static Prot10003ReqBean getReqImage(){
        Prot10003ReqBean req = new Prot10003ReqBean();
        req.setLabel_id(labelid);
        // image_type 3 here, where the other test class uses 1 and 2.
        req.setImage_type(3);
        return req;
    }

    /**
     * Unlike the similar builder in CheckFireExtinguisherTest, this one also sets a product id.
     */
    private static Prot10020ReqBean getP20ReaBean(){
        Prot10020ReqBean p20 = new Prot10020ReqBean();
        p20.setCompany_id("458000221");
        p20.setProduct_id("100007");
        p20.setLabel_id(labelid);
        return p20;
    }

    /**
     * Uses a literal inspector id rather than the empty static field.
     */
    private static Prot10001LoginBean getLoginT(){
        Prot10001LoginBean loginT = new Prot10001LoginBean();
        loginT.setUserType(1);
        loginT.setCompanyID("358000020");
        loginT.setInspectorID("13900000001");
        loginT.setInspector_pwd(MD5.GetMD5Code("PASSWORD_PLACEHOLDER"));
        return loginT;
    }

    private static Prot10001LoginBean getModifyPwdT(){
        Prot10001LoginBean loginT = new Prot10001LoginBean();
        loginT.setUserType(4);
        loginT.setCompanyID("358000020");
        loginT.setInspectorID(inspectorID);
        loginT.setInspector_pwd(MD5.GetMD5Code("PASSWORD_PLACEHOLDER"));
        return loginT;
    }

    private static String getLabelId(String id){
        return LableUtil.getCheckNum(id);
    }
}
