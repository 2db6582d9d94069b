/*
 * Holds a vehicle's car number, engine number, vin, a company id and a label id as plain Strings.
 * Unlike the other beans, it declares no toString, so logging an instance prints Object's default
 * class name and hash form rather than its fields.
 */
package cn.net.valsavik.prot.handset.bean.res;

public class YunCarNoBean {
    private String car_number;
    private String engine_number;
    private String vin;
    private String company_id;
    private String label_id;

    public String getCar_number() {
        return car_number;
    }

    public void setCar_number(String car_number) {
        this.car_number = car_number;
    }

    public String getEngine_number() {
        return engine_number;
    }

    public void setEngine_number(String engine_number) {
        this.engine_number = engine_number;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getLabel_id() {
        return label_id;
    }

    public void setLabel_id(String label_id) {
        this.label_id = label_id;
    }


}
