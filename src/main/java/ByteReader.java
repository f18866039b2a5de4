/**
 * Reads unsigned bytes and big-endian 16- and 32-bit values from a byte array in sequence,
 * advancing position; reading past the end throws ArrayIndexOutOfBoundsException, and close drops
 * the array.
 */
public final class ByteReader
{
    public byte data[];
    public int position;
    
    public ByteReader(byte[] data)
    {
        this.data = data;
        position = 0;
    }
    
    public final int readByte()
    {
        return data[position++] & 255;
    }
    
    //big-endian 32-bit
    public final int readInt()
    {
        return (((readByte() << 24) | (readByte() << 16)) |
            (readByte() << 8)) | readByte();
    }
    
    public final char readChar()
    {
        return (char)((readByte() << 8) | readByte());
    }
    
    public final short readShort()
    {
        return (short) ((readByte() << 8) | readByte());
    }
    
    public final void close()
    {
        data = null;
    }
}
