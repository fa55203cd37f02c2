/*
 * Runs the REGRA_REDUCAO_12_V3 query over the given record type with a TOLERANCIA parameter and
 * turns every returned row into one error. validarRegistro runs the query and loops over the rows,
 * calling getQuery and getInconsistencia; getTolerancia and getIdMsg are inherited. No session
 * object is read, so the query runs on every call. Each error carries the SOMATORIOA and
 * SOMATORIOB values, with dots written as commas.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.persistencia.querydinamica.ParametroCampoValor;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import java.util.ArrayList;
import java.util.List;

/**
 * Regra 12 versão 3
 */
public class RegraReducao12V3 extends RegraReducao12V2 {

	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		
		try {
			List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
			parametros.add(new ParametroCampoValor("TOLERANCIA", getTolerancia()));
			
			// The tolerance is bound by name as TOLERANCIA, and the query text decides how it is
			// compared.
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, getQuery(), parametros);
			// The loop adds one error per row without testing it, so the query alone decides which
			// rows fail, and an empty result gives an empty list.
			for (Registro registro : registros) {
				inconsistencias.add(getInconsistencia(registro));
			}
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// On a persistence failure the stack trace is printed and the errors collected before
			// it are still returned.
			e.printStackTrace();
		}
		
		return inconsistencias;
	}
	
	public String getQuery() {
		return EnumQueries.REGRA_REDUCAO_12_V3.toString();
	}

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = getIdMsg();
		// IND_ATIV is the field the error is attached to; the sums go only into the message
		// parameters.
		Campo campo = registro.getCampo("IND_ATIV");
		
		List<String> parametros = new ArrayList<String>();
		// replace swaps every literal dot for a comma, so a stored 1500.75 is passed as 1500,75;
		// SOMATORIOA goes first, then SOMATORIOB.
		parametros.add(registro.getCampo("SOMATORIOA").getValor().replace(".", ","));
		parametros.add(registro.getCampo("SOMATORIOB").getValor().replace(".", ","));
		
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null, parametros);
	}

}
