/*
 * Keeps the message id, the "0.5" tolerance and the most-recent-version flag from
 * RegraReducao100V2. It overrides validarRegistro to run the V3 query directly, without reading
 * the 0020 record from the session at all.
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
 * 
 * Registro M206.
 * 
 * Executa a consulta da regra sem verificar o registro 0020 e apresenta o 
 * SOMATORIOA na mensagem com vírgula como separador decimal.
 * 
*/
public class RegraReducao100V3 extends RegraReducao100V2 {

	/**
	 * Because 0020 is never fetched, this version does not depend on a 0020 record being in the
	 * session; querying, looping and closing otherwise follow the base class.
	 */
	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
			
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		try {
			List<ParametroCampoValor> parametros = new ArrayList<ParametroCampoValor>();
			// getTolerancia is inherited from RegraReducao100V2, so the value bound here is "0.5".
			parametros.add(new ParametroCampoValor("TOLERANCIA", getTolerancia()));
			
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, getQuery(), parametros);
			for (Registro registro : registros) {
				inconsistencias.add(getInconsistencia(registro));
			}
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}
		
		return inconsistencias;
	}

	@Override
	public String getQuery(){
		return EnumQueries.REGRA_REDUCAO_100_V3.toString();
	}
	
	@Override
	public Inconsistencia getInconsistencia(Registro registro){
		String idMsg = getIdMsg();
		Campo campo = registro.getCampo("IND_ATIV");
		List<String> parametros = new ArrayList<String>();
		// Every dot is replaced by a comma, so "1234.56" is shown as "1234,56"; the value is
		// otherwise passed on as text.
		parametros.add(registro.getCampo("SOMATORIOA").getValor().replace(".", ","));
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null, parametros);
	}
}
