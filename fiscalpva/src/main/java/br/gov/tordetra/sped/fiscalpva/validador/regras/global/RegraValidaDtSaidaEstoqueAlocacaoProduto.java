/*
 * Reports an error on DT_SAIDA for every row that a stored query returns once all records have
 * been read. The query and the message id come from the protected hooks getQuery and getMensagem.
 * A subclass can replace either one and still reuse the loop in validarRegistro and the error
 * built in getInconsistencia. No query parameters are bound.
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
import java.util.Iterator;
import java.util.List;

public class RegraValidaDtSaidaEstoqueAlocacaoProduto extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros{

	/**
	 * Field name the error is attached to; it is looked up by name on each returned row.
	 */
	protected String campoCorrespondente = "DT_SAIDA";

	protected String getQuery(){
		return EnumQueries.REGRA_VALIDA_DT_SAIDA_ESTOQUE_ALOCACAO_PRODUTO.toString();
	}

	protected String getMensagem(){
		return MensagensValidador.MSG_VALIDA_DT_SAIDA_ESTOQUE_ALOCACAO_PRODUTO.name();
	}

	public List <Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro){

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

		IRegistroDAO registroDAO = persistencia.getRegistroDAO();

		try {
			// parametros is still empty here, so the query runs with no bound values.
			IIteradorRegistro registrosIncosistentes = registroDAO.executarPesquisa(metadadosRegistro, getQuery(),parametros);

			Iterator<Registro> iterator = registrosIncosistentes.iterator();
			while (iterator.hasNext()) {
				Registro registro = iterator.next();
				inconsistencias.add(this.getInconsistencia(registro));
			}

			// If executarPesquisa or the loop throws ExcecaoAcessoPersistencia, this line is
			// skipped. The trace is printed, and the errors already collected are returned.
			registrosIncosistentes.fechar();

		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}

		return inconsistencias;	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = getMensagem();

		Campo campo = registro.getCampo(this.campoCorrespondente);
		// null is passed as the extra message value, so only the message id, the record and the
		// field go into the error.
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);

	}

	public String[] getOutrosCamposMsg() {
		// Returns an empty array, not null, so callers get no additional fields for the message.
		String[] outrosCampos = new String[0];
		return outrosCampos;	}

}
