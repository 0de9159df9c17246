/*
 * Holds a byte array of bit flags read once from a DataStore. updateBit and updateFlag change one
 * bit and write the whole array back, while setBit and clearBit change it in memory only, until
 * save runs.
 */
package unnamed;

public class BitFlagStore {

  public final DataStore dataStore;
  public final byte[] bits;

  public BitFlagStore(DataStore dataStore) {
    this.dataStore = dataStore;
    this.bits = dataStore.readBytes();
  }

  public final void clearBit(int byteIndex, int bitIndex) {
    // Mask example: bitIndex 3 gives 0x08.
    bits[byteIndex] &= ~(1 << bitIndex);
  }

  public final void setBit(int byteIndex, int bitIndex) {
    bits[byteIndex] |= (1 << bitIndex);
  }

  public final void updateBit(int byteIndex , int bitIndex , boolean isEnable) {
    if (isEnable) {
      setBit(byteIndex,bitIndex);
    }else {
      clearBit(byteIndex,bitIndex);
    }
    save();
  }

  public void updateFlag(FlagTable.Flag flag, boolean isEnable){
    updateBit(flag.byteIndex,flag.bitIndex,isEnable);
  }

  public final void save() {
   dataStore.writeBytes(bits);
  }

}
