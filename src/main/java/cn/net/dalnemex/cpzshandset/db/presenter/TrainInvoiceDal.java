package cn.net.dalnemex.cpzshandset.db.presenter;

import android.database.Cursor;

import cn.net.dalnemex.cpzshandset.bean.TrainInvoiceBean;

import java.util.List;

/**
 * 处理发票表的操作
 * 火车
 */
public interface TrainInvoiceDal {

   /**
    * @no ==> 【无效1】
    * @return 返回行id
    */
   int insertTrainInvoice(TrainInvoiceBean trainInvoiceBean);

    /**
     * 1 有效,if(cId == -1)则需要联网查询车牌号 else 不需要查询车牌号
     * @no {cId,tId,tNum} => 不为空
     */
   void updateTrainInvoice(TrainInvoiceBean trainInvoiceBean);


    /**
     * @no 扫描条码时 id == -1 时,而 fId为已经扫描出货物的id,即可将 fId 变成 id-
     * @no id > 0
     * @no 1 json 解析到前面的信息为 无效 需要更新 当前表
     * @no 2 将该行的其他信息 通过 id 获取 到前台,让货物从前台到后台
     */
   void updateTrainErrorStatus(int status, int errorCode, int id);


   List<TrainInvoiceBean> queryAllTrainInvoices();


   /**
    * Ascending counterpart of queryAllTrainInvoices. Use it where the list must run in ascending
    * order.
    */
   List<TrainInvoiceBean> queryAllTrainInvoicesASC();


   /**
    * Takes the whole bean, not a bare id. deleteInvalidInvoice is the variant that takes the row
    * id directly, and deleteAllInvalidInvoice clears every invalid row.
    */
   void deleteTrainInvoiceById(TrainInvoiceBean trainInvoice);

   /**
    * @return
    * 成功 有效
    * 失败 无效
    */
   boolean insertHasExist(TrainInvoiceBean trainInvoice);

   /**
    * 更新有效行
    */
   boolean updateHasExist(TrainInvoiceBean trainInvoice);


   /**
    * 根据id查询 TrainInvoice 是否存在
    */
   TrainInvoiceBean queryTrainInvoiceById(int id);


   /**
    * 删除所有 无效的 TrainInvoice
    */
   void deleteAllInvalidInvoice();

   /**
    *  删除指定的行id
    */
   void deleteInvalidInvoice(int id);


   /**
    *  修改 labelMode
    */
   TrainInvoiceBean updateTrainLabelMode(TrainInvoiceBean trainInvoiceBean);

   /**
    *  从 Cursor 当前行读取 TrainInvoice
    */
   TrainInvoiceBean getTrainInvoice(Cursor cursor);
}
