/*
 * Same shape as RegraDeducoesStA6E1V1, with its own query key and municipality-code SQL. The
 * message id is taken through an overridable getMsg, so a subclass can swap it without rewriting
 * getInconsistencia.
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

public class RegraDeducoesStA7E2V1 extends RegraDeducoesSt
{
    @Override
    protected String getQuery()
    {
	return EnumQueries.REGRA_DEDUCOES_ST_A7E2V1.toString();
    }

    @Override
    protected String getCodMunConsiderando0175()
    {
	IRegistroDAO registroDAO = persistencia.getRegistroDAO();
	// Uses the A7E2V1 variant of the COD_MUN_CONSIDERANDO_0175 key, so this rule gets different
	// SQL from A6E1V1 and 2011_Leiaute_IV.
	return registroDAO.getSql(EnumQueries.COD_MUN_CONSIDERANDO_0175_A7E2V1.toString(), new ArrayList<>());
    }

    @Override
    public Inconsistencia getInconsistencia(Registro registro)
    {
	String idMsg = getMsg();
	Campo campo = registro.getCampo(this.campoCorrespondente);
	// The message argument is the value of the record's first field, and the reported field is
	// campoCorrespondente.
	return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, registro.getCampo(0).getValor());
    }

    protected String getMsg()
    {
	// Hook for subclasses. Here it yields the same message id that RegraDeducoesStA6E1V1 uses.
	return MensagensValidador.MSG_DEDUCOES_ST_A6E1V1.name();
    }
}
