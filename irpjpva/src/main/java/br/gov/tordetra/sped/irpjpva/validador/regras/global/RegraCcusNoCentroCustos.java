/*
 * Reports an error on the COD_CCUS field of every record that the query
 * REGRA_CCUS_NO_CENTRO_CUSTOS returns, and runs after all records have been read. validarRegistro
 * runs the query with an empty parameter list through the DAO from the inherited persistencia,
 * then hands each hit to getInconsistencia. Which cost-centre codes count as wrong is decided by
 * the query, not by this class.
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
 * Valida o código de centro de custos (COD_CCUS) dos registros.
 */
public class RegraCcusNoCentroCustos extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {
	
	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadados) {
		List<Inconsistencia> erros = new ArrayList<Inconsistencia>();
		// Left empty, so the query receives a list with no bound values.
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		
		try {
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadados, 
																	   EnumQueries.REGRA_CCUS_NO_CENTRO_CUSTOS.toString(), 
																	   parametros);
			
			// Makes one error per returned row; repeated rows are not merged.
			for (Registro registro : registros) {
				erros.add(getInconsistencia(registro));		
			}
			
			// Closes the iterator once all rows are read. A data-access failure only prints its
			// stack trace and returns the errors found so far.
			registros.fechar();
			
		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}
		
		return erros;
	}

	/**
	 * Obtém um erro de campo,
	 * @param registro
	 * @return
	 */
	public Inconsistencia getInconsistencia(Registro registro) {
		// The constant's name serves as the message key.
		String msg = MensagensValidador.MSG_CCUS_NO_CENTRO_CUSTOS.name();
		// The error points at COD_CCUS, the field the rule is about, rather than REG.
		Campo campo = registro.getCampo("COD_CCUS");
		return FabricaInconsistencia.getSingleton().getErro(msg, registro, campo, null);
	}
	
	/**
	 * Returns null: the message has no extra fields.
	 */
	public String[] getOutrosCamposMsg() {
		return null;
	}

}
