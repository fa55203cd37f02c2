/*
 * Reports an error when the field is left blank while record 0010 has TIP_ESC_PRE "L" and
 * FORMA_TRIB 5 or 7, and the record's VL_ESTOQUES is positive. validar delegates to valida and
 * maps true to success and false to the MSG_Y672_METODO error.
 */
package br.gov.tordetra.sped.irpjpva.validador.regras.campo.local;

import br.gov.tordetra.sped.irpjpva.validador.mensagens.MensagensValidador;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Resultado;
import br.gov.tordetra.vepxml.validador.resultado.Sucesso;
import br.gov.tordetra.vepxml.validador.validadores.campo.IValidadorCampoConteudo;

import com.google.inject.Inject;

import java.math.BigDecimal;
import java.util.Map;

/**
 * Regra para os campos METODO:
 * 
 * 0:"Aponte os dados que não correspondem ao regime de tributação informado em 0010"
 * 
 */
public class RegraY672Metodo implements IValidadorCampoConteudo {
	
	@Inject
	protected SessaoVep sessao;

	@Override
	public Resultado validar(Campo campo, Registro registro) {
		final String valorString = campo.getValor();

		if (valida(valorString, registro)) {
			return new Sucesso();
		} else {
			return FabricaInconsistencia.getSingleton().getErro(
					MensagensValidador.MSG_Y672_METODO.name(), registro, campo,
					null);
		}
	}

	/**
	 * Returns true as soon as any input needed for the decision is blank; only a fully known case
	 * with positive stock returns false.
	 */
	public boolean valida(String campo, Registro registro) {
		
		// A filled field always passes; its content is not checked here.
		if(!Campo.verificaVazio(campo)){
			return true;
		}
		// Record 0010 must be stored in the session under "Registro0010" whenever the field is
		// blank, since its fields are read without a null check.
		final Registro registro0010 = (Registro) sessao
				.getObjetoNaSessao("Registro0010");
		final String formaTrib = registro0010.getCampo("FORMA_TRIB")
				.getValor();
		if (Campo.verificaVazio(formaTrib)) {
			return true;
		}
		final String tipEscPre = registro0010.getCampo("TIP_ESC_PRE")
				.getValor();
		if (Campo.verificaVazio(tipEscPre)) {
			return true;
		}

		// Example: with TIP_ESC_PRE "L" and FORMA_TRIB "7", VL_ESTOQUES "1500,00" gives false,
		// while "0,00" or a negative amount gives true.
		String vlEstoques = registro.getCampo("VL_ESTOQUES").getValor();

		if (Campo.verificaVazio(vlEstoques)) {
			return true;
		}
		// Passou nas verificações de vazio

		BigDecimal vlEstoquesBd = new BigDecimal(vlEstoques.replace(',', '.'));

		// TIP_ESC_PRE "L", FORMA_TRIB 5 ou 7 e estoques positivos exigem o METODO
		if (tipEscPre.equals("L") && formaTrib.matches("5|7")
				&& vlEstoquesBd.compareTo(BigDecimal.ZERO) > 0) {
			return false;
		}
		return true;
	}

	@Override
	public void parametrizar(Map<String, Object> parametros) {
	}

}
