/*
 * Checks the validated register against the stored NATUREZA_PERMITIDA_4 query and reports an error
 * for each record that the query returns. The only input to the query is the register id, under
 * the name REG. Errors use message MSG_NATUREZA_PERMITIDA_4 and point at the record's COD_CTA
 * field.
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

public class RegraNaturezaPermitida4 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {

		List<Inconsistencia> inconsistencias=new ArrayList<Inconsistencia>();

		List<ParametroCampoValor> parametros=new ArrayList<ParametroCampoValor>();

		IRegistroDAO registroDAO=persistencia.getRegistroDAO();

		// REG scopes the query to the register being validated, so the same query serves any
		// register this rule is attached to.
		parametros.add(new ParametroCampoValor("REG",metadadosRegistro.getId()));

		try {

			IIteradorRegistro registros=registroDAO.executarPesquisa(metadadosRegistro,EnumQueries.REGRA_NATUREZA_PERMITIDA_4.toString(),parametros);

			Iterator ite=registros.iterator();

			Registro registro;

			// Each returned record is already a violation, so it maps to one error and the list
			// size equals the row count.
			while(ite.hasNext()) {
				registro=(Registro) ite.next();

				inconsistencias.add(getInconsistencia(registro));
			}

			// The iterator is closed only after every row has been read.
			registros.fechar();


		} catch(ExcecaoAcessoPersistencia e) {
			// A persistence failure is propagated, so an empty result always means that no
			// problems were found.
			throw new RuntimeException(e);
		}

		return inconsistencias;

	}

	/**
	 * Passes null for the extra arguments, so the message is built from the record and field
	 * alone.
	 */
	public Inconsistencia getInconsistencia(Registro registro) {

		String idMsg = MensagensValidador.MSG_NATUREZA_PERMITIDA_4.name();

		Campo campo=registro.getCampo("COD_CTA");

		return FabricaInconsistencia.getSingleton().getErro(idMsg,registro,campo,null);

	}

	/**
	 * Returns null, not an empty array.
	 */
	public String[] getOutrosCamposMsg() {
		return null;
	}

}
