/*
 * Runs one stored query over the validated register with no parameters and reports an error for
 * each record it returns. Each error carries message MSG_NAT_090_UNICA_POR_GRUPO and is anchored
 * on the NAT_SUB_CNT field. The query alone decides which records break the rule; this class only
 * turns its rows into errors.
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
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoTerminarLeituraDeTodosRegistros;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RegraNat090UnicaPorGrupo extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {

		List<Inconsistencia> inconsistencias=new ArrayList<Inconsistencia>();

		// Left empty on purpose: the query needs no named values, not even the register id.
		List<ParametroCampoValor> parametros=new ArrayList<ParametroCampoValor>();

		IRegistroDAO registroDAO=persistencia.getRegistroDAO();

		try {

			IIteradorRegistro registros=registroDAO.executarPesquisa(metadadosRegistro,EnumQueries.REGRA_NAT_090_UNICA_POR_GRUPO.toString(),parametros);

			Iterator ite=registros.iterator();

			Registro registro;

			// One error per returned row; no row is skipped or merged, so duplicates in the result
			// give duplicate errors.
			while(ite.hasNext()) {
				registro=(Registro) ite.next();

				inconsistencias.add(getInconsistencia(registro));
			}

			registros.fechar();


		} catch(ExcecaoAcessoPersistencia e) {
			// A persistence failure is only printed, and the errors gathered up to that point are
			// returned.
			e.printStackTrace();
		}

		return inconsistencias;

	}

	public Inconsistencia getInconsistencia(Registro registro) {

		String idMsg = MensagensValidador.MSG_NAT_090_UNICA_POR_GRUPO.name();

		Campo campo=registro.getCampo("NAT_SUB_CNT");

		return FabricaInconsistencia.getSingleton().getErro(idMsg,registro,campo,null);

	}

	/**
	 * Returns null, not an empty array.
	 */
	public String[] getOutrosCamposMsg() {
		return null;
	}

}
