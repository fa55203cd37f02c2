/*
 * Specializes the deductions rule inherited from RegraDeducoesSt with its own query key and its
 * own SQL for the municipality code. It reports each hit under the A6E1V1 message id, on the field
 * named by the inherited campoCorrespondente.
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

public class RegraDeducoesStA6E1V1 extends RegraDeducoesSt
{
	@Override
	protected String getQuery()
	{
		return EnumQueries.REGRA_DEDUCOES_ST_A6E1V1.toString();
	}
	
	@Override
	protected String getCodMunConsiderando0175()
	{
		// The SQL text is read through the DAO from the shared persistencia, using the
		// COD_MUN_CONSIDERANDO_0175 key and an empty parameter list.
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		return registroDAO.getSql(EnumQueries.COD_MUN_CONSIDERANDO_0175.toString(), new ArrayList<>());
	}
	
	@Override
	public Inconsistencia getInconsistencia(Registro registro)
	{
		String idMsg = MensagensValidador.MSG_DEDUCOES_ST_A6E1V1.name();
		Campo campo = registro.getCampo(this.campoCorrespondente);
		// The first field's value of the flagged record is passed to the factory as the message
		// argument.
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, registro.getCampo(0).getValor());
	}
}
