/*
 * Debit rule variant that runs the A9E1V1 query and binds municipality text from the
 * COD_MUN_CONSIDERANDO_0175_A7E2V1 key.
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

public class RegraValorAjDebitosSTE210A9E1V1 extends RegraValorAjDebitosSTE210 {
	protected String getQuery() {
		return EnumQueries.REGRA_VL_AJ_DEBITOS_ST_E210_A9E1V1.toString();
	}
	
	protected String getCodMunConsiderando0175() {
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
        return registroDAO.getSql(EnumQueries.COD_MUN_CONSIDERANDO_0175_A7E2V1.toString(), new ArrayList());
	}
	
	/**
	 * Replaces the base builder with a fixed A6E1V1 message id and the raw column 0 value, with no
	 * dot-to-comma step, so 7.25 is reported as 7.25. GERAR mode still writes the comma form from
	 * the base class.
	 */
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_VL_AJ_DEBITOS_ST_E210_A6E1V1.name();
		Campo campo = registro.getCampo(campoCorrespondente);
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro,
				campo, registro.getCampo( 0 ).getValor());
	}
}
