/*
 * Follows the same flow as RegraExisteUnidParaItem, with its own query
 * REGRA_EXISTE_UNID_PARA_ITEM_INVENTARIO and message MSG_EXISTE_UNID_PARA_ITEM_INVENTARIO.
 * validarRegistro binds REG to the id of the validated register and runs the query through the
 * inherited persistencia. It turns each row into an error on its UNID field with
 * getInconsistencia, closes the iterator and returns the list.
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

public class RegraExisteUnidParaItemInventario extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	/**
	 * Looked up by name in each returned row to pick the field the error points at.
	 */
	private String campoCorrespondente = "UNID";

	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		// REG carries metadadosRegistro.getId(), so the returned rows depend on which register is
		// under validation.
		parametros.add(new ParametroCampoValor("REG", metadadosRegistro.getId()));
		try {
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro,EnumQueries.REGRA_EXISTE_UNID_PARA_ITEM_INVENTARIO.toString(), parametros);
			for (Registro registro : registros) {
				inconsistencias.add(this.getInconsistencia(registro));
			}
			// The iterator is closed after the loop has read all rows.
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// Failures are printed, and the errors gathered before them, possibly none, are
			// returned.
			e.printStackTrace();
		}
		return inconsistencias;
	}

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_EXISTE_UNID_PARA_ITEM_INVENTARIO.name();
		Campo campo = registro.getCampo(campoCorrespondente);
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	@Override
	public String[] getOutrosCamposMsg() {
		// Returns an empty array rather than null, as in RegraExisteUnidParaItem.
		String[] outrosCampos = {};
		return outrosCampos;
	}

}
