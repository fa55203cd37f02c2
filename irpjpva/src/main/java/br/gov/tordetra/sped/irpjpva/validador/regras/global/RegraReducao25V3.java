/*
 * Version 3 of rule 25 runs the REGRA_REDUCAO_25_V3 query with the inherited "0.5" tolerance and
 * reports the inherited V2 message id. Its validarRegistro replaces the inherited one and drops
 * the session lookup, so neither Registro0020 nor isVersaoRegraMaisRecente affects it. Each error
 * carries both SOMATORIOA and SOMATORIOB, with dots written as commas.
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
 * Regra 25 versão 3
 */
public class RegraReducao25V3 extends RegraReducao25V2 {

	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		
		try {
			List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
			parametros.add(new ParametroCampoValor("TOLERANCIA", getTolerancia()));
			
			// No session object has to exist before this call, unlike in the inherited flow.
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, getQuery(), parametros);
			// Every row is reported as it comes, so an empty result yields an empty list.
			for (Registro registro : registros) {
				inconsistencias.add(getInconsistencia(registro));
			}
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// A persistence error is only printed, and the partial list is returned.
			e.printStackTrace();
		}
		
		return inconsistencias;
	}
	
	public String getQuery() {
		return EnumQueries.REGRA_REDUCAO_25_V3.toString();
	}
	
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = getIdMsg();
		Campo campo = registro.getCampo("IND_ATIV");
		
		List<String> parametros = new ArrayList<String>();
		// Every dot becomes a comma, so 250.00 is passed as 250,00; the order is SOMATORIOA, then
		// SOMATORIOB.
		parametros.add(registro.getCampo("SOMATORIOA").getValor().replace(".", ","));
		parametros.add(registro.getCampo("SOMATORIOB").getValor().replace(".", ","));
		
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null, parametros);
	}

}
