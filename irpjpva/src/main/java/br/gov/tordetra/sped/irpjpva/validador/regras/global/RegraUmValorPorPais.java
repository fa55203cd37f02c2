/*
 * Turns each row returned by the REGRA_UM_VALOR_POR_PAIS query into an error. The query runs on
 * the given metadata with no parameters. validarRegistro collects the rows and passes each to
 * getInconsistencia. getInconsistencia attaches the error to the row's REG field under
 * MSG_UM_VALOR_POR_PAIS. No other state is changed, so the returned list is the rule's only
 * output.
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

public class RegraUmValorPorPais extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {
	
	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();

		try {			
			// Runs on metadadosRegistro itself. Which rows count as duplicates per country is
			// decided entirely inside the named query.
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, EnumQueries.REGRA_UM_VALOR_POR_PAIS.toString(), parametros);
			
			for (Registro registro : registros) {	
				inconsistencias.add(getInconsistencia(registro));
			}

			// Runs only after the loop ends normally.
			registros.fechar();

		} catch (ExcecaoAcessoPersistencia e) {
			// Printed and swallowed, so the method still returns a list even when the query
			// failed.
			e.printStackTrace();
		}

		return inconsistencias;
	}
	
	/**
	 * One error per offending row, placed on REG because that is the field the report points at.
	 */
	public Inconsistencia getInconsistencia(Registro registro) {	
		String idMsg = MensagensValidador.MSG_UM_VALOR_POR_PAIS.name();			
		Campo campo = registro.getCampo("REG");		
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
	}
	
	/**
	 * Returns null, so no extra message fields are supplied.
	 */
	public String[] getOutrosCamposMsg(){
		return null;
	}
}
