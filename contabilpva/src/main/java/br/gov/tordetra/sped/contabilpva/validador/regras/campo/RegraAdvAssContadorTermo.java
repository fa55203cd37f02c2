/*
 * Raises a warning when the validated field is blank and the same record's COD_ASSIN is "910";
 * every other combination passes.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.campo;

import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.RegraCampo;

import org.apache.commons.lang3.StringUtils;

public class RegraAdvAssContadorTermo extends RegraCampo{

	@Override
	public Resultado validar(Campo campo, Registro registro){
		String valor = campo.getValor();
		// COD_ASSIN is consulted only when this field is blank. A filled field passes whatever the
		// signature code.
		if (StringUtils.isBlank(valor)) {
			String codAssin = registro.getCampo("COD_ASSIN").getValor();
			if (codAssin.equals("910")) {
				return FabricaInconsistencia.getSingleton().getAdvertencia(MensagensValidador.MSG_ADV_ASS_CONTADOR_TERMO.name(), registro, campo, null);
			}
		}
		return new Sucesso();
	}
}
