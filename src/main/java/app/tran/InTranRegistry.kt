/*
 * Registry of type "in" that maps only the IPU transaction type to an IpuTranHandler.
 */
package app.tran

import tranbase.AbstractTranRegistry
import tranhandler.IpuTranHandler
import com.renvero.yapsdk.yap.model.TranOdr

class InTranRegistry : AbstractTranRegistry() {
    override fun registerTranTypes() {
        sSupportTranTypes[TranOdr.TRAN_TYPE.IPU] = IpuTranHandler()
    }

    override fun getType(): String {
        return "in"
    }
}
