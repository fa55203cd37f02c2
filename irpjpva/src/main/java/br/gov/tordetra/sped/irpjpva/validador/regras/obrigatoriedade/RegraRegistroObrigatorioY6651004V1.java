package br.gov.tordetra.sped.irpjpva.validador.regras.obrigatoriedade;

import br.gov.tordetra.sped.irpjpva.validador.controles.IExibicaoArvore;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade;
import br.gov.tordetra.vepxml.validador.validadores.registro.ValidadorAbstrato;

import java.util.Map;

/**
 * Classe para validação dinâmica do REGISTRO Y665.
 * 
 * Regra: Obrigatório se o ano de 0000.DT_INI for 2014 e 0010.DIF_FCONT for
 * ‘S’, ou se o ano for 2015 e 0010.DIF_FCONT for ‘N’. Facultativo se
 * 0010.FORMA_TRIB for 8 ou 9. Não deve existir se o ano for 2014 e
 * 0010.DIF_FCONT diferente de ‘S’, ou se o ano for 2015 e 0010.DIF_FCONT
 * diferente de ‘N’. Facultativo nos demais casos.
 */
public class RegraRegistroObrigatorioY6651004V1 extends ValidadorAbstrato implements IObrigatoriedade, IExibicaoArvore {

	public EnumTipoObrigatoriedadeRegistro getObrigatoriedade(Registro registroLido,
			MetadadosRegistro metadadosRegistroEsperado, Map<String, Object> parametros) {
		return obterObrigatoriedade();
	}

	/**
	 * Needs both 0000 and 0010 from the session. If either is absent the record is optional.
	 */
	private EnumTipoObrigatoriedadeRegistro obterObrigatoriedade() {

		Registro reg0010 = (Registro) sessao.getObjetoNaSessao("Registro0010");
		Registro reg0000 = (Registro) sessao.getObjetoNaSessao("Registro0000");

		if (reg0000 == null) {
			return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
		}
		if (reg0010 == null) {
			return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
		}

		// DT_INI no formato DDMMAAAA: o ano fica a partir da posição 4
		String ano = reg0000.getCampo("DT_INI").getValor().substring(4);

		String formaTrib = reg0010.getCampo("FORMA_TRIB").getValor();
		String difFcont = reg0010.getCampo("DIF_FCONT").getValor();
		// Required when DIF_FCONT is 'S' in 2014 or 'N' in 2015. This check comes before
		// FORMA_TRIB, so a FORMA_TRIB of 8 or 9 does not relax it.
		if ((difFcont.equals("S") && ano.equals("2014"))
				|| (difFcont.equals("N") && ano.equals("2015"))
		) {
			return EnumTipoObrigatoriedadeRegistro.OBRIGATORIO;
		} else if (formaTrib.matches("8|9")) {
			return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
		} else if ((!formaTrib.matches("8|9") && !difFcont.equals("S") && ano.equals("2014"))
				|| ((!formaTrib.matches("8|9") && !difFcont.equals("N") && ano.equals("2015")))) {
			// The forbidden case applies only to 2014 and 2015. Any other year, for example
			// "2016", falls to FACULTATIVO.
			return EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
		} else {
			return EnumTipoObrigatoriedadeRegistro.FACULTATIVO;
		}

	}

	/**
	 * The record is shown unless the combination of year and fields forbids it.
	 */
	@Override
	public boolean isVisivelArvore() {
		EnumTipoObrigatoriedadeRegistro obrigatoriedade = obterObrigatoriedade();

		return !obrigatoriedade.equals(EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR);
	}
}
