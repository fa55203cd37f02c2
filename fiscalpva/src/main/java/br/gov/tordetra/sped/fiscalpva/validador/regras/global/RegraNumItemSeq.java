/*
 * Collects the records returned by the stored REGRA_NUM_ITEM_SEQ query, which targets
 * out-of-sequence numbering, and reports each one as an error. validarRegistro gets the DAO from
 * the inherited persistencia field, runs the query with no bound values and builds one error per
 * returned row through getInconsistencia.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.global;

import br.gov.tordetra.sped.fiscalpva.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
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

/**
 * A numeração do campo NUM_ITEM do registro C170 deve ser sequencial.
 *
 */
public class RegraNumItemSeq extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {


	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {

		// Inicializa inconsistências
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();

		/*
		 * obtém o acesso a camada de persistencia 
		 */
		IRegistroDAO registroDAO = this.persistencia.getRegistroDAO();

		// Executa a query que retorna os registros com numeração fora da sequência.
		try {
			// metadadosRegistro is passed unchanged; the query key is fixed, not taken from a
			// hook.
			IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro,EnumQueries.REGRA_NUM_ITEM_SEQ.toString(),parametros);

			for (Registro registro : registrosSemReferencia) {
				inconsistencias.add(getInconsistencia(registro));
			}
			// Reached only if iteration ends normally.
			registrosSemReferencia.fechar();

		} catch (ExcecaoAcessoPersistencia e) {
			// Failures are printed and the partial list is returned.
			e.printStackTrace();
		}

		return inconsistencias;
	}

	
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_NUM_ITEM_SEQ.name();
		// Unlike the other rules, this overload receives the row's id and the literal register
		// name C170 rather than the Registro, so the error names C170 whatever record type the
		// metadata describes.
		Inconsistencia erro =  FabricaInconsistencia.getSingleton().getErro(idMsg, registro.getId(),"C170");
		// zera o id do registro associado à inconsistência
		erro.setIdRegistro(0L);
		// Because of the reset above, every returned error has idRegistro 0 even though the row's
		// id went into the factory call.
		return erro;
	}

	@Override
	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = {};
		return outrosCampos;
	}

}
