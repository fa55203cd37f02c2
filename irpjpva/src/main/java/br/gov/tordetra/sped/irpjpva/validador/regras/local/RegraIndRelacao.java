/*
 * Requires IND_RELACAO to be 1 when TIPO_LANCAMENTO is P and VALOR is present and non-zero.
 * Otherwise the list stays empty.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.excecao.ExcecaoValidacao;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class RegraIndRelacao extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	public String[] getOutrosCamposMsg() {
		return null;
	}

	public List<Inconsistencia> validarRegistro(Registro registro) throws ExcecaoValidacao {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		String tipoLancamento = registro.getCampo("TIPO_LANCAMENTO").getValor();
		String indRelacao = registro.getCampo("IND_RELACAO").getValor();
		String valor = registro.getCampo("VALOR").getValor();

		// An empty amount skips the rule entirely.
		if (Campo.verificaVazio(valor))
		{
			return inconsistencias;
		}

		// VALOR may use a comma as its decimal separator, so the comma is swapped for a dot before
		// parsing. Example: "0,00" becomes 0.00.
		BigDecimal bdValor = new BigDecimal(valor.replace(',', '.'));
		// compareTo ignores scale, so 0.00 and 0 both count as zero and skip the rule, whereas
		// equals would treat them as different.
		if (bdValor.compareTo(BigDecimal.ZERO) == 0)
		{
			return inconsistencias;
		}

		// Both comparisons ignore case, so a lowercase p also triggers the check. Any IND_RELACAO
		// other than 1 is then flagged.
		if(tipoLancamento.equalsIgnoreCase("P") &&  !indRelacao.equalsIgnoreCase("1")){
			inconsistencias.add(FabricaInconsistencia.getSingleton().getErro(MensagensValidador.MSG_IND_RELACAO.name(),
					registro,
					registro.getCampo("IND_RELACAO"),
					null));
		}

		return inconsistencias;
	}

}
