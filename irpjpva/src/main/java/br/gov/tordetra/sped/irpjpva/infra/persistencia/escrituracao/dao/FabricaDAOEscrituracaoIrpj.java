/*
 * Adds to the shared escrituração DAO factory one accessor for InconsistenciaEcd, built by the
 * embedded-database façade passed to the constructor.
 */
package br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.dao;

import br.gov.tordetra.bdembutido.dao.generico.IDAOGenerico;
import br.gov.tordetra.bdembutido.fachada.BDEmbutidoFachada;
import br.gov.tordetra.comum.infra.persistencia.escrituracao.dao.FabricaDAOEscrituracao;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.InconsistenciaEcd;

public class FabricaDAOEscrituracaoIrpj extends FabricaDAOEscrituracao {

	public FabricaDAOEscrituracaoIrpj(BDEmbutidoFachada fachadaBanco) {
		super(fachadaBanco);
	}

	/**
	 * Each call asks the façade again for the generic DAO.
	 */
	public IDAOGenerico<InconsistenciaEcd> getDaoInconsistenciaEcd(){
		return getFachadaBDEmbutido().getDaoGenerico(InconsistenciaEcd.class);
	}
}
