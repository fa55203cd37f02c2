/*
 * Replaces the parent's 0020 flag test and counts with a single query pass. Each record returned
 * by the REGRA_REDUCAO_REINVESTIMENTO_V2 query becomes one warning, built by the overridden
 * getInconsistencia.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.global;

import br.gov.tordetra.sped.irpjpva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.sped.irpjpva.validador.util.UtilValidacao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.persistencia.dao.registro.IRegistroDAO;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.iterador.IIteradorRegistro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import java.util.ArrayList;
import java.util.List;

/*
 * Aponta uma advertencia para cada registro retornado pela consulta REGRA_REDUCAO_REINVESTIMENTO_V2.
 */
public class RegraReducaoReinvestimentoV2 extends RegraReducaoReinvestimento {
	
	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_REDUCAO_REINVESTIMENTO_V2.name();
		String idRegra = "REGRA_REDUCAO_REINVESTIMENTO_V2";
		Campo campo = registro.getCampo("REG");
		// A 9100 record is inserted for every warning, using this rule's id and message and the
		// record's REG field. The same call is made inside the loop, once per returned row.
		UtilValidacao.insereRegistro9100(idRegra, idMsg, null, campo, registro, descritor, sessao, controleOcorrencia, null);
		return FabricaInconsistencia.getSingleton().getAdvertenciaPai(idMsg, registro, "X280");
	}
	
	@Override
	public List<Inconsistencia> validarRegistro(MetadadosRegistro metadadosRegistro) {
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		IRegistroDAO registroDAO = persistencia.getRegistroDAO();
		try {
			// The query text comes from getQuery, and it runs against the validated record type
			// with null as the last argument.
			IIteradorRegistro registros = registroDAO.executarPesquisa(metadadosRegistro, getQuery(), null);
			
			for (Registro registro : registros) {
				inconsistencias.add(getInconsistencia(registro));
			}
			// The iterator is closed only after every row has been turned into a warning.
			registros.fechar();
		} catch (ExcecaoAcessoPersistencia e) {
			e.printStackTrace();
		}
		
		return inconsistencias;
	}
	
	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}
	
	public String getQuery(){
		// Returns the enum constant's name, which serves as the query key.
		return EnumQueries.REGRA_REDUCAO_REINVESTIMENTO_V2.toString();
	}
}
