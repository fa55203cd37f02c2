/*
 * Runs the 2011 OIE query instead of the base one, and passes as its municipal code parameter the
 * text the registro DAO returns for the COD_MUN_CONSIDERANDO_0175 query with no parameters.
 */
package br.gov.tordetra.sped.fiscalpva.validador.dadosparatransmissao;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;

import java.util.ArrayList;

public class ObterMetadadosValidacao_2011 extends ObterMetadadosValidacao{
	
	@Override
	protected String getQuery() {
		return EnumQueries.RECUPERA_OIES_2011.toString();
	}
	
	@Override
	protected String getCodMunConsiderando0175(){
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		return registroDAO.getSql(EnumQueries.COD_MUN_CONSIDERANDO_0175.toString(), new ArrayList<>());
	}	
}
