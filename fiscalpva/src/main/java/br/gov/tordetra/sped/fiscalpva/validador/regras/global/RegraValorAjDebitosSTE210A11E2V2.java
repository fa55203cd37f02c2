/*
 * Debit rule variant that runs the A11E2V2 query key and binds the municipality parameter to
 * getSql's text for the COD_MUN_CONSIDERANDO_0175_A7E2V1 key.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;

import java.util.ArrayList;

public class RegraValorAjDebitosSTE210A11E2V2 extends
		RegraValorAjDebitosSTE210 {
	protected String getQuery() {
		return EnumQueries.REGRA_VL_AJ_DEBITOS_ST_E210_A11E2V2.toString();
	}
	
	protected String getCodMunConsiderando0175() {
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
        return registroDAO.getSql(EnumQueries.COD_MUN_CONSIDERANDO_0175_A7E2V1.toString(), new ArrayList());
	}
	
	/**
	 * Errors are still built by the inherited getInconsistencia, so they carry this message id
	 * with the comma-formatted expected value.
	 */
	protected String getMsg() {
		return MensagensValidador.MSG_VL_AJ_DEBITOS_ST_E210_A6E1V1.name();
	}
}
