/*
 * Forbids "S", in any letter case, in the validated field when the session's record 0000 has
 * TIP_ECF equal to "2"; any other value or ECF type passes. The session is inherited from
 * RegraCampo. Record 0000 is read under "Registro0000" without a null check, so it must already be
 * in the session.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.RegraCampo;

public class RegraPreenchimentoIndPaisAPais extends RegraCampo {

	public Resultado validar(Campo campo, Registro registro) {

		Registro registro0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");

		String valorCampo = campo.getValor();
		String tipEcf = registro0000.getCampo("TIP_ECF").getValor(); // TIP_ECF - Tipo de ECF

		if ((tipEcf.equals("2")) && (valorCampo.equalsIgnoreCase("S"))) {
			return FabricaInconsistencia.getSingleton().getErro(
					MensagensValidador.MSG_PREENCHIMENTO_IND_PAIS_A_PAIS.name(), registro, campo, null);
		} else {
			return new Sucesso();
		}
	}

}
