/*
 * Three-letter land-use codes, each paired with a Vietnamese description of the land category.
 * Look up a constant by its code with valueOf, for example valueOf("LUC"). Enum.name() still
 * returns the code, while getName() returns the description, so LUC.name() is "LUC" and
 * LUC.getName() is "Đất chuyên trồng lúa nước". Declaration order groups agricultural land first,
 * then non-agricultural land, and ends with unused land. ordinal() follows this order, so
 * inserting a constant shifts every later ordinal.
 */
package com.nortazo.ttdn.model;

public enum MDSDDEnum {
    /**
     * Agricultural land group, running through NKH.
     */
    LUC("Đất chuyên trồng lúa nước"),
    LUK("Đất trồng lúa nước còn lại"),
    LUN("Đất lúa nương"),
    BHK("Đất bằng trồng cây hàng năm khác"),
    NHK("Đất nương rẫy trồng cây hàng năm khác"),
    CLN("Đất trồng cây lâu năm"),
    RSX("Đất rừng sản xuất"),
    RPH("Đất rừng phòng hộ"),
    RDD("Đất rừng đặc dụng"),
    NTS("Đất nuôi trồng thủy sản"),
    LMU("Đất làm muối"),
    NKH("Đất nông nghiệp khác"),
    /**
     * Non-agricultural land group, including residential (ONT, ODT), through CAN.
     */
    SKK("Đất khu công nghiệp"),
    SKT("Đất khu chế xuất"),
    SKN("Đất cụm công nghiệp"),
    SKC("Đất cơ sở sản xuất phi nông nghiệp"),
    TMD("Đất thương mại, dịch vụ"),
    SKS("Đất sử dụng cho hoạt động khoáng sản"),
    SKX("Đất sản xuất vật liệu xây dựng, làm đồ gốm"),
    DGT("Đất giao thông"),
    DTL("Đất thủy lợi"),
    DNL("Đất công trình năng lượng"),
    DBV("Đất công trình bưu chính, viễn thông"),
    DSH("Đất sinh hoạt cộng đồng"),
    DKV("Đất khu vui chơi, giải trí công cộng"),
    DCH("Đất chợ"),
    DDT("Đất có di tích lịch sử - văn hóa"),
    DDL("Đất danh lam thắng cảnh"),
    DRA("Đất bãi thải, xử lý chất thải"),
    DCK("Đất công trình công cộng khác"),
    TON("Đất cơ sở tôn giáo"),
    TIN("Đất cơ sở tín ngưỡng"),
    NTD("Đất làm nghĩa trang, nghĩa địa, nhà tang lễ, nhà hỏa táng"),
    SON("Đất sông, ngòi, kênh, rạch, suối"),
    MNC("Đất có mặt nước chuyên dùng"),
    PNK("Đất phi nông nghiệp khác"),
    ONT("Đất ở tại nông thôn"),
    ODT("Đất ở tại đô thị"),
    TSC("Đất xây dựng trụ sở cơ quan"),
    DTS("Đất xây dựng trụ sở của tổ chức sự nghiệp"),
    DVH("Đất xây dựng cơ sở văn hóa"),
    DYT("Đất xây dựng cơ sở y tế"),
    DGD("Đất xây dựng cơ sở giáo dục và đào tạo"),
    DTT("Đất xây dựng cơ sở thể dục thể thao"),
    DKH("Đất xây dựng cơ sở khoa học và công nghệ"),
    DXH("Đất xây dựng cơ sở dịch vụ xã hội"),
    DNG("Đất xây dựng cơ sở ngoại giao"),
    DSK("Đất xây dựng công trình sự nghiệp khác"),
    CQP("Đất quốc phòng"),
    CAN("Đất an ninh"),
    /**
     * Unused land group, closing the enum.
     */
    BCS("Đất bằng chưa sử dụng"),
    DCS("Đất đồi núi chưa sử dụng"),
    NCS("Núi đá không có rừng cây");
    /**
     * Assigned only in the constructor, and returned by getName.
     */
    private String name;


    MDSDDEnum(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
