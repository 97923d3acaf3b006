package com.norretix.kds.model.kds.json.request

import com.google.gson.annotations.SerializedName

/**
 * Gson writes each field under its SerializedName key, so renaming a Kotlin property leaves the
 * JSON unchanged. All fields are non-null strings; an empty value is still sent.
 */
data class CallKitchenOther(
    @SerializedName("PrinterName")
    val printerName:String,                 //KDS korisnik
    @SerializedName("ItemName")
    val itemName:String,                    //Stavka o kojoj se radi
    @SerializedName("HDate")
    val hDate:String,                       //Datum u string formatu
    @SerializedName("SaleNum")
    val saleNum:String,                     //Broj narudzbe
    @SerializedName("PosCode")
    val posCode:String,                     //POS uredjaj na kom je narudzba kreirana
    @SerializedName("DeliveryAddress")
    val deliveryAddress:String
)
