/*
 * Flags records whose item-code field fails a stored check, once every record has been read.
 * validarRegistro binds the field name from getCampo and the record id into one fixed query, then
 * reports every returned record with no limit on the count. getInconsistencia attaches each error
 * to that same field. Subclasses change only getCampo, so the queried field and the error field
 * move together.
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

public class RegraValidaCodItemTpItem extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();

		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		// CAMPO and REG let one query serve any field and record. For example, the COD_ITEM_COMP
		// subclass binds CAMPO to COD_ITEM_COMP.
		parametros.add(new ParametroCampoValor("CAMPO", getCampo()));
		parametros.add(new ParametroCampoValor("REG", metadadosRegistro.getId()));

		IRegistroDAO registroDAO = this.persistencia.getRegistroDAO();
		try {
			IIteradorRegistro registrosSemReferencia = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_VALIDA_COD_ITEM_TP_ITEM.toString(), parametros);

			// There is no cap here: every returned row becomes an error.
			for (Registro registro : registrosSemReferencia) {
				inconsistencias.add(getInconsistencia(registro));
			}
			registrosSemReferencia.fechar();
		} catch(ExcecaoAcessoPersistencia e) {
			// A persistence failure is printed, and the errors gathered so far are returned.
			e.printStackTrace();
		}			

		return inconsistencias;	 	
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_VALIDA_COD_ITEM_TP_ITEM.name();		
		// This uses the same getCampo value that was bound to CAMPO, so the error lands on the
		// field that was queried.
		Campo campo = registro.getCampo(getCampo());
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}

	/**
	 * Subclasses override this hook to check another field; the default is COD_ITEM.
	 */
	protected String getCampo(){
		return "COD_ITEM";
	}

	@Override
	public String[] getOutrosCamposMsg() {
		String[] outrosCampos = {};
		return outrosCampos;
	}

}
