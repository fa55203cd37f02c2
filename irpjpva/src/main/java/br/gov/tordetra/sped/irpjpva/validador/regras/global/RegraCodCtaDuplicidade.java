/*
 * Reports duplicated COD_CTA values: each record that the query REGRA_COD_CTA_DUPLICIDADE returns
 * becomes one error, and the rule runs once all records have been read. validarRegistro runs the
 * query through the DAO from the inherited persistencia with an empty parameter list.
 * getInconsistencia builds each error on the record's REG field. Finding the duplicates is done by
 * the query; this class only converts its rows into errors.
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
import java.util.List;

/**
 * Regra para verificar a duplicidade de COD_CTA.
 */
public class RegraCodCtaDuplicidade extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadados) {
		List<Inconsistencia> erros = new ArrayList<Inconsistencia>();
		// Stays empty, so no values are bound into the query.
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		
		try {
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadados, EnumQueries.REGRA_COD_CTA_DUPLICIDADE.toString(),parametros);
			
			// Each returned record gives one error. If a duplicated code comes back in several
			// rows, each of those rows is reported.
			for (Registro registro : registros) {
				erros.add(getInconsistencia(registro));		
			}
			
			// Closes the iterator after the loop. On ExcecaoAcessoPersistencia the stack trace is
			// printed and the partial list is returned.
			registros.fechar();
			
		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}
		
		return erros;
	}

	/**
	 * Obtém um erro de campo, utilizando o registro passado.
	 * @param registro
	 * @return
	 */
	public Inconsistencia getInconsistencia(Registro registro) {		
		// The message key is the enum constant's name.
		String msg = MensagensValidador.MSG_COD_CTA_DUPLICIDADE.name();
		// The error is placed on REG, not on COD_CTA.
		Campo campo = registro.getCampo("REG");
		return FabricaInconsistencia.getSingleton().getErro(msg, registro, campo, null);
	}
	
	/**
	 * Returns null, so the message takes no extra fields.
	 */
	public String[] getOutrosCamposMsg() {
		return null;
	}

}
