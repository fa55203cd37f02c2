/*
 * Reports an error for each record returned by the stored NATUREZA_PERMITIDA_PATRIMONIAL query.
 * The query receives only the validated register's id, under the name REG. Each error carries
 * message MSG_NATUREZA_PERMITIDA_PATRIMONIAL and is anchored on the COD_CTA field. Apart from that
 * query and message, it follows the same steps as RegraNaturezaPermitida4.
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

public class RegraNaturezaPermitidaPatrimonial extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {

		List<Inconsistencia> inconsistencias=new ArrayList<Inconsistencia>();

		List<ParametroCampoValor> parametros=new ArrayList<ParametroCampoValor>();

		IRegistroDAO registroDAO=persistencia.getRegistroDAO();

		// Without REG, the query would not be tied to the register being validated.
		parametros.add(new ParametroCampoValor("REG",metadadosRegistro.getId()));
		
		try {

			IIteradorRegistro registros=registroDAO.executarPesquisa(metadadosRegistro,EnumQueries.REGRA_NATUREZA_PERMITIDA_PATRIMONIAL.toString(),parametros);

			Iterator ite=registros.iterator();

			Registro registro;

			// No filtering happens here: three rows returned give three errors.
			while(ite.hasNext()) {
				registro=(Registro) ite.next();

				inconsistencias.add(getInconsistencia(registro));
			}

			// fechar() runs only when the loop has finished.
			registros.fechar();


		} catch(ExcecaoAcessoPersistencia e) {
			// Failure is printed and rethrown, so the caller can tell an aborted check from a
			// clean one.
			e.printStackTrace();
			throw new RuntimeException(e);
		}

		return inconsistencias;

	}

	/**
	 * The error is tied to COD_CTA and has no extra message arguments.
	 */
	public Inconsistencia getInconsistencia(Registro registro) {

		String idMsg = MensagensValidador.MSG_NATUREZA_PERMITIDA_PATRIMONIAL.name();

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
