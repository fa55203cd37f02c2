/*
 * Reports an error on RES_NEG_ACUM_REAL for each record returned by the
 * REGRA_RES_NEG_ACUM_VALOR_2_11002_V1 query. validarRegistro runs the query with an empty
 * parameter list through the inherited persistence's register DAO. It converts every result with
 * getInconsistencia, so the list holds one error per returned record.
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

public class RegraResNegAcumValor211002V1 extends RegraGlobal{

	public RegraResNegAcumValor211002V1() {
	}

	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		IIteradorRegistro registros;
		try {
			registros = registroDAO.executarPesquisa(metadadosRegistro,
					EnumQueries.REGRA_RES_NEG_ACUM_VALOR_2_11002_V1.toString(), parametros);

			for (Registro registro : registros) {
				inconsistencias.add(getInconsistencia(registro));
			}
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// If the query throws ExcecaoAcessoPersistencia, the trace is printed and the caller
			// gets an empty list instead of an exception.
			e.printStackTrace();
		}
		return inconsistencias;

	}

	public Inconsistencia getInconsistencia(Registro registro) {
		// Uses the same message id as RegraResNegAcumValor2 but attaches the error to
		// RES_NEG_ACUM_REAL instead of RES_NEG_ACUM.
		String idMsg = MensagensValidador.MSG_RES_NEG_ACUM_VALOR_2.name();
		Campo campo = registro.getCampo("RES_NEG_ACUM_REAL");
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	public String[] getOutrosCamposMsg() {
		return null;
	}

}
