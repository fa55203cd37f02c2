/*
 * Reports records whose VL_DEB_IPI field disagrees with a value computed by the
 * REGRA_DEBITOS_IPI_DOCS query, and leaves the data unchanged. The query gets TOLERANCIA as the
 * symbol from the shared comparator enum. Each returned row becomes an MSG_DEBITOS_IPI_DOCS error
 * whose expected value is column 0, with its decimal point replaced by a comma.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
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
import java.util.List;

public class RegraDebitosIpiDocsA11E2V1 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	private String campoCorrespondente;

	public RegraDebitosIpiDocsA11E2V1(){
		this.campoCorrespondente = "VL_DEB_IPI";
	}

	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();

		// The tolerance is not a literal: it comes from EnumComparadoresSql, so the query text
		// receives whatever symbol that enum defines.
		ParametroCampoValor parametroCampoValor =
			new ParametroCampoValor("TOLERANCIA", EnumComparadoresSql.EnumComparadores.TOLERANCIA.getSimboloComparador());
		parametros.add(parametroCampoValor);

		try {
			IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_DEBITOS_IPI_DOCS.toString(), parametros);
			for (Registro registro : registrosSemReferencia) {
				inconsistencias.add(getInconsistencia(registro));
			}
			registrosSemReferencia.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}
		return inconsistencias;
	}

	/**
	 * The error points at the record's VL_DEB_IPI field.
	 */
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_DEBITOS_IPI_DOCS.name();

		Campo campo = registro.getCampo(this.campoCorrespondente);
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, getValorEsperado(registro, 0));
	}

	/**
	 * This is only called with index 0; for example, a value of 80.10 is shown as 80,10.
	 */
	private String getValorEsperado(Registro registro, int indiceCampo) {
		return registro.getCampo(indiceCampo).getValor().replace('.', ',');
	}

	/**
	 * No other fields are named in the message.
	 */
	public String[] getOutrosCamposMsg() {
        String[] outrosCampos = new String[0];
		return outrosCampos;
	}

}
