package fr.pcsoft.wdjava.core.f.io;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Classe maison permettant d'accéder
 * à la représentation binaire (LittleEndian)
 * d'entier ou de long au sein d'un {@link RandomAccessFile}
 */
final class RandomAccessReader extends RandomAccessFile {
	private byte[] buffer=new byte[8];
	
	public RandomAccessReader(File file, String mode) throws FileNotFoundException {
		super(file, mode);
	}
	

	/**
	* Lecture d'un entier LittleEndian
	* @return Entier LittleEndian
	* @throws IOException
	*/
	public final int readLEInt() throws IOException {
		super.readFully(buffer,0,4);
		return	(buffer[3] <<24)&0xff000000|
				(buffer[2] <<16)&0x00ff0000|
				(buffer[1] << 8)&0x0000ff00|
				(buffer[0] << 0)&0x000000ff;
	}
	

	/**
	* Lecture d'un long LittleEndian
	* @return Long LittleEndian
	* @throws IOException
	*/
	public final long readLELong() throws IOException {
		readFully(buffer,0,8);
		return  (long)buffer[7]<<56|
				(long)(buffer[6]&0xff)<<48|
				(long)(buffer[5]&0xff)<<40|
				(long)(buffer[4]&0xff)<<32|
				(long)(buffer[3]&0xff)<<24|
				(long)(buffer[2]&0xff)<<16|
				(long)(buffer[1]&0xff)<< 8|
				buffer[0]&0xff;
	}

	
}
