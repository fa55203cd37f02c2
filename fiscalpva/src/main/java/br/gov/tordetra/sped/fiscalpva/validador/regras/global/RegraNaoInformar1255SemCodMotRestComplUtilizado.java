/*
 * Reports one error for each record returned by the
 * REGRA_NAO_INFORMAR_1255_SEM_COD_MOT_REST_COMPL_UTILIZADO stored query, and points each error at
 * that record's COD_MOT_REST_COMPL field. validarRegistro runs the query through the registro DAO
 * of the inherited persistencia and walks the iterator it returns. It hands each record to
 * getInconsistencia, which builds the error through the FabricaInconsistencia singleton using the
 * idMsg field. Both the query text and the message id are held in protected fields that are read
 * on every call.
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

/**
 * Aponta, no campo COD_MOT_REST_COMPL, cada registro 1255 retornado pela consulta
 * <b>REGRA_NAO_INFORMAR_1255_SEM_COD_MOT_REST_COMPL_UTILIZADO</b>.
 */
public class RegraNaoInformar1255SemCodMotRestComplUtilizado extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {
	/**
	 * Protected and non-final, so a subclass can assign a different query and reuse the same loop
	 * unchanged.
	 */
	protected String query = EnumQueries.REGRA_NAO_INFORMAR_1255_SEM_COD_MOT_REST_COMPL_UTILIZADO.toString();
	protected String idMsg = MensagensValidador.MSG_REGRA_NAO_INFORMAR_1255_SEM_COD_MOT_REST_COMPL_UTILIZADO.name();

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		Registro registro;
		// Stays empty because the query binds no parameters, but executarPesquisa still requires
		// the list.
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = this.persistencia.getRegistroDAO();
		try {
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, this.query, parametros);
			Iterator<Registro> it = registros.iterator();
			while (it.hasNext()) {
				registro = it.next();
				inconsistencias.add(this.getInconsistencia(registro));
			}
			registros.fechar();
		}
		catch (ExcecaoAcessoPersistencia e) {
			// A persistence failure is printed and not rethrown, so the caller receives the errors
			// added before it, which may be none.
			e.printStackTrace();
		}
		return inconsistencias;
	}

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		// The field is looked up by name, so the error points at COD_MOT_REST_COMPL wherever it
		// sits in the record.
		Campo campo = registro.getCampo("COD_MOT_REST_COMPL");
		return FabricaInconsistencia.getSingleton().getErro(this.idMsg, registro, campo, null);
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return new String[] {};
	}
}
