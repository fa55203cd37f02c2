package br.gov.tordetra.sped.piscofinspva.dominio.util;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;

/** Utilidades sobre os registros da escrituração. */
public final class UtilRegistro {

	private UtilRegistro() {
	}

	/**
	 * Se o registro é de um documento fiscal (ou filho dele), com operação de entrada ou saída: ele
	 * ou um dos seus registros pai tem o indicador da operação (IND_OPER).
	 */
	public static boolean isRegistroDeDocumento(MetadadosRegistro metadadosRegistro) {
		// Walks up the parent chain until the root, whose parent is null. The first IND_OPER field
		// found at any level returns true.
		for (MetadadosRegistro registro = metadadosRegistro; registro != null; registro = registro.getMetadadosRegistroPai()) {
			for (MetadadosCampo campo : registro.getMetadadosCampos()) {
				if ("IND_OPER".equals(campo.getId())) {
					return true;
				}
			}
		}
		return false;
	}
}
