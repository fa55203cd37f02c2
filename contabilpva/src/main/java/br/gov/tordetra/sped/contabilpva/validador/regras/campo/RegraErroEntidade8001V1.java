/*
 * Ties the value of the validated field, read as COD_PLAN_REF, to COD_ENT_REF of register 0007.
 * When COD_ENT_REF is "05", the field must be "9". Register 0007 is fetched through UtilRegistro
 * from the session, persistence and descriptor that this rule inherits.
 */
package br.gov.tordetra.sped.contabilpva.validador.regras.campo;

import br.gov.tordetra.sped.contabilpva.dominio.util.UtilRegistro;
import br.gov.tordetra.sped.contabilpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.RegraCampo;

/**
 *
 * validacao do erro de entidade: 8001v1.
 *
 * quando 0007.COD_ENT_REF = 05 entao o campo COD_PLAN_REF deve ser = 9
 *
 */
public class RegraErroEntidade8001V1 extends RegraCampo {

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		Registro registro0007 = UtilRegistro.obterRegistro(sessao, persistencia, descritor, "0007");
		// With no 0007 register available, the rule cannot decide and passes.
		if (registro0007 == null) {
			return new Sucesso();
		}
		String codPlanRef = campo.getValor();
		String codEntRef = registro0007.getCampo("COD_ENT_REF").getValor();
		// Examples: "05" with "9" passes, "05" with "09" fails because the match is textual, and
		// any other COD_ENT_REF such as "04" passes whatever the field holds. The error carries no
		// expected value.
		if (codEntRef.equals("05") && !codPlanRef.equals("9")) {
			return FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_ERRO_ENTIDADE.name(),
					registro, campo, null);
		}
		return new Sucesso();
	}

}
