/*
 * Once all registers have been read, runs a query against the parent metadata of the validated
 * register. Each returned row is treated as a parent register and gets an error that names M410.
 * The query text comes from getQuery, so the versioned subclasses reuse this loop and message and
 * change only the query. An empty result gives an empty list.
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

public class RegraPrejuizoFiscal extends ValidadorAbstrato implements IValidadorAoTerminarLeituraDeTodosRegistros {
	
	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		// The parameter list is empty, so each version's query must select rows without bound
		// values.
		List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
		IRegistroDAO registroDAO = this.persistencia.getRegistroDAO();
		try {
			// The query runs on the parent's metadata, not on the validated type itself, so the
			// rows that come back are parent registers. The validated type must have parent
			// metadata.
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro.getMetadadosRegistroPai(),getQuery(), parametros);
		    for (Registro registro : registros) {
		    	Inconsistencia inconsistencia = getInconsistencia(registro);
		      inconsistencias.add(inconsistencia);
		    }
		    // The iterator is closed once every row has become an error. On
		    // ExcecaoAcessoPersistencia only the stack trace is printed.
		    registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}
		return inconsistencias;
	}
	
	/**
	 * This is the override point for RegraPrejuizoFiscal1001V2 and the classes derived from it.
	 * validarRegistro calls it on each run, so the subclass's query is the one used.
	 */
	protected String getQuery() {
		return EnumQueries.REGRA_PREJUIZO_FISCAL.toString();
	}
	
	public Inconsistencia getInconsistencia(Registro registroPai) {
		String idMsg = MensagensValidador.MSG_PREJUIZO_FISCAL.name();
		// The error is reported on the parent row and names M410 as the register type concerned,
		// with the MSG_PREJUIZO_FISCAL text.
		Inconsistencia inc = FabricaInconsistencia.getSingleton().getErroPai(idMsg, registroPai, "M410");
		return inc;
	}
	
	public String[] getOutrosCamposMsg() {
		return null;
	}

}
