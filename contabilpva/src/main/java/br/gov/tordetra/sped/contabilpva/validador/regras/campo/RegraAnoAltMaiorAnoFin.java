/*
 * Warns when the year of the validated date is more than one year after the year of DT_FIN in the
 * session's Registro0000.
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

import java.util.Arrays;

public class RegraAnoAltMaiorAnoFin extends RegraCampo {
	/**
	 * Builds the warning with the field value as the message argument. Overriding this changes
	 * what is reported without touching validar.
	 */
	protected Resultado getInconsistencia(Registro reg, Campo campo){
		Resultado inconsistencia = FabricaInconsistencia.getSingleton()
				.getAdvertencia(MensagensValidador.MSG_ANO_ALT_MAIOR_ANO_FIN.name(), reg,
						campo, null, Arrays.asList(campo.getValor()));
		return inconsistencia;
	}
	@Override
	public Resultado validar(Campo campo, Registro reg) {
		// An empty value passes before the session is consulted.
		if(campo.getValor().isEmpty()){
			return new Sucesso();
		}
		// Registro0000 must already be stored in the session under this key.
		Registro registro0000 = (Registro)sessao.getObjetoNaSessao("Registro0000");
		String dtFin0000 = registro0000.getCampo("DT_FIN").getValor();
		        
		// For example, with DT_FIN in 2020, dates in 2021 or earlier pass and a date in 2022 is
		// reported.
		if(UtilData.pegaAno(campo.getValor()) <= UtilData.pegaAno(dtFin0000)+1) {
			return new Sucesso();
		}else {
			Resultado inconsistencia = getInconsistencia(reg, campo);
			return inconsistencia;
		}
	}

}
