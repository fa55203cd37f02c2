/*
 * Version 3 of rule 33 runs the REGRA_REDUCAO_33_V3 query, keeping the V2 message id and "0.5"
 * tolerance it inherits. Its own validarRegistro skips the session lookup, so Registro0020 and the
 * version flag play no part. Errors carry SOMATORIOA and SOMATORIOB, with dots replaced by commas.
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
 * Regra 33 versão 3
 */
public class RegraReducao33V3 extends RegraReducao33V2 {

	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		
		try {
			List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
			parametros.add(new ParametroCampoValor("TOLERANCIA", getTolerancia()));
			
			// Runs without reading Registro0020, so no session object is required.
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, getQuery(), parametros);
			// No filtering happens here; each row the query returns becomes one error.
			for (Registro registro : registros) {
				inconsistencias.add(getInconsistencia(registro));
			}
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			// Failures are printed and the partially filled list is returned.
			e.printStackTrace();
		}
		
		return inconsistencias;
	}
	
	public String getQuery() {
		return EnumQueries.REGRA_REDUCAO_33_V3.toString();
	}
	
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = getIdMsg();
		Campo campo = registro.getCampo("IND_ATIV");
		
		List<String> parametros = new ArrayList<String>();
		// Each dot is replaced by a comma, so 98.40 is passed as 98,40; SOMATORIOA comes before
		// SOMATORIOB.
		parametros.add(registro.getCampo("SOMATORIOA").getValor().replace(".", ","));
		parametros.add(registro.getCampo("SOMATORIOB").getValor().replace(".", ","));
		
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null, parametros);
	}

}
