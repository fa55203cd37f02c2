/*
 * Reports an error when the year of the validated date differs by more than one from the year of
 * the session's RegistroK030 DT_FIN.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.campo;

import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.util.UtilData;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.RegraCampo;

public class RegraAnoIgualAnteriorPosteriorK030 extends RegraCampo {

	public Resultado validar(Campo campo, Registro registro) {
		// RegistroK030 must already be stored in the session under this key.
		Registro regK030 = (Registro) sessao.getObjetoNaSessao("RegistroK030");
		String dtFinK030 = regK030.getCampo("DT_FIN").getValor();
		String dtEvt = campo.getValor();
		
		// If either date is empty, the check is skipped and the result is success.
		if(!Campo.verificaVazio(dtFinK030) && !Campo.verificaVazio(dtEvt)){
			int anoDtEvt 		=  UtilData.pegaAno(dtEvt);
			int anoDtFinK030	= UtilData.pegaAno(dtFinK030);
			// Accepts the same year, the year after and the year before. With K030 ending in 2021,
			// 2020 through 2022 pass and 2023 is an error.
			if (anoDtEvt == anoDtFinK030 || anoDtEvt == anoDtFinK030 + 1 || anoDtEvt == anoDtFinK030 - 1){ 
				return new Sucesso();
			}else{
				String idMsg = MensagensValidador.MSG_ANO_IGUAL_ANTERIOR_POSTERIOR_K030.name();
				return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, null);
			}
		}else{
			return new Sucesso();
		}
	}

}
