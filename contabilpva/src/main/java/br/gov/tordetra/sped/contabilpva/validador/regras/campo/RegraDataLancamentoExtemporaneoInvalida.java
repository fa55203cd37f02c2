/*
 * Reports an error when the record's DT_LCTO_EXT is filled and falls on or after DT_INI of record
 * 0000. A blank extemporaneous date passes.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.campo;

import br.gov.tordetra.sped.contabilpva.dominio.util.UtilRegistro;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.RegraCampo;

import org.apache.commons.lang3.StringUtils;

/**
 * 
 * Caso DT_LCTO_EXT seja >= DT_INI do registro 0000: A data de lançamento extemporâneo não pode ser maior ou igual a data inicial.       
 */
public class RegraDataLancamentoExtemporaneoInvalida extends RegraCampo {

	public Resultado validar(Campo campo, Registro registro) {
		Resultado resultadoSucesso = new Sucesso();
		
		// Record 0000 is fetched through UtilRegistro from the session, persistence and
		// descriptor, not by the "Registro0000" session key that other rules use.
		Registro registroI000 = UtilRegistro.obterRegistro(sessao, persistencia, descritor, "0000");
		String dataInicioEscrituracao = registroI000.getCampo("DT_INI").getValor();
		// The date is read from the record's DT_LCTO_EXT field rather than from the field passed
		// in, which is used only to place the inconsistency.
		String dataLancamentoExtemporaneo = registro.getCampo("DT_LCTO_EXT").getValor();
		
		// isNotBlank treats whitespace-only text as absent. The comparison includes equality, so a
		// date identical to DT_INI is already invalid.
		return StringUtils.isNotBlank(dataLancamentoExtemporaneo) && UtilData.data1MaiorIgualData2(dataLancamentoExtemporaneo, dataInicioEscrituracao) 
		  ? FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_DT_LCTO_EXT_INV.name(), registro, campo, null)
		  : resultadoSucesso;
	}
	
}
