/*
 * Checks that a record's DT_EX_SOCIAL date lies within the period given by DT_INI and DT_FIN of
 * the Registro0000 object kept in the validation session, and reports an error on DT_EX_SOCIAL
 * when it falls outside. The session must already hold that record when validarRegistro runs,
 * since it is cast and read without a null check.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.local;

import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.RegraRegistro;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RegraDtExSocial extends RegraRegistro{

	
	public void parametrizar(Map<String, Object> parametros) {

	}

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {
		
		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		
		/*Busca o período de apuração em questão*/
		Registro registro0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");
		String dtIni = registro0000.getCampo("DT_INI").getValor();
		String dtFin = registro0000.getCampo("DT_FIN").getValor();
		
		//pega o valor do campo do registro
		String dtExSocial = registro.getCampo("DT_EX_SOCIAL").getValor();
		
		// An empty DT_EX_SOCIAL yields an empty list, so the date is only compared when it is
		// filled.
		if (Campo.verificaVazio(dtExSocial)) {
			return inconsistencias;
		}
		
		//Caso a data do exercício social ocorra fora do período de apuração
		// dispara um erro
		if( UtilData.data1MenorData2(dtExSocial, dtIni) || UtilData.data1MenorData2(dtFin, dtExSocial) ) {
			// Both comparisons are strict, so a date equal to DT_INI or DT_FIN is accepted; only a
			// date before the start or after the end adds the single inconsistency.
			inconsistencias.add(getInconsistencia(registro));
		}
		
		return inconsistencias;
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}

	public Inconsistencia getInconsistencia(Registro registro) {
		String msgId = MensagensValidador.MSG_DT_EX_SOCIAL.name();
		Campo campo = registro.getCampo("DT_EX_SOCIAL");
		return FabricaInconsistencia.getSingleton().getErro(msgId, registro, campo, null);
	}
	
}
