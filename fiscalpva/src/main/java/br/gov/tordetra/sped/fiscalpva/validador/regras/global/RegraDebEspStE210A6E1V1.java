/*
 * Runs the RegraDebEspStE210 check with the A6E1V1 query, a COD_MUN_CONSIDERANDO_0175 value taken
 * from the DAO and its own message id.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import java.util.ArrayList;

public class RegraDebEspStE210A6E1V1 extends RegraDebEspStE210 {

	@Override
	protected String getQuery() {
		return EnumQueries.REGRA_DEB_ESP_ST_E210_A6E1V1.toString();
	}

	@Override
	protected String getCodMunConsiderando0175() {
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
    	// Same lookup as in RegraDebEspStE210A5E1V4: the string that getSql returns for that query
    	// when given an empty parameter list.
    	return registroDAO.getSql(EnumQueries.COD_MUN_CONSIDERANDO_0175.toString(), new ArrayList<>());
	}
	
	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		
		// The whole of getInconsistencia is overridden because the parent hard-codes its message
		// id. The field and the expected value stay the same as in RegraDebEspStE210.
		String idMsg = MensagensValidador.MSG_DEB_ESP_ST_E210_A6E1V1.name();
		Campo campo = registro.getCampo(campoCorrespondente);
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, registro.getCampo(0).getValor());
	}
	
}
