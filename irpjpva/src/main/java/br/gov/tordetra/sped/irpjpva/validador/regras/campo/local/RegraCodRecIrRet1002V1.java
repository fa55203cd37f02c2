/*
 * Requires the validated field to be filled when the record's COD_REC is one of a fixed list of
 * codes. validar hands the field's value to valida and turns a false result into an error from the
 * FabricaInconsistencia singleton keyed by MSG_COD_REC_IR_RET; a true result gives a new Sucesso.
 * No state is kept, and parametrizar ignores its parameters.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;

import java.util.Map;

/**
 * <b>RegraCodRecIrRet1002V1:</b> Validar se o campo COD_REC for igual a um dos valores
 * da lista, entao o campo deve ser informado
 */
public class RegraCodRecIrRet1002V1 implements IValidadorCampoConteudo {

	@Override
	public Resultado validar(Campo campo, Registro registro) {

		String valorString = campo.getValor();

		if (valida(valorString, registro))
			return new Sucesso();

		return FabricaInconsistencia.getSingleton().getErro(
				MensagensValidador.MSG_COD_REC_IR_RET.name(), registro, campo,
				null);
	}

	public void parametrizar(Map<String, Object> parametros) {
	}

	/**
	 * Here an empty field is the failing case. The method returns false only when COD_REC is
	 * filled, the field is empty by Campo.verificaVazio and the code is listed. An empty COD_REC
	 * always passes, and a filled field passes whatever its content.
	 */
	public boolean valida(String campo, Registro registro) {
		
		Campo campoCodRec = registro.getCampo("COD_REC");
		String codRec = campoCodRec.getValor();

		if (Campo.verificaVazio(codRec) == true) {
			return true;
		}

		// Example: COD_REC "5204" with an empty field fails, while COD_REC "1234" with an empty
		// field passes because it is not listed.
		if (Campo.verificaVazio(campo) == true && codRecIgualValorDaLista(codRec) ) {
			return false;
		}

		return true;
	}

	/**
	 * Compares codes as exact strings, so "0916" matches and "916" does not. Any unlisted code
	 * returns false.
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
