package br.gov.tordetra.vepxml.persistencia.fachada;

import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.persistencia.gerente.IGerentePersistencia;
import br.gov.tordetra.vepxml.persistenciabd.gerente.GerentePersistencia;

/** Entrada do módulo de persistência. */
public class FachadaVepModuloPersistencia {

	/**
	 * Static entry point only, so it is never instantiated.
	 */
	private FachadaVepModuloPersistencia() {
	}

	/**
	 * Gerente de persistência (MySQL) para escriturações do descritor dado; o descritor passado a
	 * abrirPersistencia decide as tabelas e o interceptador.
	 */
	public static IGerentePersistencia getGerentePersistencia(DescritorEscrituracao descritor) {
		// Each call returns a new gerente, so callers do not share state through this method.
		return new GerentePersistencia();
	}
}
