/*
 * Requires G1_10 to equal the sum of G1_07 and G1_09 of the same record. The three values are
 * parsed from comma-decimal text; any empty one makes the rule pass, and a mismatch reports the
 * expected sum written with a comma.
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

public class RegraValidaG110 extends ValidadorAbstrato implements IValidadorCampoConteudo {

	String idMsg = MensagensValidador.MSG_VALIDA_G1_10.name();

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		String g110 = campo.getValor();
		String g107 = registro.getCampo("G1_07").getValor();
		String g109 = registro.getCampo("G1_09").getValor();

		// All three fields must be filled before the sum is checked; otherwise the rule passes.
		if (Campo.verificaVazio(g107) || Campo.verificaVazio(g110) || Campo.verificaVazio(g109))
			return new Sucesso();

		BigDecimal bdg110 = new BigDecimal(g110.replace(',','.'));
		BigDecimal bdg107 = new BigDecimal(g107.replace(',','.'));
		BigDecimal bdg109 = new BigDecimal(g109.replace(',','.'));
		// The sum is exact and not rounded, so its scale is the larger of the two inputs: "10,5"
		// plus "2,25" expects 12.75.
		BigDecimal valorEsperado = bdg107.add(bdg109);
		
		// compareTo ignores trailing zeros, so "12,750" matches 12.75, while "12,74" fails with
		// detail "12,75".
		if (bdg110.compareTo(valorEsperado) != 0)
			return FabricaInconsistencia.getSingleton().getErro(this.idMsg,
					registro, campo, valorEsperado.toPlainString().replace('.',',') );

		return new Sucesso();
	}
}
