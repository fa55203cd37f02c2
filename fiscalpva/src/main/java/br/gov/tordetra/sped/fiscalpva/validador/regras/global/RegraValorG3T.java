/*
 * Reports each row returned by the REGRA_VALOR_G3_T query as an error on the G3_T field, using the
 * row's first column, with its dots turned into commas, as the expected value. The query text and
 * the message id sit in protected fields that are read when the rule runs. A subclass that assigns
 * other values to them therefore reuses this loop unchanged.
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

public class RegraValorG3T extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	protected String query = EnumQueries.REGRA_VALOR_G3_T.toString();

	protected String idMsg = MensagensValidador.MSG_VALOR_G3_T.name();

	public RegraValorG3T() {
		super();
	}

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		// An empty parameter list is sent rather than null, and the query gets no tolerance value.
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		try {
			IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro, query,
					parametros);
			for (Registro registro : registrosSemReferencia) {
				inconsistencias.add(getInconsistencia(registro));
			}
			registrosSemReferencia.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// A persistence failure is printed, and the errors collected up to that point are
			// still returned.
			e.printStackTrace();
		}
		return inconsistencias;
	}

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		Campo campo = registro.getCampo("G3_T");
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo,
				registro.getCampo(0).getValor().replace(".", ","));
	}

	@Override
	public String[] getOutrosCamposMsg() {
		// Returns null rather than the empty array that the other rules return.
		return null;
	}
}
