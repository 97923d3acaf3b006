package com.norretix.kds.model.kds.json.request

import com.google.gson.annotations.SerializedName

/**
 * Carries the same keys as CallKitchenOther plus PagerCode and PhoneNumber. Gson uses the
 * SerializedName keys, so the Kotlin names can change without breaking the request body.
 */
data class UpdateKdsMessage(
    @SerializedName("PrinterName")
    val printerName:String,                   //KDS korisnik
    @SerializedName("ItemName")
    val itemName:String,                      //Stavka o kojoj se radi
    @SerializedName("HDate")
    val hDate:String,                         //Datum u string formatu
    @SerializedName("SaleNum")
    val saleNum:String,                       //Broj narudzbe
    @SerializedName("PosCode")
    val posCode:String,                       //POS uredjaj na kom je narudzba kreirana
    @SerializedName("DeliveryAddress")
    val deliveryAddress:String,
    @SerializedName("PagerCode")
    val pagerCode:String,
    @SerializedName("PhoneNumber")
    val phoneNumber:String
)
