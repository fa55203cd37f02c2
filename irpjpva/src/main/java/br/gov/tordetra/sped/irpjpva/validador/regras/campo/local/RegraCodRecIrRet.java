/*
 * Checks the validated field's decimal value against the COD_REC field of the same record. validar
 * passes the field's value to valida and, when valida returns false, returns an error from the
 * FabricaInconsistencia singleton under MSG_COD_REC_IR_RET; otherwise it returns a new Sucesso.
 * valida fails only when the value equals zero and COD_REC is one of the codes held by
 * codRecIgualValorDaLista. No state is kept between calls.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;

import java.math.BigDecimal;
import java.util.Map;

/**
 * <b>RegraCodRecIrRet:</b> Validar se o campo COD_REC for igual a um dos valores
 * da lista, entao o valor do campo não pode ser igual a (0,00)
 */
public class RegraCodRecIrRet implements IValidadorCampoConteudo {

	@Override
	public Resultado validar(Campo campo, Registro registro) {

		String valorString = campo.getValor();

		// Campo que não tem valor não pode ser validado!
		// Assim não passa no conteudo o erro.
		if (valida(valorString, registro))
			return new Sucesso();

		return FabricaInconsistencia.getSingleton().getErro(
				MensagensValidador.MSG_COD_REC_IR_RET.name(), registro, campo,
				null);
	}

	public void parametrizar(Map<String, Object> parametros) {
	}

	/**
	 * Returns true, meaning accepted, as soon as either the field value or COD_REC is empty by
	 * Campo.verificaVazio, so parsing is reached only when both are filled.
	 */
	public boolean valida(String campo, Registro registro) {

		if (Campo.verificaVazio(campo) == true) {
			return true;
		}

		// COD_REC is read by name from the same record, while the value under test arrives as a
		// plain string.
		Campo campoCodRec = registro.getCampo("COD_REC");
		String codRec = campoCodRec.getValor();

		if (Campo.verificaVazio(codRec) == true) {
			return true;
		}

		// Commas become dots so BigDecimal can parse decimal-comma input, e.g. "0,00" becomes
		// "0.00". Text that is still not a plain decimal makes the constructor throw
		// NumberFormatException out of validar.
		campo = campo.replace(",", ".");
		BigDecimal valor = new BigDecimal(campo);

		// compareTo ignores scale, so "0", "0,00" and "0,000" all count as zero. For example,
		// "0,00" with COD_REC "6147" fails, while "0,01" with the same code passes.
		if (valor.compareTo(BigDecimal.ZERO) == 0
				&& codRecIgualValorDaLista(codRec)) {
			return false;
		}

		return true;
	}

	/**
	 * Exact string matches, so leading zeros matter: "0916" matches but "916" does not.
	 */
	private boolean codRecIgualValorDaLista(String codRec) {

		if (codRec.equals("5928"))
			return true;
		if (codRec.equals("5936"))
			return true;
		if (codRec.equals("5944"))
			return true;
		if (codRec.equals("6147"))
			return true;
		if (codRec.equals("6175"))
			return true;
		if (codRec.equals("6188"))
			return true;
		if (codRec.equals("6190"))
			return true;
		if (codRec.equals("6256"))
			return true;
		if (codRec.equals("8739"))
			return true;
		if (codRec.equals("8767"))
			return true;
		if (codRec.equals("8850"))
			return true;
		if (codRec.equals("8863"))
			return true;
		if (codRec.equals("9060"))
			return true;
		if (codRec.equals("9997"))
			return true;

		if (codRec.equals("0916"))
			return true;
		if (codRec.equals("0924"))
			return true;
		if (codRec.equals("1708"))
			return true;
		if (codRec.equals("3277"))
			return true;
		if (codRec.equals("3426"))
			return true;
		if (codRec.equals("5204"))
			return true;
		if (codRec.equals("5232"))
			return true;
		if (codRec.equals("5273"))
			return true;
		if (codRec.equals("5557"))
			return true;
		if (codRec.equals("5706"))
			return true;
		if (codRec.equals("5928"))
			return true;
		if (codRec.equals("5936"))
			return true;
		if (codRec.equals("5944"))
			return true;
		if (codRec.equals("6800"))
			return true;
		if (codRec.equals("6813"))
			return true;
		if (codRec.equals("8045"))
			return true;
		if (codRec.equals("8468"))
			return true;
		if (codRec.equals("9385"))
			return true;
		if (codRec.equals("9999"))
			return true;

		return false;
	}
}
