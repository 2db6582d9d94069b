/*
 * Tests the 46 label request: connects with a fixed device id, logs in by company id, prints the
 * login error message and result flag, sends an empty label bean and prints the returned label
 * result. Each exception type is reported with its message and trace, and logout runs in finally.
 */
package cn.net.belsanor;

import cn.net.valsavik.prot.Prot02Logout;
import cn.net.valsavik.prot.Prot10046Label;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.bean.req.Prot10001LoginBean;
import cn.net.valsavik.prot.bean.req.Prot10046LabelBean;

import java.io.IOException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * 46协议测试程序
 */
public class CheckNewPortProductTest {

    public static void main(String[] args){
        SocketCreate socketCreate = new SocketCreate("203.0.113.10",8898,"863985026541738");

        try{
            //登陆
            socketCreate.createLoginCpzsCheck(358000020);

            // The label request is sent next whatever this login result shows.
            System.err.println("---"+socketCreate.getErrMsg()+"   "+socketCreate.isResult());
            Prot10046Label label = new Prot10046Label();
            label.dealLabelList(socketCreate,getTestLabelBean());
            System.err.println("  label:"+label.getLabelResult().toString());

        }catch (BindException e){
            System.err.println("BindException:"+e.getLocalizedMessage());
            e.printStackTrace();
        }catch (ConnectException e){
            System.err.println("ConnectException:"+e.getLocalizedMessage());
            e.printStackTrace();
        }catch (SocketTimeoutException e){
            System.err.println("SocketTimeoutException:"+e.getLocalizedMessage());
            e.printStackTrace();
        }catch (UnknownHostException e){
            System.err.println("UnknownHostException:"+e.getLocalizedMessage());
            e.printStackTrace();
        }catch (IOException e){
            System.err.println("IOException:"+e.getLocalizedMessage());
            e.printStackTrace();
        }finally {
            new Prot02Logout().dealLogout(socketCreate);
        }
    }

    /**
     * No fields are set, so the request carries the bean's defaults.
     */
    private static Prot10046LabelBean getTestLabelBean(){
        Prot10046LabelBean bean = new Prot10046LabelBean();
        return bean;
    }

    /**
     * Sets mobile and mobile_pwd instead of an inspector id, and the password is set as given,
     * without the MD5 step other login beans use.
     */
    private static Prot10001LoginBean getTestLoginBean(){
        Prot10001LoginBean bean = new Prot10001LoginBean();
        bean.setCompanyID("358000020");
        bean.setMobile("13900000002");
        bean.setMobile_pwd("PASSWORD_PLACEHOLDER");
        bean.setUserType(1);
        return bean;
    }
}
