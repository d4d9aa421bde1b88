/*
 * Checks and unpacks framed packets from a byte buffer, joining the payloads of multi-part
 * messages. A frame holds a length byte, then opcode, source and status bytes, a fifth header byte
 * for opcodes 0xf3 and 0xc6, then the payload and a two-byte checksum over the first length bytes.
 * checkCheckSum verifies the checksum, has parseData fill the public header fields, and appends
 * the payload to an internal buffer. That buffer's fill position carries over between calls while
 * the status marks more parts to come.
 */
package com.drametix.scanservice;

import android.util.Log;

public class ParseData {
    private final static String TAG = "ParseDataClass";

    public ParseData(){}

    /**
     * These are the header fields of the last frame that passed the checksum. barcodetype stays 0
     * unless the opcode is 0xf3.
     */
    public int length;
    public int opcode;
    public int source;
    public int status;
    public int barcodetype;

    /**
     * Collects payload bytes across calls. commandpos is its fill level, and it resets when a
     * final part arrives or a length check fails.
     */
    private byte[] command = new byte[4096];
    private int commandpos = 0;
    private byte[] fullcommand = new byte[4096];

    /**
     * Returns false for a bad length or checksum, and true otherwise, including when fewer than
     * two usable bytes are given. size is capped at data.length, and cmdSize[0] stays 0 when
     * nothing is taken.
     */
    public boolean checkCheckSum(byte[] data, int size,byte[] cmd,int[] cmdSize){
        boolean bRet = true;
        int loc = 0;

        Log.d(TAG,"checkCheckSum["+size+"]");
        cmdSize[0] = 0;

        if(loc < (Math.min(size, data.length) - 1))
        {
            int getLength = data[loc] & 0xff;
            Log.d(TAG,"loc="+loc+",getLength="+getLength);
            // The frame needs its length bytes plus two checksum bytes inside the buffer. Example:
            // a length of 4 needs a size of at least 6, since index 5 must be below size.
            if(getLength < 4 || (loc + getLength + 1) >= Math.min(size, data.length))
            {
                Log.d(TAG,"checkCheckSum:invalid length");
                return false;
            }
            long cs = getCheckSum(data,loc,getLength);

            // The checksum high byte must equal the byte at index length, and the low byte the
            // byte after it. Example: the frame 04 01 00 00 sums to 5, which gives 0xFFFB, so it
            // must be followed by FF FB.
            byte lc = (byte) (cs >> 8);
            byte rc = (byte) (cs & 0x00ff);

            Log.d(TAG,"cs="+cs+",lc="+lc+",data["+(loc+getLength)+"]="+data[loc+getLength]+",rc="+rc+",data["+(loc+getLength+1)+"]="+data[loc+getLength + 1]);
            if((lc & 0xff) == (data[loc+getLength] & 0xff) && (rc & 0xff) == (data[loc+getLength + 1] & 0xff))
            {
                Log.d(TAG,"checkCheckSum:pass");
                parseData(data,loc,getLength);

                int header = ((opcode == 0xf3) || (opcode == 0xc6)) ? 5 : 4;
                // Rejects a length shorter than its header, or a payload that would overflow the
                // internal buffer or the caller's cmd array, and drops any partly collected
                // message.
                if(length < header
                        || (commandpos + (length - header)) > command.length
                        || (commandpos + (length - header)) > cmd.length)
                {
                    Log.d(TAG,"checkCheckSum:invalid length");
                    commandpos = 0;
                    return false;
                }

                if((opcode == 0xf3) || (opcode == 0xc6))
                {
                    System.arraycopy(data, 5, command, commandpos, length - 5);
                    commandpos += (length - 5);
                }
                else
                {
                    System.arraycopy(data, 4, command, commandpos, length - 4);
                    commandpos += (length - 4);
                }
                Log.d(TAG,"copy command to buffer["+commandpos+"]");
                // The caller receives every payload byte gathered so far, not only this frame's
                // bytes.
                System.arraycopy(command, 0, cmd, 0, commandpos);
                cmdSize[0] = commandpos;
                // A clear status bit 0x02 marks the last part. The buffer then restarts, and
                // cmdSize[0] is overwritten with the full frame size, length + 2, instead of the
                // payload count.
                if((status & 0x02) == 0)
                {
                    commandpos = 0 ;
                    if ((size - length - 2) > 0)
                    {
                        ;
                    }
                    cmdSize[0] = length + 2;
                }
                else
                {
                    loc += (length + 2);
                    Log.d(TAG,"dataLoc:"+loc+ ", size:"+size);
                }
            }
            else
            {
                Log.d(TAG,"checkCheckSum:false");
                bRet = false;
            }
        }
        else
        {
            Log.d(TAG,"checkCheckSum return");
            commandpos = 0 ;
        }
        return bRet;
    }

    public boolean parseData(byte[] data, int start,int dataLength) {
        Log.d(TAG,"parseData start["+start+"],size["+dataLength+"]");
        length = getDataLength(data,start,dataLength);
        opcode = getDataOpCode(data,start,dataLength);
        source = getDataSource(data,start,dataLength);
        status = getDataStatus(data,start,dataLength);
        barcodetype = 0;
        if(opcode == 0xf3)
        {
            barcodetype = getDataBarcodeType(data,start,dataLength);
        }
        Log.d(TAG,"parseData:[len="+length+"][op="+opcode+"][src="+source+"][st="+status+"]");
        return true;
    }

    /**
     * Each header reader takes a fixed offset from start, and dataLength is not read.
     */
    public int getDataLength(byte[] data,int start,int dataLength) {
        return data[start + 0] & 0xff;
    }

    public int getDataOpCode(byte[] data,int start,int dataLength) {
        return data[start + 1] & 0xff;
    }

    public int getDataSource(byte[] data,int start,int dataLength) {
        return data[start + 2] & 0xff;
    }

    public int getDataStatus(byte[] data,int start,int dataLength) {
        return data[start + 3] & 0xff;
    }

    public int getDataBarcodeType(byte[] data,int start,int dataLength) {
        return data[start + 4] & 0xff;
    }

    long getCheckSum(byte[] data,int start,int dataLength) {
        int loc =start;
        long tmp = 0;

        for (int x = loc; x < (loc+dataLength); x++) {
            tmp = tmp + (data[x] & 0xff);
        }
        // Two's complement of the 16-bit byte sum. When the low 16 bits of the sum are 0, the
        // result is 0x10000, and both checked bytes must then be 0.
        return 0x10000 - (tmp & 0xffff);
    }



}
