/**
 * 
 * Implements dataline
 *
 */
class UrlDataLine extends AudioDataLine {

    /**
     *	initializes the data line 
     *
     * @param	format		the format of decoded data
     * @param	capacity	the capacity of the data line in bytes
     * @param	cSize		the size of the buffer in bytes
     */
     
    public UrlDataLine(Object format, int capacity, int cSize) {		
    	this.capacity=capacity;	    	
 	    this.bufferSize=cSize;	    	
    	buffer=new byte[bufferSize];
    	reset();
            
    }//end UrlDataLine(Object, int, int)

    /**
     *	writes data into the buffer 
     *
     * @param	data	the array containing the data
     * @param	length	the length of the data in bytes
     *
     * @return   -1, if the capacity of the buffer is exceeded otherwise bytes written
     */
    public int write(byte[] data, int length) {
        if (available + length > bufferSize) {
            return -1;
        }

        synchronized(this) {
            System.arraycopy(data, 0, buffer, writePos, length);
            available += length;
            writePos += length;
            if (size < writePos) size = writePos;
        }
        return length;
    }

    public int read() {
        while (available == 0) {
            // sleep until buffer is filled
            if (eof) break;
            try {
                Thread.sleep(50);
            }
            catch (InterruptedException e) {
            }
        }
        if (available == 0 && eof) return -1;

        int value;
        synchronized(this)
        {
            value=buffer[readPos];
            available--;

            value=value&0xff;
              
            readPos++;
        }
        return (readPos <= writePos) ? value : -1;
    }
    public void reset() {
    	synchronized(this) {
    	    readPos=0;
	    	writePos=0;
	    	available=0;
    	    eof=false;
    	    size=0;            
    	}
    }

    public void setEOF() {
        eof=true;
        if (debug) {
            System.out.println( decode("") + capacity);
            dump();    
        }
        writePos=size;
    }

    public synchronized void restart() {
        readPos=0;
        available=size;
        if (debug) System.out.println( decode("") + available);
    }
    
    public byte[] getBuffer(int offset, int size) {
        byte[] data = new byte[size];
        System.arraycopy(buffer, offset, data, 0, size);
        return data;
    }
    public int size() {
        return size;
    }

    public void dump() {
        System.out.println(  decode("") + available + decode("") + writePos + decode("") + readPos + decode("") + size);
    }

    /**
     * Decodes an obfuscated string constant.
     * 
     * @param str encoded string
     * @return decrypted string
     */
    private static String decode(String str) {

    
        char chars[] = str.toCharArray();
        int i = 0;
        
        while (i < chars.length) {
            switch(i%5){
            case 0 :
                chars[i] = (char) (chars[i] ^ '3');break;
            case 1 :
                chars[i] = (char) (chars[i] ^ '!');break;
            case 2 :
                chars[i] = (char) (chars[i] ^ 'P');break;
            case 3 :
                chars[i] = (char) (chars[i] ^ 0x05);break;
            default :
                chars[i] = (char) (chars[i] ^ 'c');
            }
            i++;
        }

        return new String(chars);
    
    }
    

}
