package br.gov.tordetra.sped.piscofinspva.dominio.util;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;

/** Utilidades sobre os registros da escrituração. */
public final class UtilRegistro {

	private UtilRegistro() {
	}

	/** Se o registro é de um documento fiscal (ou filho dele), com operação de entrada ou saída. */
	public static boolean isRegistroDeDocumento(MetadadosRegistro metadadosRegistro) {
		throw new UnsupportedOperationException("TODO");
	}
}
