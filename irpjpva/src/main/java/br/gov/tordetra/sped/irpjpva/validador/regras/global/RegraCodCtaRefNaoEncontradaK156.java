/*
 * Reports records whose COD_CTA_REF the query REGRA_COD_CTA_REF_NAO_ENCONTRADA_K156 returns, and
 * runs after all records have been read. validarRegistro binds the checked record type's id as REG
 * and runs the query through the DAO from the inherited persistencia. getInconsistencia marks the
 * COD_CTA_REF field of each hit. The same message key is shared with the K356 rule, so the two
 * differ only in the query they run.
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
 * Regra para verificar se o COD_CTA_REF do registro K156 não foi encontrado.
 */
public class RegraCodCtaRefNaoEncontradaK156 extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {

	/**
	 * Receives the metadata of the record type under check; returns an empty list if the query
	 * finds nothing.
	 */
	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadados) {
		List<Inconsistencia> erros = new ArrayList<Inconsistencia>();
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		// The record type's id goes to the query under the name REG. It is the only value bound
		// into the query.
		parametros.add(new ParametroCampoValor("REG", metadados.getId()));
		
		try {
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadados, EnumQueries.REGRA_COD_CTA_REF_NAO_ENCONTRADA_K156.toString(),parametros);
			
			for (Registro registro : registros) {
				erros.add(getInconsistencia(registro));		
			}
			
			// The iterator is closed after the loop. A data-access failure prints its stack trace
			// and returns the errors collected so far.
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
		// Uses the constant's name as the message key.
		String msg = MensagensValidador.MSG_COD_CTA_REF_NAO_ENCONTRADA.name();
		// Places the error on COD_CTA_REF, the field that could not be matched.
		Campo campo = registro.getCampo("COD_CTA_REF");
		return FabricaInconsistencia.getSingleton().getErro(msg, registro, campo, null);
	}
	
	/**
	 * Null: no extra message fields.
	 */
	public String[] getOutrosCamposMsg() {
		return null;
	}

}
