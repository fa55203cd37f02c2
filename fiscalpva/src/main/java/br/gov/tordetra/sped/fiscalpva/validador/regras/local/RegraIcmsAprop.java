/*
 * Checks ICMS_APROP against SOM_PARC times IND_PER_SAI. parse copies the three raw values, and
 * validarRegistro skips the record if any is empty. It multiplies the converted values, rounds the
 * product to ICMS_APROP's decimal places from the record metadata, and raises an error when the
 * result differs from the declared value by more than the shared tolerance. valorCalculado keeps
 * the product for the message.
 */
package br.gov.tordetra.sped.fiscalpva.validador.regras.local;

import br.gov.tordetra.sped.fiscalpva.validador.mensagem.MensagensValidador;
import br.gov.tordetra.sped.fiscalpva.validador.regras.global.EnumComparadoresSql;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.resultado.FabricaInconsistencia;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;
import br.gov.tordetra.vepxml.validador.validadores.registro.IValidadorAoLerRegistro;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * Verifica campo ICMS_APROP
 * 
 * Verifica a equacao: ICMS_APROP = SOM_PARC * IND_PER_SAI, com o valor calculado
 * arredondado para as casas decimais de ICMS_APROP definidas no metadados.
 * 
 */
public class RegraIcmsAprop extends ValidadorAbstrato implements IValidadorAoLerRegistro {

	private String campoIcmsAprop		= "ICMS_APROP";
	private String campoSomParc			= "SOM_PARC";
	private String campoIndPerSai		= "IND_PER_SAI";
	private String vlIcmsAprop;
	private String vlSomParc;
	private String vlIndPerSai;
	private BigDecimal valorCalculado	= null;

	@Override
	public List<Inconsistencia> validarRegistro(Registro registro) {

		List<Inconsistencia> inconsistencias = new ArrayList<Inconsistencia>();
		parse(registro);

		// se os valores nao foram preenchidos
		if (Campo.verificaVazio(vlIcmsAprop) || Campo.verificaVazio(vlSomParc) || Campo.verificaVazio(vlIndPerSai)) {
			return inconsistencias;
		}

		// HALF_EVEN rounds a tie to the even digit. With two decimals, 1000 times 0.12345 gives
		// 123.45, while a tie such as 2.345 becomes 2.34 and 2.355 becomes 2.36.
		valorCalculado = converte(vlSomParc).multiply(converte(vlIndPerSai)).setScale(registro.getMetadadosRegistro().getMetadadosCampo(campoIcmsAprop).getCasasDecimais(),RoundingMode.HALF_EVEN);

		// Verifica a igualdade com tolerancia
		if (valorCalculado.subtract(converte(vlIcmsAprop)).abs().compareTo(new BigDecimal(	EnumComparadoresSql.EnumComparadores.TOLERANCIA.getSimboloComparador())) > 0) {
			// Reached only when the absolute gap exceeds the tolerance, which is parsed as a
			// number from EnumComparadoresSql's TOLERANCIA symbol; a gap equal to it still passes.
			inconsistencias.add(getInconsistencia(registro));
		}

		return inconsistencias;
	}

	private void parse(Registro registro) {
		vlIcmsAprop = registro.getCampo(campoIcmsAprop).getValor();
		vlIndPerSai = registro.getCampo(campoIndPerSai).getValor();
		vlSomParc = registro.getCampo(campoSomParc).getValor();
	}

	private BigDecimal converte(String campo) {
		if (!Campo.verificaVazio(campo)) {
			BigDecimal valor = new BigDecimal(campo.replace(",", "."));
			return valor;
		}
		return BigDecimal.ZERO;
	}

	@Override
	public Inconsistencia getInconsistencia(Registro registro) {
		String idMsg = MensagensValidador.MSG_ICMS_APROP.name();
		Campo campo = registro.getCampo(campoIcmsAprop);
		// The product is printed without exponent notation and with a comma decimal, so 123.45
		// appears as "123,45".
		return FabricaInconsistencia.getSingleton().getErro(idMsg, registro, campo, valorCalculado.toPlainString().replace('.', ','));
	}

	@Override
	public String[] getOutrosCamposMsg() {
		return null;
	}

}
