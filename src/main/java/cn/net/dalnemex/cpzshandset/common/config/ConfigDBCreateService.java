/*
 * Gives callers data-access objects without them needing to know which tools class builds each
 * one. Every public create method first fetches a tools object from a private lazy getter. It then
 * reads the handset version mode from getHandsetVersionMode and calls the tool's factory method
 * with that mode and the Context. Each tools object is built on its first request and kept in a
 * field, so later requests on the same service instance reuse it. The CacheGet argument goes only
 * to getHandsetVersionMode, which does not read it.
 */
package cn.net.dalnemex.cpzshandset.common.config;

import android.content.Context;

import cn.net.dalnemex.cpzshandset.common.util.CacheGet;
import cn.net.dalnemex.cpzshandset.db.presenter.ActivateDal;
import cn.net.dalnemex.cpzshandset.db.presenter.ActivateWithPackDal;
import cn.net.dalnemex.cpzshandset.db.presenter.ActivateWithRelationDal;
import cn.net.dalnemex.cpzshandset.db.presenter.BatchLabelDal;
import cn.net.dalnemex.cpzshandset.db.presenter.CertificateDal;
import cn.net.dalnemex.cpzshandset.db.presenter.DealerDal;
import cn.net.dalnemex.cpzshandset.db.presenter.DriverInfoDal;
import cn.net.dalnemex.cpzshandset.db.presenter.GroupInfoDal;
import cn.net.dalnemex.cpzshandset.db.presenter.InvoiceDal;
import cn.net.dalnemex.cpzshandset.db.presenter.LandDal;
import cn.net.dalnemex.cpzshandset.db.presenter.OnlineTruckInvoiceDal;
import cn.net.dalnemex.cpzshandset.db.presenter.ProductDal;
import cn.net.dalnemex.cpzshandset.db.presenter.SheepDealerDal;
import cn.net.dalnemex.cpzshandset.db.presenter.SingleLabelDal;
import cn.net.dalnemex.cpzshandset.db.presenter.TruckAddressDal;
import cn.net.dalnemex.cpzshandset.db.presenter.TruckConsigneeDal;
import cn.net.dalnemex.cpzshandset.db.presenter.TruckInvoiceDal;
import cn.net.dalnemex.cpzshandset.service.presenter.tools.ActivateConfigCreateTools;
import cn.net.dalnemex.cpzshandset.service.presenter.tools.BackWarehouseConfigCreateTools;
import cn.net.dalnemex.cpzshandset.service.presenter.tools.CertificateConfigCreateTools;
import cn.net.dalnemex.cpzshandset.service.presenter.tools.FarmConfigCreateTools;
import cn.net.dalnemex.cpzshandset.service.presenter.tools.InWarehouseConfigCreateTools;
import cn.net.dalnemex.cpzshandset.service.presenter.tools.LabelDalCreateTools;
import cn.net.dalnemex.cpzshandset.service.presenter.tools.LandConfigCreateTools;
import cn.net.dalnemex.cpzshandset.service.presenter.tools.OutWarehouseConfigCreateTools;
import cn.net.dalnemex.cpzshandset.service.presenter.tools.PackConfigCreateTools;
import cn.net.dalnemex.cpzshandset.service.presenter.tools.PlantConfigCreateTools;
import cn.net.dalnemex.cpzshandset.service.presenter.tools.ProductConfigCreateTools;
import cn.net.dalnemex.cpzshandset.service.presenter.tools.SaleConfigCreateTools;
import cn.net.dalnemex.cpzshandset.service.presenter.tools.SettingConfigCreateTools;
import cn.net.dalnemex.cpzshandset.service.presenter.tools.TrainShipmentConfigCreateTools;
import cn.net.dalnemex.cpzshandset.service.presenter.tools.TruckShipmentConfigCreateTools;
import cn.net.dalnemex.cpzshandset.service.presenter.tools.UnPackConfigCreateTools;

/**
 * App的配置服务类， 提供复用逻辑
 * 
 */
public class ConfigDBCreateService {

	/**
	 * One cached tools object per area; each stays null until its getter below first runs, then
	 * holds that instance for the life of this service.
	 */
	private ActivateConfigCreateTools activateCongigCreate;
	private SettingConfigCreateTools settingCongigCreateTools;
	private ProductConfigCreateTools productCongigCreateTools;
	private PackConfigCreateTools packCongigCreateTools;
	private UnPackConfigCreateTools unPackCongigCreateTools;
	private InWarehouseConfigCreateTools inWarehouseCongigCreateTools;
	private OutWarehouseConfigCreateTools outWarehouseCongigCreateTools;
	private BackWarehouseConfigCreateTools backWarehouseCongigCreateTools;
	private SaleConfigCreateTools saleCongigCreateTools;
	private FarmConfigCreateTools farmCongigCreateTools;
	private PlantConfigCreateTools plantCongigCreateTools;
	private TrainShipmentConfigCreateTools trainShipmentCongigCreateTools;///整车
	private TruckShipmentConfigCreateTools truckShipmentCongigCreateTools;

	/**
	 * Label, land and certificate tools use the same lazy caching as the fields above.
	 */
	private LabelDalCreateTools labelDalCreateTools;
	private LandConfigCreateTools landConfigCreateTools;
	private CertificateConfigCreateTools certificateConfigCreateTools;


	/**
	 * Ignores both arguments and returns Config.CURRENT_HANDSET_VERSION_MODE, which is 0, so every
	 * create method below passes mode 0 to its tools. Changing how the mode is chosen here changes
	 * it for every data-access object this class builds.
	 */
	public  int getHandsetVersionMode(CacheGet cacheGet,Context context) {
		return Config.CURRENT_HANDSET_VERSION_MODE;
	}

	/**
	 * The truck consignee, address, invoice, online driver, online order and general invoice
	 * objects all come from one shared TruckShipmentConfigCreateTools instance. For example,
	 * createTruckConsigneeDal(cache, ctx) builds that tool on the first call, gets mode 0, and
	 * returns createTruckCondigneeDal(0, ctx).
	 */
	public TruckConsigneeDal createTruckConsigneeDal(CacheGet cacheGet,Context context){
		return getTruckShipmentCreate().createTruckCondigneeDal(getHandsetVersionMode(cacheGet,context),context);
	}

	public TruckAddressDal createTruckAddressDal(CacheGet cacheGet,Context context){
		return getTruckShipmentCreate().createTruckAddressDal(getHandsetVersionMode(cacheGet,context),context);
	}

	public TruckInvoiceDal createTruckInvoiceDal(CacheGet cacheGet,Context context){
		return getTruckShipmentCreate().createTruckInvoiceDal(getHandsetVersionMode(cacheGet,context),context);
	}

	/**
	 * Online driver info is built by the truck shipment tools, not by a separate tools class.
	 */
	public DriverInfoDal createOnlineDriverInfoDal(CacheGet cacheGet,Context context){
		return getTruckShipmentCreate().createOnlineDriverDal(getHandsetVersionMode(cacheGet,context),context);
	}

	public OnlineTruckInvoiceDal createOnlineOrderDal(CacheGet cacheGet,Context context){
		return getTruckShipmentCreate().createOnlineOrderDal(getHandsetVersionMode(cacheGet,context),context);
	}

	/**
	 * General invoices also go through the truck shipment tools.
	 */
	public InvoiceDal createInvoiceDal(CacheGet cacheGet,Context context){
		return getTruckShipmentCreate().createInvoiceDal(getHandsetVersionMode(cacheGet,context),context);
	}


	/**
	 * Activation, group info, activation-with-pack and activation-with-relation objects all share
	 * the ActivateConfigCreateTools instance.
	 */
	public ActivateDal createActivateDal(CacheGet cacheGet,Context context){
		return getActivateCreate().createActivateDal(getHandsetVersionMode(cacheGet,context),context);
	}

	public GroupInfoDal createGroupInfoDal(CacheGet cacheGet,Context context){
		return getActivateCreate().createGroupInfoDal(getHandsetVersionMode(cacheGet,context),context);
	}

	/**
	 * Dealer and sheep dealer objects both come from the shared sale tools.
	 */
	public DealerDal createDealerDal(CacheGet cacheGet,Context context){
		return getSaleCreate().createDealerDal(getHandsetVersionMode(cacheGet,context), context);
	}

	public SheepDealerDal createSheepDealerDal(CacheGet cacheGet,Context context){
		return getSaleCreate().createSheepDealerDal(getHandsetVersionMode(cacheGet,context),context);
	}

	public ActivateWithPackDal createActivateWithPackDal(CacheGet cacheGet,Context context){
		return getActivateCreate().createActivateWithPackDal(getHandsetVersionMode(cacheGet,context),context);
	}

	public ActivateWithRelationDal createActivateWithRelationDal(CacheGet cacheGet,Context context){
		return getActivateCreate().createActivateWithRelationDal(getHandsetVersionMode(cacheGet,context),context);
	}

	/**
	 * Single and batch label objects share one LabelDalCreateTools instance.
	 */
	public SingleLabelDal createSingleLabeDal(CacheGet cacheGet, Context context){
		return getLabelCreateCreate().createSingleLabelDal(getHandsetVersionMode(cacheGet,context),context);
	}

	public BatchLabelDal createBatchLabeDal(CacheGet cacheGet,Context context){
		return getLabelCreateCreate().createBatchLabelDal(getHandsetVersionMode(cacheGet,context),context);
	}

	/**
	 * Product objects come from the product tools, which are built on first use.
	 */
	public ProductDal createProductDal(CacheGet cacheGet,Context context){
		return getProductCreate().createProductDal(getHandsetVersionMode(cacheGet,context),context);
	}

	/**
	 * Land and certificate objects each have their own tools instance.
	 */
	public LandDal createLandDal(CacheGet cacheGet,Context context){
		return getLandConfigCreate().createLandDal(getHandsetVersionMode(cacheGet,context),context);
	}
	public CertificateDal createCertificateDal(CacheGet cacheGet,Context context){
		return getCertificateConfigCreate().createCertificateDal(getHandsetVersionMode(cacheGet,context),context);
	}
	/**
	 * Builds the tools object only while the field is still null and stores it, so every later
	 * call returns the same instance; the other private getters below follow this same pattern.
	 */
	private ActivateConfigCreateTools getActivateCreate(){
		if(activateCongigCreate==null){
			activateCongigCreate = new ActivateConfigCreateTools();
		}
		return activateCongigCreate;
	}

	private SettingConfigCreateTools getSettingCreate(){
		if(settingCongigCreateTools==null){
			settingCongigCreateTools = new SettingConfigCreateTools();
		}
		return settingCongigCreateTools;
	}

	private ProductConfigCreateTools getProductCreate(){
		if(productCongigCreateTools==null){
			productCongigCreateTools = new ProductConfigCreateTools();
		}
		return productCongigCreateTools;
	}

	private PackConfigCreateTools getPackCreate(){
		if(packCongigCreateTools==null){
			packCongigCreateTools = new PackConfigCreateTools();
		}
		return packCongigCreateTools;
	}

	private UnPackConfigCreateTools getUnPackCreate(){
		if(unPackCongigCreateTools==null){
			unPackCongigCreateTools = new UnPackConfigCreateTools();
		}
		return unPackCongigCreateTools;
	}


	private OutWarehouseConfigCreateTools getOutWarehouseCreate(){
		if(outWarehouseCongigCreateTools==null){
			outWarehouseCongigCreateTools = new OutWarehouseConfigCreateTools();
		}
		return outWarehouseCongigCreateTools;
	}

	private InWarehouseConfigCreateTools getInWarehouseCreate(){
		if(inWarehouseCongigCreateTools==null){
			inWarehouseCongigCreateTools = new InWarehouseConfigCreateTools();
		}
		return inWarehouseCongigCreateTools;
	}

	private BackWarehouseConfigCreateTools getbackWarehouseCreate(){
		if(backWarehouseCongigCreateTools==null){
			backWarehouseCongigCreateTools = new BackWarehouseConfigCreateTools();
		}
		return backWarehouseCongigCreateTools;
	}

	private SaleConfigCreateTools getSaleCreate(){
		if(saleCongigCreateTools == null){
			saleCongigCreateTools = new SaleConfigCreateTools();
		}
		return saleCongigCreateTools;
	}
	
	private FarmConfigCreateTools getFarmCreate(){
		if(farmCongigCreateTools == null){
			farmCongigCreateTools = new FarmConfigCreateTools();
		}
		return farmCongigCreateTools;
	}
	
	private PlantConfigCreateTools getPlantCreate(){
		if(plantCongigCreateTools == null){
			plantCongigCreateTools = new PlantConfigCreateTools();
		}
		return plantCongigCreateTools;
	}

	private TrainShipmentConfigCreateTools getTrainShipmentCreate(){
		if(trainShipmentCongigCreateTools == null){
			trainShipmentCongigCreateTools = new TrainShipmentConfigCreateTools();
		}
		return trainShipmentCongigCreateTools;
	}

	/**
	 * The one instance returned here backs all six truck-related create methods above, so they all
	 * use the same TruckShipmentConfigCreateTools object.
	 */
	private TruckShipmentConfigCreateTools getTruckShipmentCreate(){
		if(truckShipmentCongigCreateTools == null){
			truckShipmentCongigCreateTools = new TruckShipmentConfigCreateTools();
		}
		return truckShipmentCongigCreateTools;
	}


	/**
	 * Shared by createSingleLabeDal and createBatchLabeDal, so both label types are built by the
	 * same tools object.
	 */
	private LabelDalCreateTools getLabelCreateCreate(){
		if(labelDalCreateTools==null){
			labelDalCreateTools = new LabelDalCreateTools();
		}
		return labelDalCreateTools;
	}

	private LandConfigCreateTools getLandConfigCreate(){
		if(landConfigCreateTools==null){
			landConfigCreateTools = new LandConfigCreateTools();
		}
		return landConfigCreateTools;
	}

	/**
	 * Last of the lazy getters; createCertificateDal is the method that reaches it.
	 */
	private CertificateConfigCreateTools getCertificateConfigCreate(){
		if(certificateConfigCreateTools==null){
			certificateConfigCreateTools = new CertificateConfigCreateTools();
		}
		return certificateConfigCreateTools;
	}
}
