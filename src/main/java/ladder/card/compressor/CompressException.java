/*
 * Checked exception for compression failures; the no-argument form uses a fixed message.
 */
package ladder.card.compressor;

public class CompressException extends Exception {
	public CompressException(String message){
		super(message);
	}
	
	public CompressException(){
		super("Compress Exception");
	}
}
