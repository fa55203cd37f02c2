/*
 * Limits G1_07 to five percent of G1_04 from the same record. Both values are parsed from
 * comma-decimal text, the limit comes from porcentagem, and a value above it yields an error whose
 * detail quotes the limit; an empty value on either side passes.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.math.BigDecimal;

public class RegraValidaG107 extends ValidadorAbstrato implements IValidadorCampoConteudo {

	String idMsg = MensagensValidador.MSG_VALIDA_G1_07.name();

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		String g107 = campo.getValor();
		String g104 = registro.getCampo("G1_04").getValor();

		// Either field empty means no limit can be computed, so the rule passes.
		if (Campo.verificaVazio(g104) || Campo.verificaVazio(g107))
			return new Sucesso();

		BigDecimal bdG107 = new BigDecimal(g107.replace(',','.'));
		BigDecimal bdG104 = new BigDecimal(g104.replace(',','.'));
		// Example: G1_04 "200,00" gives 200.00 × 5 / 100 = 10.00, so G1_07 "10,01" fails and
		// "10,00" passes; the detail prints the limit as BigDecimal's toString does.
		BigDecimal cincoPorCentoG104 = porcentagem(bdG104, new BigDecimal(5));
		if (bdG107.compareTo(cincoPorCentoG104 ) > 0)
			return FabricaInconsistencia.getSingleton().getErro(this.idMsg,
					registro, campo, "<= " + cincoPorCentoG104);

		return new Sucesso();
	}
	
	/**
	 * Returns base × pct / 100 as an exact quotient; dividing by 100 always terminates, so divide
	 * cannot throw, but the scale may grow, e.g. 1.5 at 5 gives 0.075.
	 */
	public static BigDecimal porcentagem(BigDecimal base, BigDecimal pct) {
	    return base.multiply(pct).divide(new BigDecimal(100));
	}
	
}
