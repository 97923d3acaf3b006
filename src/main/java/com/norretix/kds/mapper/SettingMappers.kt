/*
 * Turns library POS and KDS setting records into app setting models, and maps one app model,
 * KdsOptionByMacAddress, back into the library's KDSOption. Every mapping is a plain
 * field-for-field copy with no parsing, defaults or validation. The functions share no state and
 * may be called in any order.
 */
package com.norretix.kds.mapper

import com.norretix.kds.model.base.data.KdsOptionByBasD
import com.norretix.kds.model.base.data.KdsOptionByMacAddress
import com.norretix.kds.model.base.data.KitchenPrinter
import com.norretix.kds.model.base.data.PosConnectionInfo
import com.norretix.kds.model.base.data.UpOrderPosInfo
import com.dornelix.lib.data.model.pos.kds.Bas
import com.dornelix.lib.data.model.pos.kds.KDSOption
import com.dornelix.lib.data.model.pos.kds.KitchenPrinterItem
import com.dornelix.lib.data.model.pos.kds.Pos
import com.dornelix.lib.data.model.pos.kds.PosInfo

/**
 * Only the name changes, companyID becoming companyId; all four values pass through untouched.
 */
fun PosInfo.toPosConnectionInfo(): PosConnectionInfo = PosConnectionInfo(
    middlewareServer = this.middlewareServer,
    companyId = this.companyID,
    storeCode = this.storeCode,
    posCode = this.posCode
)

/**
 * Positional: item1 becomes the kitchen name and item2 the kitchen code, so swapping the tuple
 * order silently swaps the two.
 */
fun KitchenPrinterItem.toKitchenPrinter(): KitchenPrinter = KitchenPrinter(
    kitchenName = this.item1,
    kitchenCode = this.item2
)

/**
 * Copies the code, the name, the twenty DATA slots and HIDE one-to-one, so DATA n always lands in
 * the matching data n field.
 */
fun Bas.toKdsOptionByBasD(): KdsOptionByBasD = KdsOptionByBasD(
    basCode = this.BAS_CODE,
    name = this.NAME,
    data1 = this.DATA1,
    data2 = this.DATA2,
    data3 = this.DATA3,
    data4 = this.DATA4,
    data5 = this.DATA5,
    data6 = this.DATA6,
    data7 = this.DATA7,
    data8 = this.DATA8,
    data9 = this.DATA9,
    data10 = this.DATA10,

    data11 = this.DATA11,
    data12 = this.DATA12,
    data13 = this.DATA13,
    data14 = this.DATA14,
    data15 = this.DATA15,
    data16 = this.DATA16,
    data17 = this.DATA17,
    data18 = this.DATA18,
    data19 = this.DATA19,
    data20 = this.DATA20,
    hide = this.HIDE
)

/**
 * Positional mapping: item1 through item5 become POS code, POS section, name, IP and table code in
 * that order, so reordering the source tuple breaks this.
 */
fun Pos.toUpOrder(): UpOrderPosInfo = UpOrderPosInfo(
    posCode = this.item1,
    posSection = this.item2,
    name = this.item3,
    ip = this.item4,
    tabCode = this.item5
)

/**
 * Runs from app model to library model, the opposite direction to the other mappings here; each of
 * the twenty options keeps its name and value.
 */
fun KdsOptionByMacAddress.toKdsOption(): KDSOption = KDSOption(
    addFontSize = this.addFontSize,
    isFullScreen = this.isFullScreen,
    isMainScreen = this.isMainScreen,
    kitchenCode = this.kitchenCode,
    kitchenName = this.kitchenName,
    language = this.language,
    layoutColumn = this.layoutColumn,
    layoutRow = this.layoutRow,
    macAddress = this.macAddress,
    useAutoRun = this.useAutoRun,
    useCookingFunction = this.useCookingFunction,
    useDidPro = this.useDidPro,
    useFoodDelivery = this.useFoodDelivery,
    useKakaoAlim = this.useKakaoAlim,
    useMenuStatusFunction = this.useMenuStatusFunction,
    useNotiMessage = this.useNotiMessage,
    useOrderTypeFunction = this.useOrderTypeFunction,
    useShowMainTableNumber = this.useShowMainTableNumber,
    useToppingXMenuQty = this.useToppingXMenuQty,
    useUpOrder = this.useUpOrder,
)
