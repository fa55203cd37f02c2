/*
 * Flags duplicate cost centres, as found by the query REGRA_CCUS_UNICO, once all records have been
 * read. Unlike rules that mark a field, it runs the query against the metadata of the parent
 * record type. It reports each hit as an error on the parent through getErroPai, tagged with the
 * literal "J051". An empty parameter list is passed, so the query decides on its own what counts
 * as a duplicate.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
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
 * Valida se os centros de custos são únicos, ou seja, não permite que existam elementos duplicados.
 */
public class RegraCcusUnico extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {
	
	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadados) {
		List<Inconsistencia> erros = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		
		try {
			// getMetadadosRegistroPai() makes the query run over the parent record type, not the
			// type passed in.
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadados.getMetadadosRegistroPai(), 
					                                                   EnumQueries.REGRA_CCUS_UNICO.toString(), 
					                                                   parametros);
			
			// One error per returned row. A failure in the DAO prints its stack trace, and the
			// errors built so far are returned.
			for (Registro registro : registros) {
				erros.add(getInconsistencia(registro));		
			}
			
			registros.fechar();
			
		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}
		
		return erros;
	}

	/**
	 * Obtém um erro no registro pai, utilizando o registro passado.
	 * @param registro
	 * @return
	 */
	public Inconsistencia getInconsistencia(Registro registro) {
		// The constant's name is the message key.
		String msg = MensagensValidador.MSG_CCUS_UNICO.name();
		// No field is named. The error goes to the parent of the given record, which getErroPai
		// receives together with "J051".
		return FabricaInconsistencia.getSingleton().getErroPai(msg, registro, "J051");
	}
	
	/**
	 * Null: no extra message fields.
	 */
	public String[] getOutrosCamposMsg() {
		return null;
	}

}
