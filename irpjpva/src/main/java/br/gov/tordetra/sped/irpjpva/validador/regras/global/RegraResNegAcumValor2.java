/*
 * Reports an error on RES_NEG_ACUM for each record the REGRA_RES_NEG_ACUM_VALOR_2 query returns.
 * validarRegistro runs that query with an empty parameter list through the inherited persistence's
 * register DAO. Each result passes through getInconsistencia and becomes one error built by the
 * FabricaInconsistencia singleton.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraGlobal;

import java.util.ArrayList;
import java.util.List;

/**
 * Gera erro no campo "RES_NEG_ACUM" de cada registro retornado pela consulta.
 *
 */

public class RegraResNegAcumValor2 extends RegraGlobal {

	public RegraResNegAcumValor2() {
	}

	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		IIteradorRegistro registros;
		try {
			// Nothing is bound, because the parameter list is empty, so the query depends only on
			// the metadata and its name. A persistence failure prints the trace and yields an
			// empty list.
			registros = registroDAO.executarPesquisa(metadadosRegistro,
					EnumQueries.REGRA_RES_NEG_ACUM_VALOR_2.toString(), parametros);

			for (Registro registro : registros) {
				inconsistencias.add(getInconsistencia(registro));
			}
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}
		return inconsistencias;

	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_RES_NEG_ACUM_VALOR_2.name();
		Campo campo = registro.getCampo("RES_NEG_ACUM");
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	/**
	 * Returns null, so no extra field names are supplied for the message.
	 */
	public String[] getOutrosCamposMsg() {
		return null;
	}

}
