package br.gov.tordetra.vepxml.validador.resultado.registrar;

import br.gov.tordetra.vepxml.validador.excecao.ExcecaoMaximoInconsistenciasUltrapassado;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

/** Recebe as inconsistências encontradas; lança a exceção quando o máximo configurado é ultrapassado. */
public interface IRegistrarInconsistencia {

	/**
	 * ControleRegistroInconsistencia stores the inconsistency before throwing, so the one that
	 * passes the limit is not lost.
	 */
	void adicionarInconsistencia(Inconsistencia inconsistencia) throws ExcecaoMaximoInconsistenciasUltrapassado;
}
