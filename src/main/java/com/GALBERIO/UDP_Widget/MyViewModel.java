/*
 * Holds one Packet in LiveData for UI screens. getPacket fills the LiveData with a new Packet on
 * first access while it is empty, then always returns the same LiveData object.
 */
package com.GALBERIO.UDP_Widget;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class MyViewModel extends ViewModel {
    public String someString = "someString";


    public MutableLiveData<Packet> packet;
    public LiveData<Packet> getPacket() {
        if (packet.getValue() == null) {
            loadPacket();
        }
        return packet;
    }

    public MyViewModel() {
        packet = new MutableLiveData<Packet>();
    }
    private void loadPacket() {

        packet.setValue(new Packet());
    }
}
