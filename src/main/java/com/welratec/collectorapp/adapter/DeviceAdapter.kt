/*
 * Lists Bluetooth devices one per row, showing each device's name, hardware address and whether it
 * is paired.
 */
package com.welratec.collectorapp.adapter

import android.bluetooth.BluetoothDevice
import com.welratec.collectorapp.base.BaseRecyclerAdapter
import com.welratec.collectorapp.databinding.LayItemDeviceBinding

class DeviceAdapter : BaseRecyclerAdapter<BluetoothDevice, LayItemDeviceBinding>(LayItemDeviceBinding::inflate) {
    override fun populateItem(binding: LayItemDeviceBinding, item: BluetoothDevice, position: Int) {
        binding.tvDeviceName.text = item.name
        binding.tvMac.text = item.address

        // Only BOND_BONDED counts as paired. A device in BOND_BONDING or BOND_NONE shows "Not
        // pair".
        if (item.bondState == BluetoothDevice.BOND_BONDED) {
            binding.tvPairStatus.text = "Pair"
        } else {
            binding.tvPairStatus.text = "Not pair"
        }

    }
}
