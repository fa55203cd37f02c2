package br.gov.tordetra.sped.piscofinspva.validador.util;

import br.gov.tordetra.vepxml.persistencia.IPersistencia;

import java.util.List;

/** Utilidades das validações. */
public final class UtilValidador {

	private UtilValidador() {
	}

	/** As informações complementares (INF_COMP) dos registros M400 e M800. */
	public static List<String> getListaInfCompM400M800(IPersistencia persistencia) {
		throw new UnsupportedOperationException("TODO");
	}
}
