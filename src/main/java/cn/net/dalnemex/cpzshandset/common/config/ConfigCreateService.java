/*
 * Builds the presenters and data-access objects for the handset's screens by routing each request
 * to a per-business creation tool, handing over a handset version mode so the tool can pick a
 * variant. Each public create method first asks getHandsetVersionMode for the mode and then gets
 * its tool from a private getter that builds the tool on first use and keeps it in a field. It
 * then passes the mode and context, plus the view and launching intent for presenters, to that
 * tool. Tools are held per service instance. The scanner mode is resolved on its own and is not
 * passed to any tool.
 */
package cn.net.dalnemex.cpzshandset.common.config;

import android.content.Context;
import android.content.Intent;

import cn.net.dalnemex.cpzshandset.common.util.CacheGet;
import cn.net.dalnemex.cpzshandset.db.presenter.DealerOutDal;
import cn.net.dalnemex.cpzshandset.db.presenter.PackDal;
import cn.net.dalnemex.cpzshandset.db.presenter.PackPackageDal;
import cn.net.dalnemex.cpzshandset.db.presenter.PackSubLabelDal;
import cn.net.dalnemex.cpzshandset.db.presenter.SalesDal;
import cn.net.dalnemex.cpzshandset.db.presenter.ShipmentUploadStatusDal;
import cn.net.dalnemex.cpzshandset.db.presenter.UnPackDal;
import cn.net.dalnemex.cpzshandset.db.presenter.UploadStatusDal;
import cn.net.dalnemex.cpzshandset.db.presenter.UserLoginDal;
import cn.net.dalnemex.cpzshandset.db.presenter.WarehouseDal;
import cn.net.dalnemex.cpzshandset.service.presenter.ActivateConfigConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.BatchLabelScannerConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.CarNoDetailListConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.DeviceIdConfigConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.HomeConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.LoginConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.OptionHisListStyleConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.PackConfigConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.ProductDetailListConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.QueryConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.SaleConfigConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.SearchInputStyleConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.SettingConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.ShipmentScannerConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.ShipmentSingleScannerConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.SingleLabelScannerConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.TrainInvoiceConfigConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.TruckInvoiceConfigConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.TruckInvoiceInputConfigConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.UnpackConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.UploadStatusConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.WarehouseConfigConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.tools.ActivateConfigCreateTools;
import cn.net.dalnemex.cpzshandset.service.presenter.tools.BackWarehouseConfigCreateTools;
import cn.net.dalnemex.cpzshandset.service.presenter.tools.BingConfigCreateTools;
import cn.net.dalnemex.cpzshandset.service.presenter.tools.CarConfigCreateTools;
import cn.net.dalnemex.cpzshandset.service.presenter.tools.CounterSaleCreateTools;
import cn.net.dalnemex.cpzshandset.service.presenter.tools.ExchangeCargoConfigCreateTools;
import cn.net.dalnemex.cpzshandset.service.presenter.tools.FarmConfigCreateTools;
import cn.net.dalnemex.cpzshandset.service.presenter.tools.HomeConfigCreateTools;
import cn.net.dalnemex.cpzshandset.service.presenter.tools.InWarehouseConfigCreateTools;
import cn.net.dalnemex.cpzshandset.service.presenter.tools.LoginConfigCreateTools;
import cn.net.dalnemex.cpzshandset.service.presenter.tools.OutWarehouseConfigCreateTools;
import cn.net.dalnemex.cpzshandset.service.presenter.tools.PackBoxConfigCreateTools;
import cn.net.dalnemex.cpzshandset.service.presenter.tools.PackConfigCreateTools;
import cn.net.dalnemex.cpzshandset.service.presenter.tools.PlantConfigCreateTools;
import cn.net.dalnemex.cpzshandset.service.presenter.tools.ProductConfigCreateTools;
import cn.net.dalnemex.cpzshandset.service.presenter.tools.QueryConfigCreateTools;
import cn.net.dalnemex.cpzshandset.service.presenter.tools.ReturnsCreateTools;
import cn.net.dalnemex.cpzshandset.service.presenter.tools.SaleConfigCreateTools;
import cn.net.dalnemex.cpzshandset.service.presenter.tools.SettingConfigCreateTools;
import cn.net.dalnemex.cpzshandset.service.presenter.tools.TrainShipmentConfigCreateTools;
import cn.net.dalnemex.cpzshandset.service.presenter.tools.TruckShipmentConfigCreateTools;
import cn.net.dalnemex.cpzshandset.service.presenter.tools.UnPackConfigCreateTools;
import cn.net.dalnemex.cpzshandset.service.presenter.tools.UploadStatusCreateTools;

/**
 * 版本配置工厂类；
 *
 */
public class ConfigCreateService {

    /**
     * 获得扫描模式；
     *
     * @param cacheGet
     * @param context
     * @return
     */
    public int getScannerMode(CacheGet cacheGet, Context context) {
        // When switching is enabled, the value the user last chose is read from the cache.
        // Otherwise the built-in default applies and neither cacheGet nor context is touched in
        // that branch.
        if (Config.canSwitchScannerMode) {
            // Reads the integer stored under key currentScannerMode in the store
            // handsetVersionConfigSp. Whatever the cache returns is passed straight back, with no
            // range check here.
            return cacheGet.getCacheIntegerG(context, "handsetVersionConfigSp", "currentScannerMode");
        }
        // In fixed-mode builds the constant wins even if a mode was cached earlier, so a stored
        // choice has no effect once switching is off.
        return Config.CURRENT_SCANNER_MODE;
    }

    /**
     * 获得手持机当前版本配置模式；
     *
     * @param context
     * @return
     */
    public int getHandsetVersionMode(CacheGet cacheGet, Context context) {
        //返回手持机的配置模式；
        return Config.CURRENT_HANDSET_VERSION_MODE;
    }

    /**
     * 创建主页presenter;
     *
     * @param context
     * @return
     */
    public HomeConstact.Presenter createHomePresenter(CacheGet cacheGet, Context context, HomeConstact.View view, Intent intentObj) {
        // The mode is looked up on every call and not stored. getHandsetVersionMode returns a
        // constant and ignores cacheGet and context, so the home tool gets the same value on every
        // call.
        return getHomeCreate().createHomePresenter
                (getHandsetVersionMode(cacheGet, context), context, view, intentObj);
    }

    /**
     * 创建登录配置presenter;
     *
     * @param context
     * @return
     */
    public LoginConstact.Presenter createLoginPresenter(CacheGet cacheGet, Context context, LoginConstact.View view, Intent intentObj) {
        // The login tool is shared with createLoginDal, so the login presenter and the login store
        // come from one tool instance held by this service.
        return getLoginCreate().createLoginPresenter
                (getHandsetVersionMode(cacheGet, context), context, view, intentObj);
    }

    /**
     * 创建登录存储dal；
     *
     * @param cacheGet
     * @param context
     * @return
     */
    public UserLoginDal createLoginDal(CacheGet cacheGet, Context context) {
        // Store creators pass only the mode and context, with no view or intent. The login tool
        // picks the UserLoginDal variant from the mode.
        return getLoginCreate().createLoginDal(getHandsetVersionMode(cacheGet, context), context);
    }

    /**
     * 创建激活配置presenter;
     *
     * @param context
     * @return
     */
    public ActivateConfigConstact.Presenter createActivateConfigPresenter(CacheGet cacheGet, Context context, ActivateConfigConstact.View view, Intent intentObj) {
        // The plain, pack-bound and relation activation config presenters all come from the same
        // activate tool. They differ only in which tool method is called.
        return getActivateCreate().createActivateConfigPresenter
                (getHandsetVersionMode(cacheGet, context), context, view, intentObj);
    }

    /**
     * 创建激活配置（捆绑）presenter;
     *
     * @param context
     * @return
     */
    public ActivateConfigConstact.Presenter createActivateWithPackConfigPresenter(CacheGet cacheGet, Context context, ActivateConfigConstact.View view, Intent intentObj) {
        // The pack-bound variant takes the same ActivateConfigConstact.View as the plain one, so
        // one screen type can host either presenter.
        return getActivateCreate().createActivateWithPackConfigPresenter
                (getHandsetVersionMode(cacheGet, context), context, view, intentObj);
    }

    /**
     * 创建包装-整箱业务配置presenter;
     *
     * @param context
     * @return
     */
    public ActivateConfigConstact.Presenter createPackBottleBoxConfigPresenter(CacheGet cacheGet, Context context, ActivateConfigConstact.View view, Intent intentObj) {
        // This presenter comes from the pack-box tool but is typed as
        // ActivateConfigConstact.Presenter, so the whole-box config screen uses the activation
        // config contract and view.
        return getPackBoxCreate().createPackBottleBoxConfigPresenter
                (getHandsetVersionMode(cacheGet, context), context, view, intentObj);
    }

    /**
     * 创建激活配置（关联）presenter;
     *
     * @param context
     * @return
     */
    public ActivateConfigConstact.Presenter createActivateWithRelationConfigPresenter(CacheGet cacheGet, Context context, ActivateConfigConstact.View view, Intent intentObj) {
        // The relation variant also goes through getActivateCreate. The activate tool is built by
        // whichever activation method is called first.
        return getActivateCreate().createActivateWithRelationConfigPresenter
                (getHandsetVersionMode(cacheGet, context), context, view, intentObj);
    }

    /**
     * 创建激活列表Presenter;
     * @param cacheGet
     * @param context
     * @param view
     * @param intentObj
     * @return
     */
    public OptionHisListStyleConstact.Presenter createActivateListPresenter(CacheGet cacheGet, Context context, OptionHisListStyleConstact.View view, Intent intentObj){
        // List presenters share the OptionHisListStyleConstact contract across the activation,
        // pack, warehouse, sale, farm, plant, shipment and exchange lists. The intent is handed to
        // the tool unchanged.
        return getActivateCreate().createActivateListPresenter(getHandsetVersionMode(cacheGet,context),context,view,intentObj);
    }
    /**
     * 创建激活列表（捆绑）Presenter;
     * @param cacheGet
     * @param context
     * @param view
     * @param intentObj
     * @return
     */
    public OptionHisListStyleConstact.Presenter createActivateWithPackListPresenter(CacheGet cacheGet, Context context, OptionHisListStyleConstact.View view, Intent intentObj){
        // The pack-bound activation list comes from the same activate tool as the plain list and
        // the sub-code list.
        return getActivateCreate().createActivateWithPackListPresenter(getHandsetVersionMode(cacheGet,context),context,view,intentObj);
    }
    /**
     * 创建激活列表（捆绑子码）Presenter;
     * @param cacheGet
     * @param context
     * @param view
     * @param intentObj
     * @return
     */
    public OptionHisListStyleConstact.Presenter createActivateWithPackSubListPresenter(CacheGet cacheGet, Context context, OptionHisListStyleConstact.View view, Intent intentObj){
        // This sub-code list belongs to the pack-bound activation flow and is built by the
        // activate tool like the other activation lists.
        return getActivateCreate().createActivateWithPackSubListPresenter(getHandsetVersionMode(cacheGet,context),context,view,intentObj);
    }
    /**
     * 创建激活列表（关联）Presenter;
     * @param cacheGet
     * @param context
     * @param view
     * @param intentObj
     * @return
     */
    public OptionHisListStyleConstact.Presenter createActivateWithRelationListPresenter(CacheGet cacheGet, Context context, OptionHisListStyleConstact.View view, Intent intentObj){
        // The four activation list methods differ only in the tool method they invoke. All four
        // receive the fixed version mode first.
        return getActivateCreate().createActivateWithRelationListPresenter(getHandsetVersionMode(cacheGet,context),context,view,intentObj);
    }

    /**
     * 包装-整箱业务列表Presenter
     * @param view
     * @param intentObj
     * @return
     */
    public OptionHisListStyleConstact.Presenter createPackBottleBoxListPresenter(CacheGet cacheGet, Context context, OptionHisListStyleConstact.View view, Intent intentObj){
        // The pack-box tool builds this whole-box list as well as the whole-box config, scan and
        // sub-list presenters and every gift-box presenter.
        return getPackBoxCreate().createPackBottleBoxListPresenter(getHandsetVersionMode(cacheGet,context),context,view,intentObj);
    }

    /**
     * 包装-整箱扫码Presenter
     * @param cacheGet
     * @param context
     * @param view
     * @param intentObj
     * @return
     */
    public SingleLabelScannerConstact.Presenter createPackBottleBoxSingleLabelScannerPresenter(CacheGet cacheGet,Context context, SingleLabelScannerConstact.View view, Intent intentObj){
        // Returns the SingleLabelScannerConstact contract, which every single-scan screen here
        // uses, from activation through returns and sale.
        return getPackBoxCreate().createPackBottleBoxSingleLabelScannerPresenter(getHandsetVersionMode(cacheGet,context),context,view,intentObj);
    }

    /**
     * 包装-整箱礼盒扫码Presenter
     * @param cacheGet
     * @param context
     * @param view
     * @param intentObj
     * @return
     */
    public SingleLabelScannerConstact.Presenter createPackGiftBoxSingleLabelScannerPresenter(CacheGet cacheGet,Context context, SingleLabelScannerConstact.View view, Intent intentObj){
        // Gift-box scanning uses the same pack-box tool instance as bottle-box scanning; only the
        // tool method differs.
        return getPackBoxCreate().createPackGiftBoxSingleLabelScannerPresenter(getHandsetVersionMode(cacheGet,context),context,view,intentObj);
    }

    /**
     * 包装-整箱子码列表Presenter
     * @param view
     * @param intentObj
     * @return
     */
    public OptionHisListStyleConstact.Presenter createPackBottleBoxSubListPresenter(CacheGet cacheGet, Context context, OptionHisListStyleConstact.View view, Intent intentObj){
        // Builds the whole-box sub-code list through the pack-box tool.
        return getPackBoxCreate().createPackBottleBoxSubListPresenter(getHandsetVersionMode(cacheGet,context),context,view,intentObj);
    }

    /**
     * 包装-整箱礼盒列表Presenter
     * @param view
     * @param intentObj
     * @return
     */
    public OptionHisListStyleConstact.Presenter createPackGiftBoxListPresenter(CacheGet cacheGet, Context context, OptionHisListStyleConstact.View view, Intent intentObj){
        // Builds the gift-box list, which is paired with the gift-box sub-code list below and
        // comes from the same pack-box tool.
        return getPackBoxCreate().createPackGiftBoxListPresenter(getHandsetVersionMode(cacheGet,context),context,view,intentObj);
    }

    /**
     * 包装-整箱礼盒子码列表Presenter
     * @param view
     * @param intentObj
     * @return
     */
    public OptionHisListStyleConstact.Presenter createPackGiftBoxSubListPresenter(CacheGet cacheGet, Context context, OptionHisListStyleConstact.View view, Intent intentObj){
        // Builds the gift-box sub-code list, the last of the pack-box tool's list presenters.
        return getPackBoxCreate().createPackGiftBoxSubListPresenter(getHandsetVersionMode(cacheGet,context),context,view,intentObj);
    }

    /**
     * 获取补瓶列表Presenter
     * @param view
     * @param intentObj
     * @return
     */
    public OptionHisListStyleConstact.Presenter createReplenidhBingListPresenter(CacheGet cacheGet, Context context, OptionHisListStyleConstact.View view, Intent intentObj){
        // The bing tool serves only this list and the matching scan presenter. It is built by
        // whichever of the two is called first.
        return getBingCreate().createReplenidhBingListPresenter(getHandsetVersionMode(cacheGet,context),context,view,intentObj);
    }

    /**
     * 补瓶扫码Presenter
     * @param cacheGet
     * @param context
     * @param view
     * @param intentObj
     * @return
     */
    public SingleLabelScannerConstact.Presenter createReplenidhBingSingleLabelScannerPresenter(CacheGet cacheGet,Context context, SingleLabelScannerConstact.View view, Intent intentObj){
        // This scan presenter pairs with the list above and is built by the shared bing tool.
        return getBingCreate().createReplenidhBingSingleLabelScannerPresenter(getHandsetVersionMode(cacheGet,context),context,view,intentObj);
    }



    /**
     * 激活列表项扫码Presenter
     * @param cacheGet 缓存对象
     * @param context 上下文
     * @param view 激活界面View
     * @param intentObj 意图对象
     * @return  激活扫码界面Presenter
     */
    public SingleLabelScannerConstact.Presenter createActivateSingleLabelScannerPresenter(CacheGet cacheGet,Context context, SingleLabelScannerConstact.View view, Intent intentObj){
        // Single-label activation scan from the activate tool. The batch activation scanners are
        // built by the same tool instance.
        return getActivateCreate().createActivateSingleLabelScannerPresenter(getHandsetVersionMode(cacheGet,context),context,view,intentObj);
    }

    /**
     * 激活列表项扫码Presenter（捆绑）
     * @param cacheGet 缓存对象
     * @param context 上下文
     * @param view 激活界面View
     * @param intentObj 意图对象
     * @return  激活扫码界面Presenter
     */
    public SingleLabelScannerConstact.Presenter createActivateWitPackSingleLabelScannerPresenter(CacheGet cacheGet,Context context, SingleLabelScannerConstact.View view, Intent intentObj){
        // The public method name is spelled Wit, but the tool method it calls is spelled With.
        // Searches for the pack-bound single scan need both spellings.
        return getActivateCreate().createActivateWithPackSingleLabelScannerPresenter(getHandsetVersionMode(cacheGet,context),context,view,intentObj);
    }

    /**
     * 激活列表项扫码Presenter（关联）
     * @param cacheGet 缓存对象
     * @param context 上下文
     * @param view 激活界面View
     * @param intentObj 意图对象
     * @return  激活扫码界面Presenter
     */
    public SingleLabelScannerConstact.Presenter createActivateWithRelationSingleLabelScannerPresenter(CacheGet cacheGet,Context context, SingleLabelScannerConstact.View view, Intent intentObj){
        // Builds the relation single-label scan through the activate tool, alongside the relation
        // config, list and batch presenters.
        return getActivateCreate().createActivateWithRelationSingleLabelScannerPresenter(getHandsetVersionMode(cacheGet,context),context,view,intentObj);
    }

    /**
     * 包装扫码Presenter
     * @param cacheGet 缓存对象
     * @param context 上下文
     * @param view 包装界面View
     * @param intentObj 意图对象
     * @return  包装扫码Presenter
     */
    public SingleLabelScannerConstact.Presenter createPackSingleLabelScannerPresenter(CacheGet cacheGet,Context context, SingleLabelScannerConstact.View view, Intent intentObj){
        // Builds the pack single scan through the pack tool, which also builds the pack config,
        // list and sub-list presenters and the three pack stores.
        return getPackCreate().createPackSingleLabelScannerPresenter(getHandsetVersionMode(cacheGet,context),context,view,intentObj);
    }

    /**
     * 前端销售扫码
     * @param cacheGet 缓存对象
     * @param context 上下文
     * @param view 前端销售界面View
     * @param intentObj 意图对象
     * @return  前端销售扫码Presenter
     */
    public SingleLabelScannerConstact.Presenter createCounterSaleSingleLabelScannerPresenter(CacheGet cacheGet,Context context, SingleLabelScannerConstact.View view, Intent intentObj){
        // The counter-sale tool serves only this scan presenter and is built the first time it is
        // needed.
        return getCounterSaleCreateTools().createCounterSaleSingleLabelScannerPresenter(getHandsetVersionMode(cacheGet,context),context,view,intentObj);
    }


    /**
     * 退货
     * @param cacheGet 缓存对象
     * @param context 上下文
     * @param view 退货界面View
     * @param intentObj 意图对象
     * @return  退货扫码Presenter
     */
    public SingleLabelScannerConstact.Presenter createReturnsSingleLabelScannerPresenter(CacheGet cacheGet, Context context, SingleLabelScannerConstact.View view, Intent intentObj){
        // Returns scanning has its own tool, separate from getbackWarehouseCreate and
        // getExchangeCargoCreate. A change to one tool does not alter the scan presenters of the
        // others.
        return getReturnsCreateTools().createReturnsSingleLabelScannerPresenter(getHandsetVersionMode(cacheGet,context),context,view,intentObj);
    }
    /**
     * 激活扫码Presenter
     * @param cacheGet 缓存对象
     * @param context 上下文
     * @param view 激活界面View
     * @param intentObj 意图对象
     * @return  激活扫码界面Presenter
     */
    public BatchLabelScannerConstact.Presenter createActivateBatchLabelScannerPresenter(CacheGet cacheGet, Context context, BatchLabelScannerConstact.View view, Intent intentObj){
        // Batch scanning uses BatchLabelScannerConstact rather than the single-label contract.
        // This plain batch presenter and the relation batch presenter both come from the activate
        // tool.
        return getActivateCreate().createActivateBatchLabelScannerPresenter(getHandsetVersionMode(cacheGet,context),context,view,intentObj);
    }
    /**
     * 激活扫码Presenter(关联)
     * @param cacheGet 缓存对象
     * @param context 上下文
     * @param view 激活界面View
     * @param intentObj 意图对象
     * @return  激活扫码界面Presenter
     */
    public BatchLabelScannerConstact.Presenter createActivateRelationBatchLabelScannerPresenter(CacheGet cacheGet, Context context, BatchLabelScannerConstact.View view, Intent intentObj){
        // Builds the relation batch activation scan from the activate tool, on the batch contract.
        return getActivateCreate().createActivateRelationBatchLabelScannerPresenter(getHandsetVersionMode(cacheGet,context),context,view,intentObj);
    }

    /**
     * 换货/返退 批量扫码Presenter
     * @param cacheGet 缓存对象
     * @param context 上下文
     * @param view 批量扫码界面View
     * @param intentObj 意图对象
     * @return  换货/返退批量扫码Presenter
     */
    public BatchLabelScannerConstact.Presenter createExchangeCargoBatchLabelScannerPresenter(CacheGet cacheGet, Context context, BatchLabelScannerConstact.View view, Intent intentObj){
        // The exchange tool also supplies the single-scan and list presenters for this flow, so
        // all three share one tool instance.
        return getExchangeCargoCreate().createExchangeCargoBatchLabelScannerPresenter(getHandsetVersionMode(cacheGet,context),context,view,intentObj);
    }

    /**
     * 设置配置Presenter
     * @param cacheGet
     * @param context
     * @param view
     * @param intentObj
     * @return
     */
    public SettingConstact.Presenter createSettingPresenter(CacheGet cacheGet,Context context, SettingConstact.View view, Intent intentObj){
        // The setting tool builds only this presenter and the device-id config presenter.
        return getSettingCreate().createSettingPresenter(getHandsetVersionMode(cacheGet,context),context,view,intentObj);
    }


    /**
     * 设备号配置Presenter
     * @param cacheGet
     * @param context
     * @param view
     * @param intentObj
     * @return
     */
    public DeviceIdConfigConstact.Presenter createDeviceIdConfigPresenter(CacheGet cacheGet,Context context, DeviceIdConfigConstact.View view, Intent intentObj){
        // Builds the device-id configuration presenter from the same setting tool instance as the
        // settings presenter.
        return getSettingCreate().createDeviceIdConfigPresenter(getHandsetVersionMode(cacheGet,context),context,view,intentObj);
    }

    /**
     * 产品信息查询Presenter
     * @param cacheGet
     * @param context
     * @param view
     * @param intentObj
     * @return
     */
    public ProductDetailListConstact.Presenter createProductListPresenter(CacheGet cacheGet,Context context, ProductDetailListConstact.View view, Intent intentObj){
        // The product tool is used only by this detail list, which is typed with
        // ProductDetailListConstact.
        return getProductCreate().createProductListPresenter(getHandsetVersionMode(cacheGet,context),context,view,intentObj);
    }


    /**
     * 车号查询Presenter
     * @param cacheGet
     * @param context
     * @param view
     * @param intentObj
     * @return
     */
    public CarNoDetailListConstact.Presenter createCarNoListPresenter(CacheGet cacheGet,Context context, CarNoDetailListConstact.View view, Intent intentObj){
        // Builds the car-number detail list from the car tool, which this class uses for nothing
        // else.
        return getCarCreateTools().createCarNoListPresenter(getHandsetVersionMode(cacheGet,context),context,view,intentObj);
    }

    /**
     * 包装配置Presenter
     * @param cacheGet
     * @param context
     * @param view
     * @param intentObj
     * @return
     */
    public PackConfigConstact.Presenter createPackConfigPresenter(CacheGet cacheGet,Context context, PackConfigConstact.View view, Intent intentObj){
        // All pack screens and the pack stores share one PackConfigCreateTools instance per
        // service.
        return getPackCreate().createPackConfigPresenter(getHandsetVersionMode(cacheGet,context),context,view,intentObj);
    }

    /**
     * 包装列表Presenter
     * @param cacheGet
     * @param context
     * @param view
     * @param intentObj
     * @return
     */
    public OptionHisListStyleConstact.Presenter createPackListPresenter(CacheGet cacheGet,Context context, OptionHisListStyleConstact.View view, Intent intentObj){
        // Builds the pack list through the pack tool, on the shared list contract.
        return getPackCreate().createPackListPresenter(getHandsetVersionMode(cacheGet,context),context,view,intentObj);
    }

    /**
     * 包装子码列表Presenter
     * @param cacheGet
     * @param context
     * @param view
     * @param intentObj
     * @return
     */
    public OptionHisListStyleConstact.Presenter createPackSubListPresenter(CacheGet cacheGet,Context context, OptionHisListStyleConstact.View view, Intent intentObj){
        // Builds the pack sub-code list through the pack tool.
        return getPackCreate().createPackSubListPresenter(getHandsetVersionMode(cacheGet,context),context,view,intentObj);
    }

    /**
     * 创建包装存储Dal
     * @param cacheGet
     * @param context
     * @return
     */
    public PackDal createPackDal(CacheGet cacheGet,Context context){
        // This class keeps no reference to the returned PackDal; only the tool is cached. Whether
        // repeated calls return the same store is decided by the tool.
        return getPackCreate().createPackDal(getHandsetVersionMode(cacheGet,context),context);
    }

    /**
     * 创建包装箱存储Dal
     * @param cacheGet
     * @param context
     * @return
     */
    public PackPackageDal createPackPackageDal(CacheGet cacheGet,Context context){
        // Builds the package store from the same pack tool with the same mode.
        return getPackCreate().createPackPackageDal(getHandsetVersionMode(cacheGet,context),context);
    }

    /**
     * 创建包装子码存储Dal
     * @param cacheGet
     * @param context
     * @return
     */
    public PackSubLabelDal createPackSubDal(CacheGet cacheGet,Context context){
        // The sub-label store is the third store built by the pack tool.
        return getPackCreate().createPackSubDal(getHandsetVersionMode(cacheGet,context),context);
    }

    /**
     * 创建解包存储Dal
     * @param cacheGet
     * @param context
     * @return
     */
    public UnPackDal createUnPackDal(CacheGet cacheGet,Context context){
        // The unpack tool builds only this store and the unpack info presenter.
        return getUnPackCreate().createUnPackDal(getHandsetVersionMode(cacheGet,context),context);
    }


    /**
     * 解包配置Presenter
     * @param cacheGet
     * @param context
     * @param view
     * @param intentObj
     * @return
     */
    public UnpackConstact.Presenter createUnPackInfoPresenter(CacheGet cacheGet,Context context, UnpackConstact.View view, Intent intentObj){
        // The unpack info presenter uses UnpackConstact and shares the unpack tool with
        // createUnPackDal.
        return getUnPackCreate().createUnPackInfoPresenter(getHandsetVersionMode(cacheGet,context),context,view,intentObj);
    }


    /**
     * WarehouseDal comes from the out-warehouse tool. The in-warehouse and back-warehouse tools
     * expose no store through this class.
     */
    public WarehouseDal createWarehouseDal(CacheGet cacheGet,Context context){
        return getOutWarehouseCreate().createWarehouseDal(getHandsetVersionMode(cacheGet,context),context);
    }

    /**
     * 获取出库列表Presenter
     * @param view
     * @param intentObj
     * @return
     */
    public OptionHisListStyleConstact.Presenter createOutWarehouseListPresenter(CacheGet cacheGet,Context context, OptionHisListStyleConstact.View view, Intent intentObj){
        // Builds the out-warehouse list through the out-warehouse tool.
        return getOutWarehouseCreate().createOutWarehouseListPresenter(getHandsetVersionMode(cacheGet,context),context,view,intentObj);
    }

    /**
     * 出库扫码Presenter
     * @param cacheGet
     * @param context
     * @param view
     * @param intentObj
     * @return
     */
    public SingleLabelScannerConstact.Presenter createOutWarehouseSingleLabelScannerPresenter(CacheGet cacheGet,Context context, SingleLabelScannerConstact.View view, Intent intentObj){
        // Builds the out-warehouse single-label scan from the same tool as the list.
        return getOutWarehouseCreate().createOutWarehouseSingleLabelScannerPresenter(getHandsetVersionMode(cacheGet,context),context,view,intentObj);
    }

    /**
     * 创建出库配置Presenter
     * @param cacheGet
     * @param context
     * @param view
     * @param intentObj
     * @return
     */
    public WarehouseConfigConstact.Presenter createOutWarehouseConfigPresenter(CacheGet cacheGet,Context context, WarehouseConfigConstact.View view, Intent intentObj){
        // The out-warehouse config uses WarehouseConfigConstact, the same contract as the
        // in-warehouse, back-warehouse and dealer-out config presenters.
        return getOutWarehouseCreate().createOutWarehouseConfigPresenter(getHandsetVersionMode(cacheGet,context),context,view,intentObj);
    }

    /**
     * 创建经销商出库配置Presenter
     * @param cacheGet
     * @param context
     * @param view
     * @param intentObj
     * @return
     */
    public WarehouseConfigConstact.Presenter createDealerOutConfigPresenter(CacheGet cacheGet,Context context, WarehouseConfigConstact.View view, Intent intentObj){
        // The dealer-out config is built by the out-warehouse tool, while the dealer-out scanners,
        // choice, list and store come from the sale tool. A change to dealer-out behaviour can
        // therefore involve both tools.
        return getOutWarehouseCreate().createDealerOutConfigPresenter(getHandsetVersionMode(cacheGet,context),context,view,intentObj);
    }


    /**
     * 获取入库列表Presenter
     * @param view
     * @param intentObj
     * @return
     */
    public OptionHisListStyleConstact.Presenter createInWarehouseListPresenter(CacheGet cacheGet,Context context, OptionHisListStyleConstact.View view, Intent intentObj){
        // Builds the in-warehouse list from its own tool, separate from the out-warehouse one.
        return getInWarehouseCreate().createInWarehouseListPresenter(getHandsetVersionMode(cacheGet,context),context,view,intentObj);
    }

    /**
     * 入库扫码Presenter
     * @param cacheGet
     * @param context
     * @param view
     * @param intentObj
     * @return
     */
    public SingleLabelScannerConstact.Presenter createInWarehouseSingleLabelScannerPresenter(CacheGet cacheGet,Context context, SingleLabelScannerConstact.View view, Intent intentObj){
        // Builds the in-warehouse single scan from the in-warehouse tool.
        return getInWarehouseCreate().createInWarehouseSingleLabelScannerPresenter(getHandsetVersionMode(cacheGet,context),context,view,intentObj);
    }

    /**
     * 创建入库配置Presenter
     * @param cacheGet
     * @param context
     * @param view
     * @param intentObj
     * @return
     */
    public WarehouseConfigConstact.Presenter createInWarehouseConfigPresenter(CacheGet cacheGet,Context context, WarehouseConfigConstact.View view, Intent intentObj){
        // Builds the in-warehouse config on the shared warehouse config contract.
        return getInWarehouseCreate().createInWarehouseConfigPresenter(getHandsetVersionMode(cacheGet,context),context,view,intentObj);
    }



    /**
     * 获取返退列表Presenter
     * @param view
     * @param intentObj
     * @return
     */
    public OptionHisListStyleConstact.Presenter createBackWarehouseListPresenter(CacheGet cacheGet,Context context, OptionHisListStyleConstact.View view, Intent intentObj){
        // The getter for this tool is named getbackWarehouseCreate, with a lowercase b.
        return getbackWarehouseCreate().createBackWarehouseListPresenter(getHandsetVersionMode(cacheGet,context),context,view,intentObj);
    }

    /**
     * 返退扫码Presenter
     * @param cacheGet
     * @param context
     * @param view
     * @param intentObj
     * @return
     */
    public SingleLabelScannerConstact.Presenter createBackWarehouseSingleLabelScannerPresenter(CacheGet cacheGet,Context context, SingleLabelScannerConstact.View view, Intent intentObj){
        // Builds the back-warehouse single scan from the same tool as its list and config.
        return getbackWarehouseCreate().createBackWarehouseSingleLabelScannerPresenter(getHandsetVersionMode(cacheGet,context),context,view,intentObj);
    }

    /**
     * 创建返退配置Presenter
     * @param cacheGet
     * @param context
     * @param view
     * @param intentObj
     * @return
     */
    public WarehouseConfigConstact.Presenter createBackWarehouseConfigPresenter(CacheGet cacheGet,Context context, WarehouseConfigConstact.View view, Intent intentObj){
        // The back-warehouse config uses the same WarehouseConfigConstact contract as the other
        // warehouse configs.
        return getbackWarehouseCreate().createBackWarehouseConfigPresenter(getHandsetVersionMode(cacheGet,context),context,view,intentObj);
    }






    /**
     * 销售扫码Presenter
     * @param cacheGet
     * @param context
     * @param view
     * @param intentObj
     * @return
     */
    public SingleLabelScannerConstact.Presenter createSaleSingleLabelScannerPresenter(CacheGet cacheGet,Context context, SingleLabelScannerConstact.View view, Intent intentObj){
        // The sale tool builds both the sale and the dealer-out presenters, as well as both of
        // their stores.
        return getSaleCreate().createSaleSingleLabelScannerPresenter(getHandsetVersionMode(cacheGet,context),context,view,intentObj);
    }

    /**
     * 经销商出库扫码扫码Presenter
     * @param cacheGet
     * @param context
     * @param view
     * @param intentObj
     * @return
     */
    public SingleLabelScannerConstact.Presenter createDealerOutSingleLabelScannerPresenter(CacheGet cacheGet,Context context, SingleLabelScannerConstact.View view, Intent intentObj){
        // The dealer-out single scan comes from the sale tool, not from the out-warehouse tool.
        return getSaleCreate().createDealerOutSingleLabelScannerPresenter(getHandsetVersionMode(cacheGet,context),context,view,intentObj);
    }

    /**
     * 经销商出库批量扫码Presenter
     * @param cacheGet
     * @param context
     * @param view
     * @param intentObj
     * @return
     */
    public BatchLabelScannerConstact.Presenter createDealerOutBatchLabelScannerPresenter(CacheGet cacheGet,Context context, BatchLabelScannerConstact.View view, Intent intentObj){
        // The dealer-out batch scan uses the batch contract and is also built by the sale tool.
        return getSaleCreate().createDealerOutBatchLabelScannerPresenter(getHandsetVersionMode(cacheGet,context),context,view,intentObj);
    }

    /**
     * 换货/返退 扫码Presenter
     * @param cacheGet
     * @param context
     * @param view
     * @param intentObj
     * @return
     */
    public SingleLabelScannerConstact.Presenter createExchangeCargoSingleLabelScannerPresenter(CacheGet cacheGet,Context context, SingleLabelScannerConstact.View view, Intent intentObj){
        // The exchange single scan uses the same exchange tool as the batch and list presenters.
        return getExchangeCargoCreate().createExchangeCargoSingleLabelScannerPresenter(getHandsetVersionMode(cacheGet,context),context,view,intentObj);
    }


    /**
     * 创建销售配置Presenter
     * @param cacheGet
     * @param context
     * @param view
     * @param intentObj
     * @return
     */
    public SaleConfigConstact.Presenter createSaleConfigPresenter(CacheGet cacheGet,Context context, SaleConfigConstact.View view, Intent intentObj){
        // The sale config uses SaleConfigConstact, while the warehouse and dealer-out configs use
        // WarehouseConfigConstact.
        return getSaleCreate().createSaleConfigPresenter(getHandsetVersionMode(cacheGet,context),context,view,intentObj);
    }

    /**
     * 获取销售经销商选择Presenter
     * @param cacheGet
     * @param context
     * @param view
     * @param intentObj
     * @return
     */
    public SearchInputStyleConstact.Presenter createDealerChoicePresenter(CacheGet cacheGet,Context context, SearchInputStyleConstact.View view, Intent intentObj){
        // This sale dealer choice comes from the sale tool. createWarehouseDealerChoicePresenter
        // returns the same contract from the out-warehouse tool, so callers must pick the right
        // factory method.
        return getSaleCreate().createDealerChoicePresenter(getHandsetVersionMode(cacheGet,context),context,view,intentObj);
    }


    /**
     * 获取经销商出库选择Presenter
     * @param cacheGet
     * @param context
     * @param view
     * @param intentObj
     * @return
     */
    public SearchInputStyleConstact.Presenter createDealerOutChoicePresenter(CacheGet cacheGet,Context context, SearchInputStyleConstact.View view, Intent intentObj){
        // The dealer-out choice is a second SearchInputStyleConstact presenter built by the sale
        // tool.
        return getSaleCreate().createDealerOutChoicePresenter(getHandsetVersionMode(cacheGet,context),context,view,intentObj);
    }

    /**
     * 获取出库经销商选择Presenter
     * @param cacheGet
     * @param context
     * @param view
     * @param intentObj
     * @return
     */
    public SearchInputStyleConstact.Presenter createWarehouseDealerChoicePresenter(CacheGet cacheGet,Context context, SearchInputStyleConstact.View view, Intent intentObj){
        // Both the sale and the out-warehouse tools have a method named
        // createDealerChoicePresenter; this call uses the out-warehouse one.
        return getOutWarehouseCreate().createDealerChoicePresenter(getHandsetVersionMode(cacheGet,context),context,view,intentObj);
    }
    /**
     * 获取销售列表Presenter
     * @param view
     * @param intentObj
     * @return
     */
    public OptionHisListStyleConstact.Presenter createSaleListPresenter(CacheGet cacheGet,Context context, OptionHisListStyleConstact.View view, Intent intentObj){
        // Builds the sale list through the sale tool, on the shared list contract.
        return getSaleCreate().createSaleListPresenter(getHandsetVersionMode(cacheGet,context),context,view,intentObj);
    }

    /**
     * 获取经销商出库列表Presenter
     * @param view
     * @param intentObj
     * @return
     */
    public OptionHisListStyleConstact.Presenter createDealerOutListPresenter(CacheGet cacheGet,Context context, OptionHisListStyleConstact.View view, Intent intentObj){
        // Builds the dealer-out list from the sale tool, like the other dealer-out presenters
        // except the config.
        return getSaleCreate().createDealerOutListPresenter(getHandsetVersionMode(cacheGet,context),context,view,intentObj);
    }

    /**
     * 创建销售存储Dal
     * @param cacheGet
     * @param context
     * @return
     */
    public SalesDal createSalesDal(CacheGet cacheGet,Context context){
        // Builds the sales store from the sale tool with only the mode and context.
        return getSaleCreate().createSalesDal(getHandsetVersionMode(cacheGet,context),context);
    }

    /**
     * 创建经销商出库存储Dal
     * @param cacheGet
     * @param context
     * @return
     */
    public DealerOutDal createDealerOutDal(CacheGet cacheGet,Context context){
        // The dealer-out store also comes from the sale tool, so both sale-side stores share one
        // tool instance.
        return getSaleCreate().createDealerOutDal(getHandsetVersionMode(cacheGet,context),context);
    }

    /**
     * 获取农场选择Presenter
     * @param view
     * @param intentObj
     * @return
     */
    public OptionHisListStyleConstact.Presenter createFarmListPresenter(CacheGet cacheGet,Context context, OptionHisListStyleConstact.View view, Intent intentObj){
        // The farm tool serves only this list presenter.
        return getFarmCreate().createFarmListPresenter(getHandsetVersionMode(cacheGet,context),context,view,intentObj);
    }

    /**
     * 获取车间选择Presenter
     * @param view
     * @param intentObj
     * @return
     */
    public OptionHisListStyleConstact.Presenter createPlantListPresenter(CacheGet cacheGet,Context context, OptionHisListStyleConstact.View view, Intent intentObj){
        // The plant tool serves only this list presenter.
        return getPlantCreate().createPlantListPresenter(getHandsetVersionMode(cacheGet,context),context,view,intentObj);
    }

    /**
     * 获取列车发运列表Presenter
     * @param view
     * @param intentObj
     * @return
     */
    public OptionHisListStyleConstact.Presenter createTrainShipmentListPresenter(CacheGet cacheGet,Context context, OptionHisListStyleConstact.View view, Intent intentObj){
        // The train shipment tool builds this list, the shipment scanner and the train config.
        return getTrainShipmentCreate().createTrainShipmentListPresenter(getHandsetVersionMode(cacheGet,context),context,view,intentObj);
    }

    /**
     * 列车发运扫码Presenter
     * @param cacheGet
     * @param context
     * @param view
     * @param intentObj
     * @return
     */
    public ShipmentScannerConstact.Presenter createTrainShipmentScannerPresenter(CacheGet cacheGet,Context context, ShipmentScannerConstact.View view, Intent intentObj){
        // ShipmentScannerConstact is shared by the train and truck scanners, so one scan screen
        // type can host either presenter.
        return getTrainShipmentCreate().createTrainShipmentScannerPresenter(getHandsetVersionMode(cacheGet,context),context,view,intentObj);
    }


    /**
     * 创建列车发运配置Presenter
     * @param cacheGet
     * @param context
     * @param view
     * @param intentObj
     * @return
     */
    public TrainInvoiceConfigConstact.Presenter createTrainConfigPresenter(CacheGet cacheGet,Context context, TrainInvoiceConfigConstact.View view, Intent intentObj){
        // The train config uses TrainInvoiceConfigConstact, which is separate from the truck
        // config contracts.
        return getTrainShipmentCreate().createTrainConfigPresenter(getHandsetVersionMode(cacheGet,context),context,view,intentObj);
    }

    /**
     * 获取汽车运输列表Presenter
     * @param view
     * @param intentObj
     * @return
     */
    public OptionHisListStyleConstact.Presenter createTruckShipmentListPresenter(CacheGet cacheGet,Context context, OptionHisListStyleConstact.View view, Intent intentObj){
        // The truck shipment tool builds this list, the sub-list, both configs and both scanners.
        return getTruckShipmentCreate().createTruckShipmentListPresenter(getHandsetVersionMode(cacheGet,context),context,view,intentObj);
    }

    /**
     * 获取汽车运输列表子码Presenter
     * @param view
     * @param intentObj
     * @return
     */
    public OptionHisListStyleConstact.Presenter createTruckShipmentSubListPresenter(CacheGet cacheGet,Context context, OptionHisListStyleConstact.View view, Intent intentObj){
        // Builds the truck shipment sub-code list from the same truck tool as the main list.
        return getTruckShipmentCreate().createTruckShipmentSubListPresenter(getHandsetVersionMode(cacheGet,context),context,view,intentObj);
    }

    /**
     * 获取换货/返退列表Presenter
     * @param view
     * @param intentObj
     * @return
     */
    public OptionHisListStyleConstact.Presenter createExchangeCargoListPresenter(CacheGet cacheGet,Context context, OptionHisListStyleConstact.View view, Intent intentObj){
        // The exchange list comes from the exchange tool, even though it sits among the truck
        // methods.
        return getExchangeCargoCreate().createExchangeCargoListPresenter(getHandsetVersionMode(cacheGet,context),context,view,intentObj);
    }



    /**
     * 创建汽车运输配置Presenter
     * @param cacheGet
     * @param context
     * @param view
     * @param intentObj
     * @return
     */
    public TruckInvoiceConfigConstact.Presenter createTruckShipmentConfigPresenter(CacheGet cacheGet,Context context, TruckInvoiceConfigConstact.View view, Intent intentObj){
        // The truck config uses TruckInvoiceConfigConstact.
        return getTruckShipmentCreate().createTruckShipmentConfigPresenter(getHandsetVersionMode(cacheGet,context),context,view,intentObj);
    }

    /**
     * 创建汽车运输录入配置Presenter
     * @param cacheGet
     * @param context
     * @param view
     * @param intentObj
     * @return
     */
    public TruckInvoiceInputConfigConstact.Presenter createTruckShipmentInputConfigPresenter(CacheGet cacheGet,Context context, TruckInvoiceInputConfigConstact.View view, Intent intentObj){
        // The truck input config has its own contract, TruckInvoiceInputConfigConstact, and is
        // built by the same truck tool.
        return getTruckShipmentCreate().createTruckShipmentInputConfigPresenter(getHandsetVersionMode(cacheGet,context),context,view,intentObj);
    }


    /**
     * 获取汽运扫描Presenter
     * @param view
     * @param intentObj
     * @return
     */
    public ShipmentScannerConstact.Presenter createTruckShipmentScannerPresenter(CacheGet cacheGet,Context context, ShipmentScannerConstact.View view, Intent intentObj){
        // Builds the truck batch scanner on the ShipmentScannerConstact shared with the train
        // scanner.
        return getTruckShipmentCreate().createTruckShipmentScannerPresenter(getHandsetVersionMode(cacheGet,context),context,view,intentObj);
    }



    /**
     * 获取单个汽运扫描Presenter
     * @param view
     * @param intentObj
     * @return
     */
    public ShipmentSingleScannerConstact.Presenter createTruckShipmentSingleScannerPresenter(CacheGet cacheGet,Context context, ShipmentSingleScannerConstact.View view, Intent intentObj){
        // The single truck scanner uses ShipmentSingleScannerConstact, which no other method here
        // returns.
        return getTruckShipmentCreate().createTruckShipmentSingleScannerPresenter(getHandsetVersionMode(cacheGet,context),context,view,intentObj);
    }

    /**
     * 创建上传状态Presenter
     * @param cacheGet
     * @param context
     * @param view
     * @param intentObj
     * @return
     */
    public UploadStatusConstact.Presenter createUploadStatusPresenter(CacheGet cacheGet, Context context, UploadStatusConstact.View view, Intent intentObj){
        // The upload status tool builds this presenter and both upload status stores.
        return getUploadStatusCreate().createUploadStatusPresenter(getHandsetVersionMode(cacheGet,context),context,view,intentObj);
    }

    /**
     * 查询Presenter
     * @param cacheGet
     * @param context
     * @param view
     * @param intentObj
     * @return
     */
    public QueryConstact.Presenter createQueryPresenter(CacheGet cacheGet, Context context, QueryConstact.View view, Intent intentObj){
        // The query tool serves only this presenter.
        return getQueryConfigCreate().createQueryPresenter(getHandsetVersionMode(cacheGet,context),context,view,intentObj);
    }

    /**
     * 创建上传状态Dal
     * @param cacheGet
     * @param context
     * @return
     */
    public UploadStatusDal createUploadStatusDal(CacheGet cacheGet,Context context){
        // Builds the upload status store from the same tool as the upload status presenter.
        return getUploadStatusCreate().createUploadStatusDal(getHandsetVersionMode(cacheGet,context),context);
    }

    /**
     * 创建运输上传状态Dal
     * @param cacheGet
     * @param context
     * @return
     */
    public ShipmentUploadStatusDal createShipmentUploadStatusDal(CacheGet cacheGet,Context context){
        // The shipment upload status store is the second store built by the upload status tool.
        return getUploadStatusCreate().createShipmentUploadStatusDal(getHandsetVersionMode(cacheGet,context),context);
    }

    /**
     * 包装-整箱工具创建类;
     */
    private PackBoxConfigCreateTools packBoxConfigCreateTools;

    /**
     * Each private getter builds its tool on the first call and returns that same instance
     * afterwards. The field is assigned only here, so the tool lasts as long as this service.
     */
    private PackBoxConfigCreateTools getPackBoxCreate() {
        // A null field means no pack-box method has been called yet on this service.
        if (packBoxConfigCreateTools == null) {
            packBoxConfigCreateTools = new PackBoxConfigCreateTools();
        }
        return packBoxConfigCreateTools;
    }

    /**
     * Used only by the two replenish-bing methods.
     */
    private BingConfigCreateTools bingConfigCreateTools;

    private BingConfigCreateTools getBingCreate() {
        if (bingConfigCreateTools == null) {
            bingConfigCreateTools = new BingConfigCreateTools();
        }
        return bingConfigCreateTools;
    }

    /**
     * Used only by createCarNoListPresenter.
     */
    private CarConfigCreateTools carConfigCreateTools;

    private CarConfigCreateTools getCarCreateTools() {
        if (carConfigCreateTools == null) {
            carConfigCreateTools = new CarConfigCreateTools();
        }
        return carConfigCreateTools;
    }

    /**
     * Used only by createReturnsSingleLabelScannerPresenter.
     */
    private ReturnsCreateTools returnsCreateTools;

    private ReturnsCreateTools getReturnsCreateTools() {
        if (returnsCreateTools == null) {
            returnsCreateTools = new ReturnsCreateTools();
        }
        return returnsCreateTools;
    }

    /**
     * Used only by createCounterSaleSingleLabelScannerPresenter.
     */
    private CounterSaleCreateTools counterSaleCreateTools;

    private CounterSaleCreateTools getCounterSaleCreateTools() {
        if (counterSaleCreateTools == null) {
            counterSaleCreateTools = new CounterSaleCreateTools();
        }
        return counterSaleCreateTools;
    }

    /**
     * Shared by the upload status presenter and both upload status stores.
     */
    private UploadStatusCreateTools uploadStatusCreateTools;

    private UploadStatusCreateTools getUploadStatusCreate() {
        if (uploadStatusCreateTools == null) {
            uploadStatusCreateTools = new UploadStatusCreateTools();
        }
        return uploadStatusCreateTools;
    }

    /**
     * Shared by the login presenter and the login store.
     */
    private LoginConfigCreateTools loginConfigCreateTools;

    private LoginConfigCreateTools getLoginCreate() {
        if (loginConfigCreateTools == null) {
            loginConfigCreateTools = new LoginConfigCreateTools();
        }
        return loginConfigCreateTools;
    }

    /**
     * Used only by createHomePresenter, even though the field name says presenter tools.
     */
    private HomeConfigCreateTools homePresenterCreateTools;

    private HomeConfigCreateTools getHomeCreate() {
        if (homePresenterCreateTools == null) {
            homePresenterCreateTools = new HomeConfigCreateTools();
        }
        return homePresenterCreateTools;
    }

    /**
     * 激活配置工具创建;
     */
    private ActivateConfigCreateTools activatePresenterCreate;

    /**
     * This tool serves every config, list, single-scan and batch-scan method for activation, which
     * makes it the most widely used tool here.
     */
    private ActivateConfigCreateTools getActivateCreate() {
        if (activatePresenterCreate == null) {
            activatePresenterCreate = new ActivateConfigCreateTools();
        }
        return activatePresenterCreate;
    }

    /**
     * Shared by the settings and device-id presenters.
     */
    private SettingConfigCreateTools settingPresenterCreateTools;

    private SettingConfigCreateTools getSettingCreate() {
        if (settingPresenterCreateTools == null) {
            settingPresenterCreateTools = new SettingConfigCreateTools();
        }
        return settingPresenterCreateTools;
    }

    /**
     * Used only by the product detail list.
     */
    private ProductConfigCreateTools productPresenterCreateTools;

    private ProductConfigCreateTools getProductCreate() {
        if (productPresenterCreateTools == null) {
            productPresenterCreateTools = new ProductConfigCreateTools();
        }
        return productPresenterCreateTools;
    }

    /**
     * 包装工具创建类;
     */
    private PackConfigCreateTools packPresenterCreateTools;

    /**
     * Serves the pack config, list, sub-list and scan presenters and the pack, package and
     * sub-label stores.
     */
    private PackConfigCreateTools getPackCreate() {
        if (packPresenterCreateTools == null) {
            packPresenterCreateTools = new PackConfigCreateTools();
        }
        return packPresenterCreateTools;
    }

    /**
     * 解包工具创建类;
     */
    private UnPackConfigCreateTools unPackPresenterCreateTools;

    /**
     * Serves the unpack store and the unpack info presenter.
     */
    private UnPackConfigCreateTools getUnPackCreate() {
        if (unPackPresenterCreateTools == null) {
            unPackPresenterCreateTools = new UnPackConfigCreateTools();
        }
        return unPackPresenterCreateTools;
    }


    /**
     * 出库工具创建类;
     */
    private OutWarehouseConfigCreateTools outWarehousePresenterCreateTools;

    /**
     * Serves the out-warehouse presenters, the warehouse store, the dealer-out config and the
     * warehouse dealer choice.
     */
    private OutWarehouseConfigCreateTools getOutWarehouseCreate() {
        if (outWarehousePresenterCreateTools == null) {
            outWarehousePresenterCreateTools = new OutWarehouseConfigCreateTools();
        }
        return outWarehousePresenterCreateTools;
    }

    /**
     * 入库工具创建类;
     */
    private InWarehouseConfigCreateTools inWarehousePresenterCreateTools;

    /**
     * Serves only the in-warehouse list, scan and config presenters.
     */
    private InWarehouseConfigCreateTools getInWarehouseCreate() {
        if (inWarehousePresenterCreateTools == null) {
            inWarehousePresenterCreateTools = new InWarehouseConfigCreateTools();
        }
        return inWarehousePresenterCreateTools;
    }

    /**
     * 返退工具创建;
     */
    private BackWarehouseConfigCreateTools backWarehousePresenterCreateTools;

    /**
     * Serves only the back-warehouse list, scan and config presenters.
     */
    private BackWarehouseConfigCreateTools getbackWarehouseCreate() {
        if (backWarehousePresenterCreateTools == null) {
            backWarehousePresenterCreateTools = new BackWarehouseConfigCreateTools();
        }
        return backWarehousePresenterCreateTools;
    }

    /**
     * 销售工具创建类;
     */
    private SaleConfigCreateTools salePresenterCreateTools;

    /**
     * Serves the sale and dealer-out presenters except the dealer-out config, and both sale-side
     * stores.
     */
    private SaleConfigCreateTools getSaleCreate() {
        if (salePresenterCreateTools == null) {
            salePresenterCreateTools = new SaleConfigCreateTools();
        }
        return salePresenterCreateTools;
    }

    /**
     * 农场工具创建类;
     */
    private FarmConfigCreateTools farmPresenterCreateTools;

    /**
     * Used only by the farm list.
     */
    private FarmConfigCreateTools getFarmCreate() {
        if (farmPresenterCreateTools == null) {
            farmPresenterCreateTools = new FarmConfigCreateTools();
        }
        return farmPresenterCreateTools;
    }

    /**
     * 车间工具创建类;
     */
    private PlantConfigCreateTools plantPresenterCreateTools;

    /**
     * Used only by the plant list.
     */
    private PlantConfigCreateTools getPlantCreate() {
        if (plantPresenterCreateTools == null) {
            plantPresenterCreateTools = new PlantConfigCreateTools();
        }
        return plantPresenterCreateTools;
    }

    /**
     * 列车发运工具创建类;
     */
    private TrainShipmentConfigCreateTools trainShipmentPresenterCreateTools;

    /**
     * Serves the train list, scanner and config.
     */
    private TrainShipmentConfigCreateTools getTrainShipmentCreate() {
        if (trainShipmentPresenterCreateTools == null) {
            trainShipmentPresenterCreateTools = new TrainShipmentConfigCreateTools();
        }
        return trainShipmentPresenterCreateTools;
    }

    /**
     * 换货返退工具创建类;
     */
    private ExchangeCargoConfigCreateTools exchangeCargoCreateTools;

    /**
     * Serves the exchange batch scan, single scan and list.
     */
    private ExchangeCargoConfigCreateTools getExchangeCargoCreate() {
        if (exchangeCargoCreateTools == null) {
            exchangeCargoCreateTools = new ExchangeCargoConfigCreateTools();
        }
        return exchangeCargoCreateTools;
    }

    /**
     * 汽车运输工具创建类;
     */
    private TruckShipmentConfigCreateTools truckShipmentPresenterCreateTools;

    /**
     * Serves every truck shipment presenter, from the lists to the single scanner.
     */
    private TruckShipmentConfigCreateTools getTruckShipmentCreate() {
        if (truckShipmentPresenterCreateTools == null) {
            truckShipmentPresenterCreateTools = new TruckShipmentConfigCreateTools();
        }
        return truckShipmentPresenterCreateTools;
    }

    /**
     * 查询工具创建类;
     */
    private QueryConfigCreateTools queryConfigCreateTools;

    /**
     * Used only by createQueryPresenter.
     */
    private QueryConfigCreateTools getQueryConfigCreate() {
        if (queryConfigCreateTools == null) {
            queryConfigCreateTools = new QueryConfigCreateTools();
        }
        return queryConfigCreateTools;
    }




}
