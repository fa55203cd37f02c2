/*
 * Static helpers that read the pairing fixed in each EnumRegistroItem constant. For example, C170
 * gives the parent document C100 and the analytic record C190.
 */
package br.gov.tordetra.geradorregistro.mapeamento;

import br.gov.tordetra.geradorregistro.constantes.EnumRegistroAnalitico;
import br.gov.tordetra.geradorregistro.constantes.EnumRegistroItem;
import br.gov.tordetra.geradorregistro.constantes.EnumRegistroPai;

/** Correspondência entre registro item, documento pai e registro analítico. */
public final class Util {

	private Util() {
	}

	public static EnumRegistroPai getRegistroDocumento(EnumRegistroItem registroItem) {
		return registroItem.getRegistroDocumento();
	}

	public static EnumRegistroAnalitico getRegistroAnalitico(EnumRegistroItem registroItem) {
		return registroItem.getRegistroAnalitico();
	}
}
