package br.gov.tordetra.vepxml.persistencia.fachada;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.persistencia.gerente.IGerentePersistencia;

/** Entrada do módulo de persistência. */
public class FachadaVepModuloPersistencia {

	private FachadaVepModuloPersistencia() {
	}

	/** Gerente de persistência (MySQL) para escriturações do descritor dado. */
	public static IGerentePersistencia getGerentePersistencia(DescritorEscrituracao descritor) {
		throw new UnsupportedOperationException("TODO");
	}
}
