package br.gov.tordetra.comum.hash;

import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;

/** CRC-32 de textos. */
public final class UtilCRC {

	private UtilCRC() {
	}

	/** CRC-32 dos textos, na ordem dada (nulos são ignorados). */
	public static Long calcularCrc(String[] valores) {
		// The texts are fed one after another with no separator, so {"ab","c"} and {"a","bc"} give
		// the same CRC.
		CRC32 crc = new CRC32();
		if (valores != null) {
			for (String v : valores) {
				if (v != null) {
					// Characters outside ISO-8859-1 are encoded as '?', so texts differing only in
					// such characters collide.
					crc.update(v.getBytes(StandardCharsets.ISO_8859_1));
				}
			}
		}
		// Never null: a null array, or one with only nulls, gives the CRC of no bytes, which is 0.
		return crc.getValue();
	}
}
